/*
 * Draws live aircraft on a map through a MapBridge and keeps their track lines. A Handler polls
 * fly data every four seconds while a user is logged in. Each result first clears the previous
 * batch, then draws only the aircraft inside the map bounds: seven or fewer get individual view
 * markers, and more get one multi-point overlay per aircraft type. Icon bitmaps and type names
 * come from the UAV icon request, owner names come from the device list, and history points seed
 * the tracks. EventBus events drive focus, take-off, landing, selection and the counter text.
 */
package com.velrerel.dronecontrolsys.overlay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.bean.MAgentFlyParam;
import com.velrerel.dronecontrolsys.bean.MMarkerImg;
import com.velrerel.dronecontrolsys.bean.MMultPoint;
import com.velrerel.dronecontrolsys.bean.MMyDeviceInfo;
import com.velrerel.dronecontrolsys.bean.MOfflineFlyData;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.event.AccontLoginEvent;
import com.velrerel.dronecontrolsys.event.AgentDefEvent;
import com.velrerel.dronecontrolsys.event.AgentSelectEvent;
import com.velrerel.dronecontrolsys.event.ModuleEvent;
import com.velrerel.dronecontrolsys.event.MsgNumEvent;
import com.velrerel.dronecontrolsys.http.FlyDataRequest;
import com.velrerel.dronecontrolsys.http.HomeDeviceListRequest;
import com.velrerel.dronecontrolsys.http.LandRequest;
import com.velrerel.dronecontrolsys.http.OfflineFlyDataRequest;
import com.velrerel.dronecontrolsys.http.OfflineFlyDataRequest2;
import com.velrerel.dronecontrolsys.http.TakeOffRequest;
import com.velrerel.dronecontrolsys.http.UavIconRequest;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.SpUtils;
import com.velrerel.dronecontrolsys.utils.UiHelper;
import com.velrerel.dronecontrolsys.widget.custom.LandingAnimationDialog;
import com.velrerel.dronecontrolsys.widget.custom.LiftAnimationDialog;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every request created here reports back to this object, and so does the map listener. Most map
 * calls use mapController without a null check, so they rely on initMap or setupMap having run
 * first.
 */
public class AgentMapOverlay implements FlyDataRequest.FlyDataCallback, OfflineFlyDataRequest2.OfflineFlyDataListener, OfflineFlyDataRequest.OfflineFlyDataCallback, HomeDeviceListRequest.DeviceListCallback, TakeOffRequest.TakeOffListener, LandRequest.LandCallback, UavIconRequest.UavIconCallback, com.velrerel.dronecontrolsys.callbacks.MapEventListener {

    private static final String INFO_FORMAT = "%1$s\n%2$s\n%3$s\n%4$s";

    private Context context;
    private com.velrerel.dronecontrolsys.callbacks.MapBridge mapController;
    /**
     * Markers of the current batch: own-aircraft view markers and near-device markers. Both lists
     * are emptied, and their overlays removed, when the next batch arrives.
     */
    private List<Object> markersList,nearMarkers;
    private List<MOfflineFlyData> list_OfflineFlyData;
    private LinearLayout llyt_chazhao;
    private TextView tx_devicenums;
    /**
     * adsbNum comes from MsgNumEvent and nearDeviceNum from getOwnDeviceCount. The counter text is
     * set only to their sum.
     */
    private int adsbNum = 0;
    private int nearDeviceNum;
    /**
     * Stays true until onOfflineFlyData runs. While it is true, each device list result also
     * requests history for all listed devices.
     */
    private boolean isFirstRequest = true;
    /**
     * Time of the last aircraft drawn in the individual-marker path. updateSelection records it as
     * the start time for a later history request.
     */
    private String starttime = "";
    private FlyDataRequest flyDataRequest;
    private OfflineFlyDataRequest allDevicesHistoryRequest;
    private OfflineFlyDataRequest2 deviceHistoryRequest;
    private String selectDeviceId = "";
    private com.velrerel.dronecontrolsys.widget.custom.LiftAnimationDialog dialogLifting;
    private com.velrerel.dronecontrolsys.widget.custom.LandingAnimationDialog dialogLanding;
    private List<String> nearFlyIds;
    private TakeOffRequest takeOffRequest;
    private LandRequest landRequest;
    /**
     * Device id to owner name from the latest device list. It is used as the label prefix when fly
     * data has no data source.
     */
    private Map<String, String> ownerDeviceIds = new HashMap<>();
    /**
     * Comma-separated device ids sent with every poll. The device list and selection events set
     * it, and logout empties it.
     */
    private String selectFlyDeviceId = "";
    private MUserInfo userInfo;

    private View nearMarkerView;
    private TextView nearMarkerName,nearMarkerData,nearMarkerId;
    /**
     * FlyID to the start time recorded for it, read when that selection is checked again.
     */
    private ArrayMap<String, String> flyTimeMap;
    private String flyId = "";
    private UavIconRequest uavIconRequest;
    private View nearMarkerIcon;
    private ImageView nearMarkerPlaneIcon;
    private SpotsDialog spotsDialog;
    private HomeDeviceListRequest homeDeviceListRequest;
    /**
     * Aircraft type to display name, filled from the icon response in arrival order. Its keys also
     * decide which per-type overlays are rebuilt.
     */
    Map<String,String> icon_names;

