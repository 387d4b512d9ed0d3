package com.velrerel.dronecontrolsys.utils;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;

/**
 * A centre point with its list of points; computeBounds fills it with the bounding box centre and
 * its four corners.
 */
public class LatLngPath {
    public LatLng center;
    public ArrayList<LatLng> points;

    public LatLngPath(LatLng center, ArrayList<LatLng> points) {
        this.center = center;
        this.points = points;
    }
}
