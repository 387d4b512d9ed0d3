/*
 * Socket message with a type string and a content string, and no logic.
 */
package com.velrerel.dronecontrolsys.bean;

public class MSocketInfo {
    public String type;

    public String content;

}
