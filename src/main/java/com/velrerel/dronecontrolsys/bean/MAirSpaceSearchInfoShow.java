/*
 * Pairs a result string with a type string.
 */
package com.velrerel.dronecontrolsys.bean;

public class MAirSpaceSearchInfoShow {
    public String result;
    public String type;
}
