/*
 * Shows one flight plan read from the "info" intent extra: it fills the detail rows, hides rows by
 * plan status and user type, and draws the plan's GeoJSON airspace as polygons, lines or circles
 * on a map with all gestures disabled. The title action depends on PlanStatus. Status 0 fetches
 * usable approval documents, shows a picker, then posts the plan over EventBus and finishes.
 * Status 6 requests track data through one of two loaders, picked by the "playback" extra, and
 * onSuccess opens PlanTrackDetailActivity with the result. An airspace returned by
 * CreateFlightActivity is redrawn and written back into planInfo.AirSpaceEntity. The activity also
 * acts as the map's LocationSource, owning an AMap location client between activate and
 * deactivate.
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
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.AsaApprovalDocBean;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MCreateFlightInfo;
import com.velrerel.dronecontrolsys.bean.MFlyPlanInfo;
import com.velrerel.dronecontrolsys.bean.MGeoAirSpace;
import com.velrerel.dronecontrolsys.bean.MGeoJsonStr;
import com.velrerel.dronecontrolsys.bean.MGeoQueryJson;
import com.velrerel.dronecontrolsys.bean.MProperties;
import com.velrerel.dronecontrolsys.bean.MTrackSortie;
import com.velrerel.dronecontrolsys.bean.MTrackSortieGeometry;
import com.velrerel.dronecontrolsys.event.AsaDocEvent;
import com.velrerel.dronecontrolsys.event.PlanTypeEvent;
import com.velrerel.dronecontrolsys.http.PlanFlyDataRequest;
import com.velrerel.dronecontrolsys.http.FlyPlanTrackRequest;
import com.velrerel.dronecontrolsys.utils.Logger;
import com.velrerel.dronecontrolsys.utils.SpUtils;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.DateUtils;
import com.velrerel.dronecontrolsys.widget.custom.TimePickerDialog;
import com.velrerel.dronecontrolsys.widget.custom.DeviceSelectDialog;
import com.velrerel.dronecontrolsys.widget.custom.ReportResultDialog;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import rx.functions.Action1;

/**
 * Implements each listener interface itself, so loader results, device selections, location fixes
 * and location-source activation are all delivered to this one instance and share its fields.
 */
