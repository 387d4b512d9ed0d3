package com.velrerel.dronecontrolsys.support;

import android.content.res.Resources;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.VisibleRegion;
import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;
import com.autonavi.amap.mapcore.interfaces.IAMap;
import com.autonavi.amap.mapcore.interfaces.IProjection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

/**
 * AMap's map engine (GL, native device code) does not run here, so its camera never moves. This stand-in keeps
 * the camera the map's own calls set (moveCamera/animateCamera with the CameraUpdate the app builds: a new
 * position or target with or without zoom, zoomTo/zoomBy, scrollBy, newLatLngBounds), answers getCameraPosition,
 * getProjection (Web-Mercator, 256-pixel tiles at the camera's zoom, over the map view's size; no rotation) and
 * getScalePerPixel from it, and calls the OnCameraChangeListener on the main looper after each move, as the
 * engine does, and the map-loaded listener once. Marker taps, which the engine detects on its GL surface, are made by {@link #tap}.
 * Registered in robolectric.properties (com.amap.api.maps.AMap is instrumented there).
 */
@Implements(value = AMap.class, isInAndroidSdk = false)
public class AMapCameraShadow {
    @RealObject
    private AMap real;
    private CameraPosition camera = new CameraPosition(new LatLng(39.924216, 116.3978653), 10, 0, 0);
    private AMap.OnCameraChangeListener cameraListener;
    private AMap.OnMarkerClickListener markerListener;

    /** Taps a marker on the map as the engine would: the map's OnMarkerClickListener gets it. */
    public static boolean tap(AMap map, Marker marker) {
        AMapCameraShadow shadow = org.robolectric.shadow.api.Shadow.extract(map);
        return shadow.markerListener != null && shadow.markerListener.onMarkerClick(marker);
    }

    @Implementation
    protected CameraPosition getCameraPosition() {
        return camera;
    }

    @Implementation
    protected void setOnCameraChangeListener(AMap.OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    /** The engine calls the map-loaded listener once its first frame is drawn: here on the main looper's next turn. */
    @Implementation
    protected void setOnMapLoadedListener(final AMap.OnMapLoadedListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onMapLoaded);
        }
    }

    @Implementation
    protected void setOnMarkerClickListener(AMap.OnMarkerClickListener listener) {
        markerListener = listener;
    }

    @Implementation
    protected void moveCamera(CameraUpdate update) {
        animateCamera(update, 0, null);
    }

    @Implementation
    protected void animateCamera(CameraUpdate update) {
        animateCamera(update, 0, null);
    }

    @Implementation
    protected void animateCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        animateCamera(update, 0, callback);
    }

    @Implementation
    protected void animateCamera(CameraUpdate update, long duration, final AMap.CancelableCallback callback) {
        AbstractCameraUpdateMessage m = update.getCameraUpdateFactoryDelegate();
        LatLng target = camera.target;
        float zoom = camera.zoom;
        float tilt = camera.tilt;
        float bearing = camera.bearing;
        String type = String.valueOf(m.nowType);
        if (type.equals("zoomBy")) {
            zoom += m.amount;
        } else if (type.equals("scrollBy")) {
            double[] c = world(target, zoom);
            target = latLng(c[0] + m.xPixel, c[1] + m.yPixel, zoom);
        } else if (m.bounds != null) {
            LatLngBounds b = m.bounds;
            int[] size = size();
            double[] ne = world(b.northeast, 0);
            double[] sw = world(b.southwest, 0);
            double fit = Math.min((size[0] - m.paddingLeft - m.paddingRight) / Math.max(ne[0] - sw[0], 1e-9),
                    (size[1] - m.paddingTop - m.paddingBottom) / Math.max(sw[1] - ne[1], 1e-9));
            zoom = (float) (Math.log(fit) / Math.log(2));
            target = latLng((ne[0] + sw[0]) / 2, (ne[1] + sw[1]) / 2, 0);
        } else if (m.cameraPosition != null) {
            CameraPosition p = m.cameraPosition;
            target = p.target;
            zoom = Float.isNaN(p.zoom) ? zoom : p.zoom;
            tilt = Float.isNaN(p.tilt) ? tilt : p.tilt;
            bearing = Float.isNaN(p.bearing) ? bearing : p.bearing;
        } else if (!Float.isNaN(m.zoom) && m.zoom > 0) {
            zoom = m.zoom;
        }
        camera = new CameraPosition(target, Math.max(3f, Math.min(20f, zoom)), tilt, bearing);
        final CameraPosition moved = camera;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (cameraListener != null) {
                    cameraListener.onCameraChange(moved);
                    cameraListener.onCameraChangeFinish(moved);
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    @Implementation
    protected Projection getProjection() {
        IProjection p = (IProjection) Proxy.newProxyInstance(IProjection.class.getClassLoader(),
                new Class<?>[]{IProjection.class}, (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("fromScreenLocation")) {
                        return fromScreen(((Point) args[0]).x, ((Point) args[0]).y);
                    } else if (name.equals("toScreenLocation")) {
                        double[] w = world((LatLng) args[0], camera.zoom);
                        double[] c = world(camera.target, camera.zoom);
                        int[] size = size();
                        return new Point((int) Math.round(w[0] - c[0] + size[0] / 2.0), (int) Math.round(w[1] - c[1] + size[1] / 2.0));
                    } else if (name.equals("getVisibleRegion")) {
                        int[] size = size();
                        LatLng nearLeft = fromScreen(0, size[1]);
                        LatLng farRight = fromScreen(size[0], 0);
                        return new VisibleRegion(nearLeft, fromScreen(size[0], size[1]), fromScreen(0, 0), farRight,
                                new LatLngBounds(nearLeft, farRight));
                    }
                    throw new UnsupportedOperationException("AMapCameraShadow: Projection." + name);
                });
        return new Projection(p);
    }

    @Implementation
    protected float getScalePerPixel() {
        return (float) (40075016.686 * Math.cos(Math.toRadians(camera.target.latitude)) / (256 * Math.pow(2, camera.zoom)));
    }

    private LatLng fromScreen(int x, int y) {
        double[] c = world(camera.target, camera.zoom);
        int[] size = size();
        return latLng(c[0] + x - size[0] / 2.0, c[1] + y - size[1] / 2.0, camera.zoom);
    }

    /** The map view's size in pixels (the screen's while it is not laid out). */
    private int[] size() {
        View view = null;
        try {
            view = ((IAMap) ReflectionHelpers.getField(real, "mapDelegate")).getView();
        } catch (Exception ignored) {
        }
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            return new int[]{view.getWidth(), view.getHeight()};
        }
        return new int[]{Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().heightPixels};
    }

    /** Web-Mercator world pixels of a point at a zoom (256-pixel tiles). */
    static double[] world(LatLng p, double zoom) {
        double scale = 256 * Math.pow(2, zoom);
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, p.latitude))));
        return new double[]{(p.longitude + 180) / 360 * scale, (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * scale};
    }

    static LatLng latLng(double x, double y, double zoom) {
        double scale = 256 * Math.pow(2, zoom);
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / scale))));
        return new LatLng(lat, x / scale * 360 - 180);
    }
}
