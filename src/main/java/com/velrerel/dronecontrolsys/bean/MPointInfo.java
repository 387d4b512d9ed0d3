/*
 * Integer x/y pair with public fields, both 0 until set.
 */
package com.velrerel.dronecontrolsys.bean;

public class MPointInfo {
    public int x;
    public int y;

}
