/*
 * Shows one flight plan, passed as JSON in the "info" intent extra, by copying its
 * MAviationPlanInfo fields into text views and drawing its GeoJSON route (polygons, lines or
 * circles) on an AMap MapView whose gestures are all disabled. onCreate runs initMap and then
 * initData, which parses the plan, fills the views through fillPlanInfo and drawAirSpace, and
 * picks the action button's role from PlanStatus. For status 5 a click asks PlanFlyDataRequest for
 * the flown track, and onSuccess opens PlanTrackDetailActivity. Otherwise a click loads usable
 * approval documents into a ReportResultDialog, and finishWithPlan posts the plan on EventBus and
 * finishes. onActivityResult can replace the drawn airspace and rewrite planInfo.AirSpaceEntity.
 * The activity is also the map's LocationSource, and onDestroy stops location through deactivate.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.api.FlightPlanApi;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.AsaApprovalDocBean;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MAviationPlanInfo;
import com.velrerel.dronecontrolsys.bean.MCreateFlightInfo;
import com.velrerel.dronecontrolsys.bean.MGeoAirSpace;
import com.velrerel.dronecontrolsys.bean.MGeoJsonStr;
import com.velrerel.dronecontrolsys.bean.MGeoQueryJson;
import com.velrerel.dronecontrolsys.bean.MProperties;
import com.velrerel.dronecontrolsys.bean.MTrackSortie;
import com.velrerel.dronecontrolsys.event.AsaDocEvent;
import com.velrerel.dronecontrolsys.http.PlanFlyDataRequest;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.Logger;
import com.velrerel.dronecontrolsys.utils.SpUtils;
import com.velrerel.dronecontrolsys.widget.custom.DeviceSelectDialog;
import com.velrerel.dronecontrolsys.widget.custom.ReportResultDialog;
import com.velrerel.dronecontrolsys.widget.custom.TimePickerDialog;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import rx.functions.Action1;

/**
 * Acts as its own location listener, location source, device-dialog listener and track-request
 * listener, so those callbacks all arrive on this instance.
 */