    /**
     * Single view marker shown for a tapped multi-point item. unionId holds that item's FlyID so
     * each poll can move the marker or hide it.
     */
    private Object unionMarker;
    private String unionId;
    /**
     * Per type: icon_markers holds the added multi-point overlay, typemarkers the options it was
     * built from, and typeMarkerList the items of the current batch.
     */
    private Map<String, Object> icon_markers;
    private Map<String, Object> typemarkers;
    private Map<String,List<Object>> typeMarkerList;
    private ArrayList<MAgentFlyParam> visibleFlyParams;
    /**
     * Anchor at the icon centre, used by near markers and by the multi-point options.
     */
    float[] centerAnchor = new float[]{0.5F, 0.5F};
    /**
     * FlyID to the track polyline of an own aircraft. Unlike markers, an entry survives between
     * batches as long as its FlyID keeps reporting.
     */
    Map<String, Object> nearDeviceMarkers = new HashMap<>();
    /**
     * Type to icon bitmap, filled asynchronously as Glide delivers. Until a type's bitmap arrives,
     * the placeholder drawable is shown.
     */
    Map<String, Bitmap> icon_Bitmap = new HashMap<>();
    /**
     * Device id to its known track points, each stored as {lat, lon}. History results fill it, and
     * an own aircraft with no entry gets a one-point list seeded from its live position.
     */
    private Map<String, List<double[]>> deviceListOfflinePoints;

    /**
     * The context must be an Activity, because initViews casts it and the polling loop calls
     * isFinishing on it. The first poll runs one second after construction.
     */
    public AgentMapOverlay(Context context) {
        this.context = context;
        initViews((Activity) context);
        initData();
        initRequests();
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Keeps only aircraft inside the map bounds, reusing the visibleFlyParams list. An empty or
     * null batch returns before drawing anything, so the map stays as clearLastFlyDataDevices left
     * it.
     */
    private void updateDataSingleDevice(ArrayList<MAgentFlyParam> params) {
        if (params == null || params.size() <= 0) {
            return;
        }
        visibleFlyParams.clear();
        for (MAgentFlyParam flyParam : params) {
            double[] latlon = new double[]{flyParam.Lat, flyParam.Lon};
            if (mapController.isWithinBounds(latlon)) {
                visibleFlyParams.add(flyParam);
            }
        }
        renderAircraftPoints(visibleFlyParams);
    }

    private void removeFromMap(Object overlay) {
        mapController.clearOverlay(overlay);
    }

    /**
     * Removes all markers drawn for the previous batch. The parameter is the JSON text of the new
     * batch. A track in nearDeviceMarkers is kept only if its FlyID is the FlyID of a device in
     * that batch.
     */
    private void clearLastFlyDataDevices(String list) {
        // The batch is parsed back from JSON only to collect its FlyIDs for the track check below.
        List<String> ids = new ArrayList<>();
        for (MAgentFlyParam param : AppUtils2.parseJsonList(MAgentFlyParam.class, list)) {
            ids.add(param.FlyID);
        }

        // The per-type overlays are removed from the map, but their map entries stay;
        // updateDataMinerDevice replaces them.
        for (Map.Entry<String, Object> entry : icon_markers.entrySet()) {
            removeFromMap(entry.getValue());
        }

        for (Map.Entry<String, List<Object>> entry : typeMarkerList.entrySet()) {
            entry.getValue().clear();
        }

        for (Object marker : markersList) {
            removeFromMap(marker);
        }

        for (Object marker : nearMarkers) {
            removeFromMap(marker);
        }

        // An explicit iterator lets entries be removed while looping. Example: tracks exist for A
        // and B and the new batch holds only A. B's line is removed. A's line is hidden if A was
        // drawn as a near device last batch, otherwise it is shown.
        Iterator<Map.Entry<String, Object>> iterator = nearDeviceMarkers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            if (!ids.contains(entry.getKey())) {
                removeFromMap(entry.getValue());
                iterator.remove();
            } else {
                if (nearFlyIds.contains(entry.getKey())) {
                    mapController.setOverlayVisible(entry.getValue(), false);;
                } else {
                    mapController.setOverlayVisible(entry.getValue(), true);;
                }
            }
        }

        // Cleared only after the track check above has used the previous batch's near ids.
        nearFlyIds.clear();
        markersList.clear();
        nearMarkers.clear();
    }


    /**
     * 初始化UI控件
     */
    private void initData() {
        userInfo = UCareApplication.getInstance().getUserInfo();
        nearMarkerIcon = View.inflate(context, R.layout.layout_nearmarker_icon, null);
        nearMarkerPlaneIcon = nearMarkerIcon.findViewById(R.id.icon_near_marker);
        // Pairs with the unregister in runnable, which runs once the activity is finishing.
        EventBus.getDefault().register(this);
        deviceListOfflinePoints = new LinkedHashMap<>();

        visibleFlyParams = new ArrayList<>();
        icon_markers = new HashMap<>();
        typemarkers = new HashMap<>();
        typeMarkerList = new HashMap<>();

        markersList = new ArrayList<>();
        nearMarkers = new ArrayList<>();
        nearFlyIds = new ArrayList<>();
        list_OfflineFlyData = new ArrayList<>();
        flyTimeMap = new ArrayMap<>();
        dialogLifting = new LiftAnimationDialog(context);
        dialogLanding = new LandingAnimationDialog(context);

        // One shared info view, which createInfoView overwrites for every info window.
        nearMarkerView = LayoutInflater.from(context).inflate(R.layout.item_group_list, null);
        nearMarkerName = nearMarkerView.findViewById(R.id.near_marker_name);
        nearMarkerData = nearMarkerView.findViewById(R.id.near_marker_data);
        nearMarkerId = nearMarkerView.findViewById(R.id.near_marker_id);
        icon_names = new LinkedHashMap<>();
    }

