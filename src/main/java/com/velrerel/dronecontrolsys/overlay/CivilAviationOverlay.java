/*
 * Shows civil aircraft returned by an ADS-B query as rotating map markers and keeps them current
 * by polling. A Handler task runs every 4 seconds once the "key_civil_aviation" preference or a
 * MapControllCivilAviationEvent starts it. Each run checks login, zoom and the visible distance,
 * requests aircraft around the camera target, then adds, animates or removes markers keyed by
 * FlyID. refreshPlanes, updatePlanesFromJson and clearPlanes do nothing until setupMap supplies
 * the map bridge. Alarm text received while the module type is 3 switches matching planes to the
 * alarm icon, and showAlarmPlanes keeps its own set of alarm markers.
 */
package com.velrerel.dronecontrolsys.overlay;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.view.View;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.api.AdsbApi;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MAgentFlyParam;
import com.velrerel.dronecontrolsys.bean.MMultPoint;
import com.velrerel.dronecontrolsys.bean.MWebSocInfo;
import com.velrerel.dronecontrolsys.callbacks.MapBridge;
import com.velrerel.dronecontrolsys.callbacks.MapEventListener;
import com.velrerel.dronecontrolsys.event.AiralarmEvent;
import com.velrerel.dronecontrolsys.event.MapControllCivilAviationEvent;
import com.velrerel.dronecontrolsys.event.ModuleEvent;
import com.velrerel.dronecontrolsys.event.MsgNumEvent;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * 民航机Layer
 */

public class CivilAviationOverlay implements MapEventListener {
    private MapBridge mapCallback;
    private Context context;
    private int moduleType;
    /**
     * Marker handles keyed by FlyID; values are whatever addOverlayMarker returns and are only
     * handed back to the bridge.
     */
    private Map<String, Object> planeMarkers;
    /**
     * Kept apart from planeMarkers, so clearPlanes and stale-plane removal never touch alarm
     * markers.
     */
    private Map<String, Object> alarmMarkers;
    
    /**
     * A no-argument Handler binds to the looper of the constructing thread, so the overlay must be
     * created on a thread with a looper.
     */
    private Handler handler = new Handler();
    /**
     * Raw alarm message text; planes whose FlyID appears anywhere in it get the alarm icon.
     */
    private String alarmStr;

    /**
     * 定时更新飞机
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the polling chain for good once the activity is
            // gone.
            if (((Activity) context).isDestroyed()) {
                return;
            }
            refreshPlanes();
            // Reschedules itself, so polling repeats every 4000 ms until removeCallbacks is called
            // with this task or its activity is destroyed.
            handler.postDelayed(this, 4000);
        }
    };

    @Override
    public void bindMap(MapBridge mapCallback) {
    }

    @Override
    public void initMap(Context context, MapBridge mapCallback) {
    }


    public CivilAviationOverlay(Context context) {
        this.context = context;
        // The constructor casts context to Activity, so a non-Activity context throws
        // ClassCastException.
        EventBus.getDefault().register(this);
        SearchWeatherLayer.releaseOnDestroy((Activity) context, this);
        init();
    }

    private void init() {
        planeMarkers = new HashMap<>();
        alarmMarkers = new HashMap<>();
        // Polling starts after 500 ms only if the preference is already on; otherwise it waits for
        // a MapControllCivilAviationEvent.
        if (SpUtils.getBoolean(context, "key_civil_aviation", false)) {
            handler.postDelayed(refreshTask, 500);
        }
    }

    /**
     * Removes every alarm marker from the map and empties the map, so each showAlarmPlanes call
     * redraws the alarm set from scratch.
     */
    private void removeAlarmMarkers(String alarmPlanes) {
        for (Map.Entry<String, Object> entry : alarmMarkers.entrySet()) {
            mapCallback.clearOverlay(entry.getValue());
        }
        alarmMarkers.clear();
    }


