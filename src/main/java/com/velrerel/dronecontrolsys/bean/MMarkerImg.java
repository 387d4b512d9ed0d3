/*
 * Holds type, name and icon strings, each null until assigned.
 */
package com.velrerel.dronecontrolsys.bean;

public class MMarkerImg {
    public String type;
    public String name;
    public String icon;
}
