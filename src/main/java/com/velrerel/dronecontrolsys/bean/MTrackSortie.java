/*
 * Track record holding a type string, a MTrackSortieParams for properties and a
 * MTrackSortieGeometry for geometry.
 */
package com.velrerel.dronecontrolsys.bean;

import java.io.Serializable;

public class MTrackSortie implements Serializable {
    public String type;
    public MTrackSortieParams properties;
    public MTrackSortieGeometry geometry;

}
