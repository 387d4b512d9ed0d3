/*
 * Shows the nearest restricted airspace around the map's camera target, marks the returned
 * airspace points, and starts the flight-plan application flow. After setupMap, a delayed task
 * sends a GeoJSON point query with radius 2000 through RangeQueryClient. onSuccess or onError then
 * updates the labels and the Lottie loading animation; camera moves reset the labels and cancel
 * the pending task. The nearest result is stored as the tag of noFlyZoneText, which the detail
 * button reads. The plan button checks login and refreshes account info, then shows a status
 * dialog or lets the user pick an approval document, posting the outcome over EventBus.
 */
package com.velrerel.dronecontrolsys.overlay;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.LoginPasswordActivity;
import com.velrerel.dronecontrolsys.activity.MeAuthenticationActivity;
import com.velrerel.dronecontrolsys.activity.WebShowActivity;
import com.velrerel.dronecontrolsys.api.FlightPlanApi;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.AsaApprovalDocBean;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MAirSpaceDetails;
import com.velrerel.dronecontrolsys.bean.MGeoJsonStr;
import com.velrerel.dronecontrolsys.bean.MGeoQueryJson;
import com.velrerel.dronecontrolsys.bean.MLngLat;
import com.velrerel.dronecontrolsys.bean.MMGeoJsonStr;
import com.velrerel.dronecontrolsys.bean.MMGeoQueryJson;
import com.velrerel.dronecontrolsys.bean.MMproperties;
import com.velrerel.dronecontrolsys.bean.MMultPoint;
import com.velrerel.dronecontrolsys.bean.MProperties;
import com.velrerel.dronecontrolsys.bean.MRangeQuery;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.bean.PoiItemBean;
import com.velrerel.dronecontrolsys.callbacks.MapBridge;
import com.velrerel.dronecontrolsys.callbacks.MapEventListener;
import com.velrerel.dronecontrolsys.event.AsaDocEvent;
import com.velrerel.dronecontrolsys.event.ModuleEvent;
import com.velrerel.dronecontrolsys.event.ModuleStateEvent;
import com.velrerel.dronecontrolsys.event.PoiDataEvent;
import com.velrerel.dronecontrolsys.event.SearchPointEvent;
import com.velrerel.dronecontrolsys.event.SpacePoiEvent;
import com.velrerel.dronecontrolsys.http.AccountInfoApi;
import com.velrerel.dronecontrolsys.http.AppUrlRequest;
import com.velrerel.dronecontrolsys.http.PoiDetailRequest;
import com.velrerel.dronecontrolsys.http.RangeQueryClient;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.UiHelper;
import com.velrerel.dronecontrolsys.widget.custom.ConfirmDialog;
import com.velrerel.dronecontrolsys.widget.custom.ReportResultDialog;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class PoiOverlayController implements AppUrlRequest.AppUrlCallback, MapEventListener, RangeQueryClient.RangeQueryListener, View.OnClickListener, PoiDetailRequest.PoiDetailListener {
    private RangeQueryClient airspacePresenter;
    private Context context;
    private PoiDetailRequest poiPresenter;
    private LinearLayout stateWindow;
    private TextView noFlyZoneText;
    private LottieAnimationView loadingAnimation;
    private SpotsDialog loadingDialog;
    private TextView zoneText;
    private TextView lastText;
    private Handler handler = new Handler();
    /**
     * lastQueryLocation starts at {0, 0}. After each query it refers to the same array object as
     * lastLocation, which setupMap sets from the camera target.
     */
    private double[] lastLocation, lastQueryLocation = {0, 0};
    private LinearLayout airplanButton;
    /**
     * Holds the markers from the current range query, so clearMarkers can remove them before the
     * next query.
     */
    private ArrayList<Object> markers = new ArrayList<>();
    private ConfirmDialog promptDialog, contactDialog;
    private ReportResultDialog approvalDialog;
    private MUserInfo userInfo;
    /**
     * The anchor is the horizontal centre and bottom edge, so the pin tip sits on the coordinate.
     */
    private float[] markerAnchor = {0.5f, 1};
    private AppUrlRequest approvalPresenter;
    private LinearLayout planAddLayout;
    private Object searchMarker;
    /**
     * Read by animatorListener: once a query result has arrived, the loading animation does not
     * switch to the alarm animation.
     */
    boolean hasQueryResult;
    private LinearLayout spaceDetailButton;
    private LinearLayout poiDetailLayout;
    private MapBridge mapController;

    /**
     * Needs an Activity context, because views are looked up in it and it is cast for
     * SearchWeatherLayer.releaseOnDestroy. The controller also registers itself with EventBus for
     * the module, POI and search events below.
     */
    public PoiOverlayController(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
        SearchWeatherLayer.releaseOnDestroy((Activity) context, this);
        bindViews((Activity) context);
        initPresenters();
        initPromptDialog();
        initContactDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_plan_add:
                // Logged-in users have their account info refreshed before any dialog is chosen;
                // other users are sent to the login screen.
                if (UCareApplication.getInstance().isUserLogin()) {
                    userInfo = UCareApplication.getInstance().getUserInfo();
                    verifyUser(userInfo);
                } else {
                    openLogin();
                }
                break;
            case R.id.btn_spaceDeta:
                // The label's trimmed text is tested as a substring of the empty-result message
                // that onSuccess sets. Details are requested only when it does not match, i.e.
                // when a zone is being shown.
                if (!"周边暂无禁飞空域".contains(PoiOverlayController.this.noFlyZoneText.getText().toString().trim())) {
                    queryPoiDetail();
                }
                break;
        }
    }

    /**
     * Uses the nearest entry that showQueryResult stored as the label's tag, and sends
     * lastLocation as the lat/lng reference point. Nothing is requested if no entry is stored yet
     * or the entry has no id.
     */
    private void queryPoiDetail() {
        MRangeQuery tag = (MRangeQuery) noFlyZoneText.getTag();
        MLngLat mLnglat = new MLngLat();
        mLnglat.lat = lastLocation[0];
        mLnglat.lng = lastLocation[1];
        if (tag != null) {
            String poiId = tag.id;
            if (poiId != null) {
                poiPresenter.getPoiDetail(poiId, mLnglat);
            }
        }
    }

    private void postModuleState() {
        EventBus.getDefault().post(new ModuleStateEvent(2));
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The dialog is created once, on first use, and reused for every later show.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new SpotsDialog(context);
            loadingDialog.show();
        } else {
            loadingDialog.show();
        }
    }

    /**
     * A new query runs only when measureBetween reports more than 200 between the current camera
     * target and the last queried one. For a move of 150, the existing markers stay and the
     * animation is only replayed; the listener then switches to the alarm animation if no result
     * has arrived.
     */
    private void queryNoFlyZone() {
        float distance = mapController.measureBetween(lastLocation, lastQueryLocation);
        if (lastQueryLocation != null && distance > 200) {
            clearMarkers();
            // Clears the old markers and cancels the previous request before a query for the new
            // position is sent.
            airspacePresenter.cancelRequest();

            MMGeoJsonStr mGeoJsonStr = new MMGeoJsonStr();
            MMGeoQueryJson search = new MMGeoQueryJson();
            MMproperties mMproperties = new MMproperties();

            mGeoJsonStr.type = "Feature";
            mMproperties.radius = 2000f;
            search.type = "Point";
            // GeoJSON puts longitude first, while lastLocation holds latitude at index 0, so the
            // indices are swapped here.
            ArrayList coordinates = new ArrayList<>();
            coordinates.add(lastLocation[1]);
            coordinates.add(lastLocation[0]);
            search.coordinates = coordinates;
            mGeoJsonStr.geometry = search;
            mGeoJsonStr.properties = mMproperties;
            loadingAnimation.setAnimation("animation_loading_normal.json");
            loadingAnimation.loop(true);
            loadingAnimation.playAnimation();
            airspacePresenter.requestRangeQuery(AppUtils2.toJson(mGeoJsonStr).toString(), null);
            // Assigns the same array object, so later distance checks measure from this position.
            lastQueryLocation = lastLocation;
        } else {

            loadingAnimation.addAnimatorListener(animatorListener);
            loadingAnimation.playAnimation();
        }
    }

    /**
     * Attached when a query is skipped or a result arrives. If a run ends with no result yet, it
     * swaps to the non-looping alarm animation and detaches itself, so the swap happens once per
     * attachment.
     */
    Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (!hasQueryResult) {
                loadingAnimation.setAnimation("animation_loading_alarm.json");
                loadingAnimation.removeAnimatorListener(animatorListener);
                loadingAnimation.loop(false);
                loadingAnimation.playAnimation();
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };


    /**
     * The phone number for the request comes from the userInfo field set in onClick. On success,
     * the fresh account info is stored app-wide, and isPersonOnUseType chooses between the
     * personal path and the enterprise path.
     */
    private void verifyUser(MUserInfo userInfo) {
        showLoading();
        AccountInfoApi userInfoClient = new AccountInfoApi();
        userInfoClient.setListener(new AccountInfoApi.AccountInfoListener() {
            @Override
            public void onSuccess(MUserInfo userInfo) {
                dismissLoading();
                UCareApplication.getInstance().setUserInfo(userInfo);
                if (userInfo.isPersonOnUseType(context)) {
                    handleRealNameStatus(userInfo, promptDialog);
                } else {
                    handleEnterpriseStatus(userInfo);
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoading();
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
        userInfoClient.fetchAccountInfo(this.userInfo.MobilePhone);
    }

    private void openSysDoc(String name) {
        approvalPresenter.requestAppUrl(name);
    }

    private void openLogin() {
        Intent intent = new Intent(context, LoginPasswordActivity.class);
        this.context.startActivity(intent);
    }

    /**
     * The cancel slot carries the action here: its button is labelled 前往 and opens authentication.
     * The confirm button, labelled 取消, runs no code in its callback.
     */
    private void initPromptDialog() {
        promptDialog = new ConfirmDialog(context, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                openAuthentication(userInfo);
            }
        });
        promptDialog.setTitleText("提示");
        promptDialog.setCancelText("前往");
        promptDialog.setConfirmText("取消");
    }

    /**
     * Same swapped layout: the cancel button, labelled 联系我们, requests the SYS_ABOUT page URL, and
     * onAppUrl opens that page.
     */
    private void initContactDialog() {
        contactDialog = new ConfirmDialog(context, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                openSysDoc("SYS_ABOUT");
            }
        });
        contactDialog.setTitleText("提示");
        contactDialog.setCancelText("联系我们");
        contactDialog.setConfirmText("取消");
    }

    /**
     * Each client reports back to this object, which implements the range-query, POI-detail and
     * app-URL listener interfaces.
     */
    private void initPresenters() {
        airspacePresenter = new RangeQueryClient();
        airspacePresenter.setListener(this);
        poiPresenter = new PoiDetailRequest();
        poiPresenter.setListener(this);

        approvalPresenter = new AppUrlRequest();
        approvalPresenter.setListener(this);
    }


    /**
     * Only the detail button and the plan layout get a click listener; onClick switches on their
     * ids.
     */
    private void bindViews(Activity root) {
        loadingAnimation = root.findViewById(R.id.animation_view);
        stateWindow = root.findViewById(R.id.state_window);
        noFlyZoneText = root.findViewById(R.id.no_fly_zone);
        zoneText = root.findViewById(R.id.tv_zone);
        lastText = root.findViewById(R.id.tv_last);
        spaceDetailButton = root.findViewById(R.id.btn_spaceDeta);
        spaceDetailButton.setOnClickListener(this);
        airplanButton = root.findViewById(R.id.btn_airplan);
        planAddLayout = root.findViewById(R.id.id_plan_add);
        planAddLayout.setOnClickListener(this);
        poiDetailLayout = root.findViewById(R.id.poi_detail);
    }


    /**
     * Each marker carries the area's properties JSON as its data and the whole range-query entry
     * as its text. It is recorded in markers so clearMarkers can remove it.
     */
    private void addMarker(double lat, double lng, MProperties properties, MRangeQuery rangeQuery) {
        Object marker = mapController.addOverlayMarker(lat, lng, R.mipmap.ic_poi_marker, markerAnchor, 4f, AppUtils2.toJson(properties));
        mapController.setOverlayText(marker, AppUtils2.toJson(rangeQuery));
        markers.add(marker);
    }


    /**
     * Closing the dialog and choosing a document both post ModuleStateEvent(2). Choosing also
     * sends the selected document as JSON in an AsaDocEvent.
     */
    private void showApprovalDialog(String approvalDocsJson) {
        final ArrayList<AsaApprovalDocBean> approvalDocs = AppUtils2.parseJsonList(AsaApprovalDocBean.class, approvalDocsJson);
        approvalDialog = new ReportResultDialog(context, approvalDocs);
        approvalDialog.setSelectListener(new ReportResultDialog.ReportSelectListener() {
            @Override
            public void onClose() {
                postModuleState();
            }

            @Override
            public void onSelected(AsaApprovalDocBean bean) {
                String beanString = AppUtils2.toJson(bean);
                EventBus.getDefault().post(new AsaDocEvent(beanString));
                postModuleState();
            }
        });
        approvalDialog.show();
    }

    /**
     * CertificationStatus is a string code. 0 shows the prompt with the not-verified text, 1 shows
     * the contact dialog with the in-progress text, and 2 loads approval documents. Any other
     * value, including unexpected ones, shows the prompt with the failure text.
     */
    private void handleRealNameStatus(MUserInfo userInfo, ConfirmDialog dialog) {
        this.userInfo = userInfo;
        switch (userInfo.CertificationStatus) {
            case "0":
                dialog.show();
                dialog.setContent(context.getResources().getString(R.string.print_qrcode_not_real_name));
                break;
            case "1":
                contactDialog.show();
                contactDialog.setContent(context.getResources().getString(R.string.print_qrcode_be_in_the_real_name));
                break;
            case "2":
                fetchApprovalList();
                break;
            default:
                dialog.show();
                dialog.setContent(context.getResources().getString(R.string.print_qrcode_real_name_authentication_failed));
                break;
        }
    }

    /**
     * The enterprise path uses the integer OguApproveStatus and only the contact dialog. 0 and 1
     * show status text, 2 loads approval documents, and any other value shows the failure text.
     */
    private void handleEnterpriseStatus(MUserInfo userInfo) {
        this.userInfo = userInfo;
        switch (userInfo.OguApproveStatus) {
            case 0:
                contactDialog.show();
                contactDialog.setContent(context.getResources().getString(R.string.enterprise_print_qrcode_be_in_the_real_name));
                break;
            case 1:
                contactDialog.show();
                contactDialog.setContent("您的企业信息已认证, 但未开通申请飞行计划的服务");
                break;
            case 2:
                fetchApprovalList();
                break;
            default:
                contactDialog.show();
                contactDialog.setContent("您的企业信息认证失败，请及时联系我们");
                break;
        }
    }

    private void fetchApprovalList() {
        // On success, the raw ResultExt JSON becomes the document list. Errors are shown as a
        // toast and no dialog opens.
        FlightPlanApi.getUsableApprovalDocs().subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel baseModel) {
                showApprovalDialog(baseModel.ResultExt);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Toast.makeText(context, "获取审批文件失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The list is emptied after each marker is removed, so a second call removes nothing.
     */
    public void clearMarkers() {
        for (Object marker : markers) {
            mapController.clearOverlay(marker);
        }
        markers.clear();
    }

    /**
     * Keeps the smallest distance below the starting value of 100000 and stores that entry as the
     * label's tag. For distances 350, 0 and 120, the tag ends on the 0 entry and the in-zone text
     * is shown. Duplicate geojson_str values add their markers once. Distances go through
     * Double.parseDouble, so a non-numeric value throws.
     */
    public void showQueryResult(ArrayList<MRangeQuery> data) {
        Set<String> tempJsonStrings = new HashSet<>();
        double tempDistance = 100000;
        //遍历查询结果，将所有Geojson的geometry展开添加点标
        for (int i = 0; i < data.size(); i++) {
            MRangeQuery rangeQueryData = data.get(i);
            double currDistance = Double.parseDouble(rangeQueryData.distance);
            if (tempDistance > currDistance) {
                //替换tag中的最短距离对象
                noFlyZoneText.setTag(rangeQueryData);
                tempDistance = currDistance;
            }
            if (!tempJsonStrings.contains(rangeQueryData.geojson_str)) {
                tempJsonStrings.add(rangeQueryData.geojson_str);
                addGeoJsonMarkers(rangeQueryData.geojson_str, rangeQueryData);
            }
        }

        MRangeQuery rangeQueryData = (MRangeQuery) noFlyZoneText.getTag();
        //正在某个禁飞空域内
        if (tempDistance == 0) {
            zoneText.setVisibility(View.VISIBLE);
            String _type = rangeQueryData.typeName;
            // "".contains(x) is true only when x is empty, so a null or empty type name falls back
            // to the generic no-fly label.
            if (_type == null || "".contains(_type)) {
                zoneText.setText("当前位于");
                noFlyZoneText.setText("禁飞区");
            } else {
                zoneText.setText("当前位于");
                noFlyZoneText.setText(rangeQueryData.typeName);
            }
            lastText.setText("中");
            lastText.setVisibility(View.VISIBLE);
            noFlyZoneText.setTextColor(ContextCompat.getColor(context, R.color.red_cb2122));
        } else {
            zoneText.setVisibility(View.VISIBLE);
            zoneText.setText("据");
            String _type = rangeQueryData.typeName;

            if (_type == null || "".contains(_type)) {
                noFlyZoneText.setText("禁飞区");
            } else {
                noFlyZoneText.setText(rangeQueryData.typeName);
            }
            // The distance is truncated, not rounded: 120.7 is shown as 120m.
            lastText.setText((int) tempDistance + "m");
            lastText.setVisibility(View.VISIBLE);
            noFlyZoneText.setTextColor(ContextCompat.getColor(context, R.color.red_cb2122));
        }
    }

    /**
     * Does nothing without user info; otherwise it passes the info as JSON under the userInfo
     * extra.
     */
    public void openAuthentication(MUserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        String user = AppUtils2.toJson(userInfo);
        Intent intent = new Intent(context, MeAuthenticationActivity.class);
        intent.putExtra("userInfo", user);
        context.startActivity(intent);
    }

    /**
     * An empty string, or a feature without a geometry, adds no marker.
     */
    public void addGeoJsonMarkers(String geoJsonString, MRangeQuery rangeQueryData) {
        if (!TextUtils.isEmpty(geoJsonString)) {
            MGeoJsonStr geoJsonStr = AppUtils2.parseObject(MGeoJsonStr.class, geoJsonString);
            MGeoQueryJson geometry = geoJsonStr.geometry;
            if (geometry != null) {
                addGeometryMarkers(geometry, geoJsonStr.properties, rangeQueryData);
            }
        }
    }

    public void addGeometryMarkers(MGeoQueryJson geometry, MProperties mProperties, MRangeQuery rangeQueryData) {
        String type = geometry.type;
        // GeoJSON coordinates are [longitude, latitude], so index 1 is passed as latitude. Only
        // Point and MultiPoint add markers; other types are ignored. Each coordinate must
        // deserialize as a Double for the casts to succeed.
        if (TextUtils.equals("Point", type)) {
            ArrayList coordinates = geometry.coordinates;
            addMarker((Double) coordinates.get(1), (Double) coordinates.get(0), mProperties, rangeQueryData);
        } else if (TextUtils.equals("MultiPoint", type)) {
            ArrayList coordinates = geometry.coordinates;
            for (int i = 0; i < coordinates.size(); i++) {
                addMarker((Double) ((ArrayList) coordinates.get(i)).get(1), (Double) ((ArrayList) coordinates.get(i)).get(0), mProperties, rangeQueryData);
            }
        }
    }

    /**
     * On query failure, shows the window with the unavailable text and stops looping, so the
     * current animation run is the last. hasQueryResult is left unchanged.
     */
    @Override
    public void onError(String msg) {
        stateWindow.setVisibility(View.VISIBLE);
        noFlyZoneText.setText("空域信息暂无法查询");
        zoneText.setVisibility(View.GONE);
        loadingAnimation.loop(false);
    }

    @Override
    public void onPoiDetailLoaded(MAirSpaceDetails airSpaceDetails) {
        EventBus.getDefault().post(new PoiDataEvent(airSpaceDetails));
    }

    @Override
    public void onAppUrlError(String errorMsg) {

    }

    /**
     * hasQueryResult is set before the listener is attached, so the animation ends without the
     * alarm. A null list leaves the labels unchanged. An empty list shows the no-nearby-zone text
     * in the normal colour.
     */
    @Override
    public void onSuccess(ArrayList<MRangeQuery> data) {
        hasQueryResult = true;
        stateWindow.setVisibility(View.VISIBLE);
        if (data != null) {
            if (data.size() > 0) {
                showQueryResult(data);
            } else {
                zoneText.setVisibility(View.GONE);
                noFlyZoneText.setText("周边暂无禁飞空域");
                lastText.setVisibility(View.GONE);
                noFlyZoneText.setTextColor(ContextCompat.getColor(context, R.color.text_color_1));
            }
        }

        loadingAnimation.addAnimatorListener(animatorListener);
        loadingAnimation.loop(false);
    }

    @Override
    public void onMarkerDragEnded(Object marker) {

    }

    @Override
    public void showInfoCard(String title, String body, String btnUpText, String btnDnText, String category, String extra, String imageUrl, String rawJson) {

    }

    @Override
    public void onFailure(String msg) {

    }

    @Override
    public View createInfoView(String jsonData) {
        return null;
    }

    @Override
    public void showMultiPoint(Context context, MMultPoint multPoint) {

    }

    /**
     * Opens the URL that openSysDoc requested in the in-app web page, titled as the about page.
     */
    @Override
    public void onAppUrl(String url) {
        Intent intent = new Intent(context, WebShowActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("title", "关于我们");
        ((Activity) context).startActivity(intent);
    }

    @Override
    public void initMap(Context context, MapBridge map) {

    }

    /**
     * The query is delayed by one second, and onCameraMoved removes it if the camera moves within
     * that time. In this class only setupMap schedules the query.
     */
    @Override
    public void setupMap(Context context, MapBridge map) {
        mapController = map;
        lastLocation = map.getCameraTarget();
        if (handler != null) {
            handler.postDelayed(queryRunnable, 1000);
        }
    }

    private Runnable queryRunnable = new Runnable() {
        @Override
        public void run() {
            // In airplane mode no query is sent, and the labels keep whatever state they are in.
            if (!AndroidUtils.isAirplaneModeOn(context)) {
                queryNoFlyZone();
            }
        }
    };

    @Override
    public void bindMap(MapBridge map) {

    }

    @Override
    public void showToast(String toast) {

    }

    @Override
    public void onPointSelected(double[] latLng) {

    }

    @Override
    public void onMapTapped() {

    }

    @Override
    public void onMarkerDragStarted(Object marker) {

    }

    @Override
    public void onMarkerTapped(Object marker) {

    }

    @Override
    public void onLocationChanged(Context context, Location location) {

    }

    /**
     * Puts the window into a hidden searching state with the animation reset to frame 0, and drops
     * any pending delayed query.
     */
    @Override
    public void onCameraMoved(double lat, double lng) {
        loadingAnimation.setAnimation("animation_loading_normal.json");
        loadingAnimation.setProgress(0);
        stateWindow.setVisibility(View.INVISIBLE);
        noFlyZoneText.setText("正在查询");
        noFlyZoneText.setTextColor(ContextCompat.getColor(context, R.color.gray_5B6473));
        zoneText.setVisibility(View.GONE);
        handler.removeCallbacks(queryRunnable);
    }

    @Override
    public void onMapLoaded() {

    }

    /**
     * Type 1 shows the detail layout and the plan button; types 2, 3 and 4 hide them; other types
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleModuleEvent(ModuleEvent event) {
        switch (event.getType()) {
            case 1:
                UiHelper.showViews(poiDetailLayout, airplanButton);
                break;
            case 2:
                UiHelper.hideViews(poiDetailLayout, airplanButton);
                UiHelper.hideViews(poiDetailLayout, airplanButton);
                break;
            case 3:
            case 4:
                UiHelper.hideViews(poiDetailLayout, airplanButton);
                break;
        }
    }

    /**
     * Requests details for an airspace chosen elsewhere, using the last camera target as the
     * reference point. The result comes back through onPoiDetailLoaded as a PoiDataEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void poiDetailEvent(SpacePoiEvent event) {
        MRangeQuery single = event.getmRangeQuery();
        if (single == null) {
            return;
        }
        MLngLat mLnglat = new MLngLat();
        mLnglat.lat = lastLocation[0];
        mLnglat.lng = lastLocation[1];
        String poiId = single.id;
        if (poiId != null) {
            poiPresenter.getPoiDetail(poiId, mLnglat);
        }
    }

    /**
     * 搜索选点的事件，在地图上显示标记
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchPointEvent(final SearchPointEvent event) {
        final PoiItemBean poibean = event.getPoibean();
        // A null bean removes the search marker from the map and drops the field's reference.
        if (poibean == null) {
            if (searchMarker != null && mapController != null) {
                mapController.clearOverlay(searchMarker);
                searchMarker = null;
            }
            return;
        }
        // Centres the camera on the result while keeping the current zoom. It then moves the
        // existing search marker, or creates one anchored at its centre.
        float currentZoom = mapController.getZoomLevel();
        mapController.moveCamera(poibean.getLatitude(), poibean.getLongitude(), currentZoom);
        if (searchMarker != null) {
            mapController.setOverlayPosition(searchMarker, poibean.getLatitude(), poibean.getLongitude());
        } else {
            searchMarker = mapController.addResourceMarker(poibean.getLatitude(), poibean.getLongitude(), R.mipmap.icon_search_marker, new float[]{0.5f, 0.5f});
        }
    }
}
