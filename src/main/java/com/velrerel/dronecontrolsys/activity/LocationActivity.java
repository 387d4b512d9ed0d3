/*
 * Shows a target location on an AMap map as a marker, along with the user's location dot. The
 * target comes from the "lat", "lng" and "hAdress" intent extras. On each location fix, until the
 * marker's info window is showing, the camera animates back to the target and the window shows the
 * straight-line distance. Tapping the window offers navigation in Baidu Maps, with coordinates
 * converted from GCJ-02 to BD-09, or in Gaode Maps, with coordinates as given. The activity
 * forwards its lifecycle calls to the MapView, and mMapView.onCreate runs before initMap reads the
 * map.
 */
package com.velrerel.dronecontrolsys.activity;

import android.support.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.VisibleRegion;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.widget.custom.ItemSelectDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LocationActivity extends BaseActivity {

    @BindView(R.id.map_view)
    MapView mMapView;
    /**
     * Set to this activity in onCreate; used for package checks and toasts.
     */
    private Context context;
    AMap map;
    /**
     * Both coordinates default to 0 when the extra is missing.
     */
    private double lat;
    private double lng;
    private String address;

    /**
     * Scans every installed package and returns true on an exact package-name match.
     */
    public static boolean isAppInstalled(Context context, String packagename) {
        List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packageInfoList.size(); i++) {
            if (packageInfoList.get(i).packageName.equals(packagename))
                return true;
        }
        return false;
    }

    //百度导航
    private void navigateToBaidu() {
        if (!isAppInstalled(context, "com.baidu.BaiduMap")) {
            AndroidUtils.showToast(context, "未安装百度地图");
            return;
        }
        // convertToBaidu returns [lat, lon], so the destination string is "lat,lon" in BD-09.
        double[] latLng = convertToBaidu(lat, lng);
        String str = "baidumap://map/direction?destination=" + String.format("%s,%s", latLng[0], latLng[1]) + "&mode=driving&src=com.velrerel.dronecontrolsys";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
        // Restricting the intent to the Baidu package stops any other app from handling the
        // baidumap URI.
        intent.setPackage("com.baidu.BaiduMap");
        startActivity(intent);
    }

    //高德导航
    private void navigateToGaode() {
        if (!isAppInstalled(context, "com.autonavi.minimap")) {
            AndroidUtils.showToast(context, "未安装高德地图");
            return;
        }
        Intent intent = new Intent();
        // Gaode receives the unconverted coordinates and the encoded address text, empty when absent.
        intent.setData(Uri.parse("amapuri://route/plan/?dlat="+ lat + "&dlon="+ lng + "&dname="+ (address == null ? "" : Uri.encode(address)) +"&dev=0&t=0"));
        startActivity(intent);
    }

    /**
     * 获取当前屏幕的地图范围
     */
    public LatLngBounds getVisibleBounds() {
        // The bounds span the far-left and near-right corners of the visible region; map must
        // already be set by initMap.
        com.amap.api.maps.Projection p = map.getProjection();
        VisibleRegion vr = p.getVisibleRegion();// 获取可视区域
        LatLng nearRight = vr.nearRight;
        LatLng farLeft = vr.farLeft;
        LatLngBounds.Builder b = new LatLngBounds.Builder();
        b.include(farLeft);
        b.include(nearRight);
        return b.build();
    }

    @OnClick(R.id.iv_back)
    public void onBackClick() {
        finish();
    }

    /**
     * 火星坐标系 (GCJ-02) 与百度坐标系 (BD-09) 的转换算法 将 GCJ-02
     * 坐标转换成 BD-09 坐标
     */
    public double[] convertToBaidu(double gg_lat, double gg_lon) {
        // Adds small sine and cosine corrections to the polar radius and angle, then offsets by
        // 0.0065 longitude and 0.006 latitude. For example, (0, 0) becomes [0.006, 0.0065]: z is
        // 0, and theta only picks up the 0.000003 term.
        double x_pi = 52.35987755982988;
        double x = gg_lon, y = gg_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;//换算过的坐标
        return new double[]{bd_lat, bd_lon};
    }

    /**
     * Expects [lat, lon], the order returned by getMarkerLatLng and convertToBaidu.
     */
    public boolean isInVisibleBounds(double[] latLngValues) {
        LatLngBounds bounds = getVisibleBounds();
        LatLng latLng = new LatLng(latLngValues[0], latLngValues[1]);
        return bounds.contains(latLng);
    }

    /**
     * 格式化距离
     *
     * @param distance 当前位置到我的位置的距离
     * @return 字符串方式的距离
     */
    String formatDistance(int distance) {
        // DecimalFormat rounds half-even to two decimals: 1000 gives "1.00千米", 1234 gives "1.23千米"
        // and 999 gives "999米".
        if (distance >= 1000) {
            DecimalFormat decimalFormat = new DecimalFormat("#.00");
            return decimalFormat.format(distance / 1000f) + "千米";
        } else {
            return distance + "米";
        }
    }

    /**
     * Null yields an empty array; any other object must be a Marker, or the cast throws
     * ClassCastException.
     */
    public double[] getMarkerLatLng(Object marker) {
        if (marker == null) return new double[]{};
        LatLng latLng = ((Marker) marker).getPosition();
        return new double[]{latLng.latitude, latLng.longitude};
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        ButterKnife.bind(this);
        context = this;
        // The MapView must receive onCreate with the saved state before initMap, which
        // readIntentExtras calls, asks it for the map.
        mMapView.onCreate(savedInstanceState);
        readIntentExtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    void readIntentExtras() {
        lat = getIntent().getDoubleExtra("lat", 0);
        lng = getIntent().getDoubleExtra("lng", 0);
        // A missing address leaves the marker title null; navigateToGaode sends an empty name in
        // that case.
        address = getIntent().getStringExtra("hAdress");
        initMap();
    }

    void initMap() {
        map = mMapView.getMap();
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        // The dot keeps updating without recentering the map, so the camera stays on the target.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW_NO_CENTER);
        map.setMyLocationStyle(myLocationStyle);
        map.setMyLocationEnabled(true);
        LatLng latLng = new LatLng(lat, lng);
        final Marker marker = map.addMarker(new MarkerOptions().position(latLng).title(address));
        // Only the zoom changes here; the camera first moves to the target on the first location
        // fix.
        map.moveCamera(CameraUpdateFactory.zoomTo(13f));

        final LatLng center = new LatLng(lat, lng);
        map.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                // If the user closes the info window, the next fix shows it again with a fresh
                // distance.
                if (marker.isInfoWindowShown())//使marker的infowindow只显示一次
                {
                    return;
                }
                // These locals shadow the fields, which is why the camera line reaches the target
                // through LocationActivity.this.
                double lat = location.getLatitude();
                double lng = location.getLongitude();
                // The result is in meters, and the int cast truncates it: 1234.9 becomes 1234 and
                // is shown as "1.23千米".
                float distance = AMapUtils.calculateLineDistance(new LatLng(lat, lng), center);
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LocationActivity.this.lat, LocationActivity.this.lng), 13f));
                marker.setSnippet("距离" + formatDistance((int) distance));
                marker.showInfoWindow();

            }
        });
        map.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // The item order matches the callback: the first item goes to Baidu and the second
                // to Gaode.
                List<String> items = new ArrayList<>();
                items.add("使用百度地图导航");
                items.add("使用高德地图导航");
                new ItemSelectDialog(LocationActivity.this, items, new ItemSelectDialog.ItemSelectCallback() {
                    @Override
                    public void onSecondItemClick() {
                        navigateToGaode();
                    }

                    @Override
                    public void onFirstItemClick() {
                        navigateToBaidu();
                    }
                }).show();
            }
        });
    }
}
