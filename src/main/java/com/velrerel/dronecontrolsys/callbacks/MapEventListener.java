/*
 * Receives events from the map: marker taps and drags, camera moves, map taps, chosen points,
 * location updates and map load. It also handles requests to build info views, show info cards,
 * multi-point data and toasts. setupMap, initMap and bindMap hand it the MapBridge it uses to call
 * back into the map.
 */
package com.velrerel.dronecontrolsys.callbacks;

import android.content.Context;
import android.location.Location;
import android.view.View;

import com.velrerel.dronecontrolsys.bean.MMultPoint;

public interface MapEventListener {

    void onMarkerTapped(Object element);

    void showInfoCard(String layerName, String title, String content, String noticePeriod, String desc, String time,
                      String appLink, String subReason);

    void onMarkerDragEnded(Object element);

    View createInfoView(String name);

    void showMultiPoint(Context context, MMultPoint geoObjectsBean);

    void onMapLoaded();

    void setupMap(Context context, MapBridge mapBridge);

    void onCameraMoved(double lat, double lng);

    void onMapTapped();

    void bindMap(MapBridge mapBridge);

    void showToast(String msg);

    void onPointSelected(double[] pos);

    void initMap(Context context, MapBridge mapBridge);

    void onMarkerDragStarted(Object element);

    void onLocationChanged(Context context, Location location);
}
