/*
 * An unchecked exception type, created with or without a detail message.
 */
package com.velrerel.dronecontrolsys.widget.custom;

public class WidgetException extends RuntimeException{
    public WidgetException(){
        super();
    }

    public WidgetException(String detailMessage){
        super(detailMessage);
    }
}
