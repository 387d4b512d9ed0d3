package com.velrerel.dronecontrolsys.callbacks;

import android.graphics.Point;
import android.graphics.Typeface;
import android.location.Location;
import android.view.View;

import com.velrerel.dronecontrolsys.widget.custom.FreehandDrawing;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlays pass through this interface as untyped Object handles, and positions as double arrays.
 * The compiler checks neither, so callers must hand back the shapes the implementation expects.
 */
public interface MapBridge {

    /**
     * unionOverlay and mergeOverlays both take two handles and return one. Keep their argument
     * order as the implementation defines it.
     */
    Object unionOverlay(Object first, Object second);

    Object addTextLabel(double lat, double lng, String text, Typeface typeface, float textSize, int textColor,
                        int backgroundColor, int align, float rotation);

    float measureDistance(Object overlay);

    void setDrawingLayer(FreehandDrawing drawing);

    /**
     * The point array's length and ordering are not type-checked. A mismatched array surfaces only
     * at run time.
     */
    Object addPolylineOverlay(Object overlay, double[] points, int color, int width);

    boolean isMapReady();

    float measureBetween(double[] from, double[] to);

    void updateOverlayView(Object overlay, View view);

    void clearOverlay(Object overlay);

    void setOverlayStroke(Object overlay, float width);

    void panTo(double lat, double lng, float zoom);

    Object addLabelMarker(double[] point, String type, String label);

    /**
     * addMapEventListener pairs with removeMapEventListener. setTapListener takes the same
     * listener type through a separate path.
     */
    void addMapEventListener(MapEventListener listener);

    Object setOverlayVisible(Object overlay, boolean visible);

    void setMapTitle(String title);

    Object setOverlayEditable(Object overlay, boolean editable);

    Object moveOverlayTo(Object overlay, double lat, double lng);

    void removeMapEventListener(MapEventListener listener);

    boolean isWithinBounds(double[] point);

    double[] getSelectedBounds();

    void setOverlayColor(Object overlay, int color);

    void animateOverlay(Object overlay, double lat, double lng, boolean animate, int duration);

    void setTapListener(MapEventListener listener);

    void setOverlayText(Object overlay, String title);

    Object copyOverlay(Object overlay);

    void refreshMap();

    Object addPathOverlay(String pathId, double[] point);

    Location getLastLocation();

    Object addCircleOverlay(double lat, double lng, double radius, int fillColor, int strokeColor, int strokeWidth);

    void setCompassEnabled(boolean enabled);

    void removeOverlay(Object overlay);

    Object addGradientLayer(float[] values);

    double[] getViewportBounds();

    void moveToLocation(Location location);

    void clearMap();

    void setOverlayLabel(Object overlay, String snippet);

    Object addSectorOverlay(double lat, double lng, int fillColor, float[] sector);

    void setOverlayHighlighted(Object overlay, boolean highlighted);

    double[] getCurrentLocation();

    Object addIconMarker(String name, int width, int height);

    int getMapHeight();

    int getMapWidth();

    float getScalePerPixel();

    Object attachView(Object overlay, View view);

    String getOverlayType(Object overlay);

    String getOverlayId(Object overlay);

    void setOverlayRotation(Object overlay, float rotation);

    Object addInfoWindow(double lat, double lng, View view, float[] anchor);

    void focusOverlay(Object overlay);

    Object getOverlayParent(Object overlay);

    Object addOverlayMarker(double lat, double lng, int iconRes, float[] anchor, float rotation, String tag);

    /**
     * screenToLatLng and latLngToScreen convert between screen pixels and double[] positions. The
     * current camera affects the result.
     */
    double[] screenToLatLng(Point point);

    void setOverlayPosition(Object overlay, double lat, double lng);

    void moveCamera(double lat, double lng, float zoom);

    void addCalloutAt(Object overlay, double lat, double lng, boolean show, View view);

    float getZoomLevel();

    void setOverlayLocked(Object overlay, boolean locked);

    double[] getOverlayPosition(Object overlay);

    void setMapType(int mapType);

    Object mergeOverlays(Object first, Object second);

    Point latLngToScreen(double[] point);

    void drawPolyline(ArrayList<double[]> points, int color);

    String getOverlayLabel(Object overlay);

    Object addGridLayer(List<double[]> points, int color, int strokeColor, int width);

    void eraseOverlay(Object overlay);

    Object addClusterLayer(List<double[]> points, int radius, int color);
}
