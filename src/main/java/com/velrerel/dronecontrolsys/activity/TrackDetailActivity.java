/*
 * Replays a recorded drone flight on an AMap map. The track comes from one of three sources: a
 * serialized intent extra, a local text file parsed in the background, or a network fetch. The
 * points end up in pathPoints, and the per-point readings in sortieParams. A Handler keeps posting
 * a runnable that calls advanceFrame to redraw the line, turn the plane and animate it to the next
 * point, then refreshes the seek bar and the texts. frameIndex is shared state: playback advances
 * it, dragging the seek bar writes it, and every text builder reads it as an index. The play/pause
 * state lives in the action button's tag, which initData sets after onCreate has injected the
 * views and obtained the map.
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
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.MTrackSortie;
import com.velrerel.dronecontrolsys.bean.MTrackSortieGeometry;
import com.velrerel.dronecontrolsys.bean.MTrackSortieParams;
import com.velrerel.dronecontrolsys.http.FlyDataBySortieApi;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.DateUtils;
import com.velrerel.dronecontrolsys.utils.FileUtils;
import com.velrerel.dronecontrolsys.utils.ImageUtils;
import com.velrerel.dronecontrolsys.utils.Logger;
import com.velrerel.dronecontrolsys.utils.MediaScanner;
import com.velrerel.dronecontrolsys.utils.PermissionUtils;
import com.velrerel.dronecontrolsys.widget.custom.FixedLoadingDialog;
import com.velrerel.dronecontrolsys.widget.custom.IconTextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.x;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Registered as camera, marker-click and fetch listener; only the fetch callbacks and the
 * marker-click return value carry behaviour.
 */
