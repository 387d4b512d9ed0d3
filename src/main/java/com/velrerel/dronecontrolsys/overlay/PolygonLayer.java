/*
 * Lets the user draw a flight airspace on the map as a point with a radius circle, a line or a
 * polygon, and sends it on for checks and a report. Touches on the FreehandDrawing view are
 * collected as screen points. They are converted to coordinates through MapBridge and shown as map
 * overlays whenever the camera moves. A commit packs the shape into an MFlightInfo and converts it
 * to an MGeoAirSpace. Type 1 commits trigger a delayed range query through RangeQueryClient, while
 * type 2 commits run a zone check through FlightPlanApi and then open a report activity. EventBus
 * subscribers switch modes and load plan or approval airspaces, and initMap or setupMap must
 * supply the MapBridge before any drawing method runs.
 */
package com.velrerel.dronecontrolsys.overlay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.location.Location;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.FlyReportActivity;
import com.velrerel.dronecontrolsys.activity.FlyReportNaviActivity;
import com.velrerel.dronecontrolsys.api.FlightPlanApi;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.bean.AsaApprovalDocBean;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MAviationPlanInfo;
import com.velrerel.dronecontrolsys.bean.MFlightInfo;
import com.velrerel.dronecontrolsys.bean.MFlyPlanInfo;
import com.velrerel.dronecontrolsys.bean.MGeoAirSpace;
import com.velrerel.dronecontrolsys.bean.MMultPoint;
import com.velrerel.dronecontrolsys.bean.MRangeQuery;
import com.velrerel.dronecontrolsys.bean.ZoneCheckBean;
import com.velrerel.dronecontrolsys.callbacks.MapBridge;
import com.velrerel.dronecontrolsys.callbacks.MapEventListener;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.event.AsaDocEvent;
import com.velrerel.dronecontrolsys.event.DrawEditCheckEvent;
import com.velrerel.dronecontrolsys.event.DrawModeFlagEvent;
import com.velrerel.dronecontrolsys.event.DrawStyleEvent;
import com.velrerel.dronecontrolsys.event.DrawingBoxEditEvent;
import com.velrerel.dronecontrolsys.event.DrawingNextEvent;
import com.velrerel.dronecontrolsys.event.ModuleEvent;
import com.velrerel.dronecontrolsys.event.ModuleStateEvent;
import com.velrerel.dronecontrolsys.event.PlanTypeEvent;
import com.velrerel.dronecontrolsys.event.SpacePoiEvent;
import com.velrerel.dronecontrolsys.http.RangeQueryClient;
import com.velrerel.dronecontrolsys.utils.UiHelper;
import com.velrerel.dronecontrolsys.utils.Logger;
import com.velrerel.dronecontrolsys.utils.SpUtils;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.NumberUtils;
import com.velrerel.dronecontrolsys.widget.custom.ApplyZoneDialog;
import com.velrerel.dronecontrolsys.widget.custom.ConfirmDialog;
import com.velrerel.dronecontrolsys.widget.custom.FreehandDrawing;
import com.velrerel.dronecontrolsys.widget.custom.VerticalSeekBar;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class PolygonLayer implements MapEventListener, View.OnTouchListener, FreehandDrawing.TouchCallback,
        SeekBar.OnSeekBarChangeListener, View.OnClickListener,
        RangeQueryClient.RangeQueryListener {

    private static final String TAG = "CreateFlightActivity";

    /**
     * Overlay view that collects touches into screen points and draws the shape being edited. It
     * is handed to the map once through setDrawingLayer.
     */
    FreehandDrawing drawingView;
    /**
     * Coordinates of the current shape in the order drawAirspaces builds them (latitude,
     * longitude). The list is rebuilt in place by syncScreenToGeo and emptied by clearDraft.
     */
    private ArrayList<double[]> geoPoints;
    /**
     * Screen-space copy of geoPoints. After syncGeoToScreen it is the same list object as
     * drawingView.points, so clearing one clears the other.
     */
    private ArrayList<PointF> screenPoints;
    /**
     * Map overlay handles returned by MapBridge for the draft shape. selectedObject is the overlay
     * whose drag began last.
     */
    private Object areaOverlay, pointMarker, lineOverlay, selectedObject, circleOverlay;

    /**
     * GeoJSON of the first feature of the last submitted shape. refreshTask reads it when it runs,
     * not when it is scheduled.
     */
    private String featureJson;
    /**
     * Whole MGeoAirSpace of the last submitted shape as JSON. It is passed to the report activity
     * and to checkZone.
     */
    private String airSpaceJson;
    private MFlightInfo flightInfo;
    /**
     * Seek bar position. The radius in metres is this value times 50, so the default of 20 gives
     * 1000 m.
     */
    private int radiusProgress = 20;
    private RangeQueryClient zonePresenter;
    private MRangeQuery selectedRange;
    private MapBridge mapController;
    /**
     * loadedFromPlan marks a shape loaded from a plan that has not been edited yet. editEnabled
     * mirrors the edit checkbox, planPending is true while a vertex or midpoint is being dragged,
     * and drawingShown is true while the shape lives on the drawing view rather than on map
     * overlays.
     */
    private boolean loadedFromPlan, editEnabled, planPending, drawingShown;
    private boolean viewMode = true;
    private int moduleType;
    /**
     * Fires the delayed recentring in onCenterChanged on a background thread. handler brings that
     * work back to the thread that built this layer.
     */
    private Timer timer = new Timer();
    private Handler handler = new Handler();
    /**
     * A non-zero value set by PlanTypeEvent makes the next openReport use FlyReportActivity.
     * openReport then resets it to 0.
     */
    private int planType = 0;

    private Context context;
    private int messageRes;
    private CheckBox editCheckBox;
    private Button deleteButton, pointButton, lineButton, areaButton, deleteFlightButton;
    private FrameLayout editCheckContainer;
    private TextView actionText, titleText, messageText, startMapText, mappingResultText, endMapText;
    private ImageView backImage;
    private LinearLayout messageContainer, typeContainer, mappingResultLayout, seekbarContainer;
    private VerticalSeekBar radiusSeekBar;
    private TextView radiusText;
    /**
     * True while the drawing view reports self-intersections. It blocks opening the report and
     * picks the interception message.
     */
    private boolean interceptFlag;
    /**
     * One of the TOUCH_* states below, and the value that drives handleTouch.
     */
    private int touchState;
    private ConfirmDialog confirmDialog;
    private double[] centerPoint;
    /**
     * Circle radius in metres. It is shown as radius / 1000 with two decimals plus "km".
     */
    private double radius = radiusProgress * 50f;
    private boolean touchEnabled;
    private boolean touchMoved;
    int touchX;
    int touchY;
    private AsaApprovalDocBean approvalDoc;
    private ArrayList<Object> spaceOverlays;
    private MFlyPlanInfo flyPlanInfo;
    private MAviationPlanInfo aviationPlanInfo;
    /**
     * Camera target captured in setupMap. openReport and the confirm dialog read it, so setupMap
     * must have run before either of them.
     */
    private double[] userLocation;
    private SpotsDialog loadingDialog;
    private String cityId;
    private String localeName;
    /**
     * Stays true until the drawing view has been attached to the map, so initMap and setupMap
     * attach it only once between them.
     */
    private boolean callbackBound = true;

    // Re-runs the range query for the current feature.
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Cancels any query still in flight so that only the response for the latest
            // featureJson reaches onSuccess.
            zonePresenter.cancelRequest();
            zonePresenter.requestRangeQuery(featureJson, "1");
        }
    };

    /**
     * Registers for EventBus before anything else. initDrawing must run before bindViews, which
     * sets drawingView.mode, and bindViews must run before initLocation, which uses the seek bar
     * and the radius text.
     */
    public PolygonLayer(Context context) {
        EventBus.getDefault().register(this);
        SearchWeatherLayer.releaseOnDestroy((Activity) context, this, timer);
        this.context = context;
        initDrawing();
        bindViews((Activity) context);
        initLocation();
        initPresenter();
        this.touchState = TOUCH_IDLE;
        this.touchEnabled = true;
        initConfirmDialog();

    }


    /**
     * Removes the approval airspace overlays drawn by drawAirspaces and drops the approval
     * document, so checkZone stops comparing zone ids against it.
     */
    private void clearSpaceOverlays() {
        for (Object overlay : spaceOverlays) {
            mapController.clearOverlay(overlay);
        }
        approvalDoc = null;
    }

    //绘制单点的坐标

    private void drawRadiusPoint(double[] center, double pointRadius) {
        // Replaces any draft with a draggable marker and a circle of pointRadius metres at center,
        // then requests a range query. A null center leaves the current draft untouched.
        Logger.debug(TAG, "pointRadius:" + pointRadius);
        if (null == center) {
            return;
        }

        //将之前绘制的内容清除
        clearDraft();
        // 设置定位图标
        pointMarker = mapController.addResourceMarker(center[0], center[1],
                R.mipmap.icon_create_flight_point, new float[]{0.5f, 0.5f});
        // The flat and draggable calls return the marker, which is stored back each time.
        pointMarker = mapController.setMarkerFlat(pointMarker, true);
        pointMarker = mapController.setMarkerDraggable(pointMarker, true);

        // 设置定位范围标记
        circleOverlay = mapController.addCircleOverlay(
                center[0], center[1], pointRadius,
                FILL_COLOR, 5, STROKE_COLOR);
        mapController.setOverlayZIndex(circleOverlay, 0.2f);
        // A type 1 commit only schedules the delayed range query. It never opens the report.
        commitIfReady(1);


    }


    /**
     * Values of drawMode. highlightTypeButton compares its argument against these same constants.
     */
    public final static int DRAW_POINT = 1;
    public final static int DRAW_LINE = 2;
    public final static int DRAW_AREA = 3;
    private final float maxRadius = 5000f;

    /**
     * Starts in area mode, which matches drawingView.mode = 1 set in bindViews.
     */
    private int drawMode = DRAW_AREA;

    /**
     * Arguments that loadPlanSpace posts in DrawStyleEvent and DrawModeFlagEvent.
     */
    private static final int MODE_POINT_FLAG_A = 1;
    private static final int MODE_LINE_FLAG_A = 2;
    private static final int MODE_AREA_FLAG_A = 3;

    //在地图上绘制线和多边形

    private void drawPathOverlay() {

        // Copies the current geoPoints onto the map as a polyline when drawingView.mode is 0 or as
        // a filled polygon when it is 1. Any other mode draws nothing, and the new overlay
        // replaces the stored handle.
        Logger.debug(TAG, "geoPosList:" + AppUtils2.toJson(
                geoPoints));
        // 绘制样式 0 为线，1 为多边形
        if (drawingView.mode == 0) {
            lineOverlay = mapController
                    .addPolyline(geoPoints, STROKE_COLOR,
                            8);
            mapController.setOverlayZIndex(lineOverlay, 0.2f);
        } else if (drawingView.mode == 1) {
            areaOverlay = mapController.addPolygon(geoPoints,
                    FILL_COLOR,
                    STROKE_COLOR, 5);
            mapController.setOverlayZIndex(areaOverlay, 0.2f);
        }


    }

    //将geopos转成屏幕坐标


    private void syncGeoToScreen() {
        // Projects geoPoints to screen space so the shape can be edited on the drawing view again.
        // It then removes the map overlays, because the drawing view now shows the shape.
        clearCanvas();
        for (int i = 0; i < geoPoints.size(); i++) {
            double[] geoPoint = geoPoints.get(i);
            //将经纬度坐标转化为屏幕坐标
            Point point = mapController.latLngToScreen(geoPoint);
            screenPoints.add(new PointF(point));


        }
        Logger.debug(TAG, screenPoints.toString());
        // From here on drawingView.points and screenPoints are the same list.
        drawingView.points = screenPoints;
        if (null != lineOverlay) {
            mapController.clearOverlay(lineOverlay);
        }
        if (null != areaOverlay) {
            mapController.clearOverlay(areaOverlay);
        }

        // setPoints is skipped for an empty shape, so an empty draft leaves the drawing view as
        // clearCanvas left it.
        if (drawingView.points.size() > 0) {
            drawingView.setPoints(drawingView.points);
        }

        // Clearing this flag lets restoreDrawing move the shape back to map overlays on the next
        // camera move.
        loadedFromPlan = false;
    }


    /**
     * Chooses the report screen and passes it the plan, airspace, place and approval fields. A
     * pending planType always selects FlyReportActivity and is consumed. Otherwise
     * FlyReportNaviActivity is used only when OguApproveStatus is 2 and the user is of aviation
     * type. The featureJson1 argument is not read.
     */
    private void openReport(String featureJson1, String zoneName, String zoneId) {
        Intent intent;
        if (planType != 0) {
            intent = new Intent(context, FlyReportActivity.class);
            planType = 0;
        } else if (UCareApplication.getInstance().getUserInfo().OguApproveStatus == 2) {
            if (UCareApplication.getInstance().getUserInfo().isAviationType()) {
                intent = new Intent(context, FlyReportNaviActivity.class);
            } else {
                intent = new Intent(context, FlyReportActivity.class);
            }

        } else {
            intent = new Intent(context, FlyReportActivity.class);
        }
        intent.putExtra("planInfo", AppUtils2.toJson(flyPlanInfo));
        intent.putExtra("uaviplanInfo", AppUtils2.toJson(aviationPlanInfo));
        intent.putExtra("airSpaceInfo", airSpaceJson);
        intent.putExtra("cityId", cityId);
        intent.putExtra("LocaleName", localeName);
        intent.putExtra("zoneName", zoneName);
        intent.putExtra("Zoneid", zoneId);
        // userLocation comes only from setupMap, so this line fails if the map was set up through
        // initMap alone.
        intent.putExtra("lat", userLocation[0]);
        intent.putExtra("lon", userLocation[1]);
        if (null != approvalDoc) {
            intent.putExtra("applyName", approvalDoc.getApplyName());
            intent.putExtra("contactName", approvalDoc.getContactName());
            intent.putExtra("contactMobile", approvalDoc.getContactMobile());
            intent.putExtra("flyTaskType", approvalDoc.getFlyTaskType());
            intent.putExtra("flyHeightMax", approvalDoc.getFlyHeightMax());
            intent.putExtra("docStartTime", approvalDoc.getUseStartDate());
            intent.putExtra("docEndTime", approvalDoc.getUseEndDate());
            intent.putExtra("asaApprovalDocId", approvalDoc.getAsaApprovalDocId());
        }
        ((Activity) context).startActivityForResult(intent, 1503);
        // Announces module state 1 after the report activity has been started for result 1503.
        EventBus.getDefault().post(new ModuleStateEvent(1));
    }


    private static final String FILL_COLOR_SHADE = "#25000000";
    /**
     * TOUCH_DRAGGING means a finished shape was touched away from every handle and the map should
     * pan. TOUCH_EDITING means a vertex or midpoint is held. TOUCH_DONE means a second finger
     * lifted and the rest of the gesture is ignored.
     */
    private static final int TOUCH_IDLE = 0;
    private static final int TOUCH_DRAGGING = 1;
    private static final int TOUCH_EDITING = 2;
    private static final int TOUCH_DONE = 3;
    /**
     * Fill and stroke for the draft circle, line and polygon. Approval airspaces use colour
     * resources instead.
     */
    private static final int FILL_COLOR = Color.argb(80, 212, 236, 186);
    private static final int STROKE_COLOR = Color.argb(255, 78, 196, 0);


    /**
     * Sets drawMode and, for points, the radius from flightInfo. Unknown types keep the current
     * mode but still mark the shape as loaded from a plan.
     */
    private void applyFlightInfo() {

        if (TextUtils.equals(flightInfo.airSpaceType, "Point")) {
            drawMode = DRAW_POINT;
            // The cast applies before the division, so a radius of 1234.5 gives (int) 1234 / 50 =
            // 24.
            radiusProgress = (int) flightInfo.CrcularrRadiu / 50;
            radius = flightInfo.CrcularrRadiu;
            radiusSeekBar.setProgress(radiusProgress);
        } else if (TextUtils.equals(flightInfo.airSpaceType, "LineString")) {

            drawMode = DRAW_LINE;
        } else if (TextUtils.equals(flightInfo.airSpaceType, "Polygon")) {

            drawMode = DRAW_AREA;
        }

        loadedFromPlan = true;
    }

    public void setDeleteIcon(int drawableResource) {
        deleteButton.setBackgroundResource(drawableResource);
    }

    /**
     * Changing the checked state fires the listener set in bindViews, which runs
     * handleEditCheckEvent.
     */
    public void setEditChecked(boolean checked) {
        editCheckBox.setChecked(checked);
    }

    public void setMessage(int resId) {
        messageRes = resId;
        messageText.setText(resId);
    }

    /**
     * Only toggles whether the edit checkbox container takes clicks. The touchEnabled field is
     * separate.
     */
    public void setTouchEnabled(boolean enabled) {
        editCheckContainer.setClickable(enabled);
    }

    public void setRadiusText(String text) {
        radiusText.setText(text);
    }

    public void setPanelVisibility(int seekbarVisibility, int deleteVisibility, int editVisibility, int extraVisibility) {
        seekbarContainer.setVisibility(seekbarVisibility);
        deleteButton.setVisibility(deleteVisibility);
        editCheckBox.setVisibility(editVisibility);
    }

    /**
     * State 1 is a finished line or area, showing the delete button and the delete or interception
     * message. State 2 is an empty draft: it unchecks edit, which disables editing through the
     * listener, and clears interceptFlag. State 3 is point mode, which shows only the radius seek
     * bar.
     */
    public void setPanelState(int state) {
        switch (state) {
            case 1:
                setPanelVisibility(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
                if (interceptFlag) {
                    setMessage(R.string.create_flight_interception_message);
                } else {
                    setMessage(R.string.create_flight_delete_message);
                }
                break;
            case 2:
                setEditChecked(false);
                setPanelVisibility(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
                setMessage(R.string.create_flight_edit_message);
                interceptFlag = false;
                break;
            case 3:
                drawingView.setBackgroundColor(Color.TRANSPARENT);
                setPanelVisibility(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE);
                break;
        }
    }

    /**
     * 0 draws a polyline and 1 a polygon, as read by drawPathOverlay and redrawShape.
     */
    public void setDrawStyle(int mode) {
        drawingView.mode = mode;
    }

    public void setDrawMode(int mode) {
        drawMode = mode;
    }

    public void setEditEnabled(boolean enabled) {
        editEnabled = enabled;
    }

    /**
     * DrawModeFlagEvent sets the drawing view style, while DrawStyleEvent below sets drawMode.
     * Both use MAIN delivery, so a post from the main thread is handled before post returns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modeFlagEvent(DrawModeFlagEvent modeFlagEvent) {
        setDrawStyle(modeFlagEvent.getType());
    }

    /**
     * Remembers the plan type for the next openReport.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void planAddType(PlanTypeEvent planTypeEvent) {
        planType = planTypeEvent.getPlanType();
        EventBus.getDefault().post(new ModuleStateEvent(2));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setStyleEvent(DrawStyleEvent styleEvent) {
        setDrawMode(styleEvent.getType());
    }

    /**
     * Drops the draft and returns to the empty panel with editing off.
     */
    public void cancelDrawing() {
        clearDraft();
        setPanelState(2);
    }

    /**
     * Sets the panel before the mode, so the edit uncheck in setPanelState(2) happens while the
     * previous mode is still active.
     */
    public void startAreaMode() {

        setPanelState(2);
        setDrawMode(DRAW_AREA);
        clearDraft();
        setDrawStyle(1);

    }

    /**
     * Resets the radius to 20 × 50 = 1000 m and the seek bar to 20 before placing the marker. A
     * null point or a latitude of exactly 0 shows a toast and leaves no marker.
     */
    public void startPointMode(double[] point) {
        radiusProgress = 20;
        radius = radiusProgress * 50f;
        radiusSeekBar.setProgress(radiusProgress);
        setPanelState(3);
        setEditEnabled(false);
        setDrawMode(DRAW_POINT);
        clearDraft();
        if (point == null || point[0] == 0) {
            AndroidUtils.showToast(context, "为获取到位置");
        } else {
            setCenter(point);
        }

    }

    /**
     * Same sequence as startAreaMode, but the drawing view style is 0, a polyline.
     */
    private void setLineMode() {

        setPanelState(2);
        setDrawMode(DRAW_LINE);
        clearDraft();
        setDrawStyle(0);

    }

    /**
     * This layer becomes the TouchCallback, so onIntersectionCountChanged receives the drawing
     * view's intersection counts.
     */
    private void initDrawing() {
        //实例画笔工具
        drawingView = new FreehandDrawing(context);
        //给画笔绑定事件
        drawingView.setCallBack(this);
    }

    private void initPresenter() {
        zonePresenter = new RangeQueryClient();
        zonePresenter.setListener(this);
    }

    /**
     * Fits the camera to the points with a padding argument of 40.
     */
    private void drawGeoList(ArrayList<double[]> points) {


        mapController.zoomToPoints(points, 40);
    }


    @Override
    public void onLocationChanged(Context context, Location location) {
//不处理
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //选择绘制类型(圈，框，线)
            case R.id.btn_point:
                // Copies the camera target so the point mode center is its own array.
                double[] mapCenter = mapController.getCameraTarget();
                startPointMode(new double[]{mapCenter[0], mapCenter[1]});
                interceptFlag = false;
                highlightTypeButton(1);
                break;
            case R.id.btn_area:
                startAreaMode();
                highlightTypeButton(2);
                break;
            case R.id.btn_line:
                setLineMode();
                highlightTypeButton(3);
                break;
            // The delete button and deleteFlightButton share this id, so both land here.
            case R.id.btn_delete_flight:
                cancelDrawing();
                break;

            // The action button commits with type 2, which runs the zone check and may open the
            // report.
            case R.id.tvAction:
                handleDrawNextEvent(new DrawingNextEvent(2));
                break;

            //返回
            case R.id.iv_back:
                EventBus.getDefault().post(new ModuleStateEvent(1));
                break;
            case R.id.rl_mapping_result:
                EventBus.getDefault().post(new SpacePoiEvent(selectedRange));
                break;
            // Tapping the checkbox container checks edit, which enables drawing. It also clears
            // loadedFromPlan for lines and areas so restoreDrawing can act.
            case R.id.fl_checkbox_edit_flight:
                editCheckBox.setChecked(true);
                editFlightBoxEvent(null);
                break;


        }
    }

    /**
     * Recentres on target while keeping the current zoom level.
     */
    private void moveMapTo(double[] target) {

        // 获取当前地图缩放比例
        float scale = mapController.getZoomLevel();

        mapController.moveCamera(target[0], target[1], scale);


    }

    /**
     * Stores the map and attaches the drawing view if setupMap has not already done so. It then
     * runs onCameraChangeFinish, which redraws a plan shape or shows an empty transparent board.
     */
    @Override
    public void initMap(Context context, MapBridge mapController) {
        this.mapController = mapController;
        if (drawingView != null && mapController != null && callbackBound) {
            mapController.setDrawingLayer(drawingView);
            callbackBound = false;
        }
        onCameraChangeFinish();
    }

    @Override
    public void showMultiPoint(Context context, MMultPoint result) {

    }


    @Override
    public void showInfoCard(String title, String city, String address, String lat, String lon, String type, String country, String area) {
        this.localeName = title;
        this.cityId = city;
    }


    @Override
    public void setupMap(Context context, MapBridge mapController) {
        this.mapController = mapController;
        // The camera target at setup time becomes userLocation for the report intents.
        userLocation = mapController.getCameraTarget();
        if (drawingView != null) {
            if (this.mapController != null && callbackBound) {
                this.mapController.setDrawingLayer(drawingView);
                callbackBound = false;
            }
        }
        resumeDrawing();


    }

    @Override
    public void bindMap(MapBridge mapController) {
    }


    @Override
    public void onMapLoaded() {
    }

    /**
     * Swaps the delete icon for its open variant. onStrokeChanged puts the normal one back.
     */
    @Override
    public void onCenterEntered() {
        setDeleteIcon(R.mipmap.icon_create_flight_delete_open);
    }

    @Override
    public void onStrokeChanged() {
        setDeleteIcon(R.mipmap.icon_create_flight_delete);
    }

    @Override
    public View createInfoView(String title) {
        return null;
    }

    /**
     * Marks the drawing view as shown, so the next restoreDrawing may move its shape onto the map.
     */
    private void onCameraChangeFinish() {
        drawingShown = true;
        if (loadedFromPlan && flightInfo != null) {
            Logger.debug(TAG, "onCameraChangeFinish  mCreateFlightInfo:" + flightInfo.toString());
            Logger.debug(TAG, "onCameraChangeFinish  isFromFlyPlan:" + loadedFromPlan);
            redrawShape(flightInfo.pointLists, radius);

        } else {
            drawingView.setBackgroundColor(Color.TRANSPARENT);
        }
        EventBus.getDefault().post(new ModuleStateEvent(1));
    }

    /**
     * Hides the range result and moves any edited shape from the drawing view onto map overlays so
     * it stays fixed to the map while panning.
     */
    @Override
    public void onCameraMoved(double lat, double lng) {
        mappingResultLayout.setVisibility(View.GONE);
        restoreDrawing();
    }


    @Override
    public void onMapTapped() {
    }

    /**
     * Only point mode acts on a selected center. Other modes ignore it in onCenterChanged.
     */
    @Override
    public void onPointSelected(double[] center) {
        onCenterChanged(center);
    }

    /**
     * Acts only when the marker and the overlay last passed to onMarkerDragStarted have the same
     * non-null id. After clearDraft the dragged object becomes the marker.
     */
    private void onObjectSelected(Object object) {
        double[] position = mapController.getOverlayPosition(object);

        String selectedId = mapController.getOverlayId(pointMarker);
        String currentId = mapController.getOverlayId(selectedObject);
        if (null != selectedId && null != currentId
                && TextUtils.equals(selectedId, currentId)) {
            // clearDraft removes and nulls pointMarker. The dropped object is stored back so
            // commitDraft can read its position in line or area mode.
            clearDraft();
            pointMarker = object;
            if (drawMode == DRAW_POINT) {
                centerPoint = position;
                // In point mode the circle is redrawn around the drop position with the current
                // radius.
                drawRadiusPoint(position, radius);
            } else {
                commitIfReady(1);
            }
        }
    }

    @Override
    public void onMarkerDragEnded(Object overlay) {
        onObjectSelected(overlay);
    }

    /**
     * Removes every draft overlay and empties geoPoints and screenPoints in place instead of
     * replacing them, because drawingView.points may be the same list.
     */
    public void clearDraft() {
        if (pointMarker != null) {
            mapController.clearOverlay(pointMarker);
            pointMarker = null;
        }
        if (circleOverlay != null) {
            mapController.clearOverlay(circleOverlay);
        }
        if (geoPoints == null) {
            geoPoints = new ArrayList<>();
        } else {
            geoPoints.clear();
        }
        if (screenPoints == null) {
            screenPoints = new ArrayList<>();
        } else {
            screenPoints.clear();
        }
        drawingView.reset();
        if (lineOverlay != null) {
            mapController.clearOverlay(lineOverlay);
        }
        if (areaOverlay != null) {
            mapController.clearOverlay(areaOverlay);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleModuleEvent(final ModuleEvent event) {

        switch (event.getType()) {
            // Type 1 resets the layer to a fresh area draft. It drops plan data and the pending
            // plan type and removes approval overlays.
            case 1:
                cancelDrawing();
                startAreaMode();
                radiusProgress = 20;
                UiHelper.hideViews(messageContainer, typeContainer, mappingResultLayout);
                planType = 0;
                flyPlanInfo = null;
                aviationPlanInfo = null;
                setPanelState(2);
                highlightTypeButton(2);
                clearSpaceOverlays();
                break;
            // Type 2 shows the message and type bars. For lines and areas it also turns editing on
            // so the user can draw at once.
            case 2:
                UiHelper.showViews(messageContainer, typeContainer);
                if (drawMode != DRAW_POINT) {
                    editCheckBox.setChecked(true);
                    editFlightBoxEvent(null);

                }
                break;
        }
        // Stored so onSuccess shows range results only while the module is in state 2.
        moduleType = event.getType();
    }


    /**
     * A fly plan arriving on the bus loads its airspace JSON into the draft. planPending is
     * cleared first so restoreDrawing is not blocked by an earlier vertex edit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlanEnter(MFlyPlanInfo planInfo) {
        flyPlanInfo = planInfo;
        EventBus.getDefault().post(new ModuleStateEvent(2));
        if (null != planInfo) {
            loadPlanSpace(AppUtils2.parseObject(MGeoAirSpace.class, planInfo.AirSpaceEntity));
        }
        planPending = false;
        restoreDrawing();
    }

    /**
     * Same flow as onPlanEnter for an aviation plan, reading AirSpaceRouteEntity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlanEdit(MAviationPlanInfo planInfo) {
        this.aviationPlanInfo = planInfo;
        EventBus.getDefault().post(new ModuleStateEvent(2));
        if (null != planInfo)
            loadPlanSpace(AppUtils2.parseObject(MGeoAirSpace.class, planInfo.AirSpaceRouteEntity));
        planPending = false;
        restoreDrawing();
    }

    @Override
    public void onMarkerTapped(Object overlay) {
    }

    //地图移动后，将画板上的图形绘制到地图上
    private void restoreDrawing() {
        localeName = null;
        // Moves the shape to map overlays only when editing is on, no vertex is held, the drawing
        // view currently holds the shape, and the shape is not an unedited plan shape. Otherwise
        // nothing changes.
        if (editEnabled && !planPending && drawingShown && !loadedFromPlan) {
            drawingView.setBackgroundColor(Color.TRANSPARENT);
            drawPathOverlay();
            drawingView.clear();
            drawingShown = false;
        }
    }

    /**
     * Reverse of restoreDrawing. Under the same conditions, with the shape currently on the map,
     * it puts the shape back on the shaded drawing view for editing.
     */
    private void resumeDrawing() {
        touchEnabled = true;
        setTouchEnabled(true);
        // A pan that ended in TOUCH_DRAGGING is reset so the next touch goes through the normal
        // hit tests.
        if (touchState == TOUCH_DRAGGING) {
            touchState = TOUCH_IDLE;
        }
        if (editEnabled && !planPending && !drawingShown && !loadedFromPlan) {
            drawingView.setBackgroundColor(Color.parseColor(FILL_COLOR_SHADE));
            syncGeoToScreen();
            drawingShown = true;
        }
    }

    private void onCenterChanged(double[] center) {

        // Only point mode follows the map center. The circle is drawn at once and the camera is
        // recentred 800 ms later, on the main thread.
        if (drawMode == DRAW_POINT) {
            centerPoint = center;
            setRadiusText(NumberUtils.formatDecimal(radius / 1000, 2) + "km");
            drawRadiusPoint(center, radius);
            // Timer runs its task on its own thread, so the camera move is posted through handler
            // back to the thread that built this layer.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            moveMapTo(center);
                        }
                    });
                }
            }, 800L);

        }
    }

    /**
     * Builds a two-button dialog. Its cancel callback opens FlyReportNaviActivity with only the
     * aviation plan, place and userLocation, and posts module state 1. Its confirm callback does
     * nothing.
     */
    private void initConfirmDialog() {

        confirmDialog = new ConfirmDialog(context, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                Intent intent = new Intent(context, FlyReportNaviActivity.class);
                intent.putExtra("uaviplanInfo", AppUtils2.toJson(aviationPlanInfo));
                intent.putExtra("cityId", cityId);
                intent.putExtra("LocaleName", localeName);
                intent.putExtra("lat", userLocation[0]);
                intent.putExtra("lon", userLocation[1]);
                ((Activity) context).startActivityForResult(intent, 1503);
                EventBus.getDefault().post(new ModuleStateEvent(1));
            }
        });
        confirmDialog.setTitleText("提示");
        confirmDialog.setContent("空域绘制加空域描述，审核通过的\n机率更大，您是否仍要跳过该步骤？");
        confirmDialog.setConfirmText("取消");
        confirmDialog.setCancelText("跳过");
    }


    /**
     * Checked means the drawing view takes new strokes on a shaded background. Unchecked wipes the
     * drawing view and makes it transparent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEditCheckEvent(DrawEditCheckEvent checkEvent) {

        editEnabled = checkEvent.isChecked;
        viewMode = !editEnabled;
        if (editEnabled) {
            drawingView.setBackgroundColor(Color.parseColor(FILL_COLOR_SHADE));
        } else {
            drawingView.clear();
            drawingView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * An approval document arriving on the bus draws its airspaces and makes checkZone require its
     * zone id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void approvalInformation(AsaDocEvent anEvent) {
        loadApprovalDoc(anEvent.getDocJson());
    }


    /**
     * Editing a plan's line or area turns it into a normal draft so restoreDrawing and
     * resumeDrawing handle it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void editFlightBoxEvent(DrawingBoxEditEvent boxEvent) {
        if (drawMode == DRAW_AREA || drawMode == DRAW_LINE) {
            loadedFromPlan = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDrawNextEvent(DrawingNextEvent anEvent) {
        commitIfReady(anEvent.getType());
    }

    /**
     * geoPoints is created in initLocation and is never set to null in this class, so in practice
     * every call reaches commitDraft.
     */
    private void commitIfReady(int type) {
        if (geoPoints != null || drawMode == DRAW_POINT) {
            commitDraft(type);
        }
    }

    /**
     * Builds an MFlightInfo from the draft. Point mode takes the marker position and submits with
     * flag 1. Line and area modes take geoPoints and submit with flag 0.
     */
    private void commitDraft(int type) {
        MFlightInfo createFlightInfo = new MFlightInfo();
        switch (drawMode) {
            case DRAW_POINT:
                // Point mode without a marker only shows a toast, and nothing is submitted.
                if (null == pointMarker) {
                    AndroidUtils.showToast(context,
                            context.getString(R.string.create_flight_commit_message));
                    return;
                }
                ArrayList<double[]> pointPos = new ArrayList<>();
                pointPos.add(mapController.getOverlayPosition(pointMarker));
                createFlightInfo.airSpaceType = "Point";
                createFlightInfo.CrcularrRadiu = radius;
                createFlightInfo.pointLists = pointPos;
                submitSpace(AppUtils2.toJson(createFlightInfo), type, 1);
                return;
            case DRAW_LINE:
                createFlightInfo.airSpaceType = "LineString";
                break;
            case DRAW_AREA:
                // 多边形首尾闭合
                if (geoPoints.size() > 0 && type != 2) {
                    // For commits other than type 2 the ring is closed in geoPoints itself, so A,
                    // B, C, D becomes A, B, C, D, A.
                    geoPoints.add(geoPoints.get(0));
                }
                createFlightInfo.airSpaceType = "Polygon";
        }
        // Lines and areas also carry the current radius.
        createFlightInfo.CrcularrRadiu = radius;
        createFlightInfo.pointLists = geoPoints;
        submitSpace(AppUtils2.toJson(createFlightInfo), type, 0);
    }

    /**
     * Converts the shape JSON to an MGeoAirSpace and keeps its first feature and the whole
     * airspace as JSON. A null result or null features ends the call quietly.
     */
    public void submitSpace(String space, int type, int flag) {
        MGeoAirSpace geoAirSpace = AppUtils2.flightInfoToGeoSpace(space);

        if (null != geoAirSpace && geoAirSpace.features != null) {
            featureJson = AppUtils2.toJson(geoAirSpace.features.get(0)).toString();
            airSpaceJson = AppUtils2.toJson(geoAirSpace);
            // Type 2 runs the zone check. For flag 0 it requires a non-empty geoPoints, otherwise
            // it asks the user to draw again.
            if (type == 2) {
                if (flag == 1) {
                    checkZone(space, airSpaceJson);
                } else {
                    if (geoPoints.size() > 0) {
                        checkZone(space, airSpaceJson);
                    } else {
                        AndroidUtils.showToast(context, "请重新绘制区域");
                    }
                }
            } else if (type == 1 && handler != null) {
                // 先取消之前的任务，再执行新任务
                zonePresenter.cancelRequest();
                // Debounce: each type 1 commit replaces the pending query, so many commits within
                // one second send a single query for the last shape.
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, 1000);

            }
        }
    }


    /**
     * Centres the camera first, then draws the marker and circle there.
     */
    private void setCenter(double[] center) {
        this.centerPoint = center;
        moveMapTo(center);
        drawRadiusPoint(center, radius);
    }

    /**
     * Maps the seek bar to metres in steps of 50, for example progress 37 gives 1850 m, shown as
     * 1.85 km. In point mode the circle is redrawn around centerPoint.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


        // Ignores changes that arrive before initMap or setupMap has supplied the map.
        if (mapController == null) return;
        Log.e(TAG, "scalePerPixel:" + mapController.getScalePerPixel());
        Log.e(TAG, "progress:" + progress);
        radiusProgress = progress;
        radius = radiusProgress * 50f;
        Logger.debug(TAG, "onProgressChanged pointRadius:" + radius);
        setRadiusText(NumberUtils.formatDecimal(radius / 1000, 2) + "km");
        if (drawMode == DRAW_POINT) {
            // 拖动之后的绘制
            moveMapTo(centerPoint);
            drawRadiusPoint(centerPoint, radius);

        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void showToast(String toastMessage) {

    }

    /**
     * Only touches on the drawing view are handled, and all other views get false.
     */
    @Override
    public boolean onTouch(View v, MotionEvent e) {
        if (v == drawingView) {
            return handleTouch(e);
        }
        return false;
    }

    /**
     * Any intersection count above zero blocks the report in checkZone and shows the interception
     * message. Zero restores the delete message.
     */
    @Override
    public void onIntersectionCountChanged(int intersectionCount) {
        if (intersectionCount > 0) {
            interceptFlag = true;
            setMessage(R.string.create_flight_interception_message);
        } else {
            interceptFlag = false;
            setMessage(R.string.create_flight_delete_message);
        }
    }

    /**
     * Decides per event whether the drawing view consumes it or the map may pan. On Android, when
     * ACTION_DOWN returns false the view gets no further events of that gesture, so the map takes
     * the whole pan.
     */
    private boolean handleTouch(MotionEvent e) {
        if (!drawingShown) {
            // 画板未显示时不响应
            return false;
        }
        PointF focusPt = null;


        focusPt = new PointF(e.getX(), e.getY());
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setTouchEnabled(false);
                // The first touch after a pan is passed on to the map, and resumeDrawing resets
                // this state.
                if (touchState == TOUCH_DRAGGING) {
                    return false;
                }
                if (touchState == TOUCH_EDITING) {
                    return true;
                }
                if (!editEnabled) {
                    return false;
                }
                // On a finished shape a touch within 70 pixels of a vertex, and after that of a
                // midpoint, starts a drag. planPending then stops restoreDrawing from flattening
                // the shape mid-edit.
                if (drawingView.finished) {
                    // 判断是否触碰到顶点
                    for (int i = 0; i < drawingView.points.size(); i++) {
                        if (drawingView.distance(drawingView.points.get(i), focusPt) < 70) {
                            touchState = TOUCH_EDITING;
                            planPending = true;
                            drawingView.processTouch(e);
                            return true;
                        }
                    }
                    // 判断是否触碰到中点
                    for (int i = 0; i < drawingView.midPoints.size(); i++) {
                        if (drawingView.distance(drawingView.midPoints.get(i).point, focusPt) < 70) {
                            planPending = true;
                            touchState = TOUCH_EDITING;
                            drawingView.processTouch(e);
                            return true;
                        }
                    }


                } else {

                    // An unfinished shape keeps taking every touch as part of the stroke.
                    drawingView.processTouch(e);
                    return true;
                }
                // A touch on a finished shape that misses every handle saves the shape as
                // coordinates and returns false, so the map pans and the shape can be redrawn
                // after the camera moves.
                syncScreenToGeo(drawingView.points);
                planPending = false;
                touchMoved = false;
                touchState = TOUCH_DRAGGING;
                break;
            // MOVE always returns true. touchMoved is set here, and TOUCH_DONE swallows moves
            // after a second finger has lifted.
            case MotionEvent.ACTION_MOVE:
                touchEnabled = false;
                setMessage(R.string.create_flight_delete_pro);
                setTouchEnabled(false);
                if (touchState == TOUCH_DONE) {
                    return true;
                }
                drawingView.processTouch(e);
                touchMoved = true;
                break;
            // Lifting the finger finishes the edit. The screen points are converted back to
            // coordinates, and a type 1 commit schedules the range query.
            case MotionEvent.ACTION_UP:
                touchEnabled = true;
                setTouchEnabled(true);
                if (touchState == TOUCH_DONE) {
                    touchState = TOUCH_IDLE;
                    return true;
                }
                touchState = TOUCH_IDLE;
                drawingView.processTouch(e);
                touchMoved = true;
                setPanelState(1);
                syncScreenToGeo(drawingView.points);
                commitIfReady(1);
                break;
            // After a second finger lifts, the remaining moves and the final UP are consumed
            // without editing.
            case MotionEvent.ACTION_POINTER_UP:
                touchState = TOUCH_DONE;
                return true;
            // Other actions, such as a second finger going down or a cancel, return false.
            default:
                Logger.debug(TAG, "" + e.getAction());
                touchMoved = false;
                break;
        }
        return touchMoved;
    }

    /**
     * Rebuilds geoPoints in place from screen points through the map projection.
     */
    public void syncScreenToGeo(
            ArrayList<PointF> screenPoints) {
        if (geoPoints == null) {
            geoPoints = new ArrayList<>();
        } else {
            geoPoints.clear();
        }
        // 将屏幕坐标转换为经纬度
        for (int i = 0; i < screenPoints.size(); i++) {
            // Pixel positions are truncated to integers, so (120.7, 45.2) is projected as (120,
            // 45).
            touchX = (int) screenPoints.get(i).x;
            touchY = (int) screenPoints.get(i).y;
            Point point = new Point(touchX, touchY);

            geoPoints.add(mapController.screenToLatLng(point));
            Logger.debug(TAG, "坐标：" + AppUtils2.toJson(geoPoints));

        }
        Logger.debug(TAG, AppUtils2.toJson(geoPoints));


    }


    /**
     * Runs the zone check only when a city id has arrived through showInfoCard and both JSON
     * strings are non-empty. The second argument is used only for that emptiness test.
     */
    private void checkZone(final String space, String featureJson) {
        //检查范围区域
        if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(space) && !TextUtils.isEmpty(featureJson)) {
            // Builds the feature from the shape JSON again rather than reusing the featureJson
            // field.
            String features = AppUtils2.toJson(
                    AppUtils2.flightInfoToGeoJson(space).features.get(0));
            // The loading dialog is dismissed in both the success and the error callback.
            showLoading();
            FlightPlanApi.checkZone(features)
                    .subscribe(new Action1<BaseModel>() {
                        @Override
                        public void call(BaseModel baseModel) {
                            dismissLoading();
                            if (baseModel.isSuccess()) {
                                final ZoneCheckBean checkBean = AppUtils2.parseObject(ZoneCheckBean.class, baseModel.getResultExt());
                                // An open zone leads toward the report. A closed zone shows
                                // ApplyZoneDialog instead.
                                if (checkBean.isIsOpen()) {
                                    // interceptFlag is set while the drawing view reports a
                                    // nonzero count in onIntersectionCountChanged. The report is not
                                    // opened in that state.
                                    if (interceptFlag) {

                                        AndroidUtils.showToast(context, "空域绘制错误");
                                    } else {

                                        // With no approval document the report opens directly.
                                        // With one, the zone ids must match.
                                        if (approvalDoc == null) {
                                            openReport(space, checkBean.getZoneName(), checkBean.getZoneId());
                                        } else {
                                            if (!checkBean.getZoneId().equals(approvalDoc.getZoneId())) {
                                                AndroidUtils.showToast(context, "请在批文允许范围内绘制");
                                            } else {
                                                // The approval document's airspace description is
                                                // cleared before it is copied into the report.
                                                approvalDoc.setAirspacesDesc(null);
                                                openReport(space, checkBean.getZoneName(), checkBean.getZoneId());

                                            }
                                        }


                                    }

                                } else {
                                    // 不在开放空域内，弹出申请空域对话框
                                    double[] location = mapController.getCameraTarget();
                                    // The dialog gets the current camera target and the zone id
                                    // and name from the check.
                                    final ApplyZoneDialog dialog = new ApplyZoneDialog(context);
                                    dialog.showZoneInfo(checkBean);
                                    dialog.setLocation(new double[]{location[0], location[1]});
                                    dialog.setApplicantName(checkBean.getZoneId());
                                    dialog.setZoneName(checkBean.getZoneName());
                                    dialog.show();
                                }
                            } else {
                                // A failed response shows the server message, or a fixed fallback
                                // text when that message is empty.
                                AndroidUtils.showToast(context, TextUtils.isEmpty(baseModel.getMsg()) ? "空域检查失败" : baseModel.getMsg());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            AndroidUtils.showToast(context, throwable.getMessage());
                            dismissLoading();
                        }
                    });
        } else if (!AndroidUtils.isAirplaneModeOn(context)) {
            // Missing inputs show a toast only when airplane mode is off, and otherwise the call
            // does nothing.
            AndroidUtils.showToast(context, "未获取到位置信息");
        }


    }

    private void dismissLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    /**
     * The dialog is created on first use and shown again on later calls.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = AndroidUtils.showSpotsDialog(context);
        } else {
            loadingDialog.show();
        }
    }

    /**
     * Shows only the first result, and only while the module is in state 2. An empty distance
     * shows the zone name alone, otherwise the name plus the distance in metres.
     */
    @Override
    public void onSuccess(ArrayList<MRangeQuery> results) {

        if (results != null && results.size() > 0) {
            if (!"".contains(results.get(0).typeName) && moduleType == 2) {
                selectedRange = results.get(0);
                mappingResultLayout.setVisibility(View.VISIBLE);

                //距离为空时显示所在区域
                if (TextUtils.isEmpty(results.get(0).distance) || "".contains(results.get(0).distance)) {
                    startMapText.setText("位于");
                    mappingResultText.setText(results.get(0).typeName);
                    endMapText.setText("中");
                } else {
                    startMapText.setText("距离");
                    mappingResultText.setText(results.get(0).typeName);
                    endMapText.setText(results.get(0).distance + "m");
                }


            }
        }
    }

    @Override
    public void onError(String message) {


    }

    /**
     * Remembers the dragged object so onObjectSelected can compare its id with the point marker.
     */
    @Override
    public void onMarkerDragStarted(Object overlay) {
        this.selectedObject = overlay;
    }

    /**
     * Callers pass 1, 2 or 3, and each button gets its selected drawable only when the argument
     * equals the constant tested for it.
     */
    private void highlightTypeButton(int type) {
        pointButton.setBackgroundResource(type == DRAW_POINT ? R.drawable.ic_space_point_true : R.drawable.ic_space_point);
        areaButton.setBackgroundResource(type == DRAW_LINE ? R.drawable.ic_space_area_true : R.drawable.ic_space_area);
        lineButton.setBackgroundResource(type == DRAW_AREA ? R.drawable.ic_spcae_line_true : R.drawable.ic_space_line);
    }

    /**
     * Draws the approval airspace features as map overlays and keeps each handle in spaceOverlays
     * so clearSpaceOverlays can remove them. Features of other types or without coordinates are
     * skipped.
     */
    private void drawAirspaces(MGeoAirSpace geoAirSpace) {


        ArrayList<double[]> pathPoints = new ArrayList<>();

        if (null == geoAirSpace || null == geoAirSpace.features)
            return;

        for (int i = 0; i < geoAirSpace.features.size(); i++) {
            if (TextUtils.equals("Polygon", geoAirSpace.features.get(i).geometry.type)
                    && null != geoAirSpace.features.get(i).geometry.coordinates) {
                ArrayList<ArrayList<ArrayList<Double>>> coordinates
                        = geoAirSpace.features.get(i).geometry.coordinates;

                for (int j = 0; j < coordinates.size(); j++) {
                    List<double[]> points = new ArrayList<>();
                    for (int k = 0; k < coordinates.get(j).size(); k++) {
                        // GeoJSON positions are longitude first, so [116.3, 39.9] becomes {39.9,
                        // 116.3} for MapBridge.
                        double[] point = {coordinates.get(j).get(k).get(1), coordinates.get(j).get(k).get(0)};

                        pathPoints.add(point);
                        points.add(point);

                    }
                    // Each polygon ring becomes its own polygon overlay.
                    Object areaOverlay = mapController.addPolygon(points,
                            ContextCompat.getColor(context, R.color.green_7fd4ecba),
                            ContextCompat.getColor(context, R.color.green_4ec400), 5);
                    spaceOverlays.add(areaOverlay);

                }

            } else if (TextUtils.equals("LineString", geoAirSpace.features.get(i).geometry.type)
                    && null != geoAirSpace.features.get(i).geometry.coordinates) {

                ArrayList<ArrayList<Double>> lineCoordinates = geoAirSpace.features.get(i).geometry.coordinates;
                List<double[]> points = new ArrayList<>();


                for (int k = 0; k < lineCoordinates.size(); k++) {
                    double[] point = {lineCoordinates.get(k).get(1), lineCoordinates.get(k).get(0)};
                    pathPoints.add(point);
                    points.add(point);

                }
                Object lineOverlay = mapController.addPolyline(points,
                        ContextCompat.getColor(context, R.color.green_4ec400),
                        5);
                spaceOverlays.add(lineOverlay);


            } else if (TextUtils.equals("Point", geoAirSpace.features.get(i).geometry.type)
                    && null != geoAirSpace.features.get(i).geometry.coordinates) {

                ArrayList<Double> coordinate = geoAirSpace.features.get(i).geometry.coordinates;

                pathPoints.add(new double[]{coordinate.get(1), coordinate.get(0)});


                // A point feature is drawn as a circle with the radius from its properties.
                Object pointOverlay = mapController.addCircleOverlay(
                        coordinate.get(1), coordinate.get(0), geoAirSpace.features.get(i).properties.radius,
                        ContextCompat.getColor(context, R.color.green_7fd4ecba), 5, ContextCompat.getColor(context, R.color.green_4ec400));
                spaceOverlays.add(pointOverlay);

            }
        }

        // The camera is fitted to every collected point of all features with padding 20.
        mapController.zoomToPoints(pathPoints, 20);


    }

    /**
     * Keeps the parsed document even when it has no airspace, so the zone-id rule in checkZone
     * still applies.
     */
    private void loadApprovalDoc(String docJson) {
        approvalDoc = AppUtils2.parseObject(AsaApprovalDocBean.class, docJson);
        if (approvalDoc == null) return;
        String airspaceData = approvalDoc.getAirspaceData();
        if (airspaceData == null) return;
        MGeoAirSpace geoAirSpace = AppUtils2.parseObject(MGeoAirSpace.class, airspaceData);
        if (geoAirSpace == null) return;
        drawAirspaces(geoAirSpace);


    }

    /**
     * Converts a plan airspace into a draft. The mode is set through bus events or the mode
     * helpers, then redrawShape draws the shape. A null conversion does nothing.
     */
    private void loadPlanSpace(MGeoAirSpace geoAirSpace) {

        MFlightInfo flightInfo = AppUtils2.geoSpaceToFlightInfo(geoAirSpace);
        if (null == flightInfo) return;
        if (flightInfo.airSpaceType.equals("Polygon")) {

            // MAIN delivery from the main thread sets drawMode to area before redrawShape runs
            // below.
            EventBus.getDefault().post(new DrawStyleEvent(MODE_AREA_FLAG_A));

            // A closed ring repeats its first point at the end, so the first entry is dropped: A,
            // B, C, A becomes B, C, A. Lists of three or fewer entries are kept whole.
            if (flightInfo.pointLists.size() > 3) {
                flightInfo.pointLists.remove(0);
            }

        } else if (flightInfo.airSpaceType.equals("LineString")) {

            setLineMode();
            EventBus.getDefault().post(new DrawStyleEvent(MODE_LINE_FLAG_A));
            highlightTypeButton(3);
        } else if (flightInfo.airSpaceType.equals("Point")) {
            // startPointMode resets the radius to 1000 m, so the plan radius is assigned only
            // after it.
            EventBus.getDefault().post(new DrawModeFlagEvent(MODE_POINT_FLAG_A));
            startPointMode(new double[]{flightInfo.pointLists.get(0)[0], flightInfo.pointLists.get(0)[1]});
            radius = flightInfo.CrcularrRadiu;
            highlightTypeButton(1);
        }

        // Uses the plan's own radius rather than the radius field.
        redrawShape(flightInfo.pointLists, flightInfo.CrcularrRadiu);
    }


    /**
     * Draws a list of coordinates as the current draft in the current drawMode. Points become a
     * marker and circle. Lines and areas are loaded onto the drawing view as a finished, editable
     * shape.
     */
    public void redrawShape(ArrayList<double[]> shapeList, double pointRadius) {
        ArrayList<double[]> geo = dedupePoints(shapeList);

        clearDraft();
        switch (drawMode) {
            case DRAW_POINT:
                setPanelState(3);
                setRadiusText(NumberUtils.formatDecimal(pointRadius / 1000, 2) + "km");
                centerPoint = geo.get(0);
                moveMapTo(centerPoint);
                drawRadiusPoint(centerPoint, pointRadius);
                break;
            case DRAW_LINE:
                setPanelState(1);
                // Checking edit fires the listener, so editing is on and the board is shaded
                // before the points are added.
                setEditChecked(true);
                drawingView.mode = 0;
                break;
            case DRAW_AREA:
                setPanelState(1);
                setEditChecked(true);
                drawingView.mode = 1;
                break;
            default:
                break;
        }
        // The camera is fitted to the shape before projecting, so the screen points match the
        // fitted view.
        if (drawMode != DRAW_POINT) {
            drawGeoList(geo);

            // 使多边形直接绘制

            editEnabled = true;
            drawingView.clear();
            drawingView.setBackgroundColor(Color.parseColor(FILL_COLOR_SHADE));
            for (int i = 0; i < geo.size(); i++) {
                // clearDraft emptied geoPoints, so the list now holds just the deduplicated shape.
                geoPoints.add(geo.get(i));

            }
            syncGeoToScreen();
            // A finished shape makes touches drag vertices and midpoints instead of extending the
            // stroke.
            drawingView.finished = true;
        }

    }

    /**
     * Removes later entries that equal an earlier one and returns the same list. A null or empty
     * list returns null.
     */
    private ArrayList<double[]> dedupePoints(ArrayList<double[]> pointList) {
        if (pointList == null || pointList.size() == 0) {
            return null;
        }
        for (int i = 0; i < pointList.size() - 1; i++) {
            // Walking j downward means a removal never shifts an index still to be visited.
            for (int j = pointList.size() - 1; j > i; j--) {
                if (pointList.get(j).equals(pointList.get(i))) {
                    pointList.remove(j);
                }
            }
        }
        return pointList;
    }

    /**
     * Empties both lists, which after syncGeoToScreen may be the same object.
     */
    private void clearCanvas() {
        drawingView.points.clear();
        screenPoints.clear();
    }


    /**
     * Sets up the touch listener and empty lists. flightInfo is still null at construction, so the
     * stored last location is used as the point mode center, or a fixed fallback coordinate when
     * none is stored.
     */
    private void initLocation() {
        drawingView.setOnTouchListener(this);
        geoPoints = new ArrayList<>();
        screenPoints = new ArrayList<>();

        if (flightInfo != null && !TextUtils.isEmpty(flightInfo.airSpaceType)) {
            applyFlightInfo();
        } else {
            String latString = SpUtils.getString(context, "location_latitude", "");
            String lonString = SpUtils.getString(context, "location_longitude", "");
            if (!TextUtils.isEmpty(latString)) {
                centerPoint = new double[]{Double.parseDouble(latString), Double.parseDouble(lonString)};
            } else {
                centerPoint = new double[]{39.9, 116.3};
            }

            // Shows the default 20 steps, that is 1000 m, before any map exists.
            radiusSeekBar.setProgress(radiusProgress);
            setRadiusText(NumberUtils.formatDecimal(radius / 1000, 2) + "km");
        }
    }


    private void bindViews(Activity activity) {
        titleText = activity.findViewById(R.id.tvTitle);
        titleText.setText("空域绘制");
        backImage = activity.findViewById(R.id.iv_back);
        backImage.setOnClickListener(this);
        actionText = activity.findViewById(R.id.tvAction);
        actionText.setOnClickListener(this);
        actionText.setText(activity.getString(R.string.text_next));
        actionText.setVisibility(View.VISIBLE);
        radiusText = activity.findViewById(R.id.current_radius);
        editCheckBox = activity.findViewById(R.id.checkbox_edit_flight);
        // Routes checkbox changes, whether from the user or from setEditChecked, into
        // handleEditCheckEvent.
        editCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                handleEditCheckEvent(new DrawEditCheckEvent(isChecked));
            }
        });
        seekbarContainer = activity.findViewById(R.id.seekbar_container);
        deleteButton = activity.findViewById(R.id.btn_delete_flight);
        deleteButton.setOnClickListener(this);
        messageText = activity.findViewById(R.id.textview_message);
        editCheckContainer = activity.findViewById(R.id.fl_checkbox_edit_flight);
        editCheckContainer.setOnClickListener(this);
        pointButton = activity.findViewById(R.id.btn_point);
        pointButton.setOnClickListener(this);
        lineButton = activity.findViewById(R.id.btn_line);
        lineButton.setOnClickListener(this);
        areaButton = activity.findViewById(R.id.btn_area);
        areaButton.setOnClickListener(this);
        // The same view as deleteButton, so the click listener is set twice on one button.
        deleteFlightButton = activity.findViewById(R.id.btn_delete_flight);
        deleteFlightButton.setOnClickListener(this);
        radiusSeekBar = activity.findViewById(R.id.seekBar);
        radiusSeekBar.setOnSeekBarChangeListener(this);
        // Polygon style by default, matching the initial area drawMode.
        drawingView.mode = 1;
        messageContainer = activity.findViewById(R.id.ll_message_container);
        typeContainer = activity.findViewById(R.id.btn_type);

        mappingResultLayout = activity.findViewById(R.id.rl_mapping_result);
        mappingResultLayout.setOnClickListener(this);
        startMapText = activity.findViewById(R.id.tv_start_mapresult);
        mappingResultText = activity.findViewById(R.id.tv_mapping_result);
        endMapText = activity.findViewById(R.id.tv_end_mapresult);
        spaceOverlays = new ArrayList<>();


    }
}
