/*
 * GeoJSON-style collection: a type name and a list of features.
 */
package com.velrerel.dronecontrolsys.bean;

import java.util.ArrayList;

public class MGeoAirSpace {
    public String type;
    public ArrayList<MGeoJsonStr> features;
}
