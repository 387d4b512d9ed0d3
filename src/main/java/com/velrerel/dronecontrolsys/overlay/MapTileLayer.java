/*
 * Shows airspace tiles from a tile server as one URL tile overlay on the map. The constructor
 * registers for EventBus events and builds the list of enabled airspace types; initMap stores the
 * map and context and draws the first overlay. A MapControllDefEvent whose value is anything but
 * "1" or "2" removes the current overlay and rebuilds it from a freshly read list and the current
 * user token.
 */
package com.velrerel.dronecontrolsys.overlay;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.view.View;

import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.bean.MMultPoint;
import com.velrerel.dronecontrolsys.callbacks.MapBridge;
import com.velrerel.dronecontrolsys.callbacks.MapEventListener;
import com.velrerel.dronecontrolsys.event.MapControllDefEvent;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.BackendAddress;
import com.velrerel.dronecontrolsys.utils.UiHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

//显示空域瓦片数据
public class MapTileLayer implements MapEventListener {
    /**
     * The z, x and y %d placeholders are left unfilled here; buildTileUrl appends the layer list
     * and token after layer=, and tilesize=512 matches the size passed to addUrlTileOverlay.
     */
    final String urlTemplate = BackendAddress.url("http://tiles.example/V1/map/?z=%d&x=%d&y=%d&tilesize=512&layer=");
    private MapBridge mapView;
    private Object tileOverlay;
    private Context context;
    private ArrayList<String> tileLayers; //瓦片图层


    /**
     * The context is cast to Activity, so it must be one; it is not stored here, only in initMap.
     */
    public MapTileLayer(Context context) {
        EventBus.getDefault().register(this);//注册观察者
        SearchWeatherLayer.releaseOnDestroy((Activity) context, this);
        //显示圖層類型
        tileLayers = new ArrayList<String>();
        UiHelper.appendEnabledAirspaceTypes(tileLayers, context);
    }

    /**
     * Re-reads the enabled types even when there is no map, using the context set in initMap. The
     * new handle overwrites tileOverlay, so callers remove the old overlay first.
     */
    private void reloadTiles() {//加載瓦片數據
        tileLayers.clear();
        tileLayers = UiHelper.appendEnabledAirspaceTypes(tileLayers, context);
        if (mapView == null) return;
        String tileUrl = buildTileUrl();
        this.tileOverlay = mapView.addUrlTileOverlay(tileUrl, 512, 512);
    }

    /**
     * A null token still yields an empty "&token=" parameter; otherwise the token is appended
     * as-is.
     */
    private String buildTileUrl() {//url地址拼装
        String url = urlTemplate;
        url += AppUtils2.listToCsv(tileLayers);//url参数
        String token = UCareApplication.getInstance().getToken();
        if (token == null) {
            //公共
            url += "&token=";
        } else {//用户
            url += "&token=" + token;
        }
        return url;
    }

    @Subscribe
    public void onLayerChangeEvent(MapControllDefEvent event) {
        if (this.mapView == null) return;
        if ("1".equals(event.getValue()) ||
                "2".equals(event.getValue())) {
            //值为 1、2 时不重新加载瓦片
        } else {
            if (tileOverlay != null && mapView != null) {
                mapView.clearOverlay(tileOverlay);
            }
            reloadTiles();//加载瓦片
        }
    }

    @Override
    public void initMap(Context context, MapBridge map) {
        this.context = context;
        this.mapView = map;
        reloadTiles();//加载瓦片
    }

    @Override
    public void setupMap(Context context, MapBridge map) {

    }

    @Override
    public void bindMap(MapBridge map) {

    }

    @Override
    public void onLocationChanged(Context context, Location location) {

    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onCameraMoved(double lat, double lng) {

    }

    @Override
    public void onMapTapped() {

    }

    @Override
    public void onPointSelected(double[] latlng) {

    }

    @Override
    public void onMarkerDragEnded(Object overlay) {

    }

    @Override
    public void onMarkerTapped(Object overlay) {

    }

    @Override
    public void onMarkerDragStarted(Object overlay) {

    }

    @Override
    public View createInfoView(String title) {
        return null;
    }

    @Override
    public void showInfoCard(String info, String fid, String adcode, String color, String b, String lng, String lat, String height) {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showMultiPoint(Context context, MMultPoint multPoint) {

    }
}
