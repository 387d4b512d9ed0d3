/*
 * Replays a recorded flight track on an AMap map, with a plane marker that moves point by point
 * while the path behind it is drawn in. The track comes from the intent in one of three ways: as a
 * serialized object, as a file read on a background task, or as JSON text. Its [longitude,
 * latitude] pairs become pathPoints, and the per-point arrays in sortieParams feed the speed, date
 * and duration texts. Playback is a self-reposting Runnable on progressHandler that calls
 * advanceFrame once per frameDelayMs. The seek bar shares frameIndex with that loop, so dragging
 * moves the replay directly.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.MTrackSortie;
import com.velrerel.dronecontrolsys.bean.MTrackSortieParams;
import com.velrerel.dronecontrolsys.http.FlyDataBySortieApi;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.DateUtils;
import com.velrerel.dronecontrolsys.utils.FileUtils;
import com.velrerel.dronecontrolsys.utils.ImageUtils;
import com.velrerel.dronecontrolsys.utils.Logger;
import com.velrerel.dronecontrolsys.utils.MediaScanner;
import com.velrerel.dronecontrolsys.utils.PermissionUtils;
import com.velrerel.dronecontrolsys.widget.custom.IconTextView;
import com.velrerel.dronecontrolsys.widget.custom.FixedLoadingDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 飞行轨迹回放
 */
