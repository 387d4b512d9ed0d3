/*
 * Tests posting reviews from AerialSpotAddActivity: from a spot's detail, at a new place with
 * album photos, with a video from the device, and the screen's refusals. Each posting test assigns
 * a DemoService to upload before submitting and waits for the 点评发布成功 toast. It then finds the
 * review on the server with SpotMineTest.mine. submit and rate are shared with the draft and
 * collection tests: rate fills all four bars and submit waits out the action button's tap guard.
 * The photo test also subscribes on EventBus to record upload progress in order.
 */
package com.velrerel.dronecontrolsys.spot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.AerialPointInfoActivity;
import com.velrerel.dronecontrolsys.activity.AerialSpotAddActivity;
import com.velrerel.dronecontrolsys.activity.ShowPositionActivity;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.event.CallFloatEvent;
import com.velrerel.dronecontrolsys.service.DemoService;
import com.velrerel.dronecontrolsys.support.StandIn;
import com.velrerel.dronecontrolsys.support.StandInFixture;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;


import java.io.File;
import java.util.List;

import standin.SpotRoutes;

@RunWith(RobolectricTestRunner.class)
public class SpotPostTest extends StandInFixture {
    /** From a spot's detail, write a review (stars, text), sent by the upload service; it shows in the spot's reviews. */
    @Test
    public void postReview() {
        String me = StandIn.signIn("13911000004").AccountName;
        upload = Robolectric.buildService(DemoService.class).create();
        // Opening from h-yanqi's detail carries that spot into the review, which the HId assertion
        // checks.
        Activity detail = Robolectric.buildActivity(AerialPointInfoActivity.class, new Intent().putExtra("hId", "h-yanqi")).setup().get();
        StandIn.await("detail", () -> org.robolectric.util.ReflectionHelpers.getField(detail, "detail") != null);
        detail.findViewById(R.id.tv_write_comment).performClick();
        Activity add = StandIn.next(detail);
        assertTrue(add instanceof AerialSpotAddActivity);
        rate(add, R.id.id_total_bar, R.id.id_signal_bar, R.id.id_scenery_bar, R.id.id_view_bar);
        ((EditText) add.findViewById(R.id.id_poin_content)).setText("湖边视野开阔，信号稳定");
        submit(add);
        StandIn.await("posted", () -> "点评发布成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject review = SpotMineTest.mine(SpotRoutes.COMMENTS, "CreateAccount", me).get(0);
        assertEquals("h-yanqi", review.get("HId").getAsString());
        // The five stars set by rate reach the server as the string 5.0.
        assertEquals("5.0", review.get("TotalScore").getAsString());
        // A successful post finishes the review screen.
        assertTrue(add.isFinishing());
    }

    /**
     * Writing a review at a new place, with photos: the place from the position picker (its reply as ShowPositionActivity
     * gives it), two photos from the album (GalleryFinal stand-in) sent to the storage stand-in; the new spot holds them.
     */
    @Test
    public void postNewSpotWithPhotos() throws Exception {
        String me = StandIn.signIn("13911000014").AccountName;
        UCareApplication.getInstance().initSdks();
        upload = Robolectric.buildService(DemoService.class).create();
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted up front, before the album path that reads and
        // writes photo files is used.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // lat and lng give the picker its starting place; the new spot's place comes from the
        // picker's reply.
        Activity add = Robolectric.buildActivity(AerialSpotAddActivity.class, new Intent().putExtra("lat", 39.99).putExtra("lng", 116.27)).setup().get();
        add.findViewById(R.id.id_search_position).performClick();
        Intent position = shadowOf(add).getNextStartedActivity();
        assertEquals(ShowPositionActivity.class.getName(), position.getComponent().getClassName());
        // receiveResult delivers the picker's reply straight to the screen, with the place's id,
        // name, address and coordinates as extras.
        shadowOf(add).receiveResult(position, 13089, new Intent().putExtra("pid", "B000A7BM4H").putExtra("hname", "颐和园昆明湖")
                .putExtra("hadress", "北京市海淀区新建宫门路19号").putExtra("lat", 39.9999).putExtra("lng", 116.2755));
        ((RecyclerView) add.findViewById(R.id.id_image_list)).getChildAt(0).performClick();
        StandIn.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").performClick();
        // StandIn.pick answers the album with the two photo files.
        StandIn.pick(StandIn.photo("a.jpg"), StandIn.photo("b.jpg"));
        rate(add, R.id.id_total_bar, R.id.id_signal_bar, R.id.id_scenery_bar, R.id.id_view_bar);
        ((EditText) add.findViewById(R.id.id_poin_content)).setText("日落时分的湖面倒影");
        // Registered only around the submit, so progress holds just this upload's events;
        // unregistering keeps later posts from adding to it.
        EventBus.getDefault().register(this);
        submit(add);
        StandIn.await("posted", () -> "点评发布成功".equals(ShadowToast.getTextOfLatestToast()));
        EventBus.getDefault().unregister(this);
        JsonObject review = SpotMineTest.mine(SpotRoutes.COMMENTS, "CreateAccount", me).get(0);
        assertEquals(2, review.getAsJsonArray("PicVideoList").size());
        // The whole sequence is compared as one string, so any extra, missing or reordered event
        // fails.
        assertEquals("[1:0, 2:50, 2:100, 0:0]", progress.toString());
        // The spot created for the new place is found by the review's HId and must carry the name
        // from the picker's reply.
        JsonObject spot = SpotMineTest.mine(SpotRoutes.SPOTS, "HId", review.get("HId").getAsString()).get(0);
        assertEquals("颐和园昆明湖", spot.get("HName").getAsString());
    }

    /** A review with a video: opened from the device (its length and first frame read from it), uploaded with its poster. */
    @Test
    public void postVideoReview() throws Exception {
        String me = StandIn.signIn("13911000034").AccountName;
        UCareApplication.getInstance().initSdks();
        upload = Robolectric.buildService(DemoService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The file only needs to exist at this path; its duration, 12000 ms, and its frame at time
        // 1 are registered on ShadowMediaMetadataRetriever under the same path.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "trip.mp4");
        java.nio.file.Files.write(video.toPath(), new byte[4096]);
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888));
        // Hid and hName preset the spot, so no place pick comes before the video is added.
        Activity add = Robolectric.buildActivity(AerialSpotAddActivity.class, new Intent().putExtra("Hid", "h-yanqi").putExtra("hName", "雁栖湖")).setup().get();
        ((RecyclerView) add.findViewById(R.id.id_image_list)).getChildAt(0).performClick();
        StandIn.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "打开视频").performClick();
        Intent open = shadowOf(add).getNextStartedActivity();
        // Answers the open-video request with RESULT_OK and the file's URI as data, from which the
        // screen reads the length and first frame.
        shadowOf(add).receiveResult(open, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        rate(add, R.id.id_total_bar, R.id.id_signal_bar, R.id.id_scenery_bar, R.id.id_view_bar);
        ((EditText) add.findViewById(R.id.id_poin_content)).setText("环湖飞行一圈的视频");
        submit(add);
        StandIn.await("posted", () -> "点评发布成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject review = SpotMineTest.mine(SpotRoutes.COMMENTS, "CreateAccount", me).get(0);
        JsonObject media = review.getAsJsonArray("PicVideoList").get(0).getAsJsonObject();
        assertEquals("video", media.get("ContentType").getAsString());
        // The poster frame is uploaded as a .jpg thumbnail beside the video entry.
        assertTrue(media.get("ThumbnailUrl").getAsString().endsWith(".jpg"));
    }

    /** The floating upload progress as the upload service reports it (status:percent). */
    private final List<String> progress = new java.util.ArrayList<>();

    /**
     * EventBus calls this for each CallFloatEvent; with no thread mode given, it runs on the
     * thread that posted the event.
     */
    @Subscribe
    public void onProgress(CallFloatEvent event) {
        progress.add(event.getStatus() + ":" + event.getProgress());
    }

    /** A review with no place chosen is refused, and so are missing stars and too short a text; nothing is sent. */
    @Test
    public void refusals() {
        StandIn.signIn("13911000024");
        upload = Robolectric.buildService(DemoService.class).create();
        // The request count is taken first, so the final check sees only requests made during this
        // test, whatever ran before.
        int sent = StandIn.server().requests("/api/AerialComment/InsertComment");
        // Without extras no spot is set, so the first refusal is the missing place.
        Activity add = Robolectric.buildActivity(AerialSpotAddActivity.class).setup().get();
        submit(add);
        assertEquals("请选取航拍点位置", ShadowToast.getTextOfLatestToast());
        Activity known = Robolectric.buildActivity(AerialSpotAddActivity.class, new Intent().putExtra("Hid", "h-yanqi").putExtra("hName", "雁栖湖")).setup().get();
        // With a spot but no stars, the second refusal asks for the overall score.
        submit(known);
        assertEquals("请填写总体评分", ShadowToast.getTextOfLatestToast());
        // Fully rated, but 很好 is only two characters, so the third refusal is about the text's
        // length.
        rate(known, R.id.id_total_bar, R.id.id_signal_bar, R.id.id_scenery_bar, R.id.id_view_bar);
        ((EditText) known.findViewById(R.id.id_poin_content)).setText("很好");
        submit(known);
        assertEquals("分享内容太少啦，再多说两句吧", ShadowToast.getTextOfLatestToast());
        // Two seconds of looper time give any delayed send a chance to run before the counts are
        // compared.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(sent, StandIn.server().requests("/api/AerialComment/InsertComment"));
    }

    /** Taps 发布/提交 as a user would: not within the screen's double-tap guard (half a second) of an earlier tap. */
    static void submit(Activity add) {
        try {
            // Sleeps in real time, 600 ms against the 500 ms guard, leaving a margin so
            // back-to-back submits in one test each count as a tap.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test rather than tapping inside the guard.
            throw new AssertionError(e);
        }
        add.findViewById(R.id.tvAction).performClick();
    }

    /** Touches each rating bar at its right end: five stars. */
    static void rate(Activity screen, int... bars) {
        for (int id : bars) {
            long t = SystemClock.uptimeMillis();
            // An ACTION_UP at x 10000, y 5 lies far past any bar's width, so it counts as a touch
            // at the right end; down and event time are both now, with no meta state.
            screen.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10000, 5, 0));
        }
        // Idles the main looper so the bars' listeners run before the caller types or submits.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
