/*
 * Declares the map operations the app calls, so callers deal with opaque Object handles for
 * markers, polylines, polygons, circles, tiles, labels and multi-point layers rather than any map
 * library's own types. The add methods return these handles, and the overlay setters, getters,
 * clear and animate methods take a handle back as their first argument. Coordinates are passed
 * either as separate latitude and longitude values or as double arrays. Listeners registered here
 * receive map events through MapEventListener, which in turn is given a MapBridge to call back
 * into the map.
 */
package com.velrerel.dronecontrolsys.callbacks;

import android.graphics.Point;
import android.graphics.Typeface;
import android.location.Location;
import android.view.View;

import com.velrerel.dronecontrolsys.widget.custom.FreehandDrawing;

import java.util.ArrayList;
import java.util.List;

public interface MapBridge {

    /**
     * setPolylineOptions and setMultiPointItems both take the overlay first and what to set on it
     * second, and return the overlay.
     */
    Object setPolylineOptions(Object polyline, Object options);

    Object addTextLabel(double lat, double lng, String text, Typeface typeface, float zIndex, int backgroundColor,
                        int fontSize, int textColor, float rotation);

    float getOverlayZIndex(Object overlay);

    void setDrawingLayer(FreehandDrawing drawing);

    /**
     * Callers should keep the returned handle, since the interface does not promise it is the same
     * object that was passed in.
     */
    Object extendPolyline(Object polyline, double[] point, int color, int width);

    boolean isCameraAbroad();

    float measureBetween(double[] from, double[] to);

    void updateOverlayView(Object overlay, View view);

    void clearOverlay(Object overlay);

    void setMarkerRotateAngle(Object overlay, float angle);

    void panTo(double lat, double lng, float zoom);

    Object createMultiPointItem(double[] point, String title, String snippet);

    /**
     * Pairs with removeMapEventListener, which takes the same listener back.
     */
    void addMapEventListener(MapEventListener listener);

    Object setMarkerDraggable(Object overlay, boolean draggable);

    void searchDistrict(String keyword);

    Object setMarkerFlat(Object overlay, boolean flat);

    /**
     * Appends one point to a polyline options object and returns the options to use next, so
     * points can be added in a chain before setPolylineOptions or another call consumes the
     * result.
     */
    Object addPolylinePoint(Object options, double lat, double lng);

    void removeMapEventListener(MapEventListener listener);

    boolean isWithinBounds(double[] point);

    double[] getExpandedVisibleBounds();

    void setMarkerIcon(Object overlay, int iconResId);

    /**
     * Takes the icon as a drawable resource id, while animateOverlayWithIconView takes a View;
     * both also take the visibility to apply.
     */
    void animateOverlay(Object overlay, double lat, double lng, boolean visible, int iconResId);

    void setTapListener(MapEventListener listener);

    void setOverlayText(Object overlay, String title);

    Object getPolylineOptions(Object polyline);

    void refreshMap();

    Object addGroundOverlay(String imagePath, double[] bounds);

    Location getLastLocation();

    Object addCircleOverlay(double lat, double lng, double radius, int fillColor, int strokeWidth, int strokeColor);

    void stepZoom(boolean zoomIn);

    void showInfoWindow(Object overlay);

    Object createMultiPointOptions(float[] unused);

    double[] getCameraTarget();

    void dispatchLocation(Location location);

    void clearMap();

    void setOverlaySnippet(Object overlay, String snippet);

    Object addResourceMarker(double lat, double lng, int iconResId, float[] anchor);

    void setOverlayVisible(Object overlay, boolean visible);

    double[] getVisibleCorners();

    Object addUrlTileOverlay(String urlTemplate, int tileWidth, int tileHeight);

    int getMapHeight();

    int getMapWidth();

    float getScalePerPixel();

    Object attachView(Object overlay, View view);

    String getOverlayTitle(Object overlay);

    String getOverlayId(Object overlay);

    void setOverlayZIndex(Object overlay, float zIndex);

    Object addViewMarker(double lat, double lng, View icon, float[] anchor);

    void hideInfoWindow(Object overlay);

    Object addMultiPointOverlay(Object options);

    Object addOverlayMarker(double lat, double lng, int iconRes, float[] anchor, float zIndex, String snippet);

    /**
     * Maps an Android screen Point, which holds integer pixel x and y, to map coordinates as a
     * double array.
     */
    double[] screenToLatLng(Point point);

    void setOverlayPosition(Object overlay, double lat, double lng);

    void moveCamera(double lat, double lng, float zoom);

    void animateOverlayWithIconView(Object overlay, double lat, double lng, boolean visible, View icon);

    float getZoomLevel();

    void setMarkerVisible(Object overlay, boolean visible);

    double[] getOverlayPosition(Object overlay);

    void setMapType(int mapType);

    Object setMultiPointItems(Object overlay, Object items);

    /**
     * Inverse of screenToLatLng, so results are rounded to whole pixels.
     */
    Point latLngToScreen(double[] point);

    void zoomToPoints(ArrayList<double[]> points, int padding);

    String getOverlaySnippet(Object overlay);

    Object addPolygon(List<double[]> points, int fillColor, int strokeColor, int strokeWidth);

    void bounceMarker(Object marker);

    Object addPolyline(List<double[]> points, int color, int width);
}