public class PlanTrackDetailActivity extends BaseActivity implements
        AMap.OnCameraChangeListener, FlyDataBySortieApi.FlyDataBySortieListener,
        AMap.OnMarkerClickListener {

    private RelativeLayout rootLayout;
    private MapView mapView;                          // 地图view
    private AMap aMap;
    private BitmapDescriptor pointIcon; // 轨迹点图标
    /**
     * Track points in recorded order; frameIndex indexes both this list and the per-point arrays
     * of sortieParams.
     */
    private ArrayList<LatLng> pathPoints;
    /**
     * The two ends of the segment the marker is crossing: rebuilt in advanceFrame and cleared when
     * a drag begins.
     */
    private List<LatLng> segmentPoints;
    private static final String LOG_TAG = "TrackDetailActivity";
    @ViewInject(R.id.tvDate)
    private TextView dateText;                // 日期
    /**
     * Rebuilt by buildBounds whenever a track with points is shown; the overview button only reads
     * it when pathPoints is non-empty.
     */
    private LatLngBounds.Builder boundsBuilder;       // 路径范围
    @ViewInject(R.id.tvDynamicParams)
    private TextView dynamicParamsText;               // 动态参数
    @ViewInject(R.id.tvDynamicTime)
    private TextView dynamicTimeText;                 // 动态时间
    @ViewInject(R.id.tvStaticTime)
    private TextView staticTimeText;                  // 静态时间
    @ViewInject(R.id.seekBar)
    private android.widget.SeekBar seekBar;
    @ViewInject(R.id.tvSpeed)
    private TextView speedToggle;
    private BitmapDescriptor pathIcon;
    /**
     * Aircraft marker: drawPath snaps it to a point, and advanceFrame rotates and animates it.
     */
    private Marker planeMarker;
    private ArrayList<Point> screenPoints;
    private FixedLoadingDialog loadingDialog;
    /**
     * Polyline for the part already played; drawPath replaces it on every redraw.
     */
    private Polyline pathPolyline;
    /**
     * Prefix of pathPoints drawn so far; usually a subList view, so it is backed by pathPoints
     * rather than copied.
     */
    private List<LatLng> drawnPath;
    private MTrackSortieParams sortieParams;
    @ViewInject(R.id.linearLayout)
    private LinearLayout infoLayout;
    @ViewInject(R.id.ll_share)
    private LinearLayout shareLayout;
    @ViewInject(R.id.ll_Overview)
    private LinearLayout overviewLayout;
    /**
     * Repost delay of the playback loop, and also the length of each marker animation; toggleSpeed
     * sets it to 1000, 500 or 250.
     */
    private int frameDelayMs = 1000;                                        // 动画播放时间
    /**
     * These codes double as the play button's tag: MSG_PLAY means the next tap starts playback,
     * and MSG_PAUSE means playback is running.
     */
    private static final int MSG_PLAY = 1;                                  // 播放
    private static final int MSG_PAUSE = 2;                                 // 暂停
    private static final int MSG_STOP = 3;                                  // 停止
    @ViewInject(R.id.fabAction)
    private IconTextView actionButton;
    /**
     * Set by the seek bar, incremented by advanceFrame and reset to 0 when the last point is
     * reached.
     */
    private int frameIndex = 0;                                        // 播放到的记录索引
    /**
     * True only while the user drags the seek bar; only then does a progress change redraw the
     * path, so the progress set by the playback loop doesn't trigger a second draw.
     */
    private boolean isSeeking;
    /**
     * When true, drawPath snaps the marker to the end of the drawn path, which lets it follow a
     * drag; during playback it stays false and the translate animation moves the marker.
     */
    private boolean keepMarkerAtEnd;

    @ViewInject(R.id.tvShare)
    private ImageView shareButton;
    /**
     * Share texts and the share link, all read from intent extras in initData.
     */
    private String shareUrl;
    private String allTime;
    private String startTime;
    private String endTime;
    private String heightInfo;
    private String speedInfo;
    /**
     * xUtils wires these view IDs to this method. Sharing first asks for storage permission when
     * it is needed; the overview button fits the camera to the whole track.
     */
    @Event({R.id.fabAction, R.id.iv_back, R.id.tvShare, R.id.tvSpeed, R.id.ll_Overview,R.id.ll_share})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.fabAction:
                if (pathPoints != null) {
                    togglePlayback();
                }
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tvShare:
                if (PermissionUtils.needsStoragePermission(PlanTrackDetailActivity.this)) {
                    PermissionUtils.requestStoragePermission(this);
                } else {
                    shareScreenshot();
                }
                break;
            case R.id.ll_Overview:
                if (pathPoints != null && pathPoints.size() > 0) {
                    // Fits the camera to the bounds of the whole track.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 0));
                } else {
                    AndroidUtils.showToast(this, getString(R.string.no_playback_datas));
                }
                break;
            case R.id.tvSpeed:
                toggleSpeed();
                break;
        }
    }

    /**
     * Created on the activity's main thread, so playbackRunnable and every message are handled on
     * the UI thread.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PLAY:
                    progressHandler.post(playbackRunnable);
                    break;
                case MSG_PAUSE:
                    removeCallbacks(playbackRunnable);
                    break;
                case MSG_STOP:
                    removeCallbacks(playbackRunnable);
                    // MSG_STOP comes from advanceFrame at the last point; it restores the play
                    // label and tag so the next tap starts over from frame 0.
                    actionButton.setText(getString(R.string.if_start));
                    actionButton.setTag(MSG_PLAY);
                    break;
            }
        }
    };
    /**
     * One playback tick. Calling setProgress fires onProgressChanged, which writes back the same
     * frameIndex but doesn't redraw, because isSeeking is false.
     */
    private Runnable playbackRunnable = new Runnable() {
        @Override
        public void run() {
            advanceFrame();
            seekBar.setProgress(frameIndex);
            dateText.setText(buildDateText());
            dynamicTimeText.setText(buildDurationText());
            dynamicParamsText.setText(buildSpeedInfo());
            // At the last frame, advanceFrame has already queued MSG_STOP with no delay. That
            // message runs before this delayed repost comes due, and its removeCallbacks cancels
            // the repost.
            progressHandler.postDelayed(this, frameDelayMs);
        }
    };
    /**
     * Multiplier that formatProgressTime applies to the point count when it computes the remaining
     * time.
     */
    private int samplingFactor = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_detail);
        x.view().inject(this);
        initTitleBar("轨迹回放");
        mapView = this.findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        // Fixed starting camera until a track loads; showSortie and showCoordinates later centre
        // on the first point at zoom 20.
        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(39.90, 116.3)));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(12));

        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setOnCameraChangeListener(this);
        aMap.showBuildings(false);

        // onMarkerClick returns true, which consumes marker clicks so the map skips its default
        // handling.
        aMap.setOnMarkerClickListener(this);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        initData();
    }

    /**
     * Formats a frame count as mm:ss at one second per frame. For the remaining time with 11
     * points, samplingFactor 8 and frameIndex 5, it computes (10*8+1)-5=76, which gives "01:16".
     * Minutes are not capped at 59, and the method returns null before any track list exists.
     */
    private String formatProgressTime(boolean isShowRemain) {
        if (pathPoints == null) return null;

        int seconds = 0;
        int minutes = 0;

        if (isShowRemain) {
            seconds = (((pathPoints.size() - 1) * samplingFactor + 1) - frameIndex) * 1 % 60;
            minutes = (((pathPoints.size() - 1) * samplingFactor + 1) - frameIndex) * 1 / 60;
        } else {
            seconds = frameIndex * 1 % 60;
            minutes = frameIndex * 1 / 60;       // 每帧1秒
        }

        String minutePart = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
        String secondPart = seconds < 10 ? "0" + seconds : String.valueOf(seconds);
        return minutePart + ":" + secondPart;
    }

    /**
     * Reads the speed from the label's second character and cycles it 1→2→4→1, keeping the first
     * character. For example, a digit of 2 becomes 4 and frameDelayMs becomes 1000/4=250. A
     * non-digit there makes parseInt throw; any other digit resets the delay to 1000 and leaves
     * the label unchanged. The new delay takes effect at the next repost and animation.
     */
    private void toggleSpeed() {
        String currentSpeedText = speedToggle.getText().toString();
        int currentSpeed = Integer.parseInt(String.valueOf(currentSpeedText.charAt(1)));
        int newSpeed;

        switch (currentSpeed) {
            case 1:
                newSpeed = 2;
                speedToggle.setText(currentSpeedText.charAt(0) + String.valueOf(newSpeed));
                break;
            case 2:
                newSpeed = 4;
                speedToggle.setText(currentSpeedText.charAt(0) + String.valueOf(newSpeed));
                break;
            case 4:
                newSpeed = 1;
                speedToggle.setText(currentSpeedText.charAt(0) + String.valueOf(newSpeed));
                break;
            default:
                newSpeed = 1;
                break;
        }
        frameDelayMs = 1000 / newSpeed;
    }

    private void togglePlayback() {
        // The tag is always set in initData before any tap, so this unboxing has a value.
        switch ((int) actionButton.getTag()) {
            // 开始播放
            case MSG_PLAY:
                actionButton.setTag(MSG_PAUSE);
                actionButton.setText(getString(R.string.if_stop));
                // Posted with no delay so the first frame draws at once.
                progressHandler.post(playbackRunnable);
                break;
            // 暂停播放
            case MSG_PAUSE:
                actionButton.setTag(MSG_PLAY);
                actionButton.setText(getString(R.string.if_start));
                progressHandler.removeCallbacks(playbackRunnable);
                break;
        }
    }

    /**
     * Redraws the played prefix up to and including frameIndex. With 5 points and frameIndex 2,
     * 2+2<=5 holds, so subList(0,3) draws three points; at frameIndex 4 the whole list is drawn.
     */
    private void drawPath(boolean shouldMoveMarker) {
        if (frameIndex + 2 <= pathPoints.size()) {
            drawnPath = pathPoints.subList(0, frameIndex + 1);
        } else {
            drawnPath = pathPoints;
        }
        Polyline newPathPolyline = aMap.addPolyline(new PolylineOptions()
                .addAll(drawnPath)
                .color(ContextCompat.getColor(PlanTrackDetailActivity.this, R.color.blue_02A7EF))
                .width(7f)
                .zIndex(2.5f));
        // The new polyline is added before the old one is removed, so the path never disappears
        // between draws.
        if (pathPolyline != null) {
            pathPolyline.remove();
        }
        pathPolyline = newPathPolyline;
        if (shouldMoveMarker && drawnPath.size() > 0) {
            planeMarker.setPosition(drawnPath
                    .get(drawnPath.size() - 1));
        }
    }

    /**
     * 添加轨迹点及起点、终点标记，并关闭加载框
     */
    private void addMarkers() {
        // 添加轨迹点标记
        if (pathPoints != null && pathPoints.size() > 0) {
            // Every point gets a centred dot. The first point also gets a start icon and the last
            // an end icon, both with zIndex 3; a single-point track gets only the start icon
            // because the i==0 branch is checked first.
            for (int i = 0; i < pathPoints.size(); i++) {
                aMap.addMarker(new MarkerOptions()
                        .position(pathPoints.get(i)).icon(pointIcon)
                        .anchor(0.5f, 0.5f));
                if (i == 0) {
                    aMap.addMarker(new MarkerOptions().position(pathPoints.get(i))
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.start_point)))
                            .setZIndex(3);
                } else if (i == pathPoints.size() - 1) {
                    aMap.addMarker(new MarkerOptions().position(pathPoints.get(i))
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.end_point)))
                            .setZIndex(3);
                }
            }
        }
        // Marker drawing is the last loading step, so the loading dialog closes here.
        if (loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    /**
     * 构建实时速度信息
     */
    private String buildSpeedInfo() {
        // Each per-point array may be null or shorter than the track; a missing value shows as
        // 0.0. Values are printed to one decimal, so 12.34 shows as "12.3".
        if (sortieParams == null) return "";

        double currentSpeed = 0.0;
        double currentHeight = 0.0;
        double currentAltitude = 0.0;

        if (sortieParams.speed != null && frameIndex < sortieParams.speed.length) {
            currentSpeed = sortieParams.speed[frameIndex];
        }
        if (sortieParams.height != null && frameIndex < sortieParams.height.length) {
            currentHeight = sortieParams.height[frameIndex];
        }
        if (sortieParams.alt != null && frameIndex < sortieParams.alt.length) {
            currentAltitude = sortieParams.alt[frameIndex];
        }
        return String.format("速度: %.1f  高度: %.1f  海拔: %.1f", currentSpeed, currentHeight, currentAltitude);
    }

    /**
     * 生成日期文本
     */
    private String buildDateText() {
        if (sortieParams == null) {
            return "";
        }
        // uploadingTime holds seconds, so it is scaled by 1000 to the milliseconds that Date
        // expects.
        if (sortieParams.uploadingTime != null) {
            Date currentDate = new Date(sortieParams.uploadingTime[frameIndex] * 1000);
            return DateUtils.formatDate(currentDate, "yyyy-MM-dd HH:mm:ss");
        }
        return "";
    }

    /**
     * 构建路线边界
     */
    private void buildBounds() {
        // A fresh builder each time, so bounds from an earlier track are dropped.
        boundsBuilder = new LatLngBounds.Builder();

        for (LatLng point : pathPoints) {
            boundsBuilder.include(point);
        }
    }

    /**
     * Builds an arrowhead as three points: wing, tip, wing, with the tip at endPoint. The angle
     * points from endPoint back toward startPoint; each wing steps 0.00005 degrees along that
     * direction and 0.000025 degrees to either side of it. The size is therefore fixed in degrees,
     * not in pixels.
     */
    private ArrayList<LatLng> computeArrowPoints(LatLng startPoint, LatLng endPoint) {
        // 主线方向角
        double startAngle = Math.atan2(startPoint.latitude - endPoint.latitude,
                startPoint.longitude - endPoint.longitude);
        double cos = Math.cos(startAngle);
        double sin = Math.sin(startAngle);
        double lngAlong = cos * 0.00005;    // 沿主线方向的经度偏移
        double lngAcross = 0.000025 * sin;  // 垂直主线方向的经度偏移
        double latAlong = sin * 0.00005;    // 沿主线方向的纬度偏移
        double latAcross = cos * 0.000025;  // 垂直主线方向的纬度偏移
        // 计算箭头线第一个点
        LatLng pointFirst = new LatLng(latAlong + latAcross + endPoint.latitude,
                endPoint.longitude + (lngAlong - lngAcross));
        // 计算箭头线第二个点
        LatLng pointSecond = new LatLng(endPoint.latitude - (latAcross - latAlong),
                endPoint.longitude + (lngAlong + lngAcross));
        // 生成箭头点集合
        ArrayList<LatLng> arrowPoints = new ArrayList<LatLng>();
        arrowPoints.add(pointFirst);
        arrowPoints.add(endPoint);
        arrowPoints.add(pointSecond);
        return arrowPoints;
    }

    /**
     * 生成时间，格式为‘时:分:秒’
     */
    private String buildDurationText() {

        if (sortieParams == null) return "";
        String durationStr = "";
        if (sortieParams.uploadingTime != null) {
            Date startDate = new Date(sortieParams.uploadingTime[0] * 1000);
            Date endDate = new Date(sortieParams.uploadingTime[frameIndex] * 1000);
            long startTimestamp = sortieParams.uploadingTime[0];
            long endTimestamp = sortieParams.uploadingTime[frameIndex];
            // Elapsed time from the first recorded point to the current frame.
            long durationSeconds = endTimestamp - startTimestamp;
            // The timestamps are seconds, so dividing by 60 gives whole minutes. For example, a
            // 3725 s difference gives 62 minutes, so hours 1, minutes 2, seconds 5, shown as
            // "01:02:05".
            long durationMinutes = durationSeconds / 60;
            long hours = durationMinutes / 60;
            long minutes = durationMinutes % 60;
            long seconds = durationSeconds % 60;

            durationStr = String.format("%02d:%02d:%02d", hours, minutes, seconds);

        }
        return durationStr;
    }

    /**
     * 计算箭头的角度，用于旋转
     *
     * @return 角度
     */
    private float computeBearing(LatLng startPoint, LatLng endPoint) {
        // 参数方向是正北
        double angle = Math.atan2(endPoint.longitude - startPoint.longitude, endPoint.latitude - startPoint.latitude);
        return (float) (angle / Math.PI * 180);
    }

    /**
     * Total flight time from the first to the last point, always prefixed with two spaces. If
     * either timestamp is not positive, only the spaces are returned. For example, 7384 s gives
     * hours 2, then 184 s left, so minutes 3 and seconds 4, shown as "  02:03:04".
     */
    private String buildStaticTimeText() {
        if (sortieParams == null) {
            return "";
        }
        StringBuilder timeText = new StringBuilder();
        timeText.append("  ");

        long timestampBegin = sortieParams.getUploadingTime(0);
        long timestampEnd = sortieParams.getUploadingTime(pathPoints.size() - 1);
        long durationSeconds = (timestampEnd - timestampBegin);
        Logger.debug(LOG_TAG, timestampEnd + " --- " + timestampBegin + "======" + durationSeconds);

        if (timestampEnd > 0 && timestampBegin > 0) {
            long hours = durationSeconds / 3600;
            long minutes = durationSeconds - hours * 3600;
            minutes = minutes / 60;
            long seconds = durationSeconds % 60;

            if (hours < 10) {
                timeText.append(0);
            }
            timeText.append(hours);

            timeText.append(":");

            if (minutes < 10) {
                timeText.append(0);
            }
            timeText.append(minutes);

            timeText.append(":");
            if (seconds < 10) {
                timeText.append(0);
            }
            timeText.append(seconds);
        }
        return timeText.toString();
    }

    /**
     * Replaces pathPoints with a new list built from the sortie's [longitude, latitude] pairs, so
     * index 1 is latitude. If there is no sortie or it has no coordinates, it shows a toast,
     * closes the dialog and finishes the activity.
     */
    private void showSortie(MTrackSortie sortie) {
        infoLayout.setVisibility(View.VISIBLE);
        // 显示轨迹路径
        if (sortie != null && sortie.geometry.coordinates.size() > 0) {
            ArrayList<LatLng> points = new ArrayList<>();
            for (int i = 0; i < sortie.geometry.coordinates.size(); i++) {
                points.add(new LatLng(sortie.geometry.coordinates.get(i)[1],
                        sortie.geometry.coordinates.get(i)[0]));
            }
            pathPoints = points;
            // Must be set before the text builders below, since they all read sortieParams.
            sortieParams = sortie.properties;

            if (sortieParams != null) {
                dynamicParamsText.setText(buildSpeedInfo());
                dateText.setText(buildDateText());
                dynamicTimeText.setText(buildDurationText());
                staticTimeText.setText(buildStaticTimeText());
            }
            if (pathPoints != null && pathPoints.size() > 0) {
                buildBounds();
            }
            // addMarkers also closes the loading dialog.
            addMarkers();
        } else {
            AndroidUtils.showToast(PlanTrackDetailActivity.this, getString(R.string.no_playback_datas));
            if (loadingDialog != null){
                loadingDialog.dismiss();
            }
            finish();
        }

        // The seek bar maximum is the last index, so progress values map one to one onto
        // frameIndex.
        if (pathPoints != null && pathPoints.size() > 0) {
            if (pathPoints.size() > 0) {
                // A single point gives a maximum of 0.
                seekBar.setMax(pathPoints.size() - 1);
            }
            aMap.moveCamera(CameraUpdateFactory
                    .newLatLng(pathPoints.get(0)));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(20));
        }
    }
    /**
     * Shows the loading dialog, then reads the share extras and the track source. The "track"
     * object takes precedence. Next is "fileId", read as fileId + ".txt" from the external temp
     * dir on LoadTrackTask. Last is the "entity" JSON string, parsed right away. The share button
     * and info layout start hidden until data is shown.
     */
    private void initData() {
        loadingDialog = new FixedLoadingDialog(this);
        loadingDialog.show();
        shareButton.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);

        shareUrl = getIntent().getStringExtra("shareUrl");
        allTime = getIntent().getStringExtra("allTime");
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        heightInfo = getIntent().getStringExtra("height");
        speedInfo = getIntent().getStringExtra("speed");
        String fileId = getIntent().getStringExtra("fileId");

        pathIcon = BitmapDescriptorFactory.fromResource(R.mipmap.flight_path_icon);
        pointIcon = BitmapDescriptorFactory
                .fromResource(R.mipmap.blue_point);
        // The lists start empty rather than null, so the size checks elsewhere work before any
        // data arrives.
        screenPoints = new ArrayList<>();
        pathPoints = new ArrayList<>();
        drawnPath = new ArrayList<>();
        segmentPoints = new ArrayList<>();

        MTrackSortie track = (MTrackSortie) getIntent().getSerializableExtra("track");
        if (track != null) {
            showSortie(track);
        } else {
            if (fileId != null) {
                Logger.debug(LOG_TAG, fileId);
                new LoadTrackTask().execute(FileUtils.getTempDirInExternal(UCareApplication.getInstance()) + "/" + fileId + ".txt");
            } else {
                String trackText = getIntent().getStringExtra("entity");
                MTrackSortie mTrackSortie = AppUtils2.parseObject(MTrackSortie.class, trackText);
                showCoordinates(mTrackSortie.geometry.coordinates, mTrackSortie.properties);
            }
        }
        // The plane marker is added without a position; advanceFrame places it on the first point
        // when progress is 0.
        planeMarker = aMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.flight_path_icon)));
        planeMarker.setZIndex(2);
        planeMarker.setAnchor(0.5f, 0.5f);


        actionButton.setTag(MSG_PLAY);
        actionButton.setText(getString(R.string.if_start));
        // Every progress change updates frameIndex, including the ones playback sets, but only
        // drags redraw the path. A tag other than MSG_PLAY means playback is running: the loop is
        // stopped when a drag starts and resumed when it ends. A drag while paused only redraws.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                frameIndex = progress;
                if (isSeeking) {
                    drawPath(keepMarkerAtEnd);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;
                keepMarkerAtEnd = true;
                segmentPoints.clear();
                if ((int) actionButton.getTag() != MSG_PLAY) {
                    progressHandler.removeCallbacks(playbackRunnable);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeeking = false;
                keepMarkerAtEnd = false;
                if ((int) actionButton.getTag() != MSG_PLAY) {
                    progressHandler.post(playbackRunnable);
                }
            }
        });
    }

    /**
     * Reads and parses the track file off the UI thread; onPostExecute runs on the UI thread and
     * passes the result to showSortie, which also handles null.
     */
    private class LoadTrackTask extends AsyncTask<String, Integer, MTrackSortie> {
        @Override
        protected MTrackSortie doInBackground(String... params) {
            String fileStr = readFileText(params[0]);
            if (fileStr != null) {
                return AppUtils2.parseObject(MTrackSortie.class, fileStr);
            }
            return null;
        }

        @Override
        protected void onPostExecute(MTrackSortie track) {
            super.onPostExecute(track);
            showSortie(track);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * The image saved for sharing is the bundled share_ucare resource, decoded from resources; the
     * decor view's drawing cache is built and destroyed around the save. An IOException is only
     * printed, and sharing still goes ahead with the same path. Null extras show up as "null" in
     * the text because of string concatenation.
     */
    private void shareScreenshot() {
        View decorView = this.getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        Bitmap bitmapToSave = BitmapFactory.decodeResource(getResources(), R.mipmap.share_ucare);

        String imagePath = FileUtils.getTempDir() + "/screenshot_share.png";
        File imageFile = new File(imagePath);
        try {
            if (!imageFile.exists()) {
                imageFile.createNewFile();
            }
            ImageUtils.saveBitmapToFile(bitmapToSave, imageFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        decorView.destroyDrawingCache();
        String describe = startTime + "\n"
                + endTime + "\n"
                + heightInfo + "  " + speedInfo;
        String title = "我的轨迹    " + allTime;

        openShareActivity(shareUrl, imagePath, title, describe);
        // 通知图库更新
        new MediaScanner(this).scanFile(imagePath, "image/jpeg");
    }
    /**
     * The share data travels as Bundle extras under the keys ShareActivity reads, with a custom
     * enter/exit transition.
     */
    private void openShareActivity(String shareUrl, String shareImagePath, String title, String describe) {
        Intent intent = new Intent(this, ShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("share_url", shareUrl); // 分享地址
        bundle.putString("share_title", title); // 分享的标题
        bundle.putString("share_image_path", shareImagePath); // 分享的缩略图,存放在本地的
        bundle.putString("share_describe", describe);  // 分享的描述信息
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_share_alpha, R.anim.exit_share_alpha);
    }

    /**
     * 显示坐标列表对应的飞行记录轨迹
     */
    public void showCoordinates(ArrayList<double[]> geometryArrayList, MTrackSortieParams sortieParams) {
        shareLayout.setVisibility(View.VISIBLE);
        if (loadingDialog != null){
            loadingDialog.dismiss();
        }
        infoLayout.setVisibility(View.VISIBLE);
        if (geometryArrayList.size() > 0) {
            for (int i = 0; i < geometryArrayList.size(); i++) {
                // Pairs are [longitude, latitude], so index 1 is latitude.
                pathPoints.add(new LatLng(geometryArrayList.get(i)[1],
                        geometryArrayList.get(i)[0]));
            }
            this.sortieParams = sortieParams;
            addMarkers();
            if (pathPoints != null) {
                if (pathPoints.size() > 1) {
                    seekBar.setMax(pathPoints.size() - 1);
                } else {
                    seekBar.setMax(pathPoints.size() - 1);
                }
                aMap.moveCamera(CameraUpdateFactory
                        .newLatLng(pathPoints.get(0)));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(20));
            }
            if (pathPoints != null && pathPoints.size() > 0) {
                //路径范围
                buildBounds();
            }
            if (this.sortieParams != null) {
                dynamicParamsText.setText(buildSpeedInfo());
                dateText.setText(buildDateText());
                dynamicTimeText.setText(buildDurationText());
                staticTimeText.setText(buildStaticTimeText());
            }
        } else {
            AndroidUtils.showToast(PlanTrackDetailActivity.this, getString(R.string.no_playback_datas));
        }
    }

    @Override
    public void onSuccess(ArrayList<double[]> geometryArrayList, MTrackSortieParams sortieParams) {

    }

    @Override
    public void onFailure(String msg) {
        if (loadingDialog != null){
            loadingDialog.dismiss();
        }
        AndroidUtils.showToast(PlanTrackDetailActivity.this, msg);
    }

    /**
     * Decodes the file as GBK and joins its lines with no separator, so line breaks are dropped. A
     * missing file or any exception yields the text read so far, or "" when nothing was read.
     */
    public String readFileText(String fileName) {
        StringBuilder result = new StringBuilder();
        try {
            File file = new File(fileName);
            if (file.isFile() && file.exists()) { // 判断文件是否存在
                InputStreamReader isr = new InputStreamReader(new FileInputStream(file), "GBK");
                BufferedReader br = new BufferedReader(isr);
                String line;
                while ((line = br.readLine()) != null) {
                    result.append(line);
                }
                isr.close();
            }
        } catch (Exception e) { // 捕获异常
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Plays one frame. At progress 0 it puts the marker on the start point and raises the info
     * layout above the map. It draws the path through frameIndex, stops at the last point, and
     * otherwise rotates the marker and animates it toward the next point over frameDelayMs.
     */
    public void advanceFrame() {
        int previousFrameIndex = frameIndex;
        if (pathPoints != null && pathPoints.size() > 0) {
            if (seekBar.getProgress() == 0) {
                planeMarker.setPosition(pathPoints.get(0));
                infoLayout.setZ(100);
            }
            drawPath(keepMarkerAtEnd);
            // At the last index there is no next point. MSG_STOP is queued and frameIndex goes
            // back to 0, so the next play starts from the beginning.
            if (frameIndex == pathPoints.size() - 1) {
                progressHandler.sendEmptyMessage(MSG_STOP);
                frameIndex = 0;
                return;
            }

            // 计算箭头角度
            segmentPoints.clear();
            segmentPoints.add(pathPoints.get(previousFrameIndex));
            // Valid because the last index returned above, so previousFrameIndex+1 is always
            // inside the list.
            segmentPoints.add(pathPoints.get(previousFrameIndex + 1));

            float fullTurnInPi = 2f;
            float segmentAngle = computeBearing(pathPoints.get(previousFrameIndex), pathPoints.get(previousFrameIndex + 1));
            float cameraBearing = aMap.getCameraPosition().bearing;

            // 2*180 gives 360, so rotation = 360 − segment heading + camera bearing. For example,
            // a due-east segment (90) under camera bearing 0 gives 270.
            float rotationDelta = fullTurnInPi * 180 - segmentAngle + cameraBearing;
            planeMarker.setRotateAngle(rotationDelta);

            TranslateAnimation translateAnimation = new TranslateAnimation(pathPoints.get(frameIndex + 1));
            translateAnimation.setInterpolator(new LinearInterpolator());
            translateAnimation.setDuration(frameDelayMs);
            planeMarker.setAnimation(translateAnimation);
            planeMarker.startAnimation();
            // Advanced after the animation starts; the runnable then copies this new value into
            // the seek bar.
            frameIndex++;
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable stops the loop from touching the map after it is
        // destroyed.
        progressHandler.removeCallbacks(playbackRunnable);
        aMap.removecache();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // MapView needs each Activity lifecycle call forwarded to it, here and in onResume,
        // onDestroy and onSaveInstanceState.
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with mapView.onCreate(savedInstanceState) so the map state can be restored.
        mapView.onSaveInstanceState(outState);
    }

}
