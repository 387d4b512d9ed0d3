/*
 * Lets the user choose a flight airspace on an AMap map as a point with a radius, a line or a
 * polygon, and returns it as JSON under "airSpaceInfo" with result code RESULT_AIR_SPACE. Point
 * mode uses a draggable marker and circle sized by a seek bar at 50 m per step; line and polygon
 * modes are drawn by finger on a FreehandDrawing view laid over the map. A line or polygon is kept
 * in two forms: mLatLngList in geographic coordinates and the drawing view's screen points,
 * converted through the map Projection. While the camera moves, the shape is shown as a map
 * overlay; when the camera stops, it is projected back to screen points, and the isMapLoaded flag
 * flips so each step runs once per movement. A plan passed in as "airSpaceInfo" is restored once
 * the map loads, and points returned from CustomFlightActivity are reloaded the same way through
 * loadShape.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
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
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.MCreateFlightInfo;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.Logger;
import com.velrerel.dronecontrolsys.utils.SpUtils;
import com.velrerel.dronecontrolsys.widget.custom.FreehandDrawing;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 创建飞行计划地图选择界面
 */
public class CreateFlightActivity extends BaseActivity implements LocationSource,
        AMapLocationListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener,
        AMap.OnMarkerDragListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener, FreehandDrawing.TouchCallback, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Sent by openCustomFlight; onActivityResult reloads a shape only when the result arrives with
     * this code and RESULT_OK.
     */
    private static final int REQUEST_CODE_CUSTOM_FLIGHT = 1001;//从自定义飞行计划界面返回数据请求码
    public static final String CREATE_FLIGHT_STYLE_KEY = "create_flight_style";//传递给自定义飞行计划界面的创建方式
    public static final String POINT_RADIUS_KEY = "point_radius";//飞行计划圆半径传递的key
    public static final String LAT_LNGS_KEY = "LatLngs";//经纬度坐标集合的key
    public static final String AMEND_CLICK_POSITION_KEY = "amend_latlng_click_position";//修改点击位置坐标的key

    /**
     * These share their values with RESULT_STYLE_POINT, LINE and POLYGON, so a style set by
     * restoreFromInfo matches the switch cases used everywhere else.
     */
    private final static int STYLE_POINT = 0x01;//绘制点
    private final static int STYLE_LINE = 0x02;//绘制线
    private final static int STYLE_POLYGON = 0x03;//绘制区域

    private final static String TAG = "CreateFlightActivity";

    private MCreateFlightInfo mCreateFlightInfo;
    private MapView mapView;
    //地图
    private AMap aMap;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;//定位对象
    private AMapLocationClientOption mLocationOption;
    //使用自由绘制的View
    FreehandDrawing mFreehandDrawing;
    //默认飞行计划获取当前位置的经纬度
    private LatLng mCurrentLatLng;
    //点选模式下的点的半径
    private double mRadius = 10 * 50.0F;
    //点选模式下判断是否是从飞行计划过来的状态
    private boolean mIsFromFlyPlan = false;
    //拖动的点标识
    private Marker mCurrentDragMarker;

    //点绘制的样式
    public final static int RESULT_AIR_SPACE = 0x6f;
    public final static int RESULT_STYLE_POINT = 0x01;//绘制点
    public final static int RESULT_STYLE_LINE = 0x02;//绘制线
    public final static int RESULT_STYLE_POLYGON = 0x03;//绘制区域
    /**
     * Defaults to polygon, so a fresh page opens ready to draw an area; restoreFromInfo may
     * replace it before initViews reads it.
     */
    private int mCurrentDrawStyle = RESULT_STYLE_POLYGON;
    //点绘制时屏幕的x、y坐标
    int screenX;
    /**
     * Scratch pixel coordinates written by convertScreenToGeo for each point it converts.
     */
    int screenY;
    //屏幕的移动坐标集合
    private ArrayList<PointF> mScreenPointList;
    //经纬度坐标的集合
    private ArrayList<LatLng> mLatLngList;
    //是否正在绘制中
    private boolean mIsDrawing;
    //手指滑动的进度值
    private int mRadiusProgress = 1 * 10;
    /**
     * 5000 m is seek-bar progress 100 at 50 m per step; loadShape moves the seek bar only for
     * radii up to this value.
     */
    private final float MAX_RADIUS_VALUE = 5 * 1000;//单位：米
    private static final int MAX_RADIUS = 5;//地图上显示飞行计划的最大半径(KM)
    private Polyline mPathPolyline;// 轨迹线
    /**
     * Translucent black mask painted on the drawing view while a line or polygon is editable on
     * screen.
     */
    private static final String MASK_BACKGROUND_COLOR = "#25000000";
    private Marker marker;//点绘制的图案
    private Circle mCircle;//点绘制的范围圈
    /**
     * Taken once in initMap and used by both projectGeoToScreen and convertScreenToGeo to move
     * between pixels and coordinates.
     */
    private Projection mProjection;//地图投影的对象
    private UiSettings mUiSettings;

    //控件
    @ViewInject(R.id.current_radius)
    private TextView mCurrentRadius;
    @ViewInject(R.id.textview_message)
    private TextView mMessageTextView;
    @ViewInject(R.id.seekBar)
    private SeekBar mSeekBar;
    @ViewInject(R.id.tvTitle)
    private TextView mTitleTextView;
    @ViewInject(R.id.iv_back)
    private ImageView mBackImageView;

    @ViewInject(R.id.seekbar_container)
    private RelativeLayout mSeekBarContainer;
    @ViewInject(R.id.ll_message_container)
    private LinearLayout mMessageContainer;
    @ViewInject(R.id.tvAction)
    private TextView mActionTextView;
    @ViewInject(R.id.btn_point)
    private Button mPointBtn;
    @ViewInject(R.id.btn_line)
    private Button mLineBtn;
    @ViewInject(R.id.btn_area)
    private Button mAreaBtn;
    @ViewInject(R.id.btn_delete_flight)
    private Button mDeleteFlightBtn;
    @ViewInject(R.id.checkbox_edit_flight)
    private CheckBox mEditFlightCheckBox;
    @ViewInject(R.id.fl_checkbox_edit_flight)
    private FrameLayout mEditFlightContainer;

    @ViewInject(R.id.drag_container)
    private LinearLayout mDragContainer;
    @ViewInject(R.id.textview_drag)
    private TextView mDragTextView;
    @ViewInject(R.id.rootView)
    private FrameLayout mRootLayoutView;

    private CreateFlightActivity activity;

    /**
     * The order matters: the incoming plan must be parsed before initMap decides whether to start
     * locating, and initData must run before initViews because restoreFromInfo can change
     * mCurrentDrawStyle, which initViews reads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_flight);
        x.view().inject(this);
        activity = this;
        // A saved plan arrives as a JSON string under "airSpaceInfo"; an empty string leaves
        // mCreateFlightInfo null, and the page starts fresh.
        Bundle bundleExtra = getIntent().getExtras();
        if (bundleExtra != null) {
            String info = bundleExtra.getString("airSpaceInfo");
            if (!TextUtils.isEmpty(info))
                mCreateFlightInfo = AppUtils2.parseObject(MCreateFlightInfo.class, info);
        }

        //初始化地图
        initMap(savedInstanceState);

        // 初始化数据
        initData();
        // 初始化视图和事件
        initViews();
    }

    // 初始化地图
    private void initMap(Bundle savedInstanceState) {
        mapView = findViewById(R.id.map);
        // 此方法必须重写
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        mProjection = aMap.getProjection();
        // The drawing view is added as a child of the MapView so it covers the map and sees
        // touches first; onMapTouch decides whether a touch is drawn or left to the map.
        mFreehandDrawing = new FreehandDrawing(this);
        mapView.addView(mFreehandDrawing);
        mFreehandDrawing.setCallBack(this);
        //地图定位点监听设置
        aMap.setLocationSource(this);
        aMap.setOnCameraChangeListener(this);
        // With no saved airspace type, the map's location layer is enabled so it calls activate
        // and a position fix is requested; a restored plan keeps the map on its own shape instead.
        if (mCreateFlightInfo == null || TextUtils.isEmpty(mCreateFlightInfo.airSpaceType))
            aMap.setMyLocationEnabled(true);
        else
            aMap.setMyLocationEnabled(false);
        //地图事件点击设置
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerDragListener(this);
        aMap.setOnMarkerClickListener(this);
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setScaleControlsEnabled(false);
        mUiSettings.setMyLocationButtonEnabled(false);
        mUiSettings.setZoomControlsEnabled(false);
        //地图加载成功监听
        aMap.setOnMapLoadedListener(this);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
    }

    // 初始化数据
    private void initData() {
        // Touches on the drawing view go to onTouch and then onMapTouch.
        mFreehandDrawing.setOnTouchListener(this);
        //初始化数据
        mLatLngList = new ArrayList<>();
        mScreenPointList = new ArrayList<>();
        // A plan with a type is restored; otherwise the start point comes from the last position
        // saved in preferences.
        if (mCreateFlightInfo != null && !TextUtils.isEmpty(mCreateFlightInfo.airSpaceType)) {
            restoreFromInfo();
        } else {
            //获取上一个界面保存的当前位置的经纬度
            String pointlatitude = SpUtils.getString(this, "location_latitude", "");
            String pointlongitude = SpUtils.getString(this, "location_longitude", "");
            // Only the latitude string is checked before both values are parsed; with no saved
            // latitude, the fixed fallback coordinate on the next branch is used.
            if (!TextUtils.isEmpty(pointlatitude)) {
                double pLatitude = Double.parseDouble(pointlatitude);
                double pLongitude = Double.parseDouble(pointlongitude);
                mCurrentLatLng = new LatLng(pLatitude, pLongitude);
            } else {
                mCurrentLatLng = new LatLng(39.9, 116.3);
            }
            // The seek-bar listener is not registered until initViews, so this only places the
            // thumb: progress 10 shows "0.5km" for the default 500 m radius.
            mSeekBar.setProgress(mRadiusProgress);
            mCurrentRadius.setText((mRadius / 1000) + "km");
        }
    }

    // 初始化视图和页面事件
    private void initViews() {
        mDragTextView.setVisibility(View.VISIBLE);
        mTitleTextView.setText(getString(R.string.self_define_airspace));
        mActionTextView.setVisibility(View.VISIBLE);
        mActionTextView.setText(getResources().getText(R.string.fb_commit));
        mSeekBar.setOnSeekBarChangeListener(this);
        mDragContainer.setOnTouchListener(this);
        mEditFlightCheckBox.setOnCheckedChangeListener(this);
        // Highlights the button for the current style and sets the drawing view's mode, 0 for line
        // and 1 for area.
        switch (mCurrentDrawStyle) {
            //绘制点
            case RESULT_STYLE_POINT:
                //初始化UI
                mMessageContainer.setVisibility(View.GONE);
                mPointBtn.setBackgroundResource(R.drawable.ic_air_circular);
                break;
            //绘制线
            case RESULT_STYLE_LINE:
                mMessageContainer.setVisibility(View.VISIBLE);
                mFreehandDrawing.mode = 0;//线模式
                mLineBtn.setBackgroundResource(R.drawable.ic_straightline);
                break;
            //绘制区域
            case RESULT_STYLE_POLYGON:
                mMessageContainer.setVisibility(View.VISIBLE);
                mFreehandDrawing.mode = 1;//区域模式
                mAreaBtn.setBackgroundResource(R.drawable.ic_rectangle);
                break;
        }
    }

    /**
     * Maps the saved airspaceType text to a draw style; in point mode it also restores the radius
     * and seek bar, and any other text leaves the default polygon style.
     */
    private void restoreFromInfo() {
        if (TextUtils.equals(mCreateFlightInfo.airSpaceType, "Point")) {
            mCurrentDrawStyle = STYLE_POINT;
            this.mRadius = mCreateFlightInfo.CrcularrRadiu;
            mSeekBarContainer.setVisibility(View.VISIBLE);
            mCurrentRadius.setText((mRadius / 1000) + "km");
            // The radius is cast to int before dividing, so 1234.5 m becomes 1234 / 50 = progress
            // 24.
            mRadiusProgress = (int) (mRadius) / 50;
            mSeekBar.setProgress(mRadiusProgress);
        } else if (TextUtils.equals(mCreateFlightInfo.airSpaceType, "LineString")) {
            mCurrentDrawStyle = STYLE_LINE;
        } else if (TextUtils.equals(mCreateFlightInfo.airSpaceType, "Polygon")) {
            mCurrentDrawStyle = STYLE_POLYGON;
        }
        // While this is true, the camera callbacks skip their overlay and screen swap, and
        // location fixes do not move the map; projectGeoToScreen and the edit checkbox clear it.
        mIsFromFlyPlan = true;
    }

    //地图上的各种点击事件
    @Event({R.id.tvAction, R.id.btn_area, R.id.iv_back, R.id.btn_line, R.id.btn_point, R.id.drag_container, R.id.btn_delete_flight, R.id.fl_checkbox_edit_flight})
    private void onViewClick(View view) {
        // Cleared while a finger moves on the drawing view and set again on lift or when the
        // camera stops, so buttons ignore taps during a drag.
        if (!isViewClickable) {
            return;
        }

        switch (view.getId()) {
            //返回键
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tvAction:
                // Point mode can commit with only the marker; line and polygon modes send data
                // only if commitResult finds points.
                if (mLatLngList != null || mCurrentDrawStyle == RESULT_STYLE_POINT) {
                    commitResult();
                }
                break;
            //点选模式
            case R.id.btn_point:
                // Switching to point mode leaves edit mode, removes any drawn shape, then zooms to
                // the remembered point for the current radius and draws its marker and circle.
                updateModeUi(MODE_DISPLAY);
                isEditMode = false;
                mPointBtn.setBackgroundResource(R.drawable.ic_air_circular);
                mAreaBtn.setBackgroundResource(R.drawable.ic_rectangle_unclick);
                mLineBtn.setBackgroundResource(R.drawable.ic_straightline_unclick);
                mCurrentDrawStyle = RESULT_STYLE_POINT;
                clearOverlays();
                moveCameraToPoint(mCurrentLatLng);
                drawPointOverlay(mCurrentLatLng, mRadius);
                Logger.error(TAG, "onViewClick pointRadius:" + mRadius);
                break;
            //线选模式
            case R.id.btn_line:
                // MODE_EDIT_FLIGHT unchecks the edit checkbox, and clearOverlays wipes the
                // previous shape, so a new line starts empty.
                updateModeUi(MODE_EDIT_FLIGHT);
                mAreaBtn.setBackgroundResource(R.drawable.ic_rectangle_unclick);
                mPointBtn.setBackgroundResource(R.drawable.ic_air_circle_unclick);
                mLineBtn.setBackgroundResource(R.drawable.ic_straightline);
                mCurrentDrawStyle = RESULT_STYLE_LINE;

                clearOverlays();
                mFreehandDrawing.mode = 0;//线模式
                break;
            case R.id.fl_checkbox_edit_flight:
                // The container click drives the checkbox with the value onCheckedChanged
                // prepared, so repeated taps alternate on and off; editing a restored line or
                // polygon also ends the restored-plan state.
                mEditFlightCheckBox.setChecked(nextCheckedState); //保证多次点击轮流切换模式
                if (mCurrentDrawStyle == RESULT_STYLE_POLYGON || mCurrentDrawStyle == RESULT_STYLE_LINE)
                    mIsFromFlyPlan = false;
                break;
            //多边形模式
            case R.id.btn_area:
                updateModeUi(MODE_EDIT_FLIGHT);
                mAreaBtn.setBackgroundResource(R.drawable.ic_rectangle);
                mLineBtn.setBackgroundResource(R.drawable.ic_straightline_unclick);
                mPointBtn.setBackgroundResource(R.drawable.ic_air_circle_unclick);
                mCurrentDrawStyle = RESULT_STYLE_POLYGON;
                //清除地图
                clearOverlays();
                mFreehandDrawing.mode = 1;//区域模式
                break;

            //点击拖拽区域，根据不同模式跳转不同自定义页面
            case R.id.drag_container:
                // Opens the detailed editor with the current style and points.
                openCustomFlight(mCurrentDrawStyle, REQUEST_CODE_CUSTOM_FLIGHT);
                break;
            case R.id.btn_delete_flight:
                // Deleting removes the shape from the map and the drawing view, then returns the
                // UI to the edit state.
                clearOverlays();
                updateModeUi(MODE_EDIT_FLIGHT);
                break;

            default:
                break;
        }

    }

    /**
     * Always the opposite of the checkbox's last state, kept up to date by onCheckedChanged.
     */
    private boolean nextCheckedState = true;

    /**
     * 清除地图上的所有点或者图标
     */
    private void clearOverlays() {
        // Clearing the map removes every overlay, including the point marker and circle, so marker
        // is reset too; both point lists are emptied in place or recreated if null.
        aMap.clear();
        marker = null;
        if (mLatLngList == null) {
            mLatLngList = new ArrayList<>();
        } else {
            mLatLngList.clear();
        }
        if (mScreenPointList == null) {
            mScreenPointList = new ArrayList<>();
        } else {
            mScreenPointList.clear();
        }
        mFreehandDrawing.reset();
        if (mPathPolyline != null) {
            mPathPolyline.remove();
        }
        if (mPolygon != null) {
            mPolygon.remove();
        }

    }

    /**
     * 绘制定位点
     */
    private void drawPointOverlay(final LatLng latLng, double radius) {
        // Draws one draggable, flat marker and a circle of the given radius in metres around it.
        Logger.error(TAG, "pointRadius:" + radius);
        if (latLng == null) {
            return;
        }
        // Clearing first keeps at most one marker and circle on the map.
        aMap.clear();
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.draggable(true);//设置Marker可拖动
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.
                decodeResource(getResources(), R.mipmap.icon_create_flight_point)));
        // 设置marker平贴地图效果
        markerOptions.setFlat(true);
        marker = aMap.addMarker(markerOptions);
        //绘制范围圈
        mCircle = aMap.addCircle(new CircleOptions()
                .center(latLng)
                .radius(radius)
                .fillColor(FILL_COLOR)
                .strokeColor(STROKE_COLOR)
                .strokeWidth(5));
    }

    /**
     * Set only by drawShapeOverlay and removed by clearOverlays and projectGeoToScreen.
     */
    private Polygon mPolygon;

    //绘制图形（线或者面）
    private void drawShapeOverlay() {
        // Turns mLatLngList into a map overlay: a polyline 8 px wide in line mode (0) or a filled
        // polygon in area mode (1); no other mode draws anything.
        PolylineOptions options = new PolylineOptions();
        PolygonOptions polygonOptions = new PolygonOptions();
        options.color(STROKE_COLOR);
        options.width(8);
        Logger.error(TAG, "geoPosList:" + mLatLngList.toString());
        if (mFreehandDrawing.mode == 0) {
            for (int i = 0; i < mLatLngList.size(); i++) {
                options.add(mLatLngList.get(i));
            }
            mPathPolyline = aMap.addPolyline(options);
        } else if (mFreehandDrawing.mode == 1) {
            for (int i = 0; i < mLatLngList.size(); i++) {
                polygonOptions.add(mLatLngList.get(i));
            }
            polygonOptions.fillColor(FILL_COLOR);
            polygonOptions.strokeColor(STROKE_COLOR);
            polygonOptions.strokeWidth(5);
            mPolygon = aMap.addPolygon(polygonOptions);
        }
    }

    //编辑模式下切换到图片模式，地图上的点会通过该函数转换为屏幕上View的点集合
    private void projectGeoToScreen() {
        // Rebuilds the drawing view's points from mLatLngList through the projection, removes the
        // map overlay so the shape is not shown twice, then marks the plan as no longer restored.
        mFreehandDrawing.points.clear();
        mScreenPointList.clear();
        for (int i = 0; i < mLatLngList.size(); i++) {
            LatLng latlng = mLatLngList.get(i);
            Logger.error(TAG, "geoToScreen:" + latlng.toString());
            Point point = mProjection.toScreenLocation(latlng);
            Logger.error(TAG, "geoToScreen:" + point.toString());
            mScreenPointList.add(new PointF(point));
        }
        Logger.error(TAG, mScreenPointList.toString());
        // The drawing view and this activity now share the same list object, so later changes
        // through either side are seen by both.
        mFreehandDrawing.points = mScreenPointList;
        if (mPathPolyline != null)
            mPathPolyline.remove();
        if (mPolygon != null)
            mPolygon.remove();
        if (mFreehandDrawing.points.size() > 0) {
            mFreehandDrawing.setPoints(mFreehandDrawing.points);
        }
        mIsFromFlyPlan = false;
    }

    /**
     * True while a vertex or midpoint is being dragged; the camera callbacks then leave the screen
     * shape alone.
     */
    private boolean isDraggingShape;

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // When the camera starts moving during editing, the screen shape is handed to the map as
        // an overlay and the drawing view is cleared; setting isMapLoaded false makes this run
        // once and lets onCameraChangeFinish run its half.
        if (isEditMode && !isDraggingShape && isMapLoaded && !mIsFromFlyPlan) {
            mFreehandDrawing.setBackgroundColor(Color.TRANSPARENT);
            drawShapeOverlay();
            mFreehandDrawing.clear();
            isMapLoaded = false;
        }
    }

    /**
     * Also gates onMapTouch: while false, touches on the drawing view pass through to the map.
     */
    private boolean isMapLoaded = false; //保证onCameraChange回调中，以下方法只会执行一次而已

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Movement has ended, so taps and drawing touches are accepted again.
        isViewClickable = true;
        mEditFlightContainer.setClickable(true);
        if (touchState == TOUCH_STATE_DISABLED) touchState = TOUCH_STATE_IDLE;
        if (isEditMode && !isDraggingShape && !isMapLoaded && !mIsFromFlyPlan) {
            mFreehandDrawing.setBackgroundColor(Color.parseColor(MASK_BACKGROUND_COLOR));
            projectGeoToScreen();
            isMapLoaded = true;
        }
    }

    /**
     * Last zoom level computed by calculateZoom.
     */
    double currentZoom = 0;
    /**
     * Translucent light green fill with an opaque green outline, shared by the circle, polyline
     * and polygon.
     */
    private static final int FILL_COLOR = Color.argb(80, 212, 236, 186);//填充颜色
    private static final int STROKE_COLOR = Color.argb(255, 78, 196, 0);//边框颜色

    //根据半径计算地图缩放级别
    private double calculateZoom() {
        // zoom = 19 + log2(39.0625 / radius), so each doubling of the radius zooms out one level:
        // 39.0625 m gives 19, 625 m gives 15, and 5000 m gives 12.
        double zoomResult;
        zoomResult = Math.log(39.0625) - Math.log(mRadius);
        zoomResult = zoomResult / Math.log(2);
        zoomResult = 19 + zoomResult;
        currentZoom = zoomResult;
        Logger.error(TAG, "moveMapCamera zoomResult:" + zoomResult);
        return zoomResult;
    }

    private void moveCameraToPoint(final LatLng latLng) {
        // A saved line or polygon plan leaves no current point until the map is tapped.
        if (latLng == null) {
            return;
        }
        // The camera is centred on the point at the zoom for the current mRadius, not for a radius
        // passed to drawPointOverlay.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, (float) calculateZoom()));
    }

    private void moveCameraToBounds(ArrayList<LatLng> latLngList) {
        // Fits the camera to all points with 40 px of padding.
        LatLngBounds.Builder bounds = buildBounds(latLngList);
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 40));
    }

    private LatLngBounds.Builder buildBounds(ArrayList<LatLng> latLngList) {
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : latLngList) {
            builder.include(latLng);
        }
        return builder;
    }

    //打开自定义飞行计划的Activity
    private void openCustomFlight(int style, int requestCode) {
        // Duplicates are removed from mLatLngList in place before it is sent; an empty list comes
        // back as null.
        mLatLngList = removeDuplicatePoints(mLatLngList);
        Intent mIntent = new Intent(CreateFlightActivity.this, CustomFlightActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(CREATE_FLIGHT_STYLE_KEY, style);
        // Point mode sends only the marker position, and none at all if no marker is placed; other
        // modes send the whole geographic list.
        if (mCurrentDrawStyle == RESULT_STYLE_POINT) {
            ArrayList<LatLng> latLngs = new ArrayList<>();
            if (marker != null) {
                latLngs.add(marker.getPosition());
                bundle.putSerializable(LAT_LNGS_KEY, latLngs);
            }
        } else {
            bundle.putSerializable(LAT_LNGS_KEY, mLatLngList);
        }
        // The radius is always sent as a double, whatever the style.
        bundle.putDouble(POINT_RADIUS_KEY, mRadius);
        mIntent.putExtras(bundle);
        startActivityForResult(mIntent, requestCode);
        overridePendingTransition(R.anim.enter_custom_flight_in, R.anim.enter_custom_flight_out);
    }

    @Override
    public void onMapClick(final LatLng latLng) {
        // Map taps matter only in point mode, where the tap becomes the new centre and the circle
        // is redrawn at once.
        if (mCurrentDrawStyle == RESULT_STYLE_POINT) {
            mCurrentLatLng = latLng;
            mCurrentRadius.setText((mRadius / 1000) + "km");
            drawPointOverlay(latLng, mRadius);
            // The camera recentres 800 ms after the tap: the Timer waits on its background thread
            // and the move runs on the UI thread. The timer is cancelled in onDestroy.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            moveCameraToPoint(latLng);
                        }
                    });
                }
            }, 800);
        }
    }

    //点选模式中获取定位信息并且赋值给各参数和地图
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // On a successful fix, the position is passed to the map's location layer and stored as
        // the current point; in point mode, the map is also centred there with a circle, unless a
        // restored plan is being shown.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                if (!mIsFromFlyPlan) {
                    mListener.onLocationChanged(aMapLocation);
                    final LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    mCurrentLatLng = latLng;
                    if (mCurrentDrawStyle == RESULT_STYLE_POINT) {
                        moveCameraToPoint(latLng);
                        drawPointOverlay(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), mRadius);
                    }
                }
                Log.e(TAG, "pointLatitude:" + aMapLocation.getLatitude() + ",pointLongitude:" + aMapLocation.getLongitude());
                // Locating stops after the first good fix; a failed fix is only logged and
                // locating continues.
                deactivate();
            } else {
                String errText = "定位失败, " + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Logger.debug(TAG, "onLocationChanged:" + errText);
            }
        }
    }

    //激活定位
    @Override
    public void activate(OnLocationChangedListener listener) {
        // If the location client cannot be built, the listener stays set but no location is ever
        // requested.
        mListener = listener;
        if (mlocationClient == null) {
            try {
                mlocationClient = new AMapLocationClient(this);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 开始定位，定位成功后在onLocationChanged中停止
            mlocationClient.startLocation();
        }
    }

    //删除定位
    @Override
    public void deactivate() {
        // Stops and destroys the client, then clears it so a later activate builds a new one; it
        // is also called from onDestroy.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * Marker captured in onMarkerDragStart and compared by id in onMarkerDragEnd.
     */
    private Marker draggingMarker;

    @Override
    public void onMarkerDrag(Marker marker) {
        Log.e(TAG, "onMarkerDrag:" + marker.getPosition().toString());
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        LatLng markerPosition = marker.getPosition();
        // Only the point marker's drag is handled: the map is cleared and the marker and circle
        // are redrawn at the drop position, which becomes the current point.
        if (TextUtils.equals(this.marker.getId(), draggingMarker.getId())) {
            aMap.clear();
            this.marker = marker;
            if (mCurrentDrawStyle == RESULT_STYLE_POINT) {
                mCurrentLatLng = markerPosition;
                drawPointOverlay(markerPosition, mRadius);
            }
        }
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
        // Remembered so onMarkerDragEnd can tell whether the point marker was moved.
        draggingMarker = marker;
        LatLng markerPosition = marker.getPosition();
        AndroidUtils.showToast(activity, "长按可拖动坐标");
        Log.e(TAG, "onMarkerDragStart:" + markerPosition.toString());
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true consumes the click, so the map adds no default behaviour of its own to a
        // marker tap.
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.e(TAG, "scalePerPixel:" + aMap.getScalePerPixel());
        Log.e(TAG, "progress:" + progress);

        // Each step is 50 m, so progress 24 gives 1200 m, shown as "1.2km".
        mRadiusProgress = progress;
        mRadius = progress * 50.0F;
        Logger.error(TAG, "onProgressChanged pointRadius:" + mRadius);
        mCurrentRadius.setText((mRadius / 1000) + "km");
        // In point mode, the map re-zooms with calculateZoom and redraws the circle at the new
        // radius around the current point.
        if (mCurrentDrawStyle == RESULT_STYLE_POINT) {
            moveCameraToPoint(mCurrentLatLng);
            drawPointOverlay(mCurrentLatLng, mRadius);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    //确认按钮的回传数据函数
    private void commitResult() {
        // Builds the result object; the chosen points and the radius are serialised to JSON,
        // returned with RESULT_AIR_SPACE, and the page closes.
        MCreateFlightInfo resultCreateFlightInfo = new MCreateFlightInfo();
        switch (mCurrentDrawStyle) {
            case RESULT_STYLE_POINT:
                // Point mode needs a placed marker; without one, a toast is shown and nothing is
                // returned.
                if (marker == null) {
                    AndroidUtils.showToast(this, getString(R.string.create_flight_commit_message));
                } else {
                    ArrayList<LatLng> points = new ArrayList<>();
                    points.add(marker.getPosition());
                    resultCreateFlightInfo.airSpaceType = "Point";
                    resultCreateFlightInfo.CrcularrRadiu = mRadius;
                    resultCreateFlightInfo.pointLists = points;
                    String airSpaceInfo = AppUtils2.toJson(resultCreateFlightInfo);

                    Intent intent = new Intent();
                    intent.putExtra("airSpaceInfo", airSpaceInfo);
                    setResult(RESULT_AIR_SPACE, intent);
                    onBackPressed();
                }

                return;
            case RESULT_STYLE_LINE:
                resultCreateFlightInfo.airSpaceType = "LineString";
                break;
            case RESULT_STYLE_POLYGON:
                //闭合多边形
                if (mLatLngList.size() > 0) {
                    // A polygon is closed by appending its first point to mLatLngList itself, so
                    // A, B, C is returned as A, B, C, A.
                    LatLng startLatLng = mLatLngList.get(0);
                    mLatLngList.add(startLatLng);
                }
                resultCreateFlightInfo.airSpaceType = "Polygon";
                break;
        }

        // An empty line or polygon returns nothing and the page stays open.
        if (mLatLngList.size() > 0) {
            resultCreateFlightInfo.CrcularrRadiu = mRadius;
            resultCreateFlightInfo.pointLists = mLatLngList;
            String airSpaceInfo = AppUtils2.toJson(resultCreateFlightInfo);

            Intent intent = new Intent();
            intent.putExtra("airSpaceInfo", airSpaceInfo);
            setResult(RESULT_AIR_SPACE, intent);
            onBackPressed();
        }
    }

    /**
     * 地图加载成功监听
     */
    @Override
    public void onMapLoaded() {
        // The first load enables the touch and camera logic; a restored plan is drawn now, because
        // its shape needs a loaded map and projection.
        isMapLoaded = true;
        if (mIsFromFlyPlan && mCreateFlightInfo != null) {
            Logger.error(TAG, "onCameraChangeFinish  mCreateFlightInfo:" + mCreateFlightInfo.toString());
            Logger.error(TAG, "onCameraChangeFinish  isFromFlyPlan:" + mIsFromFlyPlan);
            loadShape(mCreateFlightInfo.pointLists, mRadius);
        } else {
            mFreehandDrawing.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onCenterEntered() {
        // The drawing view reports this to switch the delete button to its open icon.
        mDeleteFlightBtn.setBackgroundResource(R.mipmap.icon_create_flight_delete_open);
    }

    private boolean isInterception;

    @Override
    public void onIntersectionCountChanged(int size) {
        // Any crossing reported by the drawing view shows a warning; isInterception is kept so
        // updateModeUi(MODE_DRAWING) shows the same message later.
        if (size > 0) {
            isInterception = true;
            mMessageTextView.setText(R.string.create_flight_interception_message);
            mMessageTextView.setBackgroundResource(R.drawable.bg_create_flight_message_waring);
        } else {
            isInterception = false;
            mMessageTextView.setText(R.string.create_flight_delete_message);
            mMessageTextView.setBackgroundResource(R.drawable.bg_create_flight_message);
        }
    }

    @Override
    public void onStrokeChanged() {
        // The drawing view reports a changed stroke, and the delete button goes back to its normal
        // icon.
        mDeleteFlightBtn.setBackgroundResource(R.mipmap.icon_create_flight_delete);
    }

    //将屏幕点集合转换为经纬度坐标集合
    public void convertScreenToGeo(ArrayList<PointF> points) {
        // Replaces mLatLngList with the geographic form of the given screen points, creating the
        // list if it was null.
        if (mLatLngList == null) {
            mLatLngList = new ArrayList<>();
        } else {
            mLatLngList.clear();
        }
        for (int i = 0; i < points.size(); i++) {
            // Pixels are truncated to int before projection, so 120.7 becomes 120.
            screenX = (int) points.get(i).x;
            screenY = (int) points.get(i).y;
            Point point = new Point(screenX, screenY);
            LatLng latlng = mProjection.fromScreenLocation(point);
            mLatLngList.add(latlng);
            Logger.error(TAG, "坐标：" + mLatLngList.toString());
        }
        Logger.error(TAG, mLatLngList.toString());
    }

    //处理返回的data
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without a returned Intent or extras, nothing changes.
        super.onActivityResult(requestCode, resultCode, data);
        Bundle extras = null;
        ArrayList<LatLng> latLngs = null;
        if (data != null) {
            extras = data.getExtras();
        }
        if (extras == null) {
            return;
        }
        latLngs = (ArrayList<LatLng>) extras.getSerializable(LAT_LNGS_KEY);
        // A radius of 0 or less, or a missing one, keeps the current mRadius; a positive value
        // replaces it before any style check.
        float radius = extras.getFloat(POINT_RADIUS_KEY, 0);
        if (radius > 0) {
            this.mRadius = radius;
        }
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case REQUEST_CODE_CUSTOM_FLIGHT:
                        // The returned style replaces the current one and defaults to polygon; an
                        // empty point list then leaves the map as it is.
                        mCurrentDrawStyle = extras.getInt(CREATE_FLIGHT_STYLE_KEY, RESULT_STYLE_POLYGON);
                        if (latLngs == null || latLngs.size() == 0) {
                            return;
                        }
                        // The old marker reference is dropped before loadShape rebuilds the
                        // overlays.
                        marker = null;
                        //将地图中心移动到坐标点
                        loadShape(latLngs, this.mRadius);
                        break;
                }
                break;
        }
    }

    //添加Activity生命周期相关
    @Override
    public void onResume() {
        super.onResume();
        // The MapView has to receive each lifecycle event from its host activity.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any running location client, and cancelling the timer drops a pending camera move
        // from onMapClick.
        deactivate();
        mapView.onDestroy();
        timer.cancel();
    }

    /**
     * One Timer, used only for the delayed recentre in onMapClick.
     */
    private Timer timer = new Timer();
    private static final int TOUCH_STATE_IDLE = 0x00;//空闲状态，正常处理触摸
    private static final int TOUCH_STATE_DISABLED = 0x01;//触摸交给地图处理，直到地图移动结束
    private static final int TOUCH_STATE_EDITING = 0x02;//编辑模式下，拖动图形的点
    private static final int TOUCH_STATE_MULTI_TOUCH = 0x03;//多点触摸
    /**
     * IDLE → DISABLED when a touch misses the shape, so the map pans until onCameraChangeFinish
     * resets it to IDLE; IDLE → EDITING on a vertex or midpoint hit; a second finger lifting gives
     * MULTI_TOUCH until the last finger lifts.
     */
    private int touchState = TOUCH_STATE_IDLE;
    private boolean isViewClickable = true;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Routes touches from the drawing view and from the drag container; all other views are
        // not consumed.
        if (view == mFreehandDrawing) {
            return onMapTouch(event);
        }
        if (view == mDragContainer) {
            return onDragContainerTouch(event);
        }
        return false;
    }

    /**
     * Raw screen Y at finger-down on the drag container.
     */
    private float touchDownY = 0;

    private boolean onDragContainerTouch(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = motionEvent.getRawY();
                break;

            case MotionEvent.ACTION_UP:
                float touchUpY = motionEvent.getRawY();
                // Positive when the finger moved up: down at 900 and up at 700 gives 200 and opens
                // the editor; a plain tap gives 0 and also opens it, while a downward swipe does
                // not.
                float swipeUpDistance = touchDownY - touchUpY;
                if (swipeUpDistance >= 0) openCustomFlight(mCurrentDrawStyle, REQUEST_CODE_CUSTOM_FLIGHT);
                break;
        }
        // Every event is consumed so the container keeps getting the full gesture.
        return true;
    }

    //地图触摸事件，处理线选模式、面选模式下的绘制和编辑
    private boolean onMapTouch(MotionEvent event) {
        // Until the map has loaded, and while the camera is moving, touches fall through to the
        // map.
        if (!isMapLoaded) {
            return false;
        }
        PointF touchPoint = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mEditFlightContainer.setClickable(false);
                // The map keeps a gesture that started on it; an edit gesture already running
                // stays with the drawing view; outside edit mode, the map gets everything.
                if (touchState == TOUCH_STATE_DISABLED) return false;
                if (touchState == TOUCH_STATE_EDITING) return true;
                if (!isEditMode) return false;
                // Until a shape is finished, each touch-down continues freehand drawing.
                if (!mFreehandDrawing.finished) {
                    mFreehandDrawing.handleTouchEvent(event);
                    return true;
                }

                // A press within HIT_RADIUS of a vertex starts dragging that vertex.
                for (int i = 0; i < mFreehandDrawing.points.size(); i++) {
                    double d = mFreehandDrawing.distance(mFreehandDrawing.points.get(i), touchPoint);
                    if (d < FreehandDrawing.HIT_RADIUS) {
                        touchState = TOUCH_STATE_EDITING;
                        isDraggingShape = true;
                        mFreehandDrawing.handleTouchEvent(event);
                        return true;
                    }
                }

                // A press near an edge midpoint also starts an edit drag, handled by the drawing
                // view.
                for (int i = 0; i < mFreehandDrawing.midPoints.size(); i++) {
                    double d = mFreehandDrawing.distance(mFreehandDrawing.midPoints.get(i).point, touchPoint);
                    if (d < FreehandDrawing.HIT_RADIUS) {
                        isDraggingShape = true;
                        touchState = TOUCH_STATE_EDITING;
                        mFreehandDrawing.handleTouchEvent(event);
                        return true;
                    }
                }
                // A press that hits nothing saves the screen shape as coordinates, then hands the
                // gesture to the map; returning false here lets the map pan, which triggers the
                // camera callbacks.
                convertScreenToGeo(mFreehandDrawing.points);
                isDraggingShape = false;
                mIsDrawing = false;
                touchState = TOUCH_STATE_DISABLED;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Once a second finger has lifted, the remaining moves are ignored, so a pinch is
                // not drawn.
                touchState = TOUCH_STATE_MULTI_TOUCH;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Buttons and the edit checkbox are blocked while a finger drags on the drawing
                // view.
                isViewClickable = false;
                mEditFlightContainer.setClickable(false);
                if (touchState == TOUCH_STATE_MULTI_TOUCH) return true;
                mFreehandDrawing.handleTouchEvent(event);
                mIsDrawing = true;
                break;
            case MotionEvent.ACTION_UP:
                isViewClickable = true;
                mEditFlightContainer.setClickable(true);
                // The last finger of a multi-touch gesture only resets the state.
                if (touchState == TOUCH_STATE_MULTI_TOUCH) {
                    touchState = TOUCH_STATE_IDLE;
                    return true;
                }
                touchState = TOUCH_STATE_IDLE;
                // At the end of a stroke or edit drag, the delete UI is shown and the new screen
                // points are saved as coordinates.
                mFreehandDrawing.handleTouchEvent(event);
                mIsDrawing = true;
                updateModeUi(MODE_DRAWING);
                convertScreenToGeo(mFreehandDrawing.points);
                break;
            default:
                Logger.error(TAG, "" + event.getAction());
                mIsDrawing = false;

        }
        // True after a move or lift, so the drawing view consumes them; false on a touch-down that
        // hit nothing.
        return mIsDrawing;
    }

    /**
     * Set from the checkbox in onCheckedChanged and by loadShape, cleared by the point button; it
     * gates drawing and the camera swap.
     */
    private boolean isEditMode = false;
    private static final int MODE_DRAWING = 0x01;
    private static final int MODE_EDIT_FLIGHT = 0x02;
    private static final int MODE_DISPLAY = 0x03;

    /**
     * DISPLAY shows only the radius seek bar; EDIT_FLIGHT shows an unchecked edit checkbox with a
     * hint; DRAWING shows the delete button and a hint that depends on isInterception.
     */
    private void updateModeUi(int mode) {
        switch (mode) {
            case MODE_DISPLAY:
                mSeekBarContainer.setVisibility(View.VISIBLE);
                mDeleteFlightBtn.setVisibility(View.GONE);
                mEditFlightCheckBox.setVisibility(View.GONE);
                mMessageContainer.setVisibility(View.GONE);
                mFreehandDrawing.setBackgroundColor(Color.TRANSPARENT);
                break;
            case MODE_EDIT_FLIGHT:
                mSeekBarContainer.setVisibility(View.GONE);
                mDeleteFlightBtn.setVisibility(View.GONE);
                mEditFlightCheckBox.setVisibility(View.VISIBLE);
                // Unchecking fires onCheckedChanged if the box was checked, which ends edit mode
                // and clears the drawing view.
                mEditFlightCheckBox.setChecked(false);
                mMessageContainer.setVisibility(View.VISIBLE);
                mMessageTextView.setText(R.string.create_flight_edit_message);
                mMessageTextView.setBackgroundResource(R.drawable.bg_create_flight_message);
                isInterception = false;
                break;
            case MODE_DRAWING:
                mSeekBarContainer.setVisibility(View.GONE);
                mDeleteFlightBtn.setVisibility(View.VISIBLE);
                mEditFlightCheckBox.setVisibility(View.GONE);
                mMessageContainer.setVisibility(View.VISIBLE);
                // Reuses the last crossing state from onIntersectionCountChanged so the warning
                // stays in place.
                if (isInterception)
                    mMessageTextView.setText(R.string.create_flight_interception_message);
                else mMessageTextView.setText(R.string.create_flight_delete_message);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The next container tap will set the opposite state; checking adds the mask, and
        // unchecking clears the drawing and makes it transparent.
        isEditMode = isChecked;
        nextCheckedState = !isChecked;
        if (isChecked) {
            mFreehandDrawing.setBackgroundColor(Color.parseColor(MASK_BACKGROUND_COLOR));
        } else {
            mFreehandDrawing.clear();
            mFreehandDrawing.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Rebuilds a shape from coordinates: a point with its radius is drawn on the map, while a line
     * or polygon is framed by the camera, copied into mLatLngList and projected onto the drawing
     * view as a finished, editable shape.
     */
    public void loadShape(ArrayList<LatLng> latLngs, double radius) {

        // Removing duplicates also drops the closing point that commitResult appended, so a
        // restored polygon A, B, C, A is edited as A, B, C.
        latLngs = removeDuplicatePoints(latLngs);
        clearOverlays();

        switch (mCurrentDrawStyle) {
            case RESULT_STYLE_POINT:
                updateModeUi(MODE_DISPLAY);
                mCurrentRadius.setText((radius / 1000) + "km");
                //判断半径是否在进度条范围内
                if (radius <= MAX_RADIUS_VALUE) {
                    // Same integer step as restoreFromInfo: 1500 m gives progress 30; larger radii
                    // show their text but leave the seek bar where it was.
                    mRadiusProgress = (int) (radius) / 50;
                    mSeekBar.setProgress(mRadiusProgress);
                }

                // The first remaining coordinate is the point's centre.
                mCurrentLatLng = latLngs.get(0);
                moveCameraToPoint(mCurrentLatLng);
                drawPointOverlay(mCurrentLatLng, radius);
                return;

            case RESULT_STYLE_LINE:
                updateModeUi(MODE_DRAWING);
                // Checking the box runs onCheckedChanged if its state changes, turning on edit
                // mode and the mask.
                mEditFlightCheckBox.setChecked(true);
                mFreehandDrawing.mode = 0;//线模式
                break;
            case RESULT_STYLE_POLYGON:
                updateModeUi(MODE_DRAWING);
                mEditFlightCheckBox.setChecked(true);
                mFreehandDrawing.mode = 1;//区域模式
                break;
        }

        // The camera is framed on the shape before the coordinates are projected to the screen.
        moveCameraToBounds(latLngs);
        isEditMode = true;
        mFreehandDrawing.clear();
        mFreehandDrawing.setBackgroundColor(Color.parseColor(MASK_BACKGROUND_COLOR));
        for (int i = 0; i < latLngs.size(); i++) {
            mLatLngList.add(latLngs.get(i));
        }
        // Projection also clears mIsFromFlyPlan, so later camera moves swap the shape between
        // overlay and screen as usual.
        projectGeoToScreen();
        // Marked finished so the next touch edits this shape instead of starting a new stroke.
        mFreehandDrawing.finished = true;

    }

    /**
     * Removes later repeats in place and keeps each first occurrence, so A, B, A, C, B becomes A,
     * B, C; a null or empty list returns null.
     */
    private ArrayList<LatLng> removeDuplicatePoints(ArrayList<LatLng> latLngs) {
        if (latLngs == null || latLngs.size() == 0) return null;
        // The inner loop scans from the end, so removing an item does not shift the indices still
        // to be checked.
        for (int i = 0; i < latLngs.size() - 1; i++)
            for (int j = latLngs.size() - 1; j > i; j--)
                if (latLngs.get(j).equals(latLngs.get(i)))
                    latLngs.remove(j);
        return latLngs;
    }

}
