/*
 * Tests the About screen reached from Settings: its web page, the app upgrade offer and the choice
 * to ignore a version. Each test makes the StandIn server list a single app version, built by
 * version, through offer. A version one above the installed versionCode drives the upgrade dialog,
 * the Wi-Fi confirmation and the store picker. The second test checks that an ignored version code
 * is saved and that only a newer one is offered again.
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
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.AboutActivity;
import com.velrerel.dronecontrolsys.activity.DownUpgradeAppActivity;
import com.velrerel.dronecontrolsys.activity.SettingsActivity;
import com.velrerel.dronecontrolsys.activity.WebShowActivity;
import com.velrerel.dronecontrolsys.bean.MAppVersionModel;
import com.velrerel.dronecontrolsys.support.StandIn;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.SpUtils;
import com.velrerel.dronecontrolsys.utils.UpgradeUtils;
import com.velrerel.dronecontrolsys.widget.custom.UpgradeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Call;

@RunWith(RobolectricTestRunner.class)
public class AboutJobTest {

    static MAppVersionModel version(int code) {
        MAppVersionModel model = new MAppVersionModel();
        model.AppType = "Android";
        model.VersionCode = code;
        model.VersionName = "9." + code;
        model.UpdateContents = "航线规划更快";
        model.UpdateAddress = StandIn.server().baseUrl() + "/files/app-" + code + ".apk";
        return model;
    }

    /** The stand-in offers this version as the latest one. */
    static void offer(MAppVersionModel model) {
        // Replaces the whole appVersions list, so the offered model is the only version the server
        // returns.
        JsonArray versions = new JsonArray();
        versions.add(Call.GSON.toJsonTree(model));
        StandIn.server().data.set("appVersions", versions);
    }

    static AboutActivity openAbout() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // About is opened through the Settings row, as a user would reach it, and is read back as
        // the next started activity.
        StandIn.tap(settings.findViewById(R.id.ll_about));
        return (AboutActivity) StandIn.next(settings);
    }

    @Test
    public void aboutShowsPagesAndOffersANewerVersionThroughTheStorePicker() {
        MessageJobTest.start();
        StandIn.signIn("13921200020");
        int mine = AppUtils2.getVersionCode(RuntimeEnvironment.getApplication());
        // The offer is one above the installed code. With an installed code of 5, version 6, named
        // "9.6", is offered.
        offer(version(mine + 1));
        AboutActivity about = openAbout();

        StandIn.tap(about.findViewById(R.id.ll_about));
        Activity page = StandIn.next(about);
        assertEquals(WebShowActivity.class, page.getClass());
        assertEquals(StandIn.server().baseUrl() + "/pages/SYS_ABOUT.html", page.getIntent().getStringExtra("webUrl"));

        StandIn.tap(about.findViewById(R.id.ll_app_upgrade));
        // The check runs in the background, so the test waits until the newest dialog is an
        // UpgradeDialog.
        StandIn.await("the upgrade offer", () -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("9." + (mine + 1) + "版本发布啦", text(offer, R.id.tv_title));
        offer.findViewById(R.id.tv_upgrade).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick(); // not on Wi-Fi: go on anyway
        Activity picker = StandIn.next(about);
        assertEquals(DownUpgradeAppActivity.class, picker.getClass());
        RecyclerView stores = picker.findViewById(R.id.recycler_view);
        // Robolectric does not lay out views by itself, so the list is measured and laid out to
        // create its rows before the first row is read.
        stores.measure(0, 0);
        stores.layout(0, 0, 1080, 960);
        assertEquals("浏览器", text(stores.getChildAt(0), R.id.tv_name));
        stores.getChildAt(0).performClick();
        Intent browser = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(version(mine + 1).UpdateAddress, browser.getDataString());
    }

    @Test
    public void onlyANewerVersionNotIgnoredIsOffered() {
        MessageJobTest.start();
        Context app = RuntimeEnvironment.getApplication();
        int mine = AppUtils2.getVersionCode(app);
        assertTrue(UpgradeUtils.handleNewVersion(app, version(mine + 1)));
        // A version equal to the installed code is not treated as new.
        assertFalse(UpgradeUtils.handleNewVersion(app, version(mine)));
        assertTrue(UpgradeUtils.needsUpgrade(app, version(mine + 1)));

        offer(version(mine));
        AboutActivity about = openAbout();
        StandIn.tap(about.findViewById(R.id.ll_app_upgrade));
        // Offering the installed version makes the upgrade row report that the app is up to date
        // instead of showing a dialog.
        StandIn.await("up to date", () -> "已是最新版本！".equals(ShadowToast.getTextOfLatestToast()));

        UpgradeUtils.showUpgradeDialog(about, version(mine + 1));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ignore).performClick();
        // Ignoring stores the offered code under ignored_upgrade_version_code. With an installed
        // code of 5, 6 is stored; afterwards 6 is no longer offered but 7 still is.
        assertEquals(mine + 1, SpUtils.getInt(app, "ignored_upgrade_version_code", 0));
        assertFalse(UpgradeUtils.needsUpgrade(app, version(mine + 1)));
        assertTrue(UpgradeUtils.needsUpgrade(app, version(mine + 2)));
    }
}
