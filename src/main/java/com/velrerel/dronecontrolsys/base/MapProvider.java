/*
 * Contract over an AMap-backed map, covering camera, region, scale and location queries, marker,
 * tile-layer and overlay creation, and clearing. Camera and location listeners are registered as
 * MapManager instances. The add methods return plain Object values, and removeOverlay takes an
 * Object back.
 */
package com.velrerel.dronecontrolsys.base;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.VisibleRegion;

public interface MapProvider {

    AMap getAMap();
    void setMapType(int mapType);
    void addLocationListener(MapManager locationListener);
    LatLng getMyLocation();
    double[] getCameraPosition();
    void addCameraListener(MapManager cameraListener);
    void removeCameraListener(MapManager cameraListener);
    VisibleRegion getVisibleRegion();
    float getScalePerPixel();
    void clearMap();
    void stopAnimation();
    LatLng getCenter();
    Object addMarker(double latitude, double longitude, int drawableResId, float[] anchorPoint);
    Object addTileLayer(String wmsUrl, double[] bBox);
    Object addOverlay(double latitude, double longitude, double altitude, int tilesize, int tileRule, int tilePerSide);
    void removeOverlay(Object tileOverlay);
}