public class FlyUaviPlanDetailsActivity extends BaseActivity implements AMapLocationListener, DeviceSelectDialog.DeviceSelectListener
        , LocationSource, PlanFlyDataRequest.PlanFlyDataListener {

    public static final String TITLE_KEY = "key_title_name";
    public static final int REQUEST_CODE = 11011;

    private static final String LAND_POINT = "降落点";
    private static final String TAKEOFF_POINT = "起飞点";

    private static final String LOG_TAG = "FlyPlanAddActivity";

    private static final int REQUEST_CODE_THIRD = 43211;
    private static final int REQUEST_CODE_SECOND = 43212;

    @ViewInject(R.id.tvTitle)
    private TextView title;

    //航空器信息

    @ViewInject(R.id.tv_device_name) // 航空器
    private TextView tv_device_name;


    //地图相关
    private MapView mapView;
    /**
     * Fetched once from mapView in initMap; every overlay and camera move goes through it, so it
     * must be set before initData draws anything.
     */
    private AMap aMap;


    @ViewInject(R.id.iv_back)
    private ImageView iv_back;


    @ViewInject(R.id.tv_describe)
    private TextView tv_describe;

    @ViewInject(R.id.tv_height)
    private TextView tv_height;

    @ViewInject(R.id.plan_takeoff_point)
    private TextView plan_takeoff_point;

    @ViewInject(R.id.plan_land_point)
    private TextView plan_land_point;

    @ViewInject(R.id.estimate_starttime)
    private TextView estimate_starttime; // 起飞

    @ViewInject(R.id.estimate_endtime)
    private TextView estimate_endtime; // 降落

    @ViewInject(R.id.actual_starttime)
    private TextView actual_starttime; // 实际飞行

    @ViewInject(R.id.actual_endtime)
    private TextView actual_endtime; // 实际降落、

    @ViewInject(R.id.view_actual_endtime)
    private View view_actual_endtime;

    @ViewInject(R.id.ll_actual_endtime)
    private LinearLayout ll_actual_endtime;


    @ViewInject(R.id.tv_sorties)
    private TextView tv_sorties; // 架次

    @ViewInject(R.id.tv_high_seas)
    private TextView tv_high_seas; // 是否为公海

    @ViewInject(R.id.ll_text)
    private LinearLayout ll_text;

    @ViewInject(R.id.tvAction)
    private TextView tvAction;


    //计划
    @ViewInject(R.id.tv_plan_name)
    private TextView tv_plan_name;

    @ViewInject(R.id.tv_tasktype)
    private TextView tv_tasktype;

    @ViewInject(R.id.tv_approval_name)
    private TextView tv_approval_name; // 审批

    //飞手
    @ViewInject(R.id.tv_driver)
    private TextView tv_driver;

    @ViewInject(R.id.tv_contacts)
    private TextView tv_contacts;

    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;

    @ViewInject(R.id.tv_company)
    private TextView tv_company;


    //报备信息

    @ViewInject(R.id.ll_docname)
    private LinearLayout ll_docname;

    @ViewInject(R.id.ll_docsubtime)
    private LinearLayout ll_docsubtime;

    @ViewInject(R.id.tv_docname)
    private TextView tv_docname; // 报备文件

    @ViewInject(R.id.tv_docsubtime)
    private TextView tv_docsubtime; // 报备时间


    //滚动控件
    @ViewInject(R.id.svBody)
    private ScrollView svBody;

    //对话框
    private TimePickerDialog pickerDialog;


    /**
     * Set by activate and cleared by deactivate; onLocationChanged forwards fixes only while it is
     * non-null.
     */
    private LocationSource.OnLocationChangedListener mListener;

    /**
     * Created lazily by activate and destroyed and nulled by deactivate, so at most one client
     * runs at a time.
     */
    private AMapLocationClient mlocationClient;

    /**
     * Collects every vertex that drawAirSpace draws, in drawing order; onActivityResult replaces
     * the whole list when the result carries points.
     */
    private ArrayList<LatLng> pointList;
    private String timeP = "";

    private Map<String, String> map;

    private Map<String, String> extraMap;

    /**
     * Holds the GeoJSON geometry type of the last feature drawn ("Point", "LineString" or
     * "Polygon"), or the type returned in onActivityResult.
     */
    private String airSpaceType = ""; //区域类型
    /**
     * Radius of the most recent Point feature, in the metres that AMap CircleOptions uses;
     * onActivityResult copies it for every geometry type.
     */
    private double circleRadius = 0; //圆形半径
    /**
     * Parsed in initData and changed in place later: onActivityResult rewrites AirSpaceEntity, and
     * finishWithPlan may clear AirSpaceRouteEntity before posting it.
     */
    private MAviationPlanInfo planInfo;

    private SpotsDialog spotsDialog;

    @ViewInject(R.id.tv_frames_num)
    private TextView tv_frames_num;

    @ViewInject(R.id.tv_lateflag)
    private TextView tv_lateflag; // 迟报

    @ViewInject(R.id.ll_lateflag)
    private LinearLayout ll_lateflag; // 迟报

    /**
     * Cleared in onDevicesSelected after it is dismissed, so a later selection has to build a new
     * dialog.
     */
    private DeviceSelectDialog dialog;

    /**
     * Created in initData with this activity as listener, so replay results come back through
     * onSuccess and onError.
     */
    private PlanFlyDataRequest trackRequest;

    /**
     * Redraws the map from an airspace picked in CreateFlightActivity and stores it back on
     * planInfo as a one-feature GeoJSON FeatureCollection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i("planlog", "onActivityResult:  " + "requestCode:" + requestCode
                + "resultCode" + " :" + resultCode);
        // This switches on resultCode, not requestCode. Only RESULT_AIR_SPACE is handled, and it
        // must come with an "airSpaceInfo" string extra holding an MCreateFlightInfo JSON.
        switch (resultCode) {
            case CreateFlightActivity.RESULT_AIR_SPACE:
                // For RESULT_AIR_SPACE the data Intent must not be null, since its extras are read
                // without a check.
                Bundle bundle = data.getExtras();
                String airSpaceInfoStr = bundle.getString("airSpaceInfo");
                MCreateFlightInfo flightInfo = AppUtils2.parseObject(MCreateFlightInfo.class, airSpaceInfoStr);
                if (null != flightInfo) {
                    // Removes every overlay drawn so far, so the old route does not stay under the
                    // new shape.
                    aMap.clear();
                    if (null != flightInfo.airSpaceType) {
                        airSpaceType = flightInfo.airSpaceType;
                    }
                    if (null != flightInfo.pointLists) {
                        pointList = flightInfo.pointLists;
                    }
                    circleRadius = flightInfo.CrcularrRadiu;
                    MGeoAirSpace mGeoAirSpace = new MGeoAirSpace();
                    ArrayList<MGeoJsonStr> features = new ArrayList<>();
                    MGeoJsonStr geoJsonstr = new MGeoJsonStr();
                    MGeoQueryJson geoQuery = new MGeoQueryJson();
                    MProperties properties = new MProperties();

                    // Only one Feature is built, and its geometry and properties are chosen by the
                    // branches below.
                    geoJsonstr.type = "Feature";
                    // Circle branch: the first point is the centre, and the GeoJSON coordinates
                    // are a flat list with longitude first, so one centre gives [lng, lat].
                    if (TextUtils.equals("Point", flightInfo.airSpaceType)) {
                        CircleOptions circleOptions = new CircleOptions()
                                .radius(flightInfo.CrcularrRadiu)
                                .center(flightInfo.pointLists.get(0))
                                .fillColor(ContextCompat.getColor(this, R.color.green_7fd4ecba))
                                .strokeColor(ContextCompat.getColor(this, R.color.green_4ec400))
                                .strokeWidth(5);
                        aMap.addCircle(circleOptions);
                        properties.radius = flightInfo.CrcularrRadiu;
                        geoQuery.type = "Point";
                        ArrayList<Double> arrayList = new ArrayList<>();
                        // Appends longitude then latitude for every point, so two points would
                        // give [lng0, lat0, lng1, lat1]; only the first pair is the centre.
                        for (int i = 0; i < flightInfo.pointLists.size(); i++) {
                            arrayList.add(flightInfo.pointLists.get(i).longitude);
                            arrayList.add(flightInfo.pointLists.get(i).latitude);
                        }
                        geoQuery.coordinates = arrayList;
                        // Zooms so the circle fits; a 1250 radius gives zoom 13, centred on the
                        // first point.
                        double zoomResult = radiusToZoom(properties.radius);
                        Logger.error(LOG_TAG, "zoomResult:" + zoomResult);
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(flightInfo.pointLists.get(0), (float) zoomResult));
                    } else if (TextUtils.equals("LineString", flightInfo.airSpaceType)) {
                        // Line branch: the polyline is drawn 5 px wide in the stroke green.
                        aMap.addPolyline(new PolylineOptions().
                                addAll(flightInfo.pointLists).width(5).color(
                                ContextCompat.getColor(this, R.color.green_4ec400)));
                        // LineString coordinates are a list of [lng, lat] pairs, one for each
                        // point in order.
                        ArrayList<Object> coordinates = new ArrayList<>();
                        geoQuery.type = "LineString";
                        for (int j = 0; j < flightInfo.pointLists.size(); j++) {
                            ArrayList<Object> arrayList = new ArrayList<>();
                            arrayList.add(flightInfo.pointLists.get(j).longitude);
                            arrayList.add(flightInfo.pointLists.get(j).latitude);
                            coordinates.add(arrayList);
                        }
                        geoQuery.coordinates = coordinates;

                    } else if (TextUtils.equals("Polygon", flightInfo.airSpaceType)) {
                        // Polygon branch: filled with the same colours and stroke width that
                        // drawAirSpace uses.
                        aMap.addPolygon((new PolygonOptions().addAll(flightInfo.pointLists)).
                                fillColor(ContextCompat.getColor(this, R.color.green_7fd4ecba)).
                                strokeWidth(5).
                                strokeColor(ContextCompat.getColor(this, R.color.green_4ec400)));
                        ArrayList<Object> coordinates = new ArrayList<>();
                        // All points go into a single ring, and the ring becomes the only entry of
                        // coordinates, giving [[[lng, lat], ...]].
                        ArrayList<Object> ring = new ArrayList<>();
                        for (int j = 0; j < flightInfo.pointLists.size(); j++) {
                            ArrayList<Object> arrayList = new ArrayList<>();
                            arrayList.add(flightInfo.pointLists.get(j).longitude);
                            arrayList.add(flightInfo.pointLists.get(j).latitude);
                            ring.add(arrayList);
                        }

                        geoQuery.type = "Polygon";
                        coordinates.add(ring);
                        geoQuery.coordinates = coordinates;

                    }
                    // Lines and polygons fit the camera to all of their points with 20 px padding,
                    // while circles keep the zoom set above.
                    if (!TextUtils.equals("Point", flightInfo.airSpaceType)) {
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        for (LatLng item : flightInfo.pointLists) {
                            builder.include(item);
                        }
                        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 20));
                    }
                    geoJsonstr.geometry = geoQuery;
                    geoJsonstr.properties = properties;
                    features.add(geoJsonstr);
                    mGeoAirSpace.type = "FeatureCollection";
                    mGeoAirSpace.features = features;
                    // Only the plan object changes here; tv_describe keeps the text that
                    // fillPlanInfo set.
                    planInfo.AirSpaceEntity = AppUtils2.toJson(mGeoAirSpace);

                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are injected before initMap and initData touch the annotated fields, and
        // mapView.onCreate must run before initMap calls getMap.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uavi_plan_details);
        x.view().inject(this);
        // The map view carries no @ViewInject, so it is looked up by hand after injection.
        mapView = this.findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);   //保存地图当前的状态
        initMap();
        // initData resets pointList before fillPlanInfo runs, so the points that drawAirSpace
        // collects always land in a fresh list.
        initData();

    }

    @Override
    public void onDestroy() {
        // Any open picker is closed, and location updates stop before the map view is destroyed.
        super.onDestroy();

        if (null != pickerDialog) {
            pickerDialog.hide();
            pickerDialog.dismiss();
            pickerDialog.cancel();
        }
        deactivate();
        mapView.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only fixes with LOCATION_SUCCESS reach the map, and only after activate has supplied a
        // listener.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
            }
        }
    }

    @Override
    public void onPause() {
        // The MapView gets each lifecycle call from its activity, which the AMap SDK requires for
        // pausing, resuming and saving map state.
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

    /**
     * Drops the last character of non-blank deviceNames, so "A,B," becomes "A,B" (a null
     * deviceNames throws on trim), then dismisses and forgets the device dialog.
     */
    @Override
    public void onDevicesSelected(String deviceNames, String deviceIds) {
        // 去掉末尾一个字符
        String trimmedNames = !TextUtils.isEmpty(deviceNames.trim()) ? deviceNames.substring(0, deviceNames.length() - 1) : "";

        if (null != dialog) {
            dialog.dismiss();
            dialog.cancel();
            dialog = null;
        }
    }

    // 初始化地图
    private void initMap() {
        // The map is taken from the view only once, so repeated calls reuse the same AMap.
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        //设置放大级别
        aMap.moveCamera(CameraUpdateFactory.zoomTo(12));

        // Hides the my-location button; the blue dot comes only through the LocationSource below.
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.showBuildings(true);
        // Registers this activity as the map's LocationSource, whose activate and deactivate start
        // and stop the location client.
        aMap.setLocationSource(this);// 设置定位监听

        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        // Turning off every gesture after rotate and tilt, and hiding the zoom controls, leaves
        // the camera moved only by code.
        aMap.getUiSettings().setAllGesturesEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);


        // Only the stored latitude is checked for emptiness before both are parsed.
        String storedLatitude = SpUtils.getString(this, "location_latitude", "");
        // Both values are read from the same preferences under the latitude and longitude keys.
        String storedLongitude = SpUtils.getString(this, "location_longitude", "");

        // A stored position replaces the zoom 12 view with zoom 13 centred there; an empty or
        // non-numeric longitude makes parseDouble throw NumberFormatException.
        if (!TextUtils.isEmpty(storedLatitude)) {
            double latitude = Double.parseDouble(storedLatitude);
            double longitude = Double.parseDouble(storedLongitude);

            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 13));
        }
    }


    /**
     * Resets the per-screen state, builds the loading dialog and the track request, then loads the
     * plan from the intent.
     */
    private void initData() {
        title.setText("计划详情");
        map = new HashMap<>();
        extraMap = new HashMap<>();
        // pointList is fresh here because fillPlanInfo, called just below, appends to it through
        // drawAirSpace.
        pointList = new ArrayList<>();

        spotsDialog = AndroidUtils.createSpotsDialog(this);

        trackRequest = new PlanFlyDataRequest();
        // Track replies are routed back to onSuccess and onError of this activity.
        trackRequest.setListener(this);

        // With no "info" extra, or an empty one, planInfo stays null and every view keeps its
        // layout text.
        String jsonString = getIntent().getStringExtra("info");
        if (!TextUtils.isEmpty(jsonString)) {
            planInfo = AppUtils2.parseObject(MAviationPlanInfo.class, jsonString);
            fillPlanInfo(planInfo);
            // Only status 7 and status 5 make tvAction visible; onViewClick treats status 5 as
            // replay and any other status as editing.
            switch (planInfo.PlanStatus) {
                case 7:
                    tvAction.setText("编辑");
                    tvAction.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    // 飞行结束，有回放
                    tvAction.setText("回放");
                    tvAction.setVisibility(View.VISIBLE);
                    // Status 5 also reveals ll_text in addition to the replay action.
                    ll_text.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    // 传递过来的 json 字符串是否是单个区域
    private boolean isSingleFeatureSpace(String airSpaceString) {
        // Returns true when the string does not parse, has no feature list, or has at most one
        // feature; two features give false.
        MGeoAirSpace geoAirSpace = AppUtils2.parseObject(MGeoAirSpace.class, airSpaceString);
        if (null == geoAirSpace) return true;

        ArrayList<MGeoJsonStr> items = geoAirSpace.features;
        if (null == items) return true;

        return items.size() <= 1;
    }

    //填充数据
    private void fillPlanInfo(MAviationPlanInfo planInfo) {
        // Each text field below is copied only when non-empty, so an empty value leaves the
        // layout's default text in place.
        if (null == planInfo) return;

        //航空器信息
        if (!TextUtils.isEmpty(planInfo.AirSpaceEntity)) {
            // The raw AirSpaceEntity string is shown as the description, not a formatted summary.
            tv_describe.setText(planInfo.AirSpaceEntity);
        }

        if (!TextUtils.isEmpty(planInfo.Height)) {
            tv_height.setText(planInfo.Height);
        }

        if (!TextUtils.isEmpty(planInfo.TakeoffAirport)) {
            plan_takeoff_point.setText(planInfo.TakeoffAirport);
        }

        if (!TextUtils.isEmpty(planInfo.LandAirport)) {
            plan_land_point.setText(planInfo.LandAirport);
        }

        if (!TextUtils.isEmpty(planInfo.StartTime)) { // 预计开始时间
            estimate_starttime.setText(planInfo.StartTime);
        }

        if (!TextUtils.isEmpty(planInfo.EndTime)) { // 预计结束时间
            estimate_endtime.setText(planInfo.EndTime);
        }

        // 实际结束时间
        if (!TextUtils.isEmpty(planInfo.RealEndTime)) {
            // A real end time is shown only for status 5; any other status replaces it with fixed
            // placeholder text, and an empty value leaves the view untouched.
            if (planInfo.PlanStatus == 5) {
                actual_endtime.setText(planInfo.RealEndTime);
            } else {
                actual_endtime.setText("当前状态暂无实际结束时间");
            }
        }

        // 实际开始时间
        if (!TextUtils.isEmpty(planInfo.TakeOffTime)) {
            // A real take-off time is shown only for statuses 3 and 5; other statuses get
            // placeholder text.
            if (planInfo.PlanStatus == 3
                    || planInfo.PlanStatus == 5) {
                actual_starttime.setText(planInfo.TakeOffTime);
            } else {
                actual_starttime.setText("当前状态暂无实际开始时间");
            }
        }

        // 进入飞行状态，关闭实际降落时间
        if (planInfo.PlanStatus == 3) {
            // Status 3 hides both the actual end time row and its separator view.
            ll_actual_endtime.setVisibility(View.GONE);
            view_actual_endtime.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(planInfo.FrameNumber)) {
            tv_frames_num.setText(planInfo.FrameNumber);
        }

        if (!TextUtils.isEmpty(planInfo.Sorties)) {
            tv_sorties.setText(planInfo.Sorties);
        }

        // The boolean is always written, as one of two fixed labels, so this row never keeps
        // layout text.
        tv_high_seas.setText(planInfo.IsHighSeas ? "是" : "否");

        // 计划信息
        if (!TextUtils.isEmpty(planInfo.PlanName)) {
            tv_plan_name.setText(planInfo.PlanName);
        }

        if (!TextUtils.isEmpty(planInfo.TaskType)) {
            tv_tasktype.setText(planInfo.TaskType);
        }

        if (!TextUtils.isEmpty(planInfo.BulletinZone)) {
            tv_approval_name.setText(planInfo.BulletinZone);
        }

        if (!TextUtils.isEmpty(planInfo.AircraftType)) {
            tv_device_name.setText(planInfo.AircraftType);
        }

        if (!TextUtils.isEmpty(planInfo.Driver)) {
            tv_driver.setText(planInfo.Driver);
        }

        if (!TextUtils.isEmpty(planInfo.Contacts)) {
            tv_contacts.setText(planInfo.Contacts);
        }

        if (!TextUtils.isEmpty(planInfo.ContactPhone)) {
            tv_phone.setText(planInfo.ContactPhone);
        }

        if (!TextUtils.isEmpty(planInfo.OguName)) {
            tv_company.setText(planInfo.OguName);
        }

        // 报备信息
        if (null != planInfo.AsaApprovalDoc && planInfo.AsaApprovalDoc.getApplyName() != null) {
            // The document name is shown only when both the bean and its apply name are non-null.
            tv_docname.setText(planInfo.AsaApprovalDoc.getApplyName());
        }

        if (!TextUtils.isEmpty(planInfo.SubmitTime)) {
            tv_docsubtime.setText(planInfo.SubmitTime);
        }

        // Written for every plan, like the high-seas flag, using the same two labels.
        tv_lateflag.setText(planInfo.LateFlag ? "是" : "否");

        // 显示空域规划
        if (!TextUtils.isEmpty(planInfo.AirSpaceRouteEntity)) {
            // The map route comes from AirSpaceRouteEntity, while AirSpaceEntity is only shown as
            // text above.
            drawAirSpace(AppUtils2.parseObject(MGeoAirSpace.class, planInfo.AirSpaceRouteEntity));
        }
    }


    //定位
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The listener is stored even if the client cannot be built, but then no fixes ever
        // arrive.
        mListener = onLocationChangedListener;
        // A client that already exists is kept, so a second activate does not start a second
        // client.
        if (mlocationClient == null) {
            try {
                mlocationClient = new AMapLocationClient(this);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            // Asks for a fix every 10000 ms in high-accuracy mode, delivered to onLocationChanged.
            mLocationOption.setInterval(10000);
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // The listener is cleared first so a late callback is dropped, and the client is nulled so
        // the next activate builds a new one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    // 显示列表选择框
    private void showSelectDialog(String messageTitle,
                                  ArrayList<String> listData, final TextView targetTextView) {

        // The chosen entry is written into targetTextView on confirm; both confirm and cancel
        // close the dialog.
        pickerDialog = new TimePickerDialog(this).setTitle(messageTitle)
                .setMessageList(256, listData)
                .setOnPickListener(new TimePickerDialog.OnPickListener() {
                    @Override
                    public void onConfirm(String message) {
                        targetTextView.setText(message);
                        pickerDialog.dismiss();
                        pickerDialog.dismiss();
                        pickerDialog.cancel();
                    }

                    @Override
                    public void onCancel() {
                        pickerDialog.dismiss();
                        pickerDialog.dismiss();
                        pickerDialog.cancel();
                    }
                }).build();

        pickerDialog.show();
    }

    /**
     * 绘制地图图形
     */
    private void drawAirSpace(MGeoAirSpace item) {
        // Collects line and polygon vertices so the camera can fit them after every feature is
        // drawn.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean hasBounds = false;
        if (null != item) {
            if (null != item.features) {

                // Features are handled by geometry type; any other type, or null coordinates,
                // draws nothing.
                for (int i1 = 0; i1 < item.features.size(); i1++) {
                    // 绘制多边形
                    if (TextUtils.equals("Polygon", item.features.get(i1).geometry.type)
                            && null != item.features.get(i1).geometry.coordinates) {
                        // airSpaceType and circleRadius end up describing the last matching
                        // feature, not the first.
                        airSpaceType = "Polygon";
                        ArrayList coordinates = item.features.get(i1).geometry.coordinates;
                        // Polygon coordinates are a list of rings, each a list of [lng, lat];
                        // every ring becomes its own filled polygon.
                        for (int i2 = 0; i2 < coordinates.size(); i2++) {
                            PolygonOptions polygonOptions = new PolygonOptions();
                            for (int i3 = 0; i3 < ((ArrayList) coordinates.get(i2)).size(); i3++) {
                                // GeoJSON puts longitude first, so [116.4, 39.9] becomes
                                // LatLng(39.9, 116.4); the values must parse as Double for the
                                // casts to work.
                                polygonOptions.add(new LatLng((Double) ((ArrayList) ((ArrayList) coordinates.get(i2)).get(i3)).get(1),
                                        (Double) ((ArrayList) ((ArrayList) coordinates.get(i2)).get(i3)).get(0)));
                                // The same vertex also goes into pointList and into the bounds
                                // builder.
                                pointList.add(new LatLng((Double) ((ArrayList) ((ArrayList) coordinates.get(i2)).get(i3)).get(1),
                                        (Double) ((ArrayList) ((ArrayList) coordinates.get(i2)).get(i3)).get(0)));
                                builder.include(new LatLng(((Double) ((ArrayList) ((ArrayList) coordinates.get(i2)).get(i3)).get(1)),
                                        (Double) ((ArrayList) ((ArrayList) coordinates.get(i2)).get(i3)).get(0)));
                                hasBounds = true;
                            }
                            aMap.addPolygon(polygonOptions.fillColor(ContextCompat.getColor(this,
                                    R.color.green_7fd4ecba)).strokeWidth(5)
                                    .strokeColor(ContextCompat.getColor(this, R.color.green_4ec400)));
                        }
                    } else if (TextUtils.equals("LineString", item.features.get(i1).geometry.type)
                            && null != item.features.get(i1).geometry.coordinates) {
                        airSpaceType = "LineString";
                        // A LineString is a single list of [lng, lat] pairs and draws one polyline
                        // per feature.
                        ArrayList coordinates = item.features.get(i1).geometry.coordinates;
                        PolylineOptions polylineOptions = new PolylineOptions();
                        for (int i2 = 0; i2 < coordinates.size(); i2++) {
                            polylineOptions.add(new LatLng((Double) ((ArrayList) coordinates.get(i2)).get(1),
                                    (Double) ((ArrayList) coordinates.get(i2)).get(0)));

                            pointList.add(new LatLng((Double) ((ArrayList) coordinates.get(i2)).get(1),
                                    (Double) ((ArrayList) coordinates.get(i2)).get(0)));
                            builder.include(new LatLng((Double) ((ArrayList) coordinates.get(i2)).get(1),
                                    (Double) ((ArrayList) coordinates.get(i2)).get(0)));
                            hasBounds = true;
                        }
                        // No width is set here, so the polyline uses the AMap default width,
                        // unlike the 5 px line in onActivityResult.
                        aMap.addPolyline(polylineOptions.color(ContextCompat.getColor(this, R.color.green_4ec400)));
                    } else if (TextUtils.equals("Point", item.features.get(i1).geometry.type)
                            && null != item.features.get(i1).geometry.coordinates) {
                        // A Point feature needs properties with a radius; its coordinates are a
                        // flat [lng, lat] pair.
                        circleRadius = item.features.get(i1).properties.radius;
                        airSpaceType = "Point";
                        ArrayList coordinates = item.features.get(i1).geometry.coordinates;
                        pointList.add(new LatLng((Double) coordinates.get(1),
                                (Double) coordinates.get(0)));
                        double zoomResult = radiusToZoom(circleRadius);
                        LatLng latLng = new LatLng((Double) coordinates.get(1),
                                (Double) coordinates.get(0));
                        aMap.addCircle(new CircleOptions().center(latLng).
                                fillColor(ContextCompat.getColor(this, R.color.green_7fd4ecba)).
                                strokeWidth(5).
                                strokeColor(ContextCompat.getColor(this, R.color.green_4ec400)).
                                radius(item.features.get(i1).properties.radius));
                        // The camera is centred on the circle as soon as it is drawn, with the
                        // zoom from radiusToZoom.
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, (float) zoomResult));
                    }
                }
                // When line or polygon points exist, this runs after the loop and replaces the zoom
                // set for a Point feature. The
                // Point centre is never added to the builder, so only line and polygon points set
                // the bounds.
                if (hasBounds) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 20));
                }
            }
        }
    }

    // 根据圆形半径计算地图缩放级别
    private double radiusToZoom(double radius) {
        // Returns log2(19.53125 / radius) + 19, so zoom 19 fits a radius of 19.53125 and each
        // doubling of the radius lowers the zoom by one. For example, 1250 is 64 × 19.53125, which
        // gives 19 − 6 = 13, and 5000 gives 11. A radius of 0 gives positive infinity and a
        // negative radius gives NaN.
        return (Math.log(19.53125) - Math.log(radius)) / Math.log(2.0) + 19;
    }

    /**
     * xUtils binds this handler to clicks on the back arrow and the action label.
     */
    @Event({R.id.iv_back, R.id.tvAction})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tvAction:
                // 回放
                if (planInfo.PlanStatus == 5) {
                    if (TextUtils.isEmpty(planInfo.PlanId)) {
                        AndroidUtils.showToast(this, "无数据回放");
                    } else {
                        trackRequest.getPlanFlyData(planInfo.PlanId);
                    }
                    return;
                } else {
                    // 编辑
                    fetchApprovalDocs(planInfo);
                }

                break;

            default:
                break;
        }
    }

    /**
     * 错误提示
     */
    @Override
    public void onError(String message) {
        // Shows the error text that PlanFlyDataRequest passes, unchanged.
        AndroidUtils.showToast(this, message);
    }

    /**
     * 获取轨迹数据成功
     */
    @Override
    public void onSuccess(MTrackSortie trackSortie) {
        // A missing geometry, null coordinates and an empty coordinate list all show the same
        // toast; only a non-empty track opens the replay screen.
        if (trackSortie.geometry == null) {
            AndroidUtils.showToast(this, "没有轨迹回放");
        } else if (trackSortie.geometry.coordinates == null) {
            AndroidUtils.showToast(this, "没有轨迹回放");
        } else if (trackSortie.geometry.coordinates.size() == 0) {
            AndroidUtils.showToast(this, "没有轨迹回放");
        } else {
            Bundle extra = new Bundle();
            // The whole track goes to PlanTrackDetailActivity as JSON under the "entity" key.
            extra.putString("entity", AppUtils2.toJson(trackSortie));
            navigateTo(this, PlanTrackDetailActivity.class, extra);
        }
    }


    /**
     * Returns a new list that holds the same beans in the same order, with the plan's current
     * document marked.
     */
    private ArrayList<AsaApprovalDocBean> selectApprovalDoc(ArrayList<AsaApprovalDocBean> items, String selectedId) {
        ArrayList<AsaApprovalDocBean> result = new ArrayList<AsaApprovalDocBean>();

        for (AsaApprovalDocBean item : items) {
            // A null selectedId marks no item. Every item whose id
            // matches is marked, the flags are set on the passed-in beans, and select flags are
            // never cleared.
            if (null != selectedId && selectedId.equals(item.getAsaApprovalDocId())) {
                item.setSelect(true);
            }
            result.add(item);
        }

        return result;
    }

    public void showLoading() {
        // Builds and shows a dialog only if none exists; otherwise the one from initData is shown
        // again.
        if (null == spotsDialog) {
            spotsDialog = AndroidUtils.showSpotsDialog(this);
        } else {
            spotsDialog.show();
        }
    }

    public void dismissLoading() {
        if (null != spotsDialog) {
            spotsDialog.dismiss();
        }
    }

    // 显示选择报备弹框
    private void showApprovalDialog(String approvalDocs, final MAviationPlanInfo flightInfo) {
        // Parses the JSON array of documents and marks the plan's current AsaApprovalDocId before
        // the dialog lists them.
        ArrayList<AsaApprovalDocBean> items = AppUtils2.parseJsonList(AsaApprovalDocBean.class, approvalDocs);
        ArrayList<AsaApprovalDocBean> result = selectApprovalDoc(items, flightInfo.AsaApprovalDocId);

        ReportResultDialog docDialog = new ReportResultDialog(this, result);

        // Closing and choosing both end in finishWithPlan; closing passes a null document, so no
        // document event is posted.
        docDialog.setSelectListener(new ReportResultDialog.ReportSelectListener() {

            @Override
            public void onClose() {
                finishWithPlan(flightInfo, null);
            }

            @Override
            public void onSelected(AsaApprovalDocBean item) {
                finishWithPlan(flightInfo, item);
            }
        });

        docDialog.show();
    }

    private void fetchApprovalDocs(final MAviationPlanInfo flightInfo) {
        // On success the documents JSON is read from ResultExt, and a null value shows nothing; on
        // failure a toast reports it.
        FlightPlanApi.getUsableApprovalDocs().subscribe(new Action1<BaseModel>() {

                    @Override
                    public void call(BaseModel baseModel) {
                        String approvalDoc = baseModel.ResultExt;
                        if (null != approvalDoc) {
                            showApprovalDialog(approvalDoc, flightInfo);
                        }
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        AndroidUtils.showToast(FlyUaviPlanDetailsActivity.this, "获取报备文件失败");
                    }
                });
    }

    // 跳转界面和传递报备信息
    private void finishWithPlan(MAviationPlanInfo flightInfo,
                                AsaApprovalDocBean item) {
        // A route with more than one feature is removed before the plan is handed back.
        boolean isSingleFeature = isSingleFeatureSpace(flightInfo.AirSpaceRouteEntity);
        if (!isSingleFeature) {
            flightInfo.AirSpaceRouteEntity = null;
        }

        // The route is also cleared and an AsaDocEvent posted only when the plan already had a
        // document and a different one was picked; for example, plan "A" with pick "B" posts, a
        // plan with no document never does, and picking "A" again does not.
        if (null != item
                && null != item.getAsaApprovalDocId()
                && !TextUtils.isEmpty(flightInfo.AsaApprovalDocId)
                && !item.getAsaApprovalDocId().equals(
                flightInfo.AsaApprovalDocId)) {
            flightInfo.AirSpaceRouteEntity = null;
            EventBus.getDefault().post(new AsaDocEvent(AppUtils2.toJson(item)));
        }

        // The plan object itself is posted after any document event, and the caller gets result
        // code 1503 with no data Intent.
        EventBus.getDefault().post(flightInfo);
        setResult(1503);
        finish();
    }


}