    /**
     * The device list is queried right away only when a user is logged in.
     */
    private void initRequests() {

        uavIconRequest = new UavIconRequest();
        uavIconRequest.setListener(this);

        flyDataRequest = new FlyDataRequest();
        flyDataRequest.setListener(this);
        allDevicesHistoryRequest = new OfflineFlyDataRequest(context);
        allDevicesHistoryRequest.setListener(this);
        deviceHistoryRequest = new OfflineFlyDataRequest2(context);
        deviceHistoryRequest.setListener(this);

        landRequest = new LandRequest();
        landRequest.setListener(this);
        takeOffRequest = new TakeOffRequest();
        takeOffRequest.setListener(this);
        homeDeviceListRequest = new HomeDeviceListRequest(context);
        homeDeviceListRequest.setListener(this);

        if (UCareApplication.getInstance().isUserLogin()) {
            homeDeviceListRequest.queryHomeDevices();
        }
    }


    private void initViews(Activity activity) {
        tx_devicenums = activity.findViewById(R.id.devicenums);
        llyt_chazhao = activity.findViewById(R.id.rl_location);
        // The locate button asks for location permission first, and moves the camera only when
        // permission is already granted.
        llyt_chazhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (com.velrerel.dronecontrolsys.utils.PermissionUtils.needsLocationPermission(activity)) {
                    com.velrerel.dronecontrolsys.utils.PermissionUtils.requestLocationPermission(activity);
                    return;
                }
                moveToLocation();
            }
        });
    }


    /**
     * Shows the landing dialog and dismisses it 2.2 seconds later through a Handler on the calling
     * thread.
     */
    private void showLandingAnimation(){
        dialogLanding.show();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                //execute the task
                dialogLanding.dismiss();
            }
        }, 2200);
    }

    private void hiddenLoadingDialog() {
        if (null != spotsDialog){
            spotsDialog.dismiss();
        }
    }

    /**
     * Creates the loading dialog on first use and reshows the same instance afterwards.
     * hiddenLoadingDialog dismisses it.
     */
    private void showLoadingSpinner() {
        if (null == spotsDialog){
            spotsDialog = com.velrerel.dronecontrolsys.base.AndroidUtils.showSpotsDialog(context);
        }else {
            spotsDialog.show();
        }
    }

    private void renderAircraftPoints(ArrayList<MAgentFlyParam> visibleFlyParams) {

        // More than seven visible aircraft switch to per-type multi-point overlays. Own-aircraft
        // tracks are created and extended only in the seven-or-fewer path below. That path also
        // hides the tapped-item marker and leaves starttime at the Time of the last aircraft.
        if (visibleFlyParams.size() > 7) {
            updateDataMinerDevice(visibleFlyParams);
        } else {
            if (null != unionMarker){
                mapController.setOverlayVisible(unionMarker, false);
                unionId = "";
            }
            for (MAgentFlyParam flyParam : visibleFlyParams) {
                starttime = flyParam.Time;
                if (flyParam.IsOwn) {
                    addOwnAgentMarker(flyParam);
                } else {
                    addNearMarker(flyParam);
                }
            }
        }
    }

    /**
     * The marker is anchored at 0.9 so its bottom sits on the position. Its zIndex of 6 puts it
     * above tracks (5.5) and near markers (5). The snippet carries the full JSON for the info
     * view.
     */
    private void addOwnAgentMarker(MAgentFlyParam flyParam) {

        String json = AppUtils2.toJson(flyParam);
        View markerView = createAgentMarkerView(json, true);
        Object ownMarker = mapController.addViewMarker(flyParam.Lat, flyParam.Lon, markerView, new float[]{0.5f, 0.9f});
        mapController.setOverlayZIndex(ownMarker, 6.0f);
        mapController.setOverlaySnippet(ownMarker, AppUtils2.toJson(flyParam));
        mapController.setOverlayText(ownMarker, flyParam.FlyID);
        markersList.add(ownMarker);
        // A track polyline first appears on the second batch that reports this FlyID. The first
        // batch only seeds a one-point list in the else branch.
        if (deviceListOfflinePoints.get(flyParam.FlyID) != null) {
            mapController.setOverlayPosition(deviceListOfflinePoints.get(flyParam.FlyID),flyParam.Lat, flyParam.Lon);
            // When this setting is off (it defaults to on), no track is extended, and every stored
            // track is hidden.
            boolean coverageEnabled = SpUtils.getBoolean(context, "map_location_controls_enabled", true);
            if (coverageEnabled) {
                if (null != nearDeviceMarkers.get(flyParam.FlyID)){
                    // An existing track is extended by adding the new point to its options and
                    // setting those options on the track again.
                    Object lastMarker = mapController.getPolylineOptions(nearDeviceMarkers.get(flyParam.FlyID));
                    Object movedMarker = mapController.addPolylinePoint(lastMarker, flyParam.Lat, flyParam.Lon);
                    mapController.setOverlayVisible(nearDeviceMarkers.get(flyParam.FlyID), true);
                    mapController.setPolylineOptions(nearDeviceMarkers.get(flyParam.FlyID),movedMarker);
                }else {
                    // First track for this FlyID: built from all stored points, blue, width 7,
                    // zIndex 5.5 so it sits under the own marker.
                    Object trackOverlay = mapController.addPolyline(deviceListOfflinePoints.get(flyParam.FlyID), ContextCompat.getColor(context, R.color.blue_02A7EF), 7);
                    mapController.setOverlayZIndex(trackOverlay, (float) 5.5);
                    nearDeviceMarkers.put(flyParam.FlyID, trackOverlay);
                }
            } else {
                for (Map.Entry<String, Object> entry : nearDeviceMarkers.entrySet()) {
                    mapController.setOverlayVisible(entry.getValue(), false);;
                }
            }
        } else {
            List<double[]> trackPoints = new ArrayList<>();
            trackPoints.add(new double[]{flyParam.Lat, flyParam.Lon});
            deviceListOfflinePoints.put(flyParam.FlyID, trackPoints);
        }
    }

    /**
     * With near devices shown (the default), every aircraft in the batch counts; otherwise only
     * own aircraft count. Example: 3 own and 2 near give 5 or 3. The whole batch is counted, not
     * only aircraft inside the bounds.
     */
    private int getOwnDeviceCount(ArrayList<MAgentFlyParam> list) {
        int own_n = 0;
        if (list == null){
            return 0;
        }
        if (list.size() == 0){
            return 0;
        }
        if (SpUtils.getBoolean(context, "key_near_device", true)) {
        for (MAgentFlyParam flyParam : list) {
                own_n += 1;
            }
        }else {
            for (MAgentFlyParam flyParam : list) {
                if (flyParam.IsOwn) {
                    own_n += 1;
                }
            }
        }

        return own_n;
    }

    /**
     * 显示飞机的附近设备
     */
    private void addNearMarker(MAgentFlyParam flyParam) {
        // When the near-device setting is off, near aircraft are skipped entirely, so their FlyIDs
        // also stay out of nearFlyIds.
        if (!SpUtils.getBoolean(context, "key_near_device", true)){
            return;
        }
        View iconView = createTypeIconView(flyParam.FType);
        Object nearMarker = mapController.addViewMarker(flyParam.Lat, flyParam.Lon, iconView, centerAnchor);
        mapController.setOverlayZIndex(nearMarker, 5f);
        // The heading is cast to int and negated: a Direction of 90.7 rotates the marker by -90.
        mapController.setMarkerRotateAngle(nearMarker, -(int) flyParam.Direction);
        String statusText = "高度:" + flyParam.getHeight() + " 速度:" + flyParam.getSpeed() + " 航向:" + flyParam.getDirection();
        mapController.setOverlaySnippet(nearMarker, statusText);
        String name = "";
        if (flyParam.FType != null) {
            name += icon_names.get(flyParam.FType);
        }
        // The title joins the FlyID and the type name with " | ". onMarkerDragEnded reads it back
        // as the selection key.
        mapController.setOverlayText(nearMarker, flyParam.FlyID + " | " + name);
        // Markers are recreated every batch. A matching selection therefore reopens the info
        // window on the new marker and moves selectedMarker to it.
        if (selectedFlyId != null){
            if (selectedFlyId.equals(flyParam.FlyID)){
                mapController.showInfoWindow(nearMarker);
                selectedMarker = nearMarker;
            }
        }
        nearFlyIds.add(flyParam.FlyID);
        nearMarkers.add(nearMarker);
    }

    /**
     * isCheck is the near-device setting; when it is false, only own aircraft become per-type
     * items.
     */
    private void updateDataMinerDevice(ArrayList<MAgentFlyParam> visibleFlyParams) {

        boolean isCheck = SpUtils.getBoolean(context, "key_near_device", true);
        String listName = AppUtils2.toJson(visibleFlyParams);
        // unionId is searched as text in the batch JSON. An empty unionId is contained in any
        // string, so nothing is hidden in that case.
        if (unionMarker != null) {
            if (!listName.contains(unionId)) {
                mapController.setOverlayVisible(unionMarker, false);
                unionId = "";
            }
        }

        for (MAgentFlyParam flyParam : visibleFlyParams) {

            // The tapped-item marker follows its aircraft: its position and view are refreshed
            // from the new data.
            if (unionMarker != null) {
                if (unionId.equals(flyParam.FlyID)) {
                    mapController.setOverlayPosition(unionMarker,flyParam.getLat(), flyParam.getLon());
                    mapController.updateOverlayView(unionMarker, createAgentMarkerView(AppUtils2.toJson(flyParam), false));
                }
            }

            if (!flyParam.IsOwn && !isCheck) {
                continue;
            }
            if (TextUtils.isEmpty(flyParam.FType)) {
                continue;
            }
            // Only types that creatAllDevicePoints registered have an item list, so aircraft of
            // other types are not drawn here.
            if (typeMarkerList.get(flyParam.FType) == null) {
            } else {
                double[] latlon = new double[]{flyParam.Lat, flyParam.Lon};
                Object marker = mapController.createMultiPointItem(latlon, flyParam.FlyID, AppUtils2.toJson(flyParam));
                typeMarkerList.get(flyParam.FType).add(marker);
            }
        }

        // One overlay is rebuilt for each known type name. A type with no aircraft in this batch
        // gets an overlay with an empty item list.
        for (Map.Entry<String, String> entry : icon_names.entrySet()) {
            Object typeLayer = typemarkers.get(entry.getKey());
            Object markerCopy = mapController.attachView(typeLayer, createTypeIconView(entry.getKey()));
            Object overlay = mapController.addMultiPointOverlay(markerCopy);
            mapController.setMultiPointItems(overlay, typeMarkerList.get(entry.getKey()));
            icon_markers.put(entry.getKey(), overlay);
        }
    }

    /**
     * Registers each icon type: empty options with a centred anchor, an overlay added at once, and
     * an empty item list. This must run before updateDataMinerDevice, which fills only the types
     * found here. A repeated type replaces its entries.
     */
    private void creatAllDevicePoints(ArrayList<MMarkerImg> Markers) {

        for (MMarkerImg marker : Markers) {
            Object markers = mapController.createMultiPointOptions(centerAnchor);
            Object overlay = mapController.addMultiPointOverlay(markers);
            ArrayList<Object> markerList = new ArrayList<>();
            typeMarkerList.put(marker.type, markerList);
            typemarkers.put(marker.type, markers);
            icon_markers.put(marker.type, overlay);
        }
    }

    /**
     * 显示加载动画
     */
    private void showLiftAnimation() {
        dialogLifting.show();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                //execute the task
                dialogLifting.dismiss();
            }
        }, 2200);
    }


    /**
     * Rotates by degree around the point (width, height) into a new filtered bitmap. An
     * OutOfMemoryError returns null instead of propagating.
     */
    Bitmap rotate(Bitmap bitmap, int degree) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        matrix.setRotate(degree, bitmap.getWidth(), bitmap.getHeight());
        // 创建新的图片
        try {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError oom) {
            return null;
        }
    }

    /**
     * The first label part is the data source; failing that, the owner name; failing that, for own
     * aircraft only, the logged-in account name. Each part is followed by "|", then the type name
     * or "Agent". Only own aircraft with a type get an icon: the rotated bitmap, or the
     * placeholder while that bitmap is missing.
     */
    public View createAgentMarkerView(String data, boolean isMyOwn) {
        View agentMarkerView = View.inflate(context, R.layout.layout_markerview, null);
        MAgentFlyParam flyParam = AppUtils2.parseObject(MAgentFlyParam.class, data);

        String info = "";
        String id = flyParam.FlyID;
        String statusText = "高度:" + flyParam.getHeight() + " 速度:" + flyParam.getSpeed() + " 航向:" + flyParam.getDirection();
        if (id != null) {
            ((TextView) agentMarkerView.findViewById(R.id.my_marker_id)).setText(id);
        }
        if (!TextUtils.isEmpty(flyParam.DataSource)) {
            info += flyParam.DataSource + "|";
        } else {
            if (!TextUtils.isEmpty(ownerDeviceIds.get(flyParam.FlyID))) {
                info += ownerDeviceIds.get(flyParam.FlyID) + "|";
            } else if (isMyOwn) {
                MUserInfo loggedInUser = UCareApplication.getInstance().getUserInfo();
                if (null != loggedInUser && null != loggedInUser.AccountName) {
                    info += loggedInUser.AccountName + "|";
                }
            }
        }

        if (flyParam.FType != null) {
            info += icon_names.get(flyParam.FType);
        } else {
            info += "Agent";
        }

        ((TextView) agentMarkerView.findViewById(R.id.my_marker_name)).setText(info);
        if (statusText != null) {
            ((TextView) agentMarkerView.findViewById(R.id.my_marker_data)).setText(statusText);
        }

        if (flyParam.FType != null) {
            if (isMyOwn) {
                ImageView markerIcon = agentMarkerView.findViewById(R.id.icon_my_marker);
                if (icon_Bitmap.get(flyParam.FType) != null) {
                    Bitmap bitmap = icon_Bitmap.get(flyParam.FType);
                    if (null != bitmap) {
                        // 360 plus the heading draws the same angle: a Direction of 45 gives 405,
                        // which is shown as 45 degrees.
                        Bitmap rotatedBitmap = rotate(bitmap, 360 + (int) flyParam.Direction);
                        markerIcon.setImageBitmap(rotatedBitmap);
                    }
                } else {
                    Glide.with(context).load(R.mipmap.ic_drone_placeholder).fitCenter().into(markerIcon);
                }
            }
        }
        return agentMarkerView;
    }

    /**
     * Returns null until a map is bound.
     */
    public Location getLocation() {
        if (mapController == null) return null;
        return mapController.getLastLocation();
    }

    /**
     * The stored bitmap is used only when one exists for iconType.
     */
    public View createTypeIconView(String iconType) {

        View custom_near_marker = View.inflate(context, R.layout.layout_nearmarker_icon, null);

        // A null type leaves the layout's own image untouched.
        if (iconType != null) {
            ImageView custom_image = custom_near_marker.findViewById(R.id.icon_near_marker);
            if (icon_Bitmap.size() > 0){
                if (icon_Bitmap.get(iconType) == null) {
                    Glide.with(context).load(R.mipmap.ic_drone_placeholder).fitCenter().into(custom_image);
                } else {
                    custom_image.setImageBitmap(icon_Bitmap.get(iconType));
                }
            } else {
                Glide.with(context).load(R.mipmap.ic_drone_placeholder).fitCenter().into(custom_image);
            }
        }
        return custom_near_marker;
    }

    /**
     * Keeps the current zoom and only pans. A latitude of exactly 0 counts as no fix. The toast
     * then reports a weak signal if GPS or network location is enabled, and otherwise asks the
     * user to turn location on.
     */
    public void moveToLocation() {
        if (mapController == null) return;
        Location location = mapController.getLastLocation();
        if (null == location) return;
        if (location.getLatitude() == 0) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (gps || network) {
                Toast.makeText(context, "当前定位信号差，请稍后重试", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "请开启手机定位服务", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        float currentZoom = mapController.getZoomLevel();
        mapController.moveCamera(location.getLatitude(), location.getLongitude(), currentZoom);
    }

    /**
     * Pans to the first stored point of that device's track at the current zoom. A device without
     * stored points leaves the camera where it is. selectDeviceId only accumulates ids.
     */
    public void focusAgent(String deviceId) {
        selectDeviceId += deviceId;
        if (deviceListOfflinePoints.size() > 0) {
            if (deviceListOfflinePoints.get(deviceId) == null) {

            } else {
                float currentZoom = mapController.getZoomLevel();
                mapController.moveCamera(deviceListOfflinePoints.get(deviceId).get(0)[0], deviceListOfflinePoints.get(deviceId).get(0)[1], currentZoom);
            }
        }
    }

    /**
     * The spinner is shown before sending; onLanded or onLandError hides it.
     */
    public void requestLanding(String device) {
        showLoadingSpinner();
        landRequest.requestLand(device);
    }

    /**
     * deviceIds becomes the poll filter, and a non-null device replaces flyId. For a non-empty
     * flyId, a checked selection with a recorded time requests that device's history from that
     * time; any other case records the current starttime. Example: unchecking A stores T, and
     * checking A again fetches history from T.
     */
    public void updateSelection(String deviceIds, boolean isCheck, String device) {
        this.selectFlyDeviceId = deviceIds;
        if (device != null) {
            flyId = device;
        }

        if (flyId != null) {
            if (!flyId.equals("")) {
                if (isCheck && flyTimeMap.get(flyId) != null) {
                    deviceHistoryRequest.getOfflineFlyData(flyId, flyTimeMap.get(flyId));
                } else {
                    flyTimeMap.put(flyId, starttime);
                }
            }
        }
    }

    /**
     * The spinner is shown before sending; onTakeOffError hides it on failure.
     */
    public void requestTakeOff(String flyDeviceId) {
        showLoadingSpinner();
        takeOffRequest.takeOff(flyDeviceId);
    }

    /**
     * Reschedules itself until the hosting activity is finishing, then stops polling and
     * unregisters from the event bus.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // A finishing activity ends the loop: the callback is not reposted, so polling stops
            // for good.
            if (((Activity) context).isFinishing()) {
                EventBus.getDefault().unregister(AgentMapOverlay.this);
                return;
            }
            // Reposted after each refresh, so polls run four seconds apart.
            periodicRefresh();
            handler.postDelayed(this, 4000);//每四秒执行一次runnable.
        }
    };

    /**
     * Created with the object, on the constructing thread's looper, so runnable runs on that
     * thread. Field initializers run before the constructor posts to it.
     */
    private Handler handler = new Handler();

    /**
     * Any request still in flight is cancelled before a new one starts, so polls do not overlap.
     * Nothing is sent while logged out.
     */
    public void periodicRefresh() {
        if (!UCareApplication.getInstance().isUserLogin()){
            return;
        }
        if (flyDataRequest != null) {
            flyDataRequest.cancelRequest();
            flyDataRequest.requestFlyData(selectFlyDeviceId);
        }
    }


    @Override
    public void onDevicesLoaded(ArrayList<MMyDeviceInfo> myDeviceInfo) {
        // Example: devices A and B build ",A,B", and substring(1) gives "A,B". An empty list gives
        // an empty filter.
        StringBuilder builder = new StringBuilder();
        ownerDeviceIds.clear();
        for (MMyDeviceInfo device : myDeviceInfo) {
            builder.append(",").append(device.DeviceId);
            ownerDeviceIds.put(device.DeviceId, device.OwnerName);
        }

        selectFlyDeviceId = TextUtils.isEmpty(builder) ? "" : builder.substring(1);
        // History for all listed devices is requested with "0" only until onOfflineFlyData clears
        // isFirstRequest.
        if (isFirstRequest) {
            allDevicesHistoryRequest.requestOfflineFlyData(selectFlyDeviceId, "0");
        }
    }

    /**
     * Any error routed here asks for the icon list again; onUavIcons also calls it while no map is
     * bound.
     */
    @Override
    public void onError(String msg) {
        uavIconRequest.requestUavIcon();
    }

    /**
     * Order matters: the old batch is removed, the new one is drawn, then the counter is set. The
     * int sum is taken before string concatenation, so counts of 5 and 2 show as "7".
     */
    @Override
    public void onFlyData(ArrayList<MAgentFlyParam> params) {
        clearLastFlyDataDevices(AppUtils2.toJson(params));
        updateDataSingleDevice(params);
        nearDeviceNum = getOwnDeviceCount(params);
        tx_devicenums.setText(nearDeviceNum + adsbNum + "");
    }


    /**
     * Hides the spinner and shows the message. When logged in, it also refreshes the device list;
     * it then plays the lift animation for 2.2 seconds.
     */
    @Override
    public void onSuccess(String data) {
        hiddenLoadingDialog();
        com.velrerel.dronecontrolsys.base.AndroidUtils.showToast(context,data);
        if (UCareApplication.getInstance().isUserLogin()) {
            homeDeviceListRequest.queryHomeDevices();
        }
        showLiftAnimation();
    }

    @Override
    public void onUavIcons(ArrayList<MMarkerImg> data) {

        // Names are stored at once, but bitmaps only when Glide delivers them, so markers drawn in
        // the meantime use the placeholder.
        for (MMarkerImg marker : data) {
            Glide.with(context).load(marker.icon).asBitmap().into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                    icon_Bitmap.put(marker.type, bitmap);
                }
            });
            icon_names.put(marker.type, marker.name);
        }

        // Without a bound map, the icon list is requested again through onError instead of
        // creating overlays.
        if (mapController == null) {
            this.onError("");
        } else {
            creatAllDevicePoints(data);
        }
    }


    @Override
    public void onMapLoaded() {

    }

    /**
     * Track the near marker whose info window was last toggled; onPointSelected hides that window
     * and empties the id.
     */
    private Object selectedMarker;
    private String selectedFlyId;

    @Override
    public void onMarkerDragStarted(Object marker) {

    }

    @Override
    public void onMarkerTapped(Object marker) {

    }

    /**
     * Called when dragging a marker ends.
     *
     * @param marker
     */
    @Override
    public void onMarkerDragEnded(Object marker) {

        // A zIndex of 5 matches only the near markers from addNearMarker; own markers use 6 and
        // tracks use 5.5.
        float zIndex = mapController.getOverlayZIndex(marker);
        String clickedFlyId = mapController.getOverlayTitle(marker);

        // Only markers with a non-empty title and a zIndex of exactly 5 react. A title already
        // contained in selectedFlyId hides the marker's info window and clears the selection.
        // Otherwise the marker becomes the selection.
        if (!TextUtils.isEmpty(clickedFlyId) && zIndex == 5) {
            if (selectedMarker != null) {
                if (selectedFlyId.contains(clickedFlyId)) {
                    mapController.hideInfoWindow(marker);
                    selectedFlyId = "";
                } else {
                    mapController.showInfoWindow(marker);
                    selectedFlyId = clickedFlyId;
                }
            } else {
                // With no earlier selection, the marker's window is hidden, but its title is still
                // recorded.
                mapController.hideInfoWindow(marker);
                selectedFlyId = clickedFlyId;
            }
            selectedMarker = marker;
        }
    }

    @Override
    public void showInfoCard(String title, String label, String lat, String lon, String value, String lastSyncTime, String source, String pointCount) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleModuleEvent(ModuleEvent event) {
        // Type 1 shows the locate button and type 3 hides it; other types are ignored.
        switch (event.getType()) {
            case 1:
                UiHelper.showViews(llyt_chazhao);
                break;

            case 3:
                UiHelper.hideViews(llyt_chazhao);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onAccountLoginEvent(AccontLoginEvent accontLoginEvent) {

        // Logout empties the poll filter; periodicRefresh already skips while logged out.
        if (accontLoginEvent.isLogout){
            selectFlyDeviceId = "";
        }
    }

    @Subscribe
    public void onAgentDefReceiver(AgentDefEvent agentDefEvent) {
        // The tag picks the action for the given ids, and unlisted tags do nothing. Every
        // AgentDefEvent also reaches onReceiveMainActivity.
        String ids = agentDefEvent.getAgentIds();
        String msg = agentDefEvent.getTag();
        switch (msg) {
            case "onIvClick":
                // 聚焦当前挂载
                focusAgent(ids);
                break;
            case "onTakeOffClick":
                // 执行起飞
                requestTakeOff(ids);
                break;
            case "onLandClick":
                // 执行降落
                requestLanding(ids);
                break;
        }
    }


    @Subscribe
    public void onAgentSelect(AgentSelectEvent agentSelectEvent) {
        boolean isCheck = agentSelectEvent.isCheckState();
        String ids = agentSelectEvent.getAgentIds();
        updateSelection(ids, isCheck, agentSelectEvent.getFlyId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgNumEvent(MsgNumEvent msgNumEvent) {
        // Stores the ADS-B count and refreshes the counter using the last near-device count.
        adsbNum = msgNumEvent.getADSBNum();
        tx_devicenums.setText(nearDeviceNum + adsbNum + "");
    }

    @Subscribe
    public void onReceiveMainActivity(AgentDefEvent agentDefEvent) {

        // The agent ids field carries a command here: only "refresh_device_list" reloads the
        // device list.
        String command = agentDefEvent.getAgentIds();
        if (command.equals("refresh_device_list")){
            homeDeviceListRequest.queryHomeDevices();
        }
    }


    @Override
    public void onOfflineFlyDataLoaded(String result) {
        // Appends each device's history points after any points already stored, keeping every
        // point as given.
        list_OfflineFlyData = AppUtils2.parseJsonList(MOfflineFlyData.class, result);

        for (MOfflineFlyData offlineFlyData : list_OfflineFlyData) {
            String deviceId = offlineFlyData.getDeviceId();
            List<MOfflineFlyData.FlyInfoDataListEntity> offlineDataList = offlineFlyData.getFlyInfoDataList();

            List<double[]> trackPoints = new ArrayList<>();
            for (MOfflineFlyData.FlyInfoDataListEntity offlineData : offlineDataList) {
                trackPoints.add(new double[]{offlineData.getLat(), offlineData.getLon()});
            }

            if (deviceListOfflinePoints.get(deviceId) != null) {
                deviceListOfflinePoints.get(deviceId).addAll(trackPoints);
            } else {
                deviceListOfflinePoints.put(deviceId, trackPoints);
            }
        }
    }

    @Override
    public void onFlyDataError(String error) {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void onOfflineFlyData(String data) {

        list_OfflineFlyData = AppUtils2.parseJsonList(MOfflineFlyData.class, data);

        for (MOfflineFlyData offlineFlyData : list_OfflineFlyData) {
            String deviceId = offlineFlyData.getDeviceId();
            List<MOfflineFlyData.FlyInfoDataListEntity> offlineDataList = offlineFlyData.getFlyInfoDataList();

            List<double[]> trackPoints = new ArrayList<>();
            for (MOfflineFlyData.FlyInfoDataListEntity offlineData : offlineDataList) {

                // Reading stops at the first point with latitude 0, which drops that point and all
                // later ones. Example: stored [P3] plus history [P1, P2, zero, P4] gives [P1, P2,
                // P3], because history goes in front.
                if (offlineData.getLat() == 0) {
                    break;
                }
                trackPoints.add(new double[]{offlineData.getLat(), offlineData.getLon()});
            }

            if (deviceListOfflinePoints.get(deviceId) != null) {
                deviceListOfflinePoints.get(deviceId).addAll(0,trackPoints);
            } else {
                deviceListOfflinePoints.put(deviceId, trackPoints);
            }
        }
        // Cleared after the first such result, so later device list results skip the all-devices
        // history request.
        isFirstRequest = false;
    }

    /**
     * Handles a landing result like onSuccess: the spinner is hidden, the message shown, the
     * device list refreshed, and the landing animation played.
     */
    @Override
    public void onLanded(String info) {
        hiddenLoadingDialog();

        com.velrerel.dronecontrolsys.base.AndroidUtils.showToast(context,info);
        if (UCareApplication.getInstance().isUserLogin()) {
            homeDeviceListRequest.queryHomeDevices();
        }
        showLandingAnimation();
    }

    @Override
    public void onLandError(String msg) {
        hiddenLoadingDialog();
        com.velrerel.dronecontrolsys.base.AndroidUtils.showToast(context,msg);
    }

    @Override
    public void onTakeOffError(String msg) {
        hiddenLoadingDialog();
        com.velrerel.dronecontrolsys.base.AndroidUtils.showToast(context,msg);
    }

    /**
     * A map tap closes the selected near marker's window and hides the tapped-item marker; both
     * ids become empty.
     */
    @Override
    public void onPointSelected(double[] latlon) {
        if (null != selectedMarker){
            mapController.hideInfoWindow(selectedMarker);
        }

        selectedFlyId = "";
        if (null != unionMarker){
            mapController.setOverlayVisible(unionMarker, false);
        }
        unionId = "";
    }

    /**
     * A null point is ignored. The marker is created once with anchor (0.5, 0.8); after that it is
     * moved, given a fresh view and shown again.
     */
    @Override
    public void showMultiPoint(Context context, MMultPoint point) {
        if (null == point){
            return;
        }
        unionId = point.getTitle();

        if (unionMarker == null){
            unionMarker = mapController.addViewMarker(point.getLatlng()[0], point.getLatlng()[1], createAgentMarkerView(point.getSnippet(),false), new float[]{0.5f, 0.8f});
        }else {
            mapController.setOverlayPosition(unionMarker, point.getLatlng()[0], point.getLatlng()[1]);
            mapController.attachView(unionMarker, createAgentMarkerView(point.getSnippet(),false));
            mapController.setOverlayVisible(unionMarker, true);
        }
    }

    @Override
    public void onCameraMoved(double latitude, double longitude) {

    }

    @Override
    public void onMapTapped() {

    }

    @Override
    public void onLocationChanged(Context context, Location location) {

    }

    @Override
    public void bindMap(com.velrerel.dronecontrolsys.callbacks.MapBridge mapBridge) {

    }

    /**
     * Binds the map and starts the icon request; setupMap binds without requesting icons.
     */
    @Override
    public void initMap(Context context, com.velrerel.dronecontrolsys.callbacks.MapBridge mapBridge) {
        mapController = mapBridge;
        uavIconRequest.requestUavIcon();
    }

    @Override
    public void setupMap(Context context, com.velrerel.dronecontrolsys.callbacks.MapBridge mapBridge) {
        mapController = mapBridge;
    }

    /**
     * Fills the single shared view, so each call overwrites the previous content. A null FlyID
     * keeps the id text from the last call. The label is the data source plus "|" when present,
     * then the type name or "Agent".
     */
    @Override
    public View createInfoView(String snippetJson) {
        MAgentFlyParam flyParam = AppUtils2.parseObject(MAgentFlyParam.class, snippetJson);
        String info = "";
        String id = flyParam.FlyID;

        String data = "高度:" + flyParam.getHeight() + " 速度:" + flyParam.getSpeed() + " 航向:" + flyParam.getDirection();
        if (id != null) {
            nearMarkerId.setText(id + "");
        }
        if (!TextUtils.isEmpty(flyParam.DataSource)) {
            info += flyParam.DataSource + "|";
        }
        if (flyParam.FType != null) {
            info += icon_names.get(flyParam.FType);
        } else {
            info += "Agent";
        }
        nearMarkerName.setText(info);
        if (data != null) {
            nearMarkerData.setText(data);
        }

        return nearMarkerView;
    }
}
