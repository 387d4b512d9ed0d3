/*
 * Runs a map screen's GPS panel. The constructor reads the stored map type, binds views and click
 * handlers on the hosting activity, and starts a Handler polling loop. While airplane mode is on,
 * each poll reads the GPS provider's last known fix. It shows speed, altitude, coordinates and a
 * signal grade, drops a position marker and caches the coordinates in preferences. Location
 * callbacks from the map remove that marker and grow a blue track polyline. setupMap must run
 * before any poll, callback or click that touches the map field, since it is the only place that
 * assigns it.
 */
package com.velrerel.dronecontrolsys.overlay;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.MMultPoint;
import com.velrerel.dronecontrolsys.callbacks.MapBridge;
import com.velrerel.dronecontrolsys.callbacks.MapEventListener;
import com.velrerel.dronecontrolsys.utils.NumberUtils;
import com.velrerel.dronecontrolsys.utils.PermissionUtils;
import com.velrerel.dronecontrolsys.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class MapOverlay implements MapEventListener, View.OnClickListener {
    private Context context;

    private MapBridge map;
    /**
     * Opaque handles returned by MapBridge. The marker is set in updateGpsInfo and cleared in
     * onLocationChanged; the polyline is replaced by each extendPolyline result.
     */
    private Object marker, polyline;
    private Location lastLocation;
    private LocationManager locationManager;

    /**
     * Stays true until the first non-null location, so the camera is recentred only once per
     * instance.
     */
    private boolean initialCenter = true;
    /**
     * Bound to the constructing thread's looper, and its runnable updates views, so the
     * constructor has to run on the main thread.
     */
    private Handler handler = new Handler();
    private TextView heightView;
    private TextView latView;
    private TextView lngView;
    private TextView speedView;
    private TextView signalTextView;
    private ImageView signalIcon;
    private ImageView backButton;
    /**
     * Only ever holds the first track point; later points go straight to extendPolyline.
     */
    private List<double[]> points;
    /** The map type shown, as MapBridge.setMapType takes it; it starts as the stored "map_type". */
    private int mapType;

    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onMapTapped() {
    }

    @Override
    public void onCameraMoved(double latitude, double longitude) {
    }

    @Override
    public void bindMap(MapBridge mapBridge) {

    }

    @Override
    public void setupMap(Context context, MapBridge map) {
        // The only assignment of map; every other method dereferences it.
        this.map = map;
    }

    @Override
    public void initMap(Context context, MapBridge map) {

    }

    @Override
    public void onLocationChanged(Context context, Location location) {
        if (location == null) return;

        // This runs before the zero-latitude check, so even a fix with latitude 0 uses up the
        // one-time centring. That centring reads the map's own last location, not this one.
        if (initialCenter) {
            centerOnLocation();
            initialCenter = false;
        }
        // A latitude of exactly 0 is treated as no fix, so nothing is drawn.
        if (location.getLatitude() == 0) return;

        // The polling marker is removed whenever the map reports a location; updateGpsInfo adds it
        // again on its next poll because it is null.
        if (marker != null) {
            map.clearOverlay(marker);
            marker = null;
        }
        // The first point starts the polyline from the points list; every later point is handed
        // to extendPolyline with the current object, and the returned object replaces it.
        if (polyline == null) {
            double[] point = {location.getLatitude(), location.getLongitude()};
            points.add(point);
            polyline = map.addPolyline(points, ContextCompat.getColor(context, R.color.blue_02A7EF), 9);
        } else {
            polyline = map.extendPolyline(polyline, new double[]{location.getLatitude(), location.getLongitude()},
                    ContextCompat.getColor(context, R.color.blue_02A7EF), 9);
        }
    }

    public void centerOnLocation() {
        // Keeps the current zoom so that recentring only pans.
        float mapCurrentZoom = map.getZoomLevel();
        Location location = map.getLastLocation();
        // A latitude of 0 means no fix, so it falls back to the strings that
        // refreshLastKnownLocation cached.
        if (location.getLatitude() != 0) {
            map.moveCamera(location.getLatitude(), location.getLongitude(), mapCurrentZoom);
        } else {
            //获取缓存中的定位信息
            String latitude = SpUtils.getString(context, "location_latitude", "");
            String longitude = SpUtils.getString(context, "location_longitude", "");
            // Only latitude is checked, because refreshLastKnownLocation writes both keys in the
            // same edit.
            if (!TextUtils.isEmpty(latitude)) {
                double lat = Double.parseDouble(latitude);
                double lng = Double.parseDouble(longitude);
                map.moveCamera(lat, lng, mapCurrentZoom);
            }
        }
    }

    @Override
    public void onMarkerDragEnded(Object overlay) {

    }

    @Override
    public void onMarkerDragStarted(Object overlay) {

    }

    @Override
    public void onMarkerTapped(Object overlay) {

    }

    @Override
    public View createInfoView(String title) {
        return null;
    }

    @Override
    public void showInfoCard(String title, String line1, String line2, String line3, String line4, String line5, String line6, String line7) {

    }

    @Override
    public void showMultiPoint(Context context, MMultPoint point) {

    }

    @Override
    public void onPointSelected(double[] point) {
    }

    @Override
    public void showToast(String msg) {

    }

    public MapOverlay(Context context) {
        this.context = context;
        // Any stored value other than 2 becomes 1; for example, the default 0 gives 1, the custom
        // style.
        mapType = SpUtils.getInt(context, "map_type", 0) == 2 ? 2 : 1;
        // The context must be an Activity whose content view already holds these ids; the cast and
        // view lookups depend on it.
        bindViews((Activity) context);
        startLocationUpdates();
        initPointList();
    }

    private void startLocationUpdates() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 每4秒拉一次手机 GPS 数据
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Returning without reposting ends the loop for good.
                if (((Activity) context).isDestroyed()) {
                    return;
                }
                if (AndroidUtils.isAirplaneModeOn(context)) {
                    refreshLastKnownLocation();
                }
                // Reposts itself every 4000 ms after a first delay of 1000 ms, until its activity
                // is destroyed, but reads GPS only while airplane mode is on.
                handler.postDelayed(this, 4000);
            }
        };
        // First run after 1000 ms; each later run is rescheduled by the runnable itself.
        handler.postDelayed(runnable, 1000);
    }

    private void initPointList() {
        points = new ArrayList<>();
    }


    private void updateGpsInfo(Location location) {
        if (location == null) return;
        //添加本地轨迹marker
        float[] anchor = {0.5f, 0.5f};
        // Adds the marker only when none exists and the latitude is non-zero, so repeated polls
        // don't stack icons.
        if (location.getLatitude() != 0 && marker == null) {
            marker = map.addResourceMarker(
                    location.getLatitude(), location.getLongitude(),
                    R.mipmap.icon_position, anchor
            );
        }

        // getSpeed is in metres per second; times 3.6 gives km/h, so 5 m/s shows as 18.0km/h.
        // Altitude is rounded to whole metres.
        String speedStr = NumberUtils.roundToScale(location.getSpeed() * 3.6, 1) + "km/h";
        String altitudeStr = NumberUtils.roundToScale(location.getAltitude(), 0) + "m";

        speedView.setText(speedStr);
        // An altitude of 0 leaves the previous height text in place.
        if (location.getAltitude() != 0) heightView.setText(altitudeStr);
        lngView.setText("" + NumberUtils.roundToScale(location.getLongitude(), 6));
        latView.setText("" + NumberUtils.roundToScale(location.getLatitude(), 6));

        // 信号强度评估
        String signal = location.getAccuracy() < 0.1 ? "无信号" :
                location.getAccuracy() > 163 ? "信号弱" :
                        location.getAccuracy() > 48 ? "信号良" : "信号强";
        // The accuracy radius is in metres. Below 0.1, including 0, counts as no signal; above 163
        // is weak; above 48 is medium; anything else is strong. For example, 30 m is strong, 100 m
        // is medium and 200 m is weak.
        signalTextView.setText(signal);
        // The icon uses the same thresholds as the text, so the two always agree.
        signalIcon.setImageResource(
                location.getAccuracy() < 0.1 ? R.mipmap.huidian_weak :
                        location.getAccuracy() > 163 ? R.mipmap.signal_small :
                                location.getAccuracy() > 48 ? R.mipmap.signal_medium : R.mipmap.landian_strong
        );
    }


    private void bindViews(Activity activity) {
        speedView = activity.findViewById(R.id.gps_speed);
        heightView = activity.findViewById(R.id.gps_height);
        lngView = activity.findViewById(R.id.gps_lng);
        latView = activity.findViewById(R.id.gps_lat);
        signalTextView = activity.findViewById(R.id.tv_signal);
        signalIcon = activity.findViewById(R.id.iv_signal);
        backButton = activity.findViewById(R.id.title_back_gps);
        backButton.setOnClickListener(this);
        FrameLayout mapAdd = activity.findViewById(R.id.map_add);
        FrameLayout mapMinsu = activity.findViewById(R.id.map_minus);
        FrameLayout locationFl = activity.findViewById(R.id.air_mode_location);
        FrameLayout aircraftLocation = activity.findViewById(R.id.air_mode_map_change);
        mapAdd.setOnClickListener(this);
        mapMinsu.setOnClickListener(this);
        locationFl.setOnClickListener(this);
        aircraftLocation.setOnClickListener(this);
    }

    // ---------- 地图控件点击事件 ----------
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.map_add: {
                zoom(true);
                break;
            }
            case R.id.map_minus: {
                zoom(false);
                break;
            }
            case R.id.air_mode_location: {
                centerOnLocation();
                break;
            }
            case R.id.air_mode_map_change: {
                // Switches between the custom style (1) and satellite (2).
                mapType = mapType == 2 ? 1 : 2;
                // Applies the toggled type on the map; the new value is not written back to the
                // "map_type" preference.
                map.setMapType(mapType);
                break;
            }
        }
    }

    public void zoom(boolean isEnlarge) {
        // The bridge decides the step size; true zooms in, false zooms out.
        map.stepZoom(isEnlarge);
    }

    // ================= 定时拉 GPS 数据（飞行模式用） =================
    private void refreshLastKnownLocation() {
        // The permission request is asynchronous, so this poll continues and reads only if the GPS
        // provider is already enabled.
        ensureGpsEnabled((Activity) context);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // This is the provider's cached fix, which may be stale or null; no new fix is
            // requested here.
            lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (lastLocation != null) {
                updateGpsInfo(lastLocation);
                // Coordinates are stored as strings and read back by centerOnLocation when the map
                // has no fix.
                SpUtils.getSharedPreferences(context).edit()
                        .putString("location_longitude", String.valueOf(lastLocation.getLongitude()))
                        .putString("location_latitude", String.valueOf(lastLocation.getLatitude()))
                        .apply();
            }
        }
    }

    /**
     * 请求经纬度权限
     *
     * @param activity
     */
    protected void ensureGpsEnabled(final Activity activity) {
        // Requested again on every poll while the permission is still missing.
        if (PermissionUtils.needsLocationPermission(activity)) {
            PermissionUtils.requestLocationPermission(activity);
        }
    }
}
