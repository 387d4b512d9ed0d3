/*
 * Track geometry: a type string and a list of coordinate arrays, each held as a double[].
 */
package com.velrerel.dronecontrolsys.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MTrackSortieGeometry implements Serializable {
    public String type;
    public ArrayList<double[]> coordinates;
}