    /**
     * 移除不在更新数据中的飞机
     */
    private void removeStalePlanes(String userPlanes) {
        // Re-parses the same JSON that updatePlanesFromJson handled, to get the set of FlyIDs
        // still reported.
        Set<String> ids = new HashSet<>();
        for (MAgentFlyParam plane : AppUtils2.parseJsonList(MAgentFlyParam.class, userPlanes)) {
            ids.add(plane.FlyID);
        }
        Iterator<Map.Entry<String, Object>> iterator = planeMarkers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            // Staleness is an exact FlyID match against the planes parsed from the response.
            if (!ids.contains(entry.getKey())) {
                Object marker = planeMarkers.get(entry.getKey());
                mapCallback.clearOverlay(marker);
                iterator.remove();
            }
        }
    }

    /**
     * 更新飞机位置
     */
    private void refreshPlanes() {

        // Skips this run without stopping the loop, because refreshTask reposts itself after this
        // returns.
        if (mapCallback == null) return;
        if (!(SpUtils.getBoolean(context, "key_civil_aviation", false)) || !UCareApplication.getInstance().isUserLogin()) { //没有登录或者民航服务为false
            clearPlanes();
            return;
        }
        // At exactly zoom 8 this branch clears the planes; updatePlanesFromJson, by contrast, only
        // stops drawing below 8.
        if (mapCallback.getZoomLevel() > 8) { // 缩放级别大于8时请求
            double[] bounds = mapCallback.getExpandedVisibleBounds();
            double[] center = mapCallback.getCameraTarget();
            // A zero distance means no usable visible area, so the run is skipped and existing
            // markers stay.
            float distance = AppUtils2.segmentDistanceKm(bounds);
            if (distance == 0)
                return;
            // requestAirAlarm sends center[1] as its first query value and center[0] as its
            // second.
            requestAirAlarm(center, String.valueOf(distance));
        } else {
            clearPlanes();
        }

    }

    private void updatePlanesFromJson(String json) {
        if (mapCallback == null) return;
        ArrayList<MAgentFlyParam> list = AppUtils2.parseJsonList(MAgentFlyParam.class, json);
        // The count is posted even for an empty list, and an empty list removes every plane
        // marker through removeStalePlanes.
        EventBus.getDefault().post(new MsgNumEvent(list.size()));//返回飞机数量
        if (list.size() > 0) {
            for (MAgentFlyParam plane : list) {
                // The response arrives after the request, so the zoom is checked again per plane;
                // breaking still lets removeStalePlanes run afterwards.
                if (mapCallback.getZoomLevel() < 8) { // 缩放到一定比例break
                    break;
                }
                int iconRes = R.mipmap.airplane;
                // A substring test: with alarm text containing "AB123", planes "AB123" and "B12"
                // would both get the alarm icon.
                if (alarmStr != null && alarmStr.contains(plane.FlyID)) { // 是告警获取心跳数据的飞机
                    iconRes = R.mipmap.ic_plane_alarm;
                }
                //更新动画
                if (planeMarkers.get(plane.FlyID) != null) {
                    Object marker = planeMarkers.get(plane.FlyID);
                    // The cast truncates before negating, e.g. Direction 90.7 becomes 90 and then
                    // -90.
                    mapCallback.setMarkerRotateAngle(marker, -(int) plane.Direction);
                    // Existing markers are moved and re-iconed, so a plane can switch between
                    // normal and alarm icons between polls.
                    mapCallback.animateOverlay(marker, plane.Lat, plane.Lon, true, iconRes);
                    continue;
                }

                //绘制飞机
                float[] anchors = {0.5f, 0.5f};
                Object marker = mapCallback.addOverlayMarker(plane.Lat, plane.Lon, iconRes, anchors, 5, plane.FlyID);
                mapCallback.setMarkerRotateAngle(marker, -(int) plane.Direction);
                planeMarkers.put(plane.FlyID, marker);
            }
        }
        // Runs after drawing, so a FlyID in the response is never removed even when drawing
        // stopped early.
        removeStalePlanes(json);
    }

    /**
     * 清除所有飞机标注
     */
    public void clearPlanes() {
        if (mapCallback == null) return;
        for (Map.Entry<String, Object> entry : planeMarkers.entrySet()) {
            mapCallback.clearOverlay(entry.getValue());
        }
        // Posts a count of 0 even when no markers existed, so listeners always see the cleared
        // state.
        EventBus.getDefault().post(new MsgNumEvent(0));
        planeMarkers.clear();
    }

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
    public void onMarkerDragEnded(Object marker) {
    }

    @Override
    public void onMarkerDragStarted(Object marker) {
    }

    @Override
    public void onMarkerTapped(Object marker) {
    }

    @Override
    public void showToast(String msg) {
    }

    @Override
    public View createInfoView(String type) {
        return null;
    }

    @Override
    public void showInfoCard(String name, String body, String result, String time, String adress, String type, String route, String ID) {
    }

    @Override
    public void onPointSelected(double[] lonLat) {
    }

    @Override
    public void showMultiPoint(Context context, MMultPoint point) {
    }

    @Override
    public void setupMap(Context context, MapBridge mapCallback) {
        this.mapCallback = mapCallback;
    }

    @Override
    public void onLocationChanged(Context context, Location location) {

    }

    /**
     * 获取后台callback
     */
    public void requestAirAlarm(double[] latLonPair, String distance) {

        // Only a non-null ResultExt reaches updatePlanesFromJson; a failed request leaves the
        // current markers as they are.
        AdsbApi.getAdsbFlyData(String.valueOf(latLonPair[1]), String.valueOf(latLonPair[0]), distance)
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        if (baseModel.ResultExt != null) {
                            updatePlanesFromJson(baseModel.ResultExt);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    //显示告警的飞机图标
    public void showAlarmPlanes(ArrayList<MAgentFlyParam> flyParams, String alarmPlanes) {
        // A null or empty list leaves the current alarm markers untouched rather than clearing
        // them.
        if (flyParams != null && flyParams.size() > 0) {
            removeAlarmMarkers(alarmPlanes);
            for (MAgentFlyParam agentFlyParam : flyParams) {
                // Since removeAlarmMarkers just emptied the map, this only finds FlyIDs repeated
                // within flyParams, which are animated instead of drawn twice.
                if (alarmMarkers.get(agentFlyParam.FlyID) != null) {
                    Object marker = alarmMarkers.get(agentFlyParam.FlyID);
                    mapCallback.setMarkerRotateAngle(marker, -(int) agentFlyParam.Direction);
                    mapCallback.animateOverlay(marker, agentFlyParam.Lat, agentFlyParam.Lon, true, R.mipmap.ic_plane_alarm);
                    continue;
                }
                float[] anchors = {0.5f, 0.5f};
                Object overlay = mapCallback.addOverlayMarker(agentFlyParam.Lat, agentFlyParam.Lon, R.mipmap.ic_plane_alarm, anchors, 5, agentFlyParam.FlyID);
                mapCallback.setMarkerRotateAngle(overlay, -(int) agentFlyParam.Direction);

                alarmMarkers.put(agentFlyParam.FlyID, overlay);
            }
        }
    }

    @Subscribe
    public void onMapCivilAviationEvent(MapControllCivilAviationEvent event) {
        // A true flag schedules a first run after 500 ms; false cancels any pending run and clears
        // every plane marker.
        if (event.flag) {
            handler.postDelayed(refreshTask, 500);
        } else {
            handler.removeCallbacks(refreshTask);
            clearPlanes();
        }
    }

    /**
     * Delivered on the main thread, while the other subscribers here use EventBus's default
     * posting thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleModuleEvent(ModuleEvent event) {
        moduleType = event.getType();
        // Leaving module type 3 drops the stored alarm text, so later updates draw planes with the
        // normal icon.
        if (moduleType != 3) {
            alarmStr = "";
        }
    }

    /**
     * 告警消息通知
     */
    @Subscribe
    public void onAirAlarmEvent(AiralarmEvent event) {
        String alarm = event.getAlarmStr();
        if (alarm != null) {
            // Alarm messages are ignored, and alarmStr keeps its value, unless module type 3 is
            // active.
            if (moduleType != 3) {
                return;
            }
            alarmStr = alarm;
            MWebSocInfo info = AppUtils2.parseObject(MWebSocInfo.class, alarm);
            AppUtils2.parseJsonList(MAgentFlyParam.class, info.content);
        }
    }
}
