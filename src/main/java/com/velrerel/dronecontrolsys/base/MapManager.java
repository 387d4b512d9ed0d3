/*
 * Contract for setting up and tearing down a map held by a MapProvider, with or without starting
 * location.
 */
package com.velrerel.dronecontrolsys.base;

import android.content.Context;

public interface MapManager {

    void initMap(Context context, MapProvider mapProvider);
    void initMapWithLocation(Context context, MapProvider mapProvider, boolean isFromMission);
    void destroyMap(MapProvider mapProvider);
}
