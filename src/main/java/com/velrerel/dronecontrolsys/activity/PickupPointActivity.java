/*
 * Lets the user pick one map coordinate and returns it to the calling screen. The intent can
 * supply starting latitude and longitude strings and airspace JSON. onCreate sets up the MapView,
 * registers this activity as the map's location source and calls initViews, which places the
 * marker, fills the two coordinate fields and draws the airspace. Map taps and successful location
 * fixes move a single shared marker, and taps also rewrite the coordinate fields. The action
 * button returns whatever the fields hold. The map's lifecycle callbacks are forwarded to the
 * MapView.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.MCreateFlightInfo;
import com.velrerel.dronecontrolsys.bean.MGeoAirSpace;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 地图选点页面
 */
public class PickupPointActivity extends BaseActivity implements LocationSource,
        AMapLocationListener, AMap.OnMapClickListener {
    /**
     * Result code passed to setResult when the user confirms a point.
     */
    public static final int RESULT_PICKUP_POINT = 34033;
    @ViewInject(R.id.tvTitle)
    private TextView titleView;
    @ViewInject(R.id.tvAction)
    private TextView actionView;
    /**
     * Looked up by hand rather than injected because its own onCreate must be given
     * savedInstanceState right away in onCreate.
     */
    private MapView mapView;
    private AMap aMap;
    /**
     * Supplied by the map through activate and cleared in deactivate; onLocationChanged ignores
     * fixes while it is null.
     */
    private OnLocationChangedListener locationChangedListener;
    private AMapLocationClient locationClient;
    @ViewInject(R.id.lat)
    private EditText latEdit;
    @ViewInject(R.id.lng)
    private EditText lngEdit;
    /**
     * The one pick marker, created by whichever of initViews, onLocationChanged or onMapClick runs
     * first and only moved after that.
     */
    private Marker marker;
    private ArrayList<LatLng> points;
    /**
     * Airspace JSON from the intent, parsed into MGeoAirSpace and drawn by drawAirSpace; may be
     * absent.
     */
    String spaceJson; //运行区域
    /**
     * Starting coordinates from the intent as strings; either may be null.
     */
    String latitude;
    String longitude;
    MCreateFlightInfo flightInfo;

    @Event({R.id.iv_back, R.id.tvAction})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                hideKeyboard();
                onBackPressed();
                break;
            case R.id.tvAction:
                hideKeyboard();
                // Reads the edit fields rather than the marker, so hand-typed values are returned
                // too; both must be non-blank after trimming.
                if (!TextUtils.isEmpty(latEdit.getText().toString().trim()) && !TextUtils.isEmpty(lngEdit.getText().toString().trim())) {
                    // Reuses the incoming intent, so its original extras go back along with the
                    // two new ones.
                    Intent intent = getIntent();
                    intent.putExtra("latitude", latEdit.getText().toString().trim());
                    intent.putExtra("longitude", lngEdit.getText().toString().trim());
                    setResult(RESULT_PICKUP_POINT, intent);
                    finish();
                } else {
                    AndroidUtils.showToast(this, "请选择位置坐标");
                }
                break;
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        locationChangedListener = onLocationChangedListener;
        if (locationClient == null) {
            try {
                locationClient = new AMapLocationClient(this);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            // Update interval in milliseconds: 1000 × 90 = 90 000, one fix every 90 seconds.
            locationOption.setInterval(1000 * 90);
            // 设置定位监听
            locationClient.setLocationListener(this);
            // 设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            // 启动定位
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Stops and destroys the client and nulls it, so the next activate builds a fresh one.
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickup_point);
        x.view().inject(this);
        Intent intent = getIntent();
        spaceJson = intent.getStringExtra("entitySpace");
        latitude = intent.getStringExtra("lat");
        longitude = intent.getStringExtra("lng");
        mapView = findViewById(R.id.map);
        // The MapView must get onCreate with the saved state before getMap is used.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Fixed starting camera at zoom 12; the airspace bounds or the first location fix move it
        // later.
        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(39.9, 116.3)));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(12f));

        // Registers this activity as the location provider, so the map calls activate and
        // deactivate on it.
        aMap.setLocationSource(this);// 设置定位资源
        //设置地图默认的定位按钮是否显示
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        // 启用定位图层
        aMap.setMyLocationEnabled(true);
        aMap.setOnMapClickListener(this);
        //设置旋转手势是否启用
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        // 自定义定位蓝点位置
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Transparent stroke and fill hide the accuracy circle around the location dot.
        myLocationStyle.strokeColor(ContextCompat.getColor(this, R.color.transparent));
        myLocationStyle.radiusFillColor(ContextCompat.getColor(this, R.color.transparent));
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        myLocationStyle.anchor(0.5f, 0.5f);
        myLocationStyle.strokeWidth(1f);
        aMap.setMyLocationStyle(myLocationStyle);
        initViews();
    }

    private void hideKeyboard() {
        // peekDecorView can return null before the window is set up, so the keyboard is hidden
        // only when a view exists.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            //强制隐藏键盘
            inputmanager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void initViews() {
        // The marker is placed only when both strings are given, and both are parsed as decimal
        // degrees; each edit field is filled on its own.
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            double lat = Double.parseDouble(latitude);
            double lng = Double.parseDouble(longitude);
            if (marker == null) {
                marker = aMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pickuppoint)).anchor(0.5f, 0.5f));
            } else {
                marker.setPosition(new LatLng(lat, lng));
            }
        }
        if (!TextUtils.isEmpty(latitude)) {
            latEdit.setText(latitude);
        }
        if (!TextUtils.isEmpty(longitude)) {
            lngEdit.setText(longitude);
        }
        titleView.setText(getString(R.string.self_define_airspace));
        actionView.setVisibility(View.VISIBLE);
        Log.i("dev_user", "initView: " + spaceJson);
        // drawAirSpace returns at once when parsing yields null or no features.
        drawAirSpace(AppUtils2.parseObject(MGeoAirSpace.class, spaceJson));
    }

    private void doNothing() {

    }

    /**
     * Each feature is drawn by geometry type: every Polygon ring becomes its own filled polygon, a
     * LineString becomes a polyline and a Point becomes a circle. Every vertex is added to one
     * bounds builder, and the camera is then fitted to it.
     */
    private void drawAirSpace(MGeoAirSpace airSpace) {
        if (airSpace == null || airSpace.features == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Turns off the location layer once airspace is to be drawn.
        aMap.setMyLocationEnabled(false);
        for (int index = 0; index < airSpace.features.size(); index++) {
            if (TextUtils.equals("Polygon", airSpace.features.get(index).geometry.type) && airSpace.features.get(index).geometry.coordinates != null) {
                ArrayList<ArrayList<ArrayList<Double>>> coordinatesList = airSpace.features.get(index).geometry.coordinates;
                for (int subIndex = 0; subIndex < coordinatesList.size(); subIndex++) {
                    PolygonOptions polygon = new PolygonOptions();
                    for (int lastIndex = 0; lastIndex < coordinatesList.get(subIndex).size(); lastIndex++) {
                        // Coordinates are stored longitude first, so index 1 is latitude: [120.5,
                        // 30.2] becomes LatLng(30.2, 120.5).
                        polygon.add(new LatLng(coordinatesList.get(subIndex).get(lastIndex).get(1), coordinatesList.get(subIndex).get(lastIndex).get(0)));
                        builder.include(new LatLng(coordinatesList.get(subIndex).get(lastIndex).get(1), coordinatesList.get(subIndex).get(lastIndex).get(0)));
                    }
                    aMap.addPolygon(polygon.fillColor(ContextCompat.getColor(PickupPointActivity.this, R.color.green_7fd4ecba)).strokeWidth(5).strokeColor(ContextCompat.getColor(PickupPointActivity.this, R.color.green_4ec400)));
                }
            } else if (TextUtils.equals("LineString", airSpace.features.get(index).geometry.type) && airSpace.features.get(index).geometry.coordinates != null) {
                ArrayList<ArrayList<Double>> coordinatesList = airSpace.features.get(index).geometry.coordinates;
                PolylineOptions polyline = new PolylineOptions();
                for (int subIndex = 0; subIndex < coordinatesList.size(); subIndex++) {
                    polyline.add(new LatLng(coordinatesList.get(subIndex).get(1), coordinatesList.get(subIndex).get(0)));
                    builder.include(new LatLng(coordinatesList.get(subIndex).get(1), coordinatesList.get(subIndex).get(0)));
                }
                aMap.addPolyline(polyline.color(ContextCompat.getColor(PickupPointActivity.this, R.color.green_4ec400)));
            } else if (TextUtils.equals("Point", airSpace.features.get(index).geometry.type) && airSpace.features.get(index).geometry.coordinates != null) {
                ArrayList<Double> coordinatesList = airSpace.features.get(index).geometry.coordinates;
                LatLng latLng = new LatLng(coordinatesList.get(1), coordinatesList.get(0));
                builder.include(latLng);
                // A Point becomes a circle whose radius comes from the feature's
                // properties.radius.
                aMap.addCircle(new CircleOptions().center(latLng).fillColor(ContextCompat.getColor(PickupPointActivity.this, R.color.green_7fd4ecba)).strokeWidth(5).strokeColor(ContextCompat.getColor(PickupPointActivity.this, R.color.green_4ec400)).radius(airSpace.features.get(index).properties.radius));
            }
        }
        // Fits the camera to every drawn vertex with 20 pixels of padding, replacing the initial
        // camera.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 20));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        mapView.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only successful fixes do anything, and only while the map has an active listener.
        if (locationChangedListener != null && aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                if (flightInfo != null && flightInfo.pointLists != null && flightInfo.pointLists.size() != 0 && !TextUtils.isEmpty(flightInfo.airSpaceType)) {
                    return;
                }
                // The fix places or moves the marker only when no starting coordinate was passed
                // in.
                if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
                    if (marker == null) {
                        marker = aMap.addMarker(new MarkerOptions().position(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pickuppoint)).anchor(0.5f, 0.5f));
                    } else {
                        marker.setPosition(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                    }
                }
                // Recentres on the fix at zoom 12 whether or not a starting point was given.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 12f));
            } else {
                aMapLocation.getErrorCode();
                aMapLocation.getErrorInfo();
            }
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (marker == null) {
            marker = aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pickuppoint)).anchor(0.5f, 0.5f));
        } else {
            marker.setPosition(latLng);
        }
        latEdit.setText(AppUtils2.formatDms(latLng.latitude));
        lngEdit.setText(AppUtils2.formatDms(latLng.longitude));
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
