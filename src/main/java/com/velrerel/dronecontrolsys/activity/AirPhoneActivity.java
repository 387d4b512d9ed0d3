/*
 * Shows the phone's own position, speed, altitude and GPS signal on an AMap map. The map's
 * location layer calls onMyLocationChange, which centres the camera once, extends a blue trail and
 * slows the location interval to 30 s. A Handler also runs locationPoller every 4 s. While
 * airplane mode is on, it reads the last GPS fix, refreshes the gauges and marker, and stores the
 * coordinates in preferences. moveToMyLocation falls back on those stored coordinates, and
 * onDestroy stops the poller.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.utils.NumberUtils;
import com.velrerel.dronecontrolsys.utils.SpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AirPhoneActivity extends BaseActivity implements AMap.OnMyLocationChangeListener {

    @ViewInject(R.id.gps_speed)
    private TextView speedView;
    @ViewInject(R.id.gps_height)
    private TextView heightView;
    @ViewInject(R.id.gps_lng)
    private TextView lngView;
    @ViewInject(R.id.gps_lat)
    private TextView latView;
    @ViewInject(R.id.tv_signal)
    private TextView signalTextView;
    @ViewInject(R.id.iv_signal)
    private ImageView signalImageView;
    private MapView mapView;
    private AMap aMap;
    private MyLocationStyle locationStyle;
    private BitmapDescriptor markerIcon;
    /**
     * initMap replaces this with the path under getFilesDir, which is where copyStyleFile writes
     * the custom map style.
     */
    String stylePath = "/data/user/0/com.velrerel.dronecontrolsys/files/style.data";
    /**
     * Only updateLocationInfo draws this marker, from the polled GPS fix. onMyLocationChange
     * removes it whenever the map reports a non-zero latitude, so the map's own location dot takes
     * over.
     */
    private Marker locationMarker;
    private Location lastLocation;
    private LocationManager locationManager;
    /**
     * Created while the activity is constructed on the UI thread, so locationPoller runs there and
     * may touch views.
     */
    private Handler handler = new Handler();
    /**
     * 轨迹线
     */
    private Polyline routePolyline;

    /**
     * locationManager must be set before locationPoller first runs, which is why it is assigned
     * before the 1 s delayed post.
     */
    private void startLocationPolling() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // 启动定时任务
        handler.postDelayed(locationPoller, 1000);
    }

    /**
     * 执行定时任务
     */
    private Runnable locationPoller = new Runnable() {
        // The GPS fix is read only while airplane mode is on; otherwise the task just reschedules
        // itself. The loop keeps running until onDestroy removes it.
        @Override
        public void run() {
            // 每4秒获取一次GPS位置
            if (AndroidUtils.isAirplaneModeOn(AirPhoneActivity.this)) {
                saveLastLocation();
            }
            // 再次执行定时任务
            handler.postDelayed(this, 4000);
        }
    };

    /**
     * True until the first non-null location arrives, so the camera jumps to the user only once
     * and later fixes leave manual panning alone.
     */
    private boolean firstLocate = true;

    @Override
    public void onMyLocationChange(Location location) {
        if (location == null) {
            return;
        }
        if (firstLocate) {
            moveToMyLocation();//移动至当前位置
            firstLocate = false;
        }

        // A latitude of exactly 0 is treated as no fix, so such points never reach the trail.
        if (location.getLatitude() != 0) {
            if (locationMarker != null) {
                locationMarker.remove();
                locationMarker.destroy();
                locationMarker = null;
            }
            // 设置轨迹
            if (routePolyline == null) {
                PolylineOptions polylineOptions = new PolylineOptions();
                polylineOptions.add(new LatLng(location.getLatitude(), location.getLongitude()))
                        .width(9) // 设置线粗细
                        .color(ContextCompat.getColor(this, R.color.blue_02A7EF)); // 设置线颜色
                routePolyline = aMap.addPolyline(polylineOptions);
            } else {
                // The current options are read, extended with the new point and set back, so the
                // line keeps every earlier point. Width and colour are applied again each time.
                PolylineOptions options = routePolyline.getOptions();
                options.add(new LatLng(location.getLatitude(), location.getLongitude()))
                        .width(9) // 设置线粗细
                        .color(ContextCompat.getColor(this, R.color.blue_02A7EF)); // 设置线颜色
                routePolyline.setOptions(options);
            }
        }
        //设置定位蓝点的Style
        if (locationStyle != null) {
            if (locationStyle.getMyLocationType() != MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER) {
                locationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
                aMap.setMyLocationStyle(locationStyle);
            }
            if (locationStyle.getInterval() != 30000L) {
                locationStyle.interval(30000L);
                aMap.setMyLocationStyle(locationStyle);
            }
        }
    }

    /**
     * 刷新仪表数据
     *
     * @param location
     */
    private void updateLocationInfo(Location location) {
        if (location == null) {
            return;
        }
        if (location.getLatitude() != 0) {
            // The existing marker is moved rather than a new one being added each poll, so only
            // one locationMarker exists at a time.
            if (locationMarker == null) {
                locationMarker = aMap.addMarker(new MarkerOptions()
                        .icon(markerIcon)
                        .position(new LatLng(location.getLatitude(), location.getLongitude())) // 设置默认位置
                );
            } else {
                locationMarker.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
            }
        }
        /*
         * getSpeed 返回米/秒(m/s)，乘 3.6 换算为 km/h
         */
        String speed = NumberUtils.roundToScale(location.getSpeed() * 3.6, 1) + "km/h";
        String altitude = NumberUtils.roundToScale(location.getAltitude(), 0) + "m";
        // Example: a speed of 5 m/s becomes 5 × 3.6 = 18 km/h, which is passed to roundToScale
        // with scale 1. Altitude uses scale 0.
        speedView.setText(speed);
        // An altitude of exactly 0 is treated as unknown and leaves the previous height text on
        // screen.
        if (location.getAltitude() != 0) {
            heightView.setText(altitude);
        }
        lngView.setText("" + NumberUtils.roundToScale(location.getLongitude(), 6));
        latView.setText("" + NumberUtils.roundToScale(location.getLatitude(), 6));
        // 按精度显示信号强弱
        signalTextView.setText(location.getAccuracy() < 0.1 ?
                "无信号" : location.getAccuracy() > 163 ? "信号弱" : location.getAccuracy() > 48 ? "信号良" : "信号强");
        // Uses the same accuracy bands as the text: below 0.1 m is no signal, above 163 m weak,
        // above 48 m good, and anything else strong. For example, accuracy 60 gives 信号良 with
        // signal_medium, and 20 gives 信号强 with landian_strong.
        signalImageView.setImageResource(location.getAccuracy() < 0.1 ?
                R.mipmap.huidian_weak : location.getAccuracy() > 163 ?
                R.mipmap.signal_small : location.getAccuracy() > 48 ? R.mipmap.signal_medium : R.mipmap.landian_strong);
    }


    /**
     * Must run after mapView.onCreate so that getMap returns a usable map. It also enables the
     * location layer and registers this activity for its callbacks.
     */
    private void initMap() {
        aMap = mapView.getMap();
        aMap.setTrafficEnabled(false);//禁用交通路况图层
        // 将 assets 中的自定义样式文件复制到应用目录
        copyStyleFile(this);
        locationStyle = new MyLocationStyle();
        locationStyle.strokeColor(Color.argb(50, 0, 0, 180));
        //其中第二个参数则代表连续定位边框的填充颜色。
        locationStyle.radiusFillColor(Color.argb(30, 0, 0, 180));
        locationStyle.strokeWidth(1);
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_position));
        locationStyle.interval(10000);//10s定位一次
        locationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        markerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_position);
        aMap.setMyLocationStyle(locationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示，非必需设置。
        // 可在此处设置启动定位。
        aMap.setMyLocationEnabled(true); // 启用实时定位功能
        aMap.setOnMyLocationChangeListener(this);
        // 设置显示的缩放级别，这里设置为13，数字越大地图显示越精细
        aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//不显示定位按钮
        aMap.showBuildings(true);//显示楼块厚度效果
        aMap.getUiSettings().setRotateGesturesEnabled(false);//取消地图旋转手势功能
        aMap.getUiSettings().setTiltGesturesEnabled(false);// 取消倾斜手势功能
        aMap.getUiSettings().setZoomControlsEnabled(false);// 设置地图默认的缩放按钮是否显示
        aMap.getUiSettings().setScaleControlsEnabled(true);// 设置地图默认的比例尺是否显示

        aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
        aMap.showIndoorMap(false);//关闭室内图
        // Points the map at the copy that copyStyleFile wrote at the start of this method, and
        // setMapCustomEnable then applies it.
        stylePath = getFilesDir().getAbsolutePath() + "/" + "style.data";
        aMap.setCustomMapStylePath(stylePath);
        aMap.setMapCustomEnable(true);
    }

    /**
     * 保存最近一次定位的经纬度
     */
    private void saveLastLocation() {
        // getLastKnownLocation returns the cached GPS fix, which is null if none exists. In that
        // case nothing is shown or saved.
        checkLocationPermission(this);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (lastLocation != null) {
                updateLocationInfo(lastLocation);
                // Coordinates are saved as strings under location_longitude and location_latitude,
                // and moveToMyLocation parses them back with Double.parseDouble.
                SpUtils.getPrefs(this).edit()
                        .putString("location_longitude", String.valueOf(lastLocation.getLongitude()))
                        .putString("location_latitude", String.valueOf(lastLocation.getLatitude()))
                        .apply();
            }
        }
    }

    /**
     * Copies assets/style.data into the app's files directory, deleting any older copy first. Read
     * or write errors are only printed, and the method returns normally.
     */
    private void copyStyleFile(Context context) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = context.getAssets().open("style.data");
            byte[] b = new byte[inputStream.available()];
            inputStream.read(b);
            String destPath = context.getFilesDir().getAbsolutePath();
            File destFile = new File(destPath + "/" + "style.data");
            if (destFile.exists()) {
                destFile.delete();
            }
            destFile.createNewFile();
            outputStream = new FileOutputStream(destFile);
            outputStream.write(b);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed in finally so that a failed copy does not leave them open. A
            // null stream means it was never opened.
            try {
                //关流
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * xUtils routes clicks on these five ids here after x.view().inject(this). An id that is not
     * listed never reaches the switch.
     */
    @Event(value = {R.id.title_back_gps, R.id.air_mode_location, R.id.air_mode_map_change, R.id.map_minus, R.id.map_add})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_gps:
                onBackPressed();
                break;
            case R.id.air_mode_location:
                moveToMyLocation();
                break;
            case R.id.air_mode_map_change:
                toggleMapType();
                break;
            case R.id.map_add:
                zoomMap(true);
                break;
            case R.id.map_minus:
                zoomMap(false);
                break;

        }
    }

    public LatLng getMyLocationLatLng() {
        // getMyLocation is null until the location layer has a fix. The (0, 0) returned then is
        // exactly what moveToMyLocation tests for.
        Location location = aMap.getMyLocation();
        // 尚未定位时按无位置处理
        if (location == null) {
            return new LatLng(0, 0);
        }
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    public LatLng getCameraTarget() {
        //当前视野中心点经纬度
        return aMap.getCameraPosition().target;
    }

    /**
     * 缩放地图方法
     *
     * @param isZoomIn true为放大地图，false为缩小地图
     */
    public void zoomMap(boolean isZoomIn) {
        // Keeps the current camera centre and moves by one zoom level, so 13 becomes 14 when
        // zooming in or 12 when zooming out.
        if (isZoomIn) {
            // 在当前缩放级别的基础上放大一级
            float currentZoom = aMap.getCameraPosition().zoom;
            float zoomLevel = currentZoom + 1;
            // 设置地图的缩放级别
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(getCameraTarget(), zoomLevel));
        } else {
            // 在当前缩放级别的基础上缩小一级
            float currentZoom = aMap.getCameraPosition().zoom;
            float zoomLevel = currentZoom - 1;
            // 设置地图的缩放级别
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(getCameraTarget(), zoomLevel));
        }
    }


    /**
     * 手机定位跳转至当前位置
     */
    public void moveToMyLocation() {
        float currentZoom = aMap.getCameraPosition().zoom;
        LatLng myLatLng = getMyLocationLatLng();
        // Latitude 0 means there is no live fix, so the coordinates stored by saveLastLocation are
        // used instead. If nothing is stored, the camera stays where it is. In both cases the
        // current zoom is kept.
        if (myLatLng.latitude != 0) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLatLng, currentZoom));
        } else {
            String latitude = SpUtils.getString(this, "location_latitude", "");
            String longitude = SpUtils.getString(this, "location_longitude", "");
            if (!TextUtils.isEmpty(latitude)) {
                // Only latitude is checked for emptiness. saveLastLocation writes both keys
                // together, so longitude is expected to be present as well.
                double latitude2 = Double.parseDouble(latitude);
                double longitude2 = Double.parseDouble(longitude);
                LatLng storedLatLng = new LatLng(latitude2, longitude2);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(storedLatLng, currentZoom));
            }
        }
    }

    /**
     * 视图切换
     */
    public void toggleMapType() {
        //如果当前是卫星视图，则切换到普通视图
        //否则，切换到卫星视图
        if (aMap.getMapType() == AMap.MAP_TYPE_SATELLITE) {
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        } else {
            aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays adtise_in as both the enter and the exit animation when leaving.
        overridePendingTransition(R.anim.adtise_in, R.anim.adtise_in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_airphone);
        mapView = findViewById(R.id.air_map);
        // The map must receive the saved state before initMap touches it. inject must fill the
        // @ViewInject text views before the first poll updates them.
        mapView.onCreate(savedInstanceState);
        x.view().inject(this);
        initMap();
        startLocationPolling();// 开始定时任务

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Removing the callback stops locationPoller from re-posting itself and updating views
        // after destroy.
        handler.removeCallbacks(locationPoller);// 停止定时任务

    }


    @Override
    protected void onPause() {
        super.onPause();
        // MapView needs every lifecycle event forwarded, as is done here and in onCreate,
        // onResume, onSaveInstanceState and onDestroy.
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        mapView.onSaveInstanceState(bundle);
    }

}
