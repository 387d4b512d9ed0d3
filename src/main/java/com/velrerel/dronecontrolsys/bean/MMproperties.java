/*
 * Holds one float circle radius, 0.0 until assigned.
 */
package com.velrerel.dronecontrolsys.bean;

public class MMproperties {

    public float radius;  //圈的半径
}
