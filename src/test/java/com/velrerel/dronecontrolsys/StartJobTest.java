/*
 * Robolectric tests for StartActivity's launch paths, reading state through SpUtils flags,
 * ShadowDialog and the shadow's queue of started intents. Agreeing saves user_agreement and, once
 * the looper is idled, starts the guide. With both flags preset, no dialog appears and the launch
 * goes to the ad screen, then to MainActivity. Refusing twice leads to further prompts, and
 * viewing the terms from the last one starts no activity.
 */
package com.velrerel.dronecontrolsys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.velrerel.dronecontrolsys.support.StandIn.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.activity.AdvertiseActivity;
import com.velrerel.dronecontrolsys.activity.BootPageActivity;
import com.velrerel.dronecontrolsys.activity.StartActivity;
import com.velrerel.dronecontrolsys.support.StandIn;
import com.velrerel.dronecontrolsys.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Test
    public void firstLaunchAgreeOpensGuide() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull(consent);
        TextView agree = consent.findViewById(R.id.tvConfirm);
        assertEquals("同意", agree.getText().toString());
        agree.performClick();
        // The flag is already saved when the click returns, before any looper idling.
        assertTrue(SpUtils.getBoolean(start, "user_agreement", false));
        // 700 ms of looper time is enough for the delayed start of the guide screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(BootPageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void laterLaunchShowsTheServersAdThenTheMap() {
        // Starts the server before launch, since the ad URL asserted below must come from it.
        StandIn.server();
        Context app = RuntimeEnvironment.getApplication();
        SpUtils.putBoolean(app, "user_agreement", true);
        // Presetting both flags skips the consent dialog and, as the asserts show, sends the
        // launch to the ad screen.
        SpUtils.putBoolean(app, "new_user_boot", true);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        Activity ad = StandIn.next(start);
        assertEquals(AdvertiseActivity.class, ad.getClass());
        // The ad image URL must come from the server, under its /img/ path.
        assertTrue(ad.getIntent().getStringExtra("AdImgUrl").startsWith(StandIn.server().baseUrl() + "/img/"));
        // Seven seconds of looper time lets the ad screen move on to MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(MainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusingWalksThePromptsAndComesBack() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.tvCancel).performClick();
        // A default of true means this passes only if false was actually written, not if the flag
        // was left unset.
        assertFalse(SpUtils.getBoolean(start, "user_agreement", true));
        Dialog second = ShadowDialog.getLatestDialog();
        // Refusing replaces the consent dialog with a new one that still offers agreement.
        assertNotSame(first, second);
        assertEquals("同意", text(second, R.id.tvConfirm));
        second.findViewById(R.id.tvCancel).performClick();
        Dialog third = ShadowDialog.getLatestDialog();
        TextView review = third.findViewById(R.id.tvConfirm);
        // After a second refusal, the confirm button turns into a terms-review action.
        assertEquals("查看协议", review.getText().toString());
        review.performClick();
        assertEquals("欢迎使用蓝鸟助手", text(ShadowDialog.getLatestDialog(), R.id.tvTitle));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Viewing the terms shows the welcome dialog and starts no activity, even after a second
        // of idling.
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
