package com.velrerel.dronecontrolsys.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.velrerel.dronecontrolsys.support.StandIn.text;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.FlyStatisticsActivity;
import com.velrerel.dronecontrolsys.activity.ShareActivity;
import com.velrerel.dronecontrolsys.activity.TrackDetailActivity;
import com.velrerel.dronecontrolsys.activity.TrackListActivity;
import com.velrerel.dronecontrolsys.activity.UserActivity;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.bean.timeaxis.RecordEntity;
import com.velrerel.dronecontrolsys.bean.timeaxis.SubSection;
import com.velrerel.dronecontrolsys.support.StandIn;
import com.velrerel.dronecontrolsys.utils.FileUtils;
import com.velrerel.dronecontrolsys.utils.SpUtils;
import com.velrerel.dronecontrolsys.widget.custom.TimeAxisView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import standin.State;
import standin.TrackRoutes;

/** The flight record jobs (track list, download, playback, share; statistics) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TrackJobsTest {
    /** {lon, lat, alt, height, speed}, one point every 10 s. */
    static final double[][] PATH = {{116.300, 39.900, 60, 10, 0}, {116.301, 39.901, 62, 12, 5},
            {116.302, 39.902, 63, 13, 6}, {116.303, 39.903, 61, 11, 4}};

    @Before
    public void start() {
        // Written into shared preferences before any screen is built, so every screen these tests
        // open reads the agreement as accepted.
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "user_agreement", true);
        StandIn.server();
    }

    static State.Account account(String phone) {
        StandIn.signIn(phone);
        return StandIn.server().state.byPhone(phone);
    }

    /** Today at h:m, in epoch seconds. */
    static long today(int h, int m) {
        // Calendar.getInstance is now in the default time zone. The milliseconds are left as they
        // are, but the division by 1000 drops them, so today(8, 30) is exactly 08:30:00 today.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, h);
        c.set(Calendar.MINUTE, m);
        c.set(Calendar.SECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    static String time(long seconds) {
        // Formats in the default zone, as the rows show times. For example, time(today(8, 30))
        // ends in " 08:30:00" and time(takeoff + 10) ends in " 08:30:10".
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }


    static void idle(int millis) {
        // Runs every task due within the window and moves the looper clock forward by millis.
        // idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static RecyclerView rows(TrackListActivity a) {
        // The pull-to-refresh wrapper holds the RecyclerView that the rows live in.
        return ((PullToRefreshRecyclerView) a.findViewById(R.id.track_list_view)).getRefreshableView();
    }

    /** Row i of the track list, once it is on screen. */
    static View row(TrackListActivity a, int i) {
        RecyclerView list = rows(a);
        StandIn.await("track row " + i, () -> {
            // A RecyclerView creates child views only in layout, so each try measures the list and
            // lays it out at 1080x1920 itself. The condition then requires a child holding the
            // device name view, so only a bound track row counts.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() > i && list.getChildAt(i).findViewById(R.id.track_device_name_view) != null;
        });
        return list.getChildAt(i);
    }

    /** Taps the info icon above the first sortie on the first row's time axis; gives the details dialog. */
    static Dialog sortieDetails(TrackListActivity list) {
        View axis = row(list, 0).findViewById(R.id.timeAxisView);
        // Draws once before the touch, so the view has drawn its sorties at this size when the tap
        // arrives.
        axis.draw(new Canvas(Bitmap.createBitmap(800, 300, Bitmap.Config.ARGB_8888)));
        float density = axis.getResources().getDisplayMetrics().density;
        // Only ACTION_DOWN is sent. The coordinates are pixels, with terms that scale by density:
        // at density 2 the tap lands at (288, 34).
        axis.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 8 * density + 272, 12 + 11 * density, 0));
        // This is the latest dialog shown, so it is the details dialog only if the tap opened one.
        return ShadowDialog.getLatestDialog();
    }

    static TrackListActivity fromDrawer() {
        // Goes through the drawer entry, so the list starts with the intent the drawer builds.
        return (TrackListActivity) StandIn.fromDrawer("飞行轨迹");
    }

    static TrackDetailActivity detail(Intent intent) {
        // Builds the detail screen straight from the given intent, for example one carrying only a
        // "flyId" extra, without going through the list.
        return Robolectric.buildActivity(TrackDetailActivity.class, intent).setup().get();
    }

    static SeekBar loaded(TrackDetailActivity a, int points) {
        SeekBar seek = a.findViewById(R.id.seekBar);
        // The seek bar has one position per point, so four points give a maximum of 3 and one
        // point gives 0. Reaching it means the track has been fetched and parsed.
        StandIn.await("the track", () -> seek.getMax() == points - 1);
        return seek;
    }

    @Test
    public void flightTracksListDownloadPlayAndShare() {
        long takeoff = today(8, 30);
        // The argument 10 is the number of seconds between points, so the four points of PATH span
        // 30 s.
        JsonObject sortie = TrackRoutes.fly(StandIn.server().state, account("13990000001"), "UAV-9001", "巡检一号", "四旋翼", takeoff, 10, PATH);
        TrackListActivity list = fromDrawer();
        View row = row(list, 0);
        assertEquals("巡检一号", text(row, R.id.track_device_name_view));
        assertEquals(time(takeoff), text(row, R.id.track_time_view));

        // The download both saves the track as the record id plus ".txt" in the external temp dir
        // and opens it for playback. Afterwards the row shows its playback view.
        row.findViewById(R.id.track_download_view).performClick();
        TrackDetailActivity played = (TrackDetailActivity) StandIn.next(list);
        String recordId = sortie.get("RecordId").getAsString();
        assertTrue(new File(FileUtils.getTempDirInExternal(UCareApplication.getInstance()), recordId + ".txt").isFile());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.track_playback_view).getVisibility());
        SeekBar seek = loaded(played, PATH.length);
        assertEquals("a downloaded track has no share entry", View.GONE, played.findViewById(R.id.ll_share).getVisibility());
        // The first frame runs at once. After the idle, the progress is on point 1, whose time is
        // takeoff + 10, and the button reads 暂停.
        StandIn.tap(played.findViewById(R.id.fabAction));
        idle(1000);
        assertEquals("暂停", text(played, R.id.fabAction));
        assertEquals(1, seek.getProgress());
        assertEquals(time(takeoff + 10), text(played, R.id.tvDate));

        // The sortie's info icon on the time axis opens its details; 回放 plays it by sortie, with sharing.
        Dialog info = sortieDetails(list);
        // A flight of 30 s, three 10 s gaps, shows as less than a minute.
        assertEquals("小于1分钟", text(info, R.id.tvTimeLength));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(takeoff * 1000)) + " 08:30", text(info, R.id.tvTimeTakeOff));
        // Started from the list's context, so StandIn.next reads the started intent from the list
        // activity.
        info.findViewById(R.id.btnPlayback).performClick();
        TrackDetailActivity shared = (TrackDetailActivity) StandIn.next(list);
        View share = shared.findViewById(R.id.ll_share);
        StandIn.await("the share entry", () -> share.getVisibility() == View.VISIBLE);
        loaded(shared, PATH.length);
        // The share path saves an image to external storage. The test then checks that this file
        // is non-empty and was handed to the media scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StandIn.tap(shared.findViewById(R.id.tvShare));
        Activity sheet = StandIn.next(shared);
        assertEquals(ShareActivity.class, sheet.getClass());
        Intent sent = sheet.getIntent();
        assertEquals(StandIn.server().baseUrl() + "/flydata/share/" + sortie.get("Id").getAsString() + ".html", sent.getStringExtra("share_url"));
        assertTrue(new File(sent.getStringExtra("share_image_path")).length() > 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(sent.getStringExtra("share_image_path")));
    }

    @Test
    public void aDayOfSeveralSortiesFitsItsTimeAxis() {
        State.Account me = account("13990000009");
        for (int i = 0; i < 3; i++) {
            // Three sorties on one row, at 08:00, 09:00 and 10:00.
            TrackRoutes.fly(StandIn.server().state, me, "UAV-9009", "巡检九号", "四旋翼", today(8 + i, 0), 10, PATH);
        }
        View axis = row(fromDrawer(), 0).findViewById(R.id.timeAxisView);
        float[] right = {0};
        // The Canvas subclass draws nothing. It only records the rightmost x reached by any line
        // or circle, circles counting their radius.
        axis.draw(new Canvas(Bitmap.createBitmap(4000, 300, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                right[0] = Math.max(right[0], Math.max(startX, stopX));
            }

            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                right[0] = Math.max(right[0], cx + radius);
            }
        });
        // Every recorded line and circle must end within the axis's measured width.
        assertTrue("drawn to " + right[0] + " in " + axis.getMeasuredWidth(), right[0] <= axis.getMeasuredWidth());

        // The row reused for a track without sorties, then for a landed sortie without times, then for no record.
        SubSection untimed = new SubSection();
        untimed.FlyStatus = 1;
        RecordEntity[] records = {new RecordEntity(), new RecordEntity(), null};
        records[1].mFlyList = new ArrayList<>(Collections.singletonList(untimed));
        // There is no assertion in this loop. It passes if setRecordData and draw throw nothing
        // for an empty record, for a landed sortie with no times, and for null.
        for (RecordEntity record : records) {
            ((TimeAxisView) axis).setRecordData(record, "08:00", "09:00");
            axis.draw(new Canvas(Bitmap.createBitmap(4000, 300, Bitmap.Config.ARGB_8888)));
        }
    }

    @Test
    public void flightStatisticsTotalTheAccountsSortiesAndLinkToTheTrackList() {
        State.Account me = account("13990000002");
        TrackRoutes.fly(StandIn.server().state, me, "UAV-9002", "测绘二号", "固定翼", today(7, 0), 10, PATH);
        // Gaps of 10 s and 40 s over the four points give 30 s and 120 s, which total the 150 s
        // checked below as 2分钟30秒.
        TrackRoutes.fly(StandIn.server().state, me, "UAV-9002", "测绘二号", "固定翼", today(9, 0), 40, PATH);
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        ListView operations = user.findViewById(R.id.user_operation_list_view);
        // The adapter is filled after the screen starts, so the test waits for it before taking
        // item 0, expected to be 飞行统计.
        StandIn.await("the operations", () -> operations.getAdapter() != null && operations.getAdapter().getCount() > 0);
        View item = operations.getAdapter().getView(0, null, operations);
        assertEquals("飞行统计", text(item, R.id.user_operation_title_view));
        item.performClick();
        FlyStatisticsActivity stats = (FlyStatisticsActivity) StandIn.next(user);
        StandIn.await("the totals", () -> "2".equals(text(stats, R.id.tvSorties)));
        assertEquals("2分钟30秒", text(stats, R.id.id_flytime));
        // The sorties total links to the track list.
        stats.findViewById(R.id.llSorties).performClick();
        assertEquals(TrackListActivity.class, StandIn.next(stats).getClass());
    }

    @Test
    public void playbackFollowsTheSeekBarChangesSpeedAndStopsAtTheLastPoint() {
        long takeoff = today(10, 0);
        JsonObject sortie = TrackRoutes.fly(StandIn.server().state, account("13990000003"), "UAV-9003", "巡检三号", "四旋翼", takeoff, 10, PATH);
        TrackDetailActivity a = detail(new Intent().putExtra("flyId", sortie.get("Id").getAsString()));
        View root = a.getWindow().getDecorView();
        SeekBar seek = loaded(a, PATH.length);
        assertEquals(time(takeoff), text(root, R.id.tvDate));
        // Three gaps of 10 s, shown with two leading spaces.
        assertEquals("  00:00:30", text(root, R.id.tvStaticTime));

        StandIn.tap(a.findViewById(R.id.fabAction));
        // The first frame is due as soon as play is tapped.
        idle(0);
        assertEquals(1, seek.getProgress());
        // Point 1 of PATH is {lon, lat, 62, 12, 5}, so the speed is 5.0, the height 12.0 and the
        // altitude 62.0.
        assertEquals("速度: 5.0  高度: 12.0  海拔: 62.0", text(root, R.id.tvDynamicParams));
        assertEquals("00:00:10", text(root, R.id.tvDynamicTime));
        StandIn.tap(a.findViewById(R.id.tvSpeed));
        assertEquals("x2", text(root, R.id.tvSpeed));
        idle(1250); // frames fall between the checks: the clock runs a little past each delay
        assertEquals(2, seek.getProgress());
        idle(500);
        assertEquals("at x2 a frame takes 500 ms", 3, seek.getProgress());

        // Dragging back to point 0 redraws there; on release playback goes on from it.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
        // Calls the seek bar's listener directly, around a setProgress from code, to act as a
        // user's drag.
        drag.onStartTrackingTouch(seek);
        seek.setProgress(0);
        idle(2000);
        assertEquals("no frames while dragging", 0, seek.getProgress());
        drag.onStopTrackingTouch(seek);
        // At x2, playback resumes from point 0, and point 1 shows within 250 ms.
        idle(250);
        assertEquals(1, seek.getProgress());
        assertEquals(time(takeoff + 10), text(root, R.id.tvDate));
        idle(1000);
        assertEquals(3, seek.getProgress());
        idle(500);
        // After the last point, playback goes back to 0, the button reads 开始 again, and the next
        // 2000 ms bring no frame.
        assertEquals("the end of the track rewinds and stops", 0, seek.getProgress());
        assertEquals("开始", text(root, R.id.fabAction));
        idle(2000);
        assertEquals(0, seek.getProgress());
        StandIn.tap(a.findViewById(R.id.tvSpeed));
        // From x2, two taps end on x1.
        StandIn.tap(a.findViewById(R.id.tvSpeed));
        assertEquals("x1", text(root, R.id.tvSpeed));
    }

    @Test
    public void aTrackWithNoPointsHasNothingToPlay() {
        JsonObject empty = TrackRoutes.fly(StandIn.server().state, account("13990000004"), "UAV-9004", "巡检四号", "四旋翼", today(11, 0), 10);
        TrackDetailActivity a = detail(new Intent().putExtra("flyId", empty.get("Id").getAsString()));
        StandIn.await("the refusal", () -> "暂无回放数据".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        StandIn.tap(a.findViewById(R.id.ll_Overview));
        assertEquals("暂无回放数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTrackWithOnePointEndsTheSeekBarAtItAndPlaysNoFurther() {
        JsonObject one = TrackRoutes.fly(StandIn.server().state, account("13990000008"), "UAV-9009", "巡检九号", "四旋翼", today(12, 0), 10, PATH[0]);
        TrackDetailActivity a = detail(new Intent().putExtra("flyId", one.get("Id").getAsString()));
        // With one point the seek bar's maximum is 0, so dragging to the end leaves it on point 0.
        SeekBar seek = loaded(a, 1);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seek);
        seek.setProgress(seek.getMax());
        drag.onStopTrackingTouch(seek);
        StandIn.tap(a.findViewById(R.id.fabAction));
        idle(1000);
        // Play stops at once: the progress stays at 0 and the button still reads 开始.
        assertEquals(0, seek.getProgress());
        assertEquals("开始", text(a, R.id.fabAction));
    }

    @Test
    public void aStartDateAfterTheEndDateIsRefusedAndSendsNoRequest() {
        State.Account me = account("13990000005");
        TrackRoutes.fly(StandIn.server().state, me, "UAV-9005", "巡检五号", "四旋翼", today(6, 0), 10, PATH);
        TrackListActivity list = fromDrawer();
        row(list, 0);
        // Seeded after the list first loaded, so only a reload can show it. That makes the count
        // of 2 below a proof of the reload.
        TrackRoutes.fly(StandIn.server().state, me, "UAV-9006", "巡检六号", "四旋翼", today(6, 30), 10, PATH);

        int loads = StandIn.server().requests("/api/FLyData/GetFlyRecordList");
        list.findViewById(R.id.track_start_time_view).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        View years = picker.findViewById(R.id.tp_year);
        // One wheel item is 36 dp in pixels. The drag below moves the year wheel by one item, and
        // the assertion below finds the next year.
        float item = 36 * years.getResources().getDisplayMetrics().density;
        years.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        years.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 100 + item, 0));
        years.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 100 + item, 0));
        picker.findViewById(R.id.tv_confirm).performClick();
        assertEquals("结束时间早于开始时间，请重新选择", ShadowToast.getTextOfLatestToast());
        // Shows the first five characters, the year followed by 年. The start label keeps the
        // refused choice.
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) + 1) + "年", text(list, R.id.track_start_time_view).substring(0, 5));
        idle(1000);
        assertEquals("no request", loads, StandIn.server().requests("/api/FLyData/GetFlyRecordList"));

        // Today as the start day is accepted and reloads the list.
        list.findViewById(R.id.track_start_time_view).performClick();
        // Confirming without a change keeps today as the start day.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        StandIn.await("the reloaded list", () -> rows(list).getAdapter().getItemCount() == 2);
        // The sortie seeded last, at 06:30, is now the first row.
        assertEquals("巡检六号", text(row(list, 0), R.id.track_device_name_view));
    }

    @Test
    public void aSortieOverMidnightLastsFromTakeoffToLanding() {
        // Takeoff is 00:10 minus 1200 s, which is 23:50 the day before. Gaps of 400 s over four
        // points give 1200 s, so landing is at 00:10 today.
        TrackRoutes.fly(StandIn.server().state, account("13990000007"), "UAV-9008", "巡检八号", "四旋翼", today(0, 10) - 20 * 60, 400, PATH);
        Dialog info = sortieDetails(fromDrawer());
        // Cutting the "yyyy-MM-dd " prefix, eleven characters, leaves the takeoff time.
        assertEquals("23:50", text(info, R.id.tvTimeTakeOff).substring(11));
        assertEquals("20分钟", text(info, R.id.tvTimeLength));
    }

    @Test
    public void aFailedDownloadLeavesTheDownloadButtonOn() {
        State.Account me = account("13990000006");
        JsonObject sortie = TrackRoutes.fly(StandIn.server().state, me, "UAV-9007", "巡检七号", "四旋翼", today(5, 0), 10, PATH);
        TrackListActivity list = fromDrawer();
        View row = row(list, 0);
        // Locks the state, as StandIn.device does around its records. Removing the sortie after
        // the list has loaded makes the download's fetch fail.
        synchronized (StandIn.server().state) {
            StandIn.server().state.records(TrackRoutes.SORTIES).remove(sortie);
        }
        row.findViewById(R.id.track_download_view).performClick();
        StandIn.await("the failure", () -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        View download = row(list, 0).findViewById(R.id.track_download_view);
        assertTrue(download.isEnabled() && download.getVisibility() == View.VISIBLE);
        // A failed download starts no playback screen.
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
