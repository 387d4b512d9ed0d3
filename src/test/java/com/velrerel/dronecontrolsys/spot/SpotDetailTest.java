/*
 * Drives the spot detail screen for spot h-olympic under Robolectric, with every step waiting on
 * the detail having loaded first. It covers the banner's photo and video launches, a collect and
 * uncollect round trip, the navigation intent and a WeChat share. The collect round trip is
 * checked against both the server's COLLECTIONS records and the screen's own flag. The share is
 * checked by the record the server keeps under SHARES.
 */
package com.velrerel.dronecontrolsys.spot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.velrerel.dronecontrolsys.support.StandIn.text;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.AerialPointInfoActivity;
import com.velrerel.dronecontrolsys.activity.LocationActivity;
import com.velrerel.dronecontrolsys.activity.ShareActivity;
import com.velrerel.dronecontrolsys.base.PhotoActivity;
import com.velrerel.dronecontrolsys.activity.ExoPlayerTwo;
import com.velrerel.dronecontrolsys.support.StandIn;
import com.velrerel.dronecontrolsys.support.StandInFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

import standin.SpotRoutes;

@RunWith(RobolectricTestRunner.class)
public class SpotDetailTest extends StandInFixture {

    /** The spot's detail with its review, collect and uncollect, navigate, share. */
    @Test
    public void spotDetail() {
        // The AccountId is kept rather than the name because collection records on the server are
        // matched by their AccountId field.
        String me = StandIn.signIn("13911000001").AccountId;
        // The hId extra selects the spot the screen loads; h-olympic is the one whose name, review
        // count and scenery score are asserted below.
        AerialPointInfoActivity screen = Robolectric.buildActivity(AerialPointInfoActivity.class,
                new Intent().putExtra("hId", "h-olympic")).setup().get();
        TextView name = screen.findViewById(R.id.tv_area);
        // The detail arrives asynchronously, so the title is awaited until it holds the spot name;
        // reading the other views before this could see them before the detail is filled in.
        StandIn.await("detail", () -> "奥林匹克森林公园".equals(name.getText().toString()));
        assertEquals("（1条点评）", text(screen, R.id.tv_commnet_num));
        assertEquals("景色: 5.0", text(screen, R.id.tv_scenery));

        // The banner wraps a ViewPager as its first child, and its page views are clicked
        // directly: page 0 must open PhotoActivity and page 1 the video player.
        android.support.v4.view.ViewPager banner = (android.support.v4.view.ViewPager) ((android.view.ViewGroup) screen.findViewById(R.id.banner)).getChildAt(0);
        banner.getChildAt(0).performClick();
        Intent photos = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(Arrays.asList("image", "video"), photos.getStringArrayListExtra("contentType"));
        // Starting PhotoActivity with the captured intent checks that it can start with the
        // contentType list it was given.
        Robolectric.buildActivity(PhotoActivity.class, photos).setup();
        banner.getChildAt(1).performClick();
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(ExoPlayerTwo.class.getName(), video.getComponent().getClassName());
        ExoPlayerTwo player = Robolectric.buildActivity(ExoPlayerTwo.class, video).setup().get();
        // The expected URL is built from the server's base URL, so the player must point at the
        // path the server serves, not at a fixed host.
        assertEquals(StandIn.server().baseUrl() + "/media/olympic.mp4", ((com.google.android.exoplayer2.ui.PlayerView) player.findViewById(R.id.simpleExoPlayerView))
                .getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());

        StandIn.click(screen, R.id.iv_love);
        // Both the server record and the screen's private hasCollected flag must agree, so this
        // fails if the request was sent but the screen did not update, or the reverse.
        StandIn.await("collected", () -> SpotMineTest.mine(SpotRoutes.COLLECTIONS, "AccountId", me).size() == 1
                && (Boolean) ReflectionHelpers.getField(screen, "hasCollected"));
        // A second tap on the same icon toggles back, so the record list must become empty and the
        // flag false.
        StandIn.click(screen, R.id.iv_love);
        StandIn.await("uncollected", () -> SpotMineTest.mine(SpotRoutes.COLLECTIONS, "AccountId", me).isEmpty()
                && !(Boolean) ReflectionHelpers.getField(screen, "hasCollected"));

        StandIn.click(screen, R.id.ll_location);
        Intent nav = shadowOf(screen).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), nav.getComponent().getClassName());
        // The latitude travels as a double extra and is compared within 1e-6.
        assertEquals(40.0163, nav.getDoubleExtra("lat", 0), 1e-6);

        // Registers WeChat as signed in, with an empty map of data, before the share screen opens.
        UMShareAPI.setSignedInForTest(SHARE_MEDIA.WEIXIN, Collections.<String, String>emptyMap());
        StandIn.click(screen, R.id.iv_share);
        Activity share = StandIn.next(screen);
        assertTrue(share instanceof ShareActivity);
        StandIn.click(share, R.id.rl_share_wechat);
        // Exactly one SHARES record must appear on the server, and only then is the share screen
        // expected to finish itself.
        StandIn.await("share reported", () -> StandIn.server().state.records(SpotRoutes.SHARES).size() == 1);
        StandIn.await("share closed", share::isFinishing);
    }
}