public class TrackDetailActivity extends BaseActivity implements AMap.OnCameraChangeListener,
        FlyDataBySortieApi.FlyDataBySortieListener, AMap.OnMarkerClickListener {

    private static final String LOG_TAG = "TrackDetailActivity";

    /**
     * Message codes for progressHandler. MSG_PLAY and MSG_PAUSE also serve as the action button's
     * tag: MSG_PLAY means playback is idle and the button offers start, and MSG_PAUSE means frames
     * are running.
     */
    private static final int MSG_PLAY = 1;
    private static final int MSG_PAUSE = 2;
    private static final int MSG_STOP = 3;
    /**
     * MSG_REPLAY has the same value 1 as MSG_PLAY, so a switch on message codes cannot tell them
     * apart.
     */
    private static final int MSG_REPLAY = 1;

    @ViewInject(R.id.fabAction)
    private IconTextView actionButton;

    @ViewInject(R.id.seekBar)
    private SeekBar seekBar;
    @ViewInject(R.id.tvDate)
    private TextView dateText;
    @ViewInject(R.id.tvSpeed)
    private TextView speedToggle;
    @ViewInject(R.id.tvShare)
    private ImageView shareButton;

    /**
     * Texts taken from the starting intent; they are used only to build the share URL, title and
     * description in shareScreenshot.
     */
    private String shareUrl;
    private String allTime;
    private String startTime;
    private String endTime;
    private String heightInfo;
    private String speedInfo;

    @ViewInject(R.id.tvDynamicTime)
    private TextView dynamicTimeText;
    @ViewInject(R.id.tvStaticTime)
    private TextView staticTimeText;
    @ViewInject(R.id.tvDynamicParams)
    private TextView dynamicParamsText;
    @ViewInject(R.id.linearLayout)
    private LinearLayout infoLayout;
    @ViewInject(R.id.ll_share)
    private LinearLayout shareLayout;
    @ViewInject(R.id.ll_Overview)
    private LinearLayout overviewLayout;

    private MapView mapView;
    private AMap map;
    private Polyline pathPolyline;
    private FixedLoadingDialog progressDialog;
    private Marker planeMarker;

    /**
     * Track points in flight order. Seek bar progress, frameIndex and the indexes into the
     * sortieParams arrays all refer to positions in this list.
     */
    private ArrayList<LatLng> pathPoints;
    private ArrayList<Point> screenPoints;
    private List<LatLng> segmentPoints; // 只包含当前线段的两个端点，用于获取方向
    private List<LatLng> drawnPath;     // 当前已绘制的完整路径段

    //轨迹数据解析trackSortie ，轨迹相关数据在properties中
    private MTrackSortieParams sortieParams;

    private LatLngBounds.Builder boundsBuilder;
    private BitmapDescriptor pathIcon;
    private BitmapDescriptor pointIcon;
    private RelativeLayout rootLayout;

    /**
     * Milliseconds between playback frames, and also the duration of each marker move. 1000 is
     * normal speed; toggleSpeed switches it to 500 or 250.
     */
    private int frameDelayMs = 1000;
    /**
     * Current point index. advanceFrame advances it, the seek bar sets it, and it is reset to 0
     * when playback reaches the last point.
     */
    private int frameIndex = 0;
    /**
     * Used only by the reverse branch of formatProgressTime, as a multiplier on the number of
     * segments.
     */
    private int samplingFactor = 8;

    private boolean isSeeking;       // 正在拖动进度条
    private boolean keepMarkerAtEnd; //拖动进度条中的进度时，飞机图标在路径最后一个位置

    /**
     * xUtils binds this to clicks on the listed view IDs when onCreate calls x.view().inject.
     * ll_share is listed but has no case, so its clicks fall to default.
     */
    @Event({R.id.iv_back, R.id.fabAction, R.id.tvSpeed, R.id.tvShare, R.id.ll_share, R.id.ll_Overview})
    private void onViewClick(View view) {
        switch (view.getId()) {
            // 悬浮按钮 控制绘制的开始与暂停
            case R.id.fabAction:
                // After initData the list is never null, so an empty track still toggles the
                // button; advanceFrame then does nothing because the list is empty.
                if (pathPoints != null) {
                    togglePlayback();
                }
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_Overview:   //总览
                // boundsBuilder exists only after buildBounds ran for a non-empty track, and both
                // loading paths do that whenever points exist, so the size check protects build().
                if (pathPoints != null && pathPoints.size() > 0) {
                    // Fits the camera to the bounds of the whole track.
                    map.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 0));
                } else {
                    AndroidUtils.showToast(this, getString(R.string.no_playback_datas));
                }
                break;
            case R.id.tvSpeed:
                toggleSpeed();
                break;
            case R.id.tvShare:
                // Only asks for storage access on this click; sharing happens on a later click
                // once permission is already held.
                if (PermissionUtils.needsStoragePermission(this)) {
                    PermissionUtils.requestStoragePermission(this);
                } else {
                    shareScreenshot();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Created during activity construction, so it runs on the main looper, and the map and view
     * calls made from playbackRunnable happen on the main thread.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PLAY:  //1
                    progressHandler.post(playbackRunnable);
                    break;
                case MSG_PAUSE: //2
                    removeCallbacks(playbackRunnable);
                    break;
                // Sent by advanceFrame at the last point. This message is queued with no delay
                // before playbackRunnable reposts itself, so removing callbacks here also cancels
                // that repost.
                case MSG_STOP:  //3
                    removeCallbacks(playbackRunnable);
                    actionButton.setText(getString(R.string.if_start));
                    // Setting the tag back to MSG_PLAY returns togglePlayback and the seek
                    // listener to the idle state.
                    actionButton.setTag(Integer.valueOf(MSG_PLAY));
                    break;
            }
        }
    };

    /**
     * One playback frame: advanceFrame moves frameIndex, the seek bar and texts show the new
     * index, and the runnable reposts itself until its callbacks are removed. setProgress fires
     * onProgressChanged, which writes the same value back into frameIndex and redraws only while
     * the user drags.
     */
    private Runnable playbackRunnable = new Runnable() {
        @Override
        public void run() {
            advanceFrame();
            seekBar.setProgress(frameIndex);
            dateText.setText(buildDateText());
            dynamicTimeText.setText(buildDurationText());
            dynamicParamsText.setText(buildSpeedInfo());
            progressHandler.postDelayed(this, frameDelayMs);
        }
    };

    private String formatProgressTime(boolean reverse) {
        // Returns null, not a time string, while no track list exists.
        if (pathPoints == null) {
            return null;
        }
        // One frame counts as one second. Forward mode: frameIndex 75 gives "01:15". Reverse mode
        // with 10 points counts down from 9 * 8 + 1 = 73, so frameIndex 0 gives "01:13". Minutes
        // are not capped at two digits.
        int secondsPerFrame = 1;
        int secondsPerMinute = 60;
        int seconds;
        int minutes;
        StringBuilder sb;
        if (reverse) {
            seconds = (((pathPoints.size() - 1) * samplingFactor + 1) - frameIndex) * secondsPerFrame % secondsPerMinute;
            minutes = (((pathPoints.size() - 1) * samplingFactor + 1) - frameIndex) * secondsPerFrame / secondsPerMinute;
        } else {
            int elapsedSeconds = secondsPerFrame * frameIndex;
            seconds = elapsedSeconds % 60;
            minutes = elapsedSeconds / 60;
        }

        sb = new StringBuilder();
        if (minutes < 10) {
            sb.append("0" + minutes);
        } else {
            sb.append(minutes);
        }
        sb.append(":");
        if (seconds < 10) {
            sb.append("0" + seconds);
        } else {
            sb.append(seconds);
        }
        return sb.toString();
    }

    //切换播放速度，2倍/4倍/1倍
    private void toggleSpeed() {
        // The label's second character must be the current speed digit; a non-digit makes parseInt
        // throw NumberFormatException, and a label shorter than two characters throws on charAt.
        // The first character is kept as is.
        String current = speedToggle.getText().toString();
        int speed = Integer.parseInt(String.valueOf(current.charAt(1)));
        // Cycles 1 → 2 → 4 → 1 with frameDelayMs = 1000 / speed, so 4x means 250 ms per frame. Any
        // other digit leaves the label unchanged and falls back to 1000 ms. The new delay applies
        // from the next repost and the next marker animation.
        switch (speed) {
            case 1:
                speedToggle.setText(current.charAt(0) + "2");
                frameDelayMs = 1000 / 2;
                break;
            case 2:
                speedToggle.setText(current.charAt(0) + "4");
                frameDelayMs = 1000 / 4;
                break;
            case 4:
                speedToggle.setText(current.charAt(0) + "1");
                frameDelayMs = 1000 / 1;
                break;
            default:
                frameDelayMs = 1000 / 1;
                break;
        }
    }

    // 控制绘制的开始与暂停
    private void togglePlayback() {
        // The tag must already hold an Integer, set by initData or progressHandler, because a null
        // tag throws on unboxing. Values other than MSG_PLAY and MSG_PAUSE are ignored.
        int state = (Integer) actionButton.getTag();
        if (state == MSG_PLAY) { //开始绘制
            actionButton.setTag(Integer.valueOf(MSG_PAUSE));
            actionButton.setText(getString(R.string.if_stop));
            // The first frame runs on the next pass of the main looper; after that the runnable
            // keeps itself scheduled.
            progressHandler.post(playbackRunnable);
        } else if (state == MSG_PAUSE) {  //绘制暂停
            actionButton.setTag(Integer.valueOf(MSG_PLAY));
            actionButton.setText(getString(R.string.if_start));
            progressHandler.removeCallbacks(playbackRunnable);
        }
    }

    /**
     * Replaces the track line with one covering points 0 through frameIndex. With 5 points and
     * frameIndex 3, the check 5 <= 5 holds and four points are drawn; frameIndex 4 takes the else
     * branch and draws all five. subList is a view backed by pathPoints, so drawnPath is only
     * valid until pathPoints is structurally changed.
     */
    private void drawPath(boolean shouldMoveMarker) {
        //绘制轨迹
        if (frameIndex + 2 <= pathPoints.size()) {
            drawnPath = pathPoints.subList(0, frameIndex + 1);
        } else {
            drawnPath = pathPoints;
        }
        Polyline line = map.addPolyline((new PolylineOptions()).addAll(drawnPath)
                .color(ContextCompat.getColor(this, R.color.blue_02A7EF)).width(7F).zIndex(2.5F));
        // The old line is removed only after the new one exists, and pathPolyline then holds the
        // single track line.
        if (pathPolyline != null) {
            pathPolyline.remove();
        }
        pathPolyline = line;

        // keepMarkerAtEnd is true only while dragging, so only then does the plane jump to the end
        // of the drawn track. During playback the translate animation in advanceFrame moves it
        // instead.
        if (shouldMoveMarker && drawnPath.size() > 0) {
            planeMarker.setPosition(drawnPath.get(drawnPath.size() - 1));
        }
    }

    /**
     * Adds a centered dot for every point, plus start and end icons at z-index 3 on the first and
     * last points. With one point only the start icon is added, because the first branch wins.
     * Closing the loading dialog here ends the successful load in both showSortie and onSuccess.
     * The returned markers are not stored, so nothing here removes them later.
     */
    private void addMarkers() {
        if (pathPoints != null && pathPoints.size() > 0) {
            for (int i = 0; i < pathPoints.size(); i++) {
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(pathPoints.get(i));
                markerOption.icon(pointIcon);
                markerOption.anchor(0.5f, 0.5f);
                map.addMarker(markerOption);

                if (i == 0) {
                    Marker marker = map.addMarker(new MarkerOptions().position(pathPoints.get(i)).icon
                            (BitmapDescriptorFactory.fromResource(R.mipmap.start_point)));
                    marker.setZIndex(3);
                } else if (i == pathPoints.size() - 1) {
                    Marker marker2 = map.addMarker(new MarkerOptions().position(pathPoints.get(i)).icon
                            (BitmapDescriptorFactory.fromResource(R.mipmap.end_point)));
                    marker2.setZIndex(3);
                }
            }
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    //获用户无人机动态信息：speed,height,alt
    private String buildSpeedInfo() {
        // Each array is checked for null and length separately. A missing or shorter array shows 0
        // for that value, while the others still show their reading at frameIndex.
        if (sortieParams == null) {
            return "";
        }
        // 无人机速度
        double airSpeed = sortieParams.speed != null && frameIndex < sortieParams.speed.length ? sortieParams
                .speed[frameIndex] : 0;
        // 无人机高度
        double height = sortieParams.height != null && frameIndex < sortieParams.height.length ? sortieParams
                .height[frameIndex] : 0;
        // 海拔
        double barometerAlt = sortieParams.alt != null && frameIndex < sortieParams.alt.length ? sortieParams.alt
                [frameIndex] : 0;
        // Each value gets one decimal (12.345 prints as 12.3), and the decimal separator follows
        // the device's default locale.
        return String.format("速度: %.1f  高度: %.1f  海拔: %.1f", airSpeed, height, barometerAlt);
    }

    private String buildDateText() {
        if (sortieParams == null) {
            return "";
        }
        String sortieDateTime = "";
        if (sortieParams.uploadingTime != null) {
            // uploadingTime values are treated as seconds and multiplied by 1000 for the
            // millisecond-based Date. There is no length check here, so the array must reach
            // frameIndex.
            Date sortieDate = new Date(sortieParams.uploadingTime[frameIndex] * 1000);
            sortieDateTime = DateUtils.formatDate(sortieDate, "yyyy-MM-dd HH:mm:ss");
        }
        return sortieDateTime;
    }

    /**
     * Collects every track point so the overview button can fit the camera to the whole flight.
     */
    private void buildBounds() {
        boundsBuilder = new LatLngBounds.Builder();
        for (LatLng pt : pathPoints) {
            boundsBuilder.include(pt);
        }
    }

    // 计算箭头（三个点）
    private ArrayList<LatLng> computeArrowPoints(LatLng from, LatLng to) {
        // a is the direction from the tip back toward from, in the longitude/latitude plane. Both
        // wings sit len behind the tip along that direction and wing to each side. Example: from
        // due south of to gives a = -90°, so both wings are len degrees south of the tip and wing
        // degrees east and west, forming a V that points north. Offsets are in degrees, so the
        // arrow's ground size varies with latitude.
        double a = Math.atan2((from.latitude - to.latitude), (from.longitude - to.longitude));
        double cosA = Math.cos(a);
        double sinA = Math.sin(a);
        double len = 0.00005;  // ≈4~5米
        double wing = 0.000025; // 箭翼偏移
        // 顶点
        double tipLat = to.latitude;
        double tipLng = to.longitude;
        // 左翼
        double leftLat = tipLat + len * sinA + wing * cosA;
        double leftLng = tipLng + len * cosA - wing * sinA;
        // 右翼
        double rightLat = tipLat - wing * cosA + len * sinA;
        double rightLng = tipLng + len * cosA + wing * sinA;

        // The order left wing, tip, right wing lets the three points be drawn as one polyline.
        ArrayList<LatLng> pts = new ArrayList<>();
        pts.add(new LatLng(leftLat, leftLng));
        pts.add(to);
        pts.add(new LatLng(rightLat, rightLng));
        return pts;
    }

    //动态时  运行的时长 hh:mm:ss
    private String buildDurationText() {
        if (sortieParams == null) {
            return "";
        }
        String durationText = "";
        if (sortieParams.uploadingTime != null) {
            Date startDate = new Date(sortieParams.uploadingTime[0] * 1000);
            Date currentDate = new Date(sortieParams.uploadingTime[frameIndex] * 1000);
            // Elapsed seconds since the first point: 3725 gives "01:02:05". Hours do not wrap at
            // 24.
            long elapsed = (sortieParams.uploadingTime[frameIndex] - sortieParams.uploadingTime[0]);
            long hours = elapsed / 60 / 60;
            long minutes = elapsed / 60 % 60;
            long seconds = elapsed % 60;
            durationText = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
        return durationText;
    }

    //计算方位角
    private float computeBearing(LatLng a, LatLng b) {
        // Heading from a to b in the flat latitude/longitude plane, with the longitude difference
        // as atan2's first argument: due north gives 0, due east 90, due west -90, and the range
        // is -180 to 180. Longitude degrees are not scaled by latitude.
        double deltaLat = b.latitude - a.latitude;
        double deltaLng = b.longitude - a.longitude;
        return (float) (Math.atan2(deltaLng, deltaLat) / Math.PI * 180.0);
    }

    /**
     * Required by OnCameraChangeListener; camera moves need no reaction in this activity.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * Returning true marks every marker tap as handled, so the map's default click handling does
     * not run.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return true;
    }

    /**
     * Reads and parses a track file off the main thread; the String parameter is the file path.
     * onPostExecute passes the result, possibly null, to showSortie on the main thread, which
     * reports a null track with a toast.
     */
    private class LoadSortieTask extends AsyncTask<String, Integer, MTrackSortie> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected MTrackSortie doInBackground(String... params) {
            // 本地文件路径
            String filePath = params[0];
            // read local data
            String data = readFileText(filePath);
            // readFileText returns an empty string, not null, for a missing file, so in that case
            // parseObject receives empty text.
            MTrackSortie track = null;
            if (data != null) {
                // parse data
                track = AppUtils2.parseObject(MTrackSortie.class, data);
            }
            return track;
        }

        @Override
        protected void onPostExecute(MTrackSortie track) {
            super.onPostExecute(track);
            showSortie(track);
        }
    }

    /**
     * Total flight time from the first to the last point's upload time, prefixed by two spaces:
     * 3725 s gives "  01:02:05". If either time is 0 or below, only the two spaces are returned.
     * pathPoints must already hold the track, because the last index comes from its size.
     */
    private String buildStaticTimeText() {
        if (sortieParams == null) {
            return "";
        }
        StringBuilder timeBuilder = new StringBuilder();
        timeBuilder.append("  ");
        // These locals shadow the startTime and endTime fields, which remain unchanged.
        long startTime = sortieParams.getUploadingTime(0);
        long endTime = sortieParams.getUploadingTime(pathPoints.size() - 1);
        long totalSeconds = endTime - startTime;
        Logger.debug(LOG_TAG, endTime + " --- " + startTime + "======" + totalSeconds);
        if (endTime > 0 && startTime > 0) {
            long hours = totalSeconds / 3600;
            // In the 3725 s example, minutes = (3725 - 3600) / 60 = 2 and seconds = 3725 % 60 = 5.
            long minutes = (totalSeconds - hours * 3600) / 60;
            long seconds = totalSeconds % 60;
            // hours
            if (hours < 10) {
                timeBuilder.append(0);
            }
            timeBuilder.append(hours);
            timeBuilder.append(":");
            // minutes
            if (minutes < 10) {
                timeBuilder.append(0);
            }
            timeBuilder.append(minutes);
            timeBuilder.append(":");
            // seconds
            if (seconds < 10) {
                timeBuilder.append(0);
            }
            timeBuilder.append(seconds);
        }
        return timeBuilder.toString();
    }


    /**
     * 跳转到分享activity
     */
    private void openShareActivity(String share_url, String share_image_path, String share_title, String share_describe) {
        // ShareActivity receives the four values under these bundle keys. The custom alpha
        // transition replaces the default animation for this launch only.
        Intent intent = new Intent();
        intent.setClass(this, ShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("share_url", share_url);
        bundle.putString("share_title", share_title);
        bundle.putString("share_image_path", share_image_path);
        bundle.putString("share_describe", share_describe);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_share_alpha, R.anim.exit_share_alpha);
    }

    /**
     * Must run after onCreate has injected the views and obtained map, since it uses both. The
     * track source is chosen in order: a serialized track extra, then a local file named fileId
     * plus .txt in the external temp directory, then a network fetch by flyId. Only the first
     * source calls showSortie before this method returns; the other two deliver the track later.
     */
    private void initData() {
        progressDialog = new FixedLoadingDialog(this);
        // The dialog stays up until addMarkers or a failure path dismisses it.
        progressDialog.show();
        infoLayout.setVisibility(View.GONE);

        shareUrl = getIntent().getStringExtra("shareUrl");
        allTime = getIntent().getStringExtra("allTime");
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        heightInfo = getIntent().getStringExtra("height");
        speedInfo = getIntent().getStringExtra("speed");
        String fileID = getIntent().getStringExtra("fileId");


        pathIcon = BitmapDescriptorFactory.fromResource(R.mipmap.flight_path_icon);
        pointIcon = BitmapDescriptorFactory.fromResource(R.mipmap.blue_point);
        screenPoints = new ArrayList<>();
        // These lists exist before any source is tried, and onSuccess appends to this empty
        // pathPoints list.
        pathPoints = new ArrayList<>();
        drawnPath = new ArrayList<>();
        segmentPoints = new ArrayList<>();
        MTrackSortie sortie = (MTrackSortie) getIntent().getSerializableExtra("track");
        if (sortie != null) {
            showSortie(sortie);
        } else {
            if (fileID != null) {
                Logger.debug(LOG_TAG, fileID);
                new LoadSortieTask().execute(FileUtils.getTempDirInExternal(UCareApplication.getInstance()) + "/" + fileID + ".txt");
            } else {
                String flyId = getIntent().getStringExtra("flyId");
                FlyDataBySortieApi api = new FlyDataBySortieApi();
                api.setListener(this);
                api.fetchFlyData(flyId);
            }
        }
        // 绘制无人机路径动态图标
        planeMarker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory
                .fromResource(R.mipmap.flight_path_icon)));
        planeMarker.setZIndex(2);
        planeMarker.setAnchor(0.5f, 0.5f);

        // Starts idle; togglePlayback and the seek listener read this tag.
        actionButton.setTag(Integer.valueOf(MSG_PLAY));
        actionButton.setText(getString(R.string.if_start));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is used directly as the point index, which is why the maximum is size -
                // 1. This also fires when playbackRunnable sets the progress, but only dragging
                // redraws here.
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
                // A tag other than MSG_PLAY means frames are running. The loop is paused while
                // dragging and restarted in onStopTrackingTouch from the new frameIndex.
                if ((Integer) actionButton.getTag() != MSG_PLAY) {
                    progressHandler.removeCallbacks(playbackRunnable);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeeking = false;
                keepMarkerAtEnd = false;
                if ((Integer) actionButton.getTag() != MSG_PLAY) {
                    progressHandler.post(playbackRunnable);
                }
            }
        });
    }

    /**
     * 显示轨迹
     */
    private void showSortie(MTrackSortie trackSortie) {
        // The info panel is shown before the checks, so it stays visible even when the track turns
        // out empty. Every failure path toasts and closes the loading dialog; on success,
        // addMarkers closes it.
        infoLayout.setVisibility(View.VISIBLE);
        if (trackSortie == null) {
            AndroidUtils.showToast(this, getString(R.string.no_playback_datas));
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            return;
        }
        MTrackSortieGeometry geometry = trackSortie.geometry;
        if (geometry != null) {
            ArrayList<double[]> list = geometry.coordinates;
            if (list == null) {
                AndroidUtils.showToast(this, getString(R.string.no_playback_datas));
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                return;
            } else if (list.size() > 0) {
                ArrayList<LatLng> pathPointList = new ArrayList<>();
                for (int i = 0; i < trackSortie.geometry.coordinates.size(); i++) {
                    // Index 1 of each coordinate is latitude and index 0 is longitude, so [120.5,
                    // 30.2] becomes LatLng(30.2, 120.5).
                    pathPointList.add(new LatLng(trackSortie.geometry.coordinates.get(i)[1],
                            trackSortie.geometry.coordinates.get(i)[0]));
                }
                pathPoints = pathPointList;

                sortieParams = trackSortie.properties;
                if (sortieParams != null) {
                    // The texts are filled for frameIndex, which is still 0 before playback
                    // starts.
                    dynamicParamsText.setText(buildSpeedInfo());
                    dateText.setText(buildDateText());
                    dynamicTimeText.setText(buildDurationText());
                    staticTimeText.setText(buildStaticTimeText());
                }

                if (pathPoints != null && pathPoints.size() > 0) {
                    buildBounds();
                }
                addMarkers();
            } else {
                AndroidUtils.showToast(this, getString(R.string.no_playback_datas));
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        } else {
            AndroidUtils.showToast(this, getString(R.string.no_playback_datas));
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            return;
        }
        if (pathPoints != null && pathPoints.size() > 0) {
            if (pathPoints.size() > 0) {
                // The maximum is the last index, so the progress can be used directly as an index
                // into pathPoints. A single point gives a maximum of 0.
                seekBar.setMax(pathPoints.size() - 1);
            }
            // Centers on the first point at zoom 20 rather than fitting the whole track; the
            // overview button does the fitting.
            map.moveCamera(CameraUpdateFactory.newLatLng(pathPoints.get(0)));
            map.moveCamera(CameraUpdateFactory.zoomTo(20));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_detail);
        // Injects the views and binds onViewClick before initData uses any of those fields.
        x.view().inject(this);
        initTitleBar("轨迹回放");
        mapView = findViewById(R.id.map);
        // The map view needs the activity's lifecycle calls forwarded, starting with onCreate; the
        // overrides below forward the rest.
        mapView.onCreate(savedInstanceState);
        if (map == null) {
            map = mapView.getMap();
        }
        // Fixed default view until showSortie or onSuccess moves the camera to the track.
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(39.9, 116.30)));
        map.moveCamera(CameraUpdateFactory.zoomTo(12));
        map.getUiSettings().setZoomControlsEnabled(false);
        map.setOnCameraChangeListener(this);
        //过滤建筑物
        map.showBuildings(false);
        map.setOnMarkerClickListener(this);

        //禁止地图旋转
        map.getUiSettings().setRotateGesturesEnabled(false);
        //禁止地图倾斜
        map.getUiSettings().setTiltGesturesEnabled(false);

        initData();
    }

    /**
     * Unlike showSortie, this appends to the existing pathPoints list, and it is the only path
     * that shows the share row. points must be non-null because size() is called on it. Each entry
     * is read as [longitude, latitude], as in the file format.
     */
    @Override
    public void onSuccess(ArrayList<double[]> points, MTrackSortieParams sortiePro) {
        shareLayout.setVisibility(View.VISIBLE);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        infoLayout.setVisibility(View.VISIBLE);
        if (points.size() > 0) {
            for (int i = 0; i < points.size(); i++) {
                pathPoints.add(new LatLng(points.get(i)[1], points.get(i)[0]));
            }
            sortieParams = sortiePro;
            addMarkers();

            if (pathPoints != null) {
                // Maximum size - 1 maps progress straight onto point indexes; a single point gives
                // 0.
                if (pathPoints.size() > 1) {
                    seekBar.setMax(pathPoints.size() - 1); // 设置最大进度
                } else {
                    seekBar.setMax(pathPoints.size() - 1);
                }
                map.moveCamera(CameraUpdateFactory.newLatLng(pathPoints.get(0)));
                map.moveCamera(CameraUpdateFactory.zoomTo(20));
            }
            if (pathPoints != null && pathPoints.size() > 0) {
                buildBounds();
            }
            if (sortieParams != null) {
                dynamicParamsText.setText(buildSpeedInfo());
                dateText.setText(buildDateText());
                dynamicTimeText.setText(buildDurationText());
                staticTimeText.setText(buildStaticTimeText());
            }
        } else {
            AndroidUtils.showToast(this, getString(R.string.no_playback_datas));
        }
    }

    @Override
    public void onFailure(String msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        AndroidUtils.showToast(this, msg);
    }

    //计算当前要绘制的地图点
    public void advanceFrame() {
        int index = frameIndex;
        if (pathPoints != null && pathPoints.size() > 0) {
            // At progress 0 the plane is put on the first point, since it was created without a
            // position. setZ(100) draws the info panel above sibling views with lower z.
            if (seekBar.getProgress() == 0) {
                planeMarker.setPosition(pathPoints.get(0));
                infoLayout.setZ(100);
            }
            drawPath(keepMarkerAtEnd);
            // 动画结束
            if (frameIndex == pathPoints.size() - 1) {
                progressHandler.sendEmptyMessage(MSG_STOP);
                frameIndex = 0;
                return;
            }
            segmentPoints.clear();
            segmentPoints.add(pathPoints.get(index));
            segmentPoints.add(pathPoints.get(index + 1));
            // The same pair of points stored in segmentPoints gives the heading of the segment
            // about to be animated.
            float roadAngle = computeBearing(pathPoints.get(index), pathPoints.get(index + 1));
            // Converts the heading into the marker's angle: heading 90 (due east) with camera
            // bearing 0 gives 270.
            planeMarker.setRotateAngle(360 - roadAngle + map.getCameraPosition().bearing);

            // The move lasts exactly one frame, so the marker reaches the next point as the
            // following frame extends the line to it.
            Animation animation = new TranslateAnimation(pathPoints.get(index + 1));
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(frameDelayMs);

            planeMarker.setAnimation(animation);
            planeMarker.startAnimation();
            // Incremented after the animation starts, so the texts that playbackRunnable sets
            // after this call already show the next point.
            ++frameIndex;
        }
    }

    private void shareScreenshot() {
        // Writes the bundled share_ucare image to screenshot_share.png in the temp directory and
        // opens ShareActivity with that path plus a title and description built from the intent
        // extras. An IOException is only printed, and sharing still goes ahead with the same path.
        View viewRoot = getWindow().getDecorView();
        viewRoot.setDrawingCacheEnabled(true);
        viewRoot.buildDrawingCache();
        Bitmap image = BitmapFactory.decodeResource(getResources(), R.mipmap.share_ucare);
        File imageFile;
        String screenshotDir = FileUtils.getTempDir() + "/";
        String filename = screenshotDir + "screenshot_share.png";
        imageFile = new File(filename);
        try {
            if (!imageFile.exists()) {
                imageFile.createNewFile();
            }
            ImageUtils.saveBitmapToFile(image, imageFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        viewRoot.destroyDrawingCache();
        // Missing extras appear as the text "null" through string concatenation; for example, a
        // missing height puts "null" before the speed.
        String share_describe = startTime + "\n" + endTime + "\n" + heightInfo + "  " + speedInfo;
        String share_url = shareUrl;
        String share_title = "我的轨迹" + "    " + allTime;

        openShareActivity(share_url, filename, share_title, share_describe);
        // The media scanner is given the file after ShareActivity has been started.
        new MediaScanner(this).scanFile(filename, "image/jpeg");
    }

    /**
     * Forwarded so the map pauses and resumes its rendering together with the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Lets the map view store its own state in the bundle it later receives in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the callbacks ensures no queued frame runs against the map after it is
        // destroyed. removecache is called before the map view itself is destroyed.
        progressHandler.removeCallbacks(playbackRunnable);
        map.removecache();
        if (mapView != null)
            mapView.onDestroy();
    }

    /**
     * Reads the whole file as GBK text and joins its lines without separators, so line breaks are
     * dropped. A path that is not an existing regular file, or an exception while reading, yields
     * whatever was collected so far: an empty string if nothing was read, never null.
     */
    public String readFileText(String filePath) {
        StringBuilder fileContent = new StringBuilder();
        try {
            String readCode = "GBK";
            File file = new File(filePath);
            if (file.isFile() && file.exists()) {
                InputStreamReader inputStreamReader = new InputStreamReader(
                        new FileInputStream(file), readCode);
                BufferedReader bufferedReader = new BufferedReader(
                        inputStreamReader);
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    fileContent.append(line);
                }
                inputStreamReader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileContent.toString();
    }
}