public class FlyPlanDetailsActivity extends BaseActivity implements
        PlanFlyDataRequest.PlanFlyDataListener, FlyPlanTrackRequest.TrackCallback, AMapLocationListener,
        DeviceSelectDialog.DeviceSelectListener, LocationSource {

    /**
     * Tag passed to Logger.error when the circle zoom level is logged in onActivityResult.
     */
    private static final String LOG_TAG = "FlyPlanAddActivity";

    public static final String KEY_TITLE_NAME = "key_title_name";

    private static final String LABEL_POINT_TAKEOFF = "起飞点";
    private static final String LABEL_POINT_LAND = "降落点";

    public static final int REQUEST_CODE_PLAN = 11011;

    private static final int REQUEST_CODE_DRAW = 0XA8CB;
    private static final int REQUEST_CODE_DRAW_ALT = 0XA8CC;

    /**
     * Fetched once in initMap. Every drawing and camera call depends on it, which is why onCreate
     * runs initMap before initData draws the plan's airspace.
     */
    private AMap aMap;
    /**
     * Set in activate and cleared in deactivate. onLocationChanged forwards fixes only while it is
     * non-null.
     */
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * Created lazily in activate and destroyed and nulled in deactivate, so at most one client is
     * alive at a time.
     */
    private AMapLocationClient mlocationClient;

    @ViewInject(R.id.tvTitle)
    private TextView titleText;

    @ViewInject(R.id.svBody)
    private ScrollView bodyScroll;

    @ViewInject(R.id.view_frames_num)
    private View framesNumDivider;

    @ViewInject(R.id.tv_describe)
    private TextView describeText;

    @ViewInject(R.id.ll_sorties)
    private LinearLayout sortiesContainer;

    @ViewInject(R.id.tv_height)
    private TextView heightText;

    @ViewInject(R.id.view_sorties)
    private View sortiesDivider;

    @ViewInject(R.id.plan_takeoff_point)
    private TextView takeoffPointText;

    @ViewInject(R.id.ll_high_seas)
    private LinearLayout highSeasContainer;

    @ViewInject(R.id.plan_land_point)
    private TextView landPointText;

    @ViewInject(R.id.ll_fly_start)
    private LinearLayout flyStartContainer;

    @ViewInject(R.id.estimate_starttime)
    private TextView estimateStartText;

    @ViewInject(R.id.ll_fly_end)
    private LinearLayout flyEndContainer;

    @ViewInject(R.id.estimate_endtime)
    private TextView estimateEndText;

    @ViewInject(R.id.view_high_seas)
    private View highSeasDivider;

    @ViewInject(R.id.actual_starttime)
    private TextView actualStartText;

    @ViewInject(R.id.view_actual_endtime)
    private View actualEndDivider;

    @ViewInject(R.id.actual_endtime)
    private TextView actualEndText;

    @ViewInject(R.id.ll_actual_endtime)
    private LinearLayout actualEndContainer;

    @ViewInject(R.id.tv_frames_num)
    private TextView framesNumText;

    @ViewInject(R.id.tv_docname)
    private TextView docNameText;

    @ViewInject(R.id.tv_sorties)
    private TextView sortiesText;

    @ViewInject(R.id.ll_docname)
    private LinearLayout docNameContainer;

    @ViewInject(R.id.tv_high_seas)
    private TextView highSeasText;

    @ViewInject(R.id.tv_docsubtime)
    private TextView docSubmitTimeText;

    @ViewInject(R.id.tv_plan_name)
    private TextView planNameText;

    @ViewInject(R.id.ll_docsubtime)
    private LinearLayout docSubmitTimeContainer;

    @ViewInject(R.id.tv_approval_name)
    private TextView approvalNameText;

    @ViewInject(R.id.tv_lateflag)
    private TextView lateFlagText;

    @ViewInject(R.id.tv_tasktype)
    private TextView taskTypeText;

    @ViewInject(R.id.ll_lateflag)
    private LinearLayout lateFlagContainer;

    @ViewInject(R.id.tv_device_name)
    private TextView deviceNameText;

    /**
     * Looked up by hand rather than injected, because its lifecycle must begin with
     * onCreate(savedInstanceState) before getMap is called.
     */
    private MapView mapView;

    @ViewInject(R.id.tv_driver)
    private TextView driverText;

    @ViewInject(R.id.iv_back)
    private ImageView backButton;

    @ViewInject(R.id.tvAction)
    private TextView actionButton;

    @ViewInject(R.id.tv_contacts)
    private TextView contactsText;

    private SpotsDialog loadingDialog;

    @ViewInject(R.id.tv_phone)
    private TextView phoneText;

    private TimePickerDialog optionPicker;

    @ViewInject(R.id.tv_company)
    private TextView companyText;

    private String defaultText = "";

    private Map<String, String> cachedValues;

    @ViewInject(R.id.view_company)
    private View companyDivider;

    @ViewInject(R.id.ll_company)
    private LinearLayout companyContainer;

    private DeviceSelectDialog deviceSelectDialog;

    /**
     * Assigned only in initData when the "info" extra is non-empty. The action button is made
     * visible only inside that same branch.
     */
    private MFlyPlanInfo planInfo;

    @ViewInject(R.id.ll_contacts)
    private LinearLayout contactsContainer;

    @ViewInject(R.id.view_contacts)
    private View contactsDivider;

    @ViewInject(R.id.ll_frames_num)
    private LinearLayout framesNumContainer;

    private Map<String, String> extraValues;
    // 绘制的空域值
    private ArrayList<LatLng> pointList;
    /**
     * Holds the geometry type of the last drawn feature ("Polygon", "LineString" or "Point"). It
     * stays "" until something is drawn.
     */
    private String airSpaceType = "";
    /**
     * Loader used when the "playback" extra equals "playback1".
     */
    private PlanFlyDataRequest trackLoader;
    /**
     * Read once from the intent in initData. onViewClick compares it against "playback1" and
     * "playback2"; any other value, including null, makes the status-6 action do nothing.
     */
    private String playbackType;
    /**
     * Loader used when the "playback" extra equals "playback2".
     */
    private FlyPlanTrackRequest sortieLoader;
    /**
     * Circle radius taken from the last drawn or returned Point airspace. It is passed into
     * radiusToZoom.
     */
    private double circleRadius = 0;

    @ViewInject(R.id.ll_text)
    private LinearLayout textContainer;


    @Override
    public void onDevicesSelected(String names, String ids) {
        if (!TextUtils.isEmpty(names.trim())) {
            names.substring(0, names.length() - 1);
        }

        // Dismisses, cancels and drops the dialog reference. The null check makes a repeated
        // callback do nothing further.
        if (deviceSelectDialog != null) {
            deviceSelectDialog.dismiss();
            deviceSelectDialog.cancel();
            deviceSelectDialog = null;
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        // AMap calls this after initMap registers the activity with setLocationSource. The
        // listener is stored first so later fixes have somewhere to go.
        mListener = onLocationChangedListener;
        // The location client is created on activate when none exists and then reused.
        if (mlocationClient == null) {
            // If the constructor throws, the method returns with mlocationClient still null, so
            // the next activate tries again. Until then the stored listener receives no fixes.
            try {
                mlocationClient = new AMapLocationClient(this);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位间隔
            mLocationOption.setInterval(10 * 1000);
            // Fixes are delivered to this activity's onLocationChanged, which forwards only
            // successful ones to mListener.
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // Starts periodic locating at the 10 × 1000 = 10000 ms interval set above. It
            // continues until deactivate calls stopLocation.
            mlocationClient.startLocation();
        }
    }

    @Override
    public void onError(String message) {
        // Shows the loader's error message to the user as a toast.
        AndroidUtils.showToast(this, message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("wan", "onActivityResult:  requestCode:" + requestCode + "resultCode :" + resultCode);
        // Only the result code is checked, not the request code. Any result equal to
        // CreateFlightActivity.RESULT_AIR_SPACE is treated as an airspace payload under the
        // "airSpaceInfo" extra.
        if (resultCode == CreateFlightActivity.RESULT_AIR_SPACE) {
            Bundle extras = data.getExtras();
            String airSpaceJson = extras.getString("airSpaceInfo");
            MCreateFlightInfo mCreateFlightInfo = AppUtils2.parseObject(MCreateFlightInfo.class, airSpaceJson);
            if (mCreateFlightInfo != null) {
                // Removes every overlay, including the airspace drawn by bindPlanInfo, so only the
                // returned shape remains on the map.
                aMap.clear();
                if (mCreateFlightInfo.airSpaceType != null) {
                    // The previous type and points are kept when the returned object leaves these
                    // fields null. The radius, by contrast, is copied unconditionally below.
                    airSpaceType = mCreateFlightInfo.airSpaceType;
                }
                if (mCreateFlightInfo.pointLists != null) {
                    pointList = mCreateFlightInfo.pointLists;
                }
                circleRadius = mCreateFlightInfo.CrcularrRadiu;

                MGeoAirSpace geoAirSpace = new MGeoAirSpace();
                ArrayList<MGeoJsonStr> list = new ArrayList<>();
                MGeoJsonStr mGeoJsonStr = new MGeoJsonStr();
                MGeoQueryJson mGeoQueryJson = new MGeoQueryJson();
                MProperties mProperties = new MProperties();
                mGeoJsonStr.type = "Feature";
                // A "Point" airspace is a circle centred on the first point. Its GeoJSON
                // coordinates are a flat [lng, lat] list, for example centre lat 30.5 / lng 114.3
                // gives [114.3, 30.5].
                if (TextUtils.equals("Point", mCreateFlightInfo.airSpaceType)) {
                    //圆形
                    aMap.addCircle(new CircleOptions().radius(mCreateFlightInfo.CrcularrRadiu)
                            .center(mCreateFlightInfo.pointLists.get(0))
                            .fillColor(ContextCompat.getColor(this, R.color.green_7fd4ecba))
                            .strokeColor(ContextCompat.getColor(this, R.color.green_4ec400))
                            .strokeWidth(5));
                    mProperties.radius = mCreateFlightInfo.CrcularrRadiu;
                    mGeoQueryJson.type = "Point";
                    ArrayList<Object> coor = new ArrayList<>();
                    for (int i = 0; i < mCreateFlightInfo.pointLists.size(); i++) {
                        coor.add(mCreateFlightInfo.pointLists.get(i).longitude);
                        coor.add(mCreateFlightInfo.pointLists.get(i).latitude);
                    }
                    mGeoQueryJson.coordinates = coor;
                    // Worked example: a radius of 1250 m gives 19 + log2(19.53125 / 1250) = 19 +
                    // log2(1/64) = 19 − 6 = zoom 13.
                    double zoomResult = radiusToZoom(mProperties.radius);
                    Logger.error(LOG_TAG, "zoomResult:" + zoomResult);
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mCreateFlightInfo.pointLists.get(0),
                            (float) zoomResult));
                } else {
                    if (TextUtils.equals("LineString", mCreateFlightInfo.airSpaceType)) {
                        aMap.addPolyline(new PolylineOptions().addAll(mCreateFlightInfo.pointLists)
                                .width(5).color(ContextCompat.getColor(this, R.color.green_4ec400)));

                        ArrayList<Object> lineArray = new ArrayList<>();
                        mGeoQueryJson.type = "LineString";
                        // A LineString's coordinates are a list of [lng, lat] pairs, one per
                        // point, in the order the points were returned.
                        for (int i = 0; i < mCreateFlightInfo.pointLists.size(); i++) {
                            ArrayList<Object> lngLat = new ArrayList<>();
                            lngLat.add(mCreateFlightInfo.pointLists.get(i).longitude);
                            lngLat.add(mCreateFlightInfo.pointLists.get(i).latitude);
                            lineArray.add(lngLat);
                        }
                        mGeoQueryJson.coordinates = lineArray;
                    } else {
                        if (TextUtils.equals("Polygon", mCreateFlightInfo.airSpaceType)) {
                            aMap.addPolygon(new PolygonOptions().addAll(mCreateFlightInfo.pointLists)
                                    .fillColor(ContextCompat.getColor(this, R.color.green_7fd4ecba))
                                    .strokeWidth(5)
                                    .strokeColor(ContextCompat.getColor(this, R.color.green_4ec400)));
                            ArrayList<Object> arrayAll = new ArrayList<>();
                            ArrayList<Object> arrayList = new ArrayList<>();
                            // A Polygon is encoded as one ring of [lng, lat] pairs wrapped in an
                            // outer list, giving [[[lng, lat], ...]].
                            for (int i = 0; i < mCreateFlightInfo.pointLists.size(); i++) {
                                ArrayList<Object> lngLat = new ArrayList<>();

                                lngLat.add(mCreateFlightInfo.pointLists.get(i).longitude);
                                lngLat.add(mCreateFlightInfo.pointLists.get(i).latitude);
                                arrayList.add(lngLat);
                            }
                            mGeoQueryJson.type = "Polygon";
                            arrayAll.add(arrayList);
                            mGeoQueryJson.coordinates = arrayAll;
                        }
                    }
                }
                // For lines and polygons the camera is fitted to all returned points with 20 px
                // padding. For any other type no shape is drawn and no geometry type or
                // coordinates are set, but this fit still runs.
                if (!TextUtils.equals("Point", mCreateFlightInfo.airSpaceType)) {
                    LatLngBounds.Builder boundsBuild = new LatLngBounds.Builder();
                    for (LatLng latlng : mCreateFlightInfo.pointLists) {
                        boundsBuild.include(latlng);
                    }
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuild.build(), 20));
                }
                mGeoJsonStr.geometry = mGeoQueryJson;
                mGeoJsonStr.properties = mProperties;
                list.add(mGeoJsonStr);
                geoAirSpace.type = "FeatureCollection";
                geoAirSpace.features = list;
                // Stores the rebuilt single-feature FeatureCollection on the plan.
                // isSimpleAirSpace therefore accepts it when finishWithPlan later posts the plan.
                planInfo.AirSpaceEntity = AppUtils2.toJson(geoAirSpace);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before xUtils injects the annotated views. mapView.onCreate must
        // run before initMap calls getMap.
        setContentView(R.layout.activity_uavi_plan_details);
        x.view().inject(this);
        mapView = findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        initMap();
        initData();
    }


    /**
     * Ends the edit flow. It nulls AirSpaceEntity when the airspace has more than one feature, or
     * when a selected document differs from the plan's current one. In the second case it also
     * posts the selected document as an AsaDocEvent, then posts PlanTypeEvent(1) and the plan,
     * sets the result and finishes.
     */
    private void finishWithPlan(MFlyPlanInfo planInfo, AsaApprovalDocBean docBean) {
        if (!isSimpleAirSpace(planInfo.AirSpaceEntity)) { // 空域复杂
            planInfo.AirSpaceEntity = null;
        }

        // The document comparison is skipped when the picker was closed (docBean null) or the plan
        // has no current document. Example: plan document "A" with selection "B" clears the
        // airspace and posts the event; selecting "A" changes nothing.
        if (docBean != null && docBean.getAsaApprovalDocId() != null
                && !TextUtils.isEmpty(planInfo.AsaApprovalDocId)) {
            if (!docBean.getAsaApprovalDocId().equals(planInfo.AsaApprovalDocId)) {
                planInfo.AirSpaceEntity = null;
                // 传入电子审批文件信息
                EventBus.getDefault().post(new AsaDocEvent(AppUtils2.toJson(docBean)));
            }
        }
        EventBus.getDefault().post(new PlanTypeEvent(1));
        EventBus.getDefault().post(planInfo);
        setResult(1503);
        finish();
    }

    private boolean isSimpleAirSpace(String airSpaceJson) {
        // Returns true when the JSON cannot be parsed, has no feature list, or holds zero or one
        // feature. Only two or more features make it return false.
        MGeoAirSpace geoAirSpace = AppUtils2.parseObject(MGeoAirSpace.class, airSpaceJson);
        if (geoAirSpace == null) return true;

        ArrayList<MGeoJsonStr> features = geoAirSpace.features;
        if (features == null) return true;

        // 空域数据过于复杂（即：空域数据大于1项）
        return features.size() <= 1;
    }

    /**
     * 把圆形空域的半径转换成地图缩放级别
     */
    private double radiusToZoom(double radius) {
        // Computes 19 + log2(19.53125 / radius), so each doubling of the radius lowers the zoom by
        // one level. A radius of 19.53125 gives 19 and 78.125 gives 17. A radius of 0 yields
        // +Infinity and a negative radius yields NaN, because of Math.log.
        return (Math.log(19.53125) - Math.log(radius)) / Math.log(2.0) + 19.0;
    }

    private void initMap() {

        // The map is obtained only once, so repeated calls reuse the same AMap instance.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Zoom 12 is the fallback view. It is replaced below when a cached location exists, and
        // later by any airspace camera move.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.showBuildings(true);
        aMap.setLocationSource(this);
        aMap.getUiSettings().setRotateGesturesEnabled(false);//禁止手势旋转
        aMap.getUiSettings().setTiltGesturesEnabled(false);//禁止手势下倾角度
        aMap.getUiSettings().setAllGesturesEnabled(false);//禁止所有手势
        aMap.getUiSettings().setZoomControlsEnabled(false);//隐藏缩放按钮
        // The last location is read from preferences as strings. When a latitude is stored, the
        // camera recentres there at zoom 13.
        String latitude = SpUtils.getString(this, "location_latitude", "");
        String longitude = SpUtils.getString(this, "location_longitude", "");
        if (!TextUtils.isEmpty(latitude)) {
            double lat = Double.parseDouble(latitude);
            double lon = Double.parseDouble(longitude);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 13));

        }
    }

    private void initData() {

        titleText.setText("计划详情");

        // Collections and loaders are created before bindPlanInfo runs, because drawAirSpace
        // appends to pointList. Each loader gets this activity as its listener before any request
        // can be made.
        cachedValues = new HashMap<>();
        extraValues = new HashMap<>();
        pointList = new ArrayList<>();
        trackLoader = new PlanFlyDataRequest();
        trackLoader.setListener(this);

        sortieLoader = new FlyPlanTrackRequest();
        sortieLoader.setListener(this);

        loadingDialog = AndroidUtils.createSpotsDialog(this);

        String planInfoJson = getIntent().getStringExtra("info");
        playbackType = getIntent().getStringExtra("playback");
        // The frame count, sortie and high-seas rows and their dividers are hidden regardless of
        // the plan's data.
        framesNumContainer.setVisibility(View.GONE);
        framesNumDivider.setVisibility(View.GONE);
        sortiesContainer.setVisibility(View.GONE);
        sortiesDivider.setVisibility(View.GONE);
        highSeasContainer.setVisibility(View.GONE);
        highSeasDivider.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(planInfoJson)) {
            planInfo = AppUtils2.parseObject(MFlyPlanInfo.class, planInfoJson);
            bindPlanInfo(planInfo);
            // Status 0 offers editing and status 6 offers playback plus the extra text block. Any
            // other status leaves the action button as the layout defines it.
            if (planInfo.PlanStatus == 0) { // 只允许计划状态执行编辑操作
                actionButton.setText("编辑");
                actionButton.setVisibility(View.VISIBLE);
            } else if (planInfo.PlanStatus == 6) {//任务结束时使用
                actionButton.setText("回放");
                actionButton.setVisibility(View.VISIBLE);
                textContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    private void dismissLoadingDialog() {
        // Null-safe, so it can be called whether or not a dialog was ever created.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void showLoadingDialog() {
        // Creates the dialog through AndroidUtils.showSpotsDialog when none exists; otherwise it
        // shows the existing instance again.
        if (loadingDialog == null) {
            loadingDialog = AndroidUtils.showSpotsDialog(this);
        } else {
            loadingDialog.show();
        }
    }

    /**
     * This wrapper and the three below behave identically, each delegating to showLoadingDialog.
     */
    private void showLoadingOnRetry() {
        showLoadingDialog();
    }


    private void showLoadingOnStart() {
        showLoadingDialog();
    }

    private void showLoadingOnSubmit() {
        showLoadingDialog();
    }

    private void showLoadingOnRefresh() {
        showLoadingDialog();
    }

    /*
        向地图上添加空域
     */
    private void drawAirSpace(MGeoAirSpace geoAirSpace) {
        // Draws every feature by its geometry type and collects polygon and line vertices into one
        // bounds. GeoJSON stores positions as [lng, lat], so index 1 is read as latitude and index
        // 0 as longitude. When several features are drawn, airSpaceType ends up as the last one's
        // type.
        LatLngBounds.Builder boundsBuild = new LatLngBounds.Builder();
        boolean hasBounds = false;
        // Absent or unparsable airspace draws nothing and leaves the camera where initMap put it.
        if (geoAirSpace == null || geoAirSpace.features == null) {
            return;
        }
        for (int i = 0; i < geoAirSpace.features.size(); i++) {
            if (TextUtils.equals("Polygon", geoAirSpace.features.get(i).geometry.type)) {
                if (geoAirSpace.features.get(i).geometry.coordinates != null) {
                    airSpaceType = "Polygon";

                    ArrayList<Object> arrayAll = geoAirSpace.features.get(i).geometry.coordinates;
                    // Each element of a polygon's coordinates is a ring, and each ring becomes its
                    // own filled polygon. For example [[[114.3,30.5],[114.4,30.5],[114.4,30.6]]]
                    // draws one triangle whose first vertex is lat 30.5, lng 114.3.
                    for (int j = 0; j < arrayAll.size(); j++) {
                        PolygonOptions polygon = new PolygonOptions();
                        for (int m = 0; m < ((ArrayList<Object>) arrayAll.get(j)).size(); m++) {
                            polygon.add(new LatLng((double) ((ArrayList<Object>) ((ArrayList<Object>) arrayAll.get(j)).get(m)).get(1), (double) ((ArrayList<Object>) ((ArrayList<Object>) arrayAll.get(j)).get(m)).get(0)));
                            pointList.add(new LatLng((double) ((ArrayList<Object>) ((ArrayList<Object>) arrayAll.get(j)).get(m)).get(1), (double) ((ArrayList<Object>) ((ArrayList<Object>) arrayAll.get(j)).get(m)).get(0)));
                            boundsBuild.include(new LatLng((double) ((ArrayList<Object>) ((ArrayList<Object>) arrayAll.get(j)).get(m)).get(1), (double) ((ArrayList<Object>) ((ArrayList<Object>) arrayAll.get(j)).get(m)).get(0)));
                            hasBounds = true;
                        }
                        aMap.addPolygon(polygon.fillColor(ContextCompat.getColor(this, R.color.green_7fd4ecba))
                                .strokeWidth(5)
                                .strokeColor(ContextCompat.getColor(this, R.color.green_4ec400)));

                    }
                }
            } else if (TextUtils.equals("LineString", geoAirSpace.features.get(i).geometry.type)) {

                if (geoAirSpace.features.get(i).geometry.coordinates != null) {
                    // A LineString's coordinates are a list of [lng, lat] pairs. Each pair becomes
                    // a polyline vertex, a pointList entry and a bounds point.
                    airSpaceType = "LineString";
                    ArrayList<Object> array = geoAirSpace.features.get(i).geometry.coordinates;
                    PolylineOptions polyline = new PolylineOptions();
                    for (int k = 0; k < array.size(); k++) {
                        polyline.add(new LatLng((double) ((ArrayList<Object>) array.get(k)).get(1), (double) ((ArrayList<Object>) array.get(k)).get(0)));
                        pointList.add(new LatLng((double) ((ArrayList<Object>) array.get(k)).get(1), (double) ((ArrayList<Object>) array.get(k)).get(0)));
                        boundsBuild.include(new LatLng((double) ((ArrayList<Object>) array.get(k)).get(1), (double) ((ArrayList<Object>) array.get(k)).get(0)));
                        hasBounds = true;
                    }
                    aMap.addPolyline(polyline.color(ContextCompat.getColor(this, R.color.green_4ec400)));
                }
            } else if (TextUtils.equals("Point", geoAirSpace.features.get(i).geometry.type)) {

                if (geoAirSpace.features.get(i).geometry.coordinates != null) {
                    // A Point's coordinates are one flat [lng, lat] pair, and the radius comes
                    // from the feature's properties. Only the centre, not the circle's outline, is
                    // added to pointList.
                    circleRadius = geoAirSpace.features.get(i).properties.radius;
                    airSpaceType = "Point";
                    ArrayList<Object> array = geoAirSpace.features.get(i).geometry.coordinates;
                    pointList.add(new LatLng((double) array.get(1), (double) array.get(0)));
                    double mapZoom = radiusToZoom(circleRadius);
                    LatLng circleLatlng = new LatLng((double) array.get(1), (double) array.get(0));
                    aMap.addCircle(new CircleOptions().center(circleLatlng)
                            .fillColor(ContextCompat.getColor(this, R.color.green_7fd4ecba))
                            .strokeWidth(5)
                            .strokeColor(ContextCompat.getColor(this, R.color.green_4ec400))
                            .radius(geoAirSpace.features.get(i).properties.radius));
                    // The camera centres on each circle in turn, so with several circles the last
                    // one drawn decides the view.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(circleLatlng, (float) mapZoom));
                }
            }
        }
        // This runs after every feature is drawn, when any polygon or line vertex was collected.
        // Wherever it takes effect, it replaces the zoom set for a circle above.
        if (hasBounds) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuild.build(), 20));
        }
    }

    @Event(value = {R.id.iv_back, R.id.tvAction})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tvAction:
                int status = planInfo.PlanStatus;
                if (status == 0) { // 计划状态编辑
                    fetchDocList(planInfo);
                } else if (status == 6) {
                    // An empty PlanId shows a toast instead of sending a request. The results
                    // arrive later through the listener callbacks this activity implements.
                    if (TextUtils.equals("playback1", playbackType)) {
                        if (TextUtils.isEmpty(planInfo.PlanId)) {
                            AndroidUtils.showToast(this, "无数据回放");
                        } else {
                            trackLoader.getPlanFlyData(planInfo.PlanId);
                        }
                    } else if (TextUtils.equals("playback2", playbackType)) {
                        if (TextUtils.isEmpty(planInfo.PlanId)) {
                            AndroidUtils.showToast(this, "无数据回放");
                        } else {
                            sortieLoader.queryTrackData(planInfo.PlanId);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * The plan is passed through as final so both callbacks can reach it. Editing continues only
     * through showDocPicker, once the document list arrives.
     */
    private void fetchDocList(final MFlyPlanInfo planInfo) {
        // A null ResultExt shows no picker. Failures show a toast.
        FlightPlanApi.getUsableApprovalDocs().subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel baseModel) {
                String result = baseModel.ResultExt;
                if (result != null) {
                    showDocPicker(result, planInfo);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                AndroidUtils.showToast(FlyPlanDetailsActivity.this, "获取审批文件失败");
            }
        });
    }

    private void bindPlanInfo(MFlyPlanInfo planInfo) {
        // Each text row below is set only when its value is non-empty; otherwise the layout's own
        // text stays.
        if (planInfo == null) return;

        if (!TextUtils.isEmpty(planInfo.PlanDetail)) {
            describeText.setText(planInfo.PlanDetail);
        }

        if (!TextUtils.isEmpty(planInfo.MaxHeight)) {
            heightText.setText(planInfo.MaxHeight);
        }

        if (!TextUtils.isEmpty(planInfo.TakeOffPoint)) {
            takeoffPointText.setText(planInfo.TakeOffPoint);
            flyStartContainer.setVisibility(View.VISIBLE);
        } else {
            flyStartContainer.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(planInfo.LandPoint)) {
            landPointText.setText(planInfo.LandPoint);
            flyEndContainer.setVisibility(View.VISIBLE);
        } else {
            flyEndContainer.setVisibility(View.GONE);
        }

        // Times are reformatted to "yyyy-MM-dd HH:mm". A ParseException is only printed, leaving
        // the row's existing text.
        if (!TextUtils.isEmpty(planInfo.StartTime)) {
            try {
                estimateStartText.setText(DateUtils.normalizeIsoDate(planInfo.StartTime, "yyyy-MM-dd HH:mm"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(planInfo.EndTime)) {
            try {
                estimateEndText.setText(DateUtils.normalizeIsoDate(planInfo.EndTime, "yyyy-MM-dd HH:mm"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The actual end time is shown only for status 6. Other statuses show the placeholder
        // text, and only when RealEndTime is non-empty.
        if (!TextUtils.isEmpty(planInfo.RealEndTime)) {
            try {
                if (planInfo.PlanStatus == 6) {
                    actualEndText.setText(DateUtils.normalizeIsoDate(planInfo.RealEndTime, "yyyy-MM-dd HH:mm"));
                } else {
                    actualEndText.setText("当前状态暂无实际结束时间");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(planInfo.RealStartTime)) {
            try {
                // The actual start time is shown for status 5 or 6. Other statuses get the
                // placeholder text.
                if (planInfo.PlanStatus == 6 || planInfo.PlanStatus == 5) {
                    actualStartText.setText(DateUtils.normalizeIsoDate(planInfo.RealStartTime, "yyyy-MM-dd HH:mm"));
                } else {
                    actualStartText.setText("当前状态暂无实际开始时间");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (planInfo.PlanStatus == 5) {//飞行中
            actualEndContainer.setVisibility(View.GONE);
            actualEndDivider.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(planInfo.PlanName)) {
            planNameText.setText(planInfo.PlanName);
        }

        if (!TextUtils.isEmpty(planInfo.TaskType)) {
            taskTypeText.setText(planInfo.TaskType);
        }

        if (!TextUtils.isEmpty(planInfo.ApprovalDeptName)) {
            approvalNameText.setText(planInfo.ApprovalDeptName);
        }

        if (!TextUtils.isEmpty(planInfo.AircraftIds)) {
            deviceNameText.setText(planInfo.AircraftIds);
        }

        if (!TextUtils.isEmpty(planInfo.DriverName)) {
            driverText.setText(planInfo.DriverName);
        }

        // Contacts and company rows are hidden when the value is empty or when the current user's
        // isPersonOnRealType() returns true.
        if (!TextUtils.isEmpty(planInfo.Contacts) && !UCareApplication.getInstance().getUserInfo().isPersonOnRealType()) {
            contactsText.setText(planInfo.Contacts);
        } else {
            contactsContainer.setVisibility(View.GONE);
            contactsDivider.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(planInfo.Tel)) {
            phoneText.setText(planInfo.Tel);
        }

        if (!TextUtils.isEmpty(planInfo.CompanyName) && !UCareApplication.getInstance().getUserInfo().isPersonOnRealType()) {
            companyText.setText(planInfo.CompanyName);
        } else {
            companyContainer.setVisibility(View.GONE);
            companyDivider.setVisibility(View.GONE);
        }

        if (planInfo.AsaApprovalDoc != null && planInfo.AsaApprovalDoc.getApplyName() != null) {
            docNameText.setText(planInfo.AsaApprovalDoc.getApplyName());
        }

        // Unlike the plan times, the submit time is shown exactly as received.
        if (!TextUtils.isEmpty(planInfo.SubmitTime)) {
            docSubmitTimeText.setText(planInfo.SubmitTime);
        }

        // Always written, mapping LateFlag true to "是" and false to "否".
        lateFlagText.setText(planInfo.LateFlag ? "是" : "否");

        if (!TextUtils.isEmpty(planInfo.AirSpaceEntity)) {
            // Drawn last, after the text rows. Output that does not parse as MGeoAirSpace reaches
            // drawAirSpace as null and draws nothing.
            drawAirSpace(AppUtils2.parseObject(MGeoAirSpace.class, planInfo.AirSpaceEntity));
        }

    }

    private void showTypePicker(String title, ArrayList<String> items, final TextView showText) {
        // The picker is kept in a field so onDestroy can close it. On confirm, the chosen string
        // is written into the TextView the caller passed in.
        optionPicker = new TimePickerDialog(this)
                .setTitle(title)
                .setMessageList(256, items)
                .setOnPickListener(new TimePickerDialog.OnPickListener() {
                    @Override
                    public void onConfirm(String result) {
                        showText.setText(result);
                        optionPicker.dismiss();
                        optionPicker.dismiss();
                        optionPicker.cancel();
                    }

                    @Override
                    public void onCancel() {
                        optionPicker.dismiss();
                        optionPicker.dismiss();
                        optionPicker.cancel();
                    }
                }).build();
        optionPicker.show();
    }

    private void showDocPicker(String result, final MFlyPlanInfo planInfo) {
        // Marks the plan's current document before showing the dialog. Selecting a document and
        // closing the dialog both end in finishWithPlan; closing passes null, so only the
        // airspace-complexity check applies.
        ArrayList<AsaApprovalDocBean> docList = AppUtils2.parseJsonList(AsaApprovalDocBean.class, result);
        docList = markSelectedDoc(docList, planInfo.AsaApprovalDocId);
        ReportResultDialog docDialog = new ReportResultDialog(this, docList);
        docDialog.setSelectListener(new ReportResultDialog.ReportSelectListener() {
            @Override
            public void onSelected(AsaApprovalDocBean docBean) {
                finishWithPlan(planInfo, docBean);
            }

            @Override
            public void onClose() {
                finishWithPlan(planInfo, null);
            }
        });
        docDialog.show();
    }

    private ArrayList<AsaApprovalDocBean> markSelectedDoc(ArrayList<AsaApprovalDocBean> list, String docId) {
        // Mutates the beans in place and returns the same list. A null docId marks nothing, and
        // every bean with a matching ID is marked.
        for (AsaApprovalDocBean docBean : list) {
            if (docId != null && docId.equals(docBean.getAsaApprovalDocId())) {
                docBean.setSelect(true);
            }
        }
        return list;
    }

    //设置地理位置信息
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Failed fixes are not forwarded to the map.
        if (mListener != null && aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            // 显示系统小蓝点
            mListener.onLocationChanged(aMapLocation);
        }
    }


    /**
     * The MapView needs each host lifecycle call forwarded; onPause, onResume, onSaveInstanceState
     * and onDestroy do that.
     */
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any open type picker so it does not outlive the activity.
        if (optionPicker != null) {
            optionPicker.hide();
            optionPicker.dismiss();
            optionPicker.cancel();
        }
        // Location updates are stopped before the map view is destroyed.
        deactivate();
        mapView.onDestroy();
    }

    @Override
    public void deactivate() {
        // Called by AMap or by onDestroy. A second call finds the client already null and only
        // clears the fields again.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onSuccess(MTrackSortie sorties) {
        // A missing geometry, a missing coordinate list and an empty coordinate list all end with
        // the same toast.
        MTrackSortieGeometry geometry = sorties.geometry;
        if (geometry == null) {
            AndroidUtils.showToast(this, "没有轨迹回放");
            return;
        }
        ArrayList<double[]> trackSorties = geometry.coordinates;
        if (trackSorties == null) {
            AndroidUtils.showToast(this, "没有轨迹回放");
            return;
        }
        if (trackSorties.size() == 0) {
            AndroidUtils.showToast(this, "没有轨迹回放");
            return;
        }
        Bundle argument = new Bundle();
        // The whole sortie object is serialized to JSON under "entity" and handed to
        // PlanTrackDetailActivity.
        argument.putString("entity", AppUtils2.toJson(sorties));
        navigateTo(this, PlanTrackDetailActivity.class, argument);
    }
}
