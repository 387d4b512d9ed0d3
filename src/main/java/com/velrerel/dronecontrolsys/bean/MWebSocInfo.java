/*
 * Two public strings, a type and a content, with no logic.
 */
package com.velrerel.dronecontrolsys.bean;

public class MWebSocInfo {
    public String type;

    public String content;

}
