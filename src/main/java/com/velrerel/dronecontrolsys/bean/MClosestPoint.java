/*
 * Geometry in GeoJSON layout: a type name plus a list of coordinate numbers.
 */
package com.velrerel.dronecontrolsys.bean;

import java.util.ArrayList;

public class MClosestPoint {
    public String type;
    public ArrayList<Double> coordinates;
}
