/*
 * Pairs an int type code with a text content as public fields, without accessors.
 */
package com.velrerel.dronecontrolsys.bean;

public class WebSocketMessage {
    public int type;
    public String content;


}
