/*
 * Checks two settings paths under Robolectric. One shares the app through ShareActivity using the
 * title, description and URL the server supplies, including the QQ and WeChat outcomes. The other
 * uses the push switch, which stops and resumes JPush and stores isJpushOn, and the discover
 * switch, which decides whether the map's discover button opens its screen. Both tests begin with
 * MessageJobTest.start() and a fresh sign-in, read private fields through ReflectionHelpers and
 * reach the next screen through StandIn.next.
 */
package com.velrerel.dronecontrolsys.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.velrerel.dronecontrolsys.support.StandIn.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Switch;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.velrerel.dronecontrolsys.MainActivity;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.DiscoverPointActivity;
import com.velrerel.dronecontrolsys.activity.SettingsActivity;
import com.velrerel.dronecontrolsys.activity.ShareActivity;
import com.velrerel.dronecontrolsys.support.StandIn;
import com.velrerel.dronecontrolsys.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    @Test
    public void shareTheAppWithTheServersTemplate() {
        MessageJobTest.start();
        StandIn.signIn("13921200030");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        StandIn.tap(settings.findViewById(R.id.ll_share));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(text(notice, R.id.tvContent).startsWith("为了能使您分享时同步自己的位置"));
        notice.findViewById(R.id.tvConfirm).performClick();
        Activity share = StandIn.next(settings);
        assertEquals(ShareActivity.class, share.getClass());
        // The UMWeb that the screen built from the server's template is read from its private
        // webMedia field, because its values are checked here rather than on screen.
        UMWeb web = ReflectionHelpers.getField(share, "webMedia");
        assertEquals("飞行服务助手", web.getTitle());
        assertEquals("查询空域、报备计划，一个应用全搞定。", web.getDescription());
        assertEquals(StandIn.server().baseUrl() + "/pages/SHARE.html", web.toUrl());

        StandIn.tap(share.findViewById(R.id.rl_share_qq));
        assertEquals("没有安装应用", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isFinishing());
        // WeChat is marked signed in with one openid. The finally block sets it back to null, so
        // later tests start signed out even if the tap fails.
        UMShareAPI.setSignedInForTest(SHARE_MEDIA.WEIXIN, Collections.singletonMap("openid", "wx-1"));
        try {
            StandIn.tap(share.findViewById(R.id.rl_share_wechat));
            assertTrue(share.isFinishing());
        } finally {
            UMShareAPI.setSignedInForTest(SHARE_MEDIA.WEIXIN, null);
        }
    }

    @Test
    public void switchesStopPushAndGateDiscover() {
        MessageJobTest.start();
        StandIn.signIn("13921200031");
        Context app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.search_around_point).performClick();
        Dialog gate = ShadowDialog.getLatestDialog();
        assertEquals("立即前往", text(gate, R.id.tvConfirm));
        gate.findViewById(R.id.tvConfirm).performClick();
        SettingsActivity settings = (SettingsActivity) StandIn.next(main);

        Switch push = settings.findViewById(R.id.settings_msg_switch_view);
        assertTrue(push.isChecked());
        // Unchecking must both stop JPush and write false under isJpushOn. The default true in the
        // read makes a key that was never written fail the check.
        push.setChecked(false);
        assertTrue(JPushInterface.isPushStopped(app));
        assertFalse(SpUtils.getBoolean(app, "isJpushOn", true));
        push.setChecked(true);
        assertFalse(JPushInterface.isPushStopped(app));

        ((Switch) settings.findViewById(R.id.settings_discover_switch_view)).setChecked(true);
        main.findViewById(R.id.search_around_point).performClick();
        // The MainActivity opened at the start is reused, so the discover setting changed on the
        // settings screen must reach it without a restart.
        assertEquals(DiscoverPointActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
