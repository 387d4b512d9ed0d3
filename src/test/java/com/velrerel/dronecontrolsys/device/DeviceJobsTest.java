/*
 * Drives the device screens under Robolectric against the StandIn server: the device list with its
 * tabs, adding UAVs, Agents and manned aircraft, card actions, detail and edit screens, firmware
 * upgrade and followers. Tests seed records with StandIn.device, StandIn.agent and
 * DeviceRoutes.report, then check both what the screens show and how the server's JsonObject
 * records change. The helpers card, pick, dialog and toast poll with StandIn.await, since screens
 * fill only after server replies reach the main looper. Server records are shared with server
 * threads, so get reads them under the State monitor, and child screens' results are handed back
 * explicitly with returnResult.
 */
package com.velrerel.dronecontrolsys.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.velrerel.dronecontrolsys.support.StandIn.agent;
import static com.velrerel.dronecontrolsys.support.StandIn.device;
import static com.velrerel.dronecontrolsys.support.StandIn.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.AgentBuyActivity;
import com.velrerel.dronecontrolsys.activity.FlyDeviceActivity;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.support.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.DeviceRoutes;

/** The device jobs, each from the screen it starts at, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    /**
     * Null when the key is missing or JSON null; otherwise the string form, so booleans compare as
     * "true" or "false".
     */
    static String get(JsonObject record, String key) {
        synchronized (StandIn.server().state) {
            return record.has(key) && !record.get(key).isJsonNull() ? record.get(key).getAsString() : null;
        }
    }

    /** The card on the pager showing this device name, once the pager has it. */
    static View card(ViewPager pager, String name) {
        // Only pages the ViewPager currently holds as children are searched, and the title must
        // equal the name exactly.
        View[] found = new View[1];
        StandIn.await("the card of " + name, () -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View title = pager.getChildAt(i).findViewById(R.id.device_title_view);
                if (title != null && name.equals(((TextView) title).getText().toString())) {
                    found[0] = pager.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Hands the result the finished child screen set back to the screen that started it. */
    static void returnResult(Activity from, Activity child) {
        ShadowActivity c = shadowOf(child);
        StandIn.await("the screen to close", child::isFinishing);
        shadowOf(from).receiveResult(child.getIntent(), c.getResultCode(), c.getResultIntent());
    }

    static FlyDeviceActivity devices() {
        return Robolectric.buildActivity(FlyDeviceActivity.class).setup().get();
    }


    @Test
    public void browseMyUavsAndAgents() {
        StandIn.server();
        MUserInfo user = StandIn.signIn("13910000001");
        device(user.AccountId, "0", "巡检一号", null);
        agent(user.AccountId, "北斗Agent", "A20001", "860000000020001", "V2.1.0");
        FlyDeviceActivity a = devices();
        TabLayout tabs = a.findViewById(R.id.device_tab_layout);
        // The seeded account is a plain personal one, so the list shows two tabs.
        assertEquals("a personal account has no 通航飞机 tab", 2, tabs.getTabCount());
        View uav = card(a.findViewById(R.id.device_me_view_pager), "巡检一号");
        assertEquals("已关机", text(uav, R.id.device_fly_button));
        tabs.getTabAt(1).select();
        View agent = card(a.findViewById(R.id.device_follow_view_pager), "北斗Agent");
        // Selecting the Agent tab shows the Agent layout and hides the UAV one.
        assertEquals(View.VISIBLE, agent.findViewById(R.id.device_agent_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.device_me_layout).getVisibility());
    }

    @Test
    public void buyAnAgentFromTheEmptyAgentTab() {
        StandIn.server();
        StandIn.rearmClicks();
        StandIn.signIn("13910000002");
        FlyDeviceActivity a = devices();
        ((TabLayout) a.findViewById(R.id.device_tab_layout)).getTabAt(1).select();
        TextView empty = a.findViewById(R.id.device_empty_view);
        // With no Agents, the empty view carries the Agent explanation and purchase text and is
        // clickable.
        StandIn.await("the empty Agent tab", () -> "Agent说明及购买".equals(empty.getText().toString()));
        empty.performClick();
        AgentBuyActivity buy = (AgentBuyActivity) StandIn.next(a);
        Intent[] browser = new Intent[1];
        // The purchase screen immediately opens a browser on the server's /shop/agent.html and
        // finishes itself.
        StandIn.await("the browser", () -> (browser[0] = shadowOf(buy).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, browser[0].getAction());
        assertEquals(StandIn.server().baseUrl() + "/shop/agent.html", browser[0].getDataString());
        assertTrue(buy.isFinishing());
    }

    /** Picks a row of a list screen (ListView or RecyclerView) once it shows `label`, and hands its result back. */
    static void pick(Activity from, Activity list, String label) {
        View[] row = new View[1];
        StandIn.await("the row " + label, () -> (row[0] = StandIn.withText(list.getWindow().getDecorView(), label)) != null);
        View item = row[0];
        // Climbs from the labelled view to the row that is a direct child of the list; the label
        // must sit inside such a row.
        while (!(item.getParent() instanceof AdapterView) && !(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        // A ListView needs performItemClick with position and id to reach its item listener; other
        // rows take a plain click.
        if (item.getParent() instanceof ListView) {
            ListView lv = (ListView) item.getParent();
            int pos = lv.getPositionForView(item);
            lv.performItemClick(item, pos, lv.getItemIdAtPosition(pos));
        } else {
            item.performClick();
        }
        returnResult(from, list);
    }

    static void toast(String text) {
        try {
            StandIn.await("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            // Rethrown with the last toast shown, so a failure says which message appeared
            // instead.
            throw new AssertionError(e.getMessage() + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
        }
    }

    @Test
    public void addAUavBoundToAnAgent() {
        StandIn.server();
        MUserInfo user = StandIn.signIn("13910000003");
        agent(user.AccountId, "随行Agent", "A30001", "860000000030001", "V2.1.0");
        // Kept as a controller so the list can be paused and resumed later to reload.
        ActivityController<FlyDeviceActivity> list =
                Robolectric.buildActivity(FlyDeviceActivity.class).setup();
        StandIn.click(list.get(), R.id.title_img_view);
        Activity add = StandIn.next(list.get());
        StandIn.click(add, R.id.ll_add_com_name);
        // Company, type and Agent are each picked on their own list screen, whose result returns
        // to the add screen.
        pick(add, StandIn.next(add), "天翼航空科技");
        StandIn.click(add, R.id.ll_add_uav_type);
        pick(add, StandIn.next(add), "TY-8 测绘型");
        StandIn.click(add, R.id.ll_agent_IMEI);
        pick(add, StandIn.next(add), "A30001");
        ((TextView) add.findViewById(R.id.tvAddNickName)).setText("测绘二号");
        StandIn.click(add, R.id.tvAction);
        toast("添加成功");
        assertTrue(add.isFinishing());
        JsonObject stored = null;
        synchronized (StandIn.server().state) {
            for (JsonObject d : StandIn.server().state.records(DeviceRoutes.DEVICES)) {
                if ("测绘二号".equals(get(d, "DeviceName"))) {
                    stored = d;
                }
            }
        }
        assertEquals("A30001", get(stored, "FlyId"));
        // The type picked by its label is stored on the server by id.
        assertEquals("t-12", get(stored, "UavTypeId"));
        // Pausing and resuming makes the list fetch again and show the new card.
        list.pause().resume();
        View card = card(list.get().findViewById(R.id.device_me_view_pager), "测绘二号");
        // The card shows the Agent it is bound to.
        assertEquals(View.VISIBLE, card.findViewById(R.id.device_binding_layout).getVisibility());
        assertEquals("A30001", text(card, R.id.device_binding_num_view));
    }

    @Test
    public void addAnAgentAndBindItToAUav() {
        StandIn.server();
        MUserInfo user = StandIn.signIn("13910000004");
        JsonObject uav = device(user.AccountId, "0", "航拍三号", null);
        ActivityController<FlyDeviceActivity> list =
                Robolectric.buildActivity(FlyDeviceActivity.class).setup();
        TabLayout tabs = list.get().findViewById(R.id.device_tab_layout);
        tabs.getTabAt(1).select();
        StandIn.click(list.get(), R.id.title_img_view);
        Activity add = StandIn.next(list.get());
        ((TextView) add.findViewById(R.id.etNickname)).setText("新Agent");
        ((TextView) add.findViewById(R.id.etKey)).setText("A40001");
        ((TextView) add.findViewById(R.id.etIMEI)).setText("860000000040001");
        StandIn.click(add, R.id.tvAction);
        toast("添加成功");
        assertTrue(add.isFinishing());
        list.pause().resume();
        // A fresh Agent's card reads as not bound to any aircraft.
        assertEquals("未绑定航空器", text(card(list.get().findViewById(R.id.device_follow_view_pager), "新Agent"), R.id.bind_device_view));
        tabs.getTabAt(0).select();
        View card = card(list.get().findViewById(R.id.device_me_view_pager), "航拍三号");
        card.findViewById(R.id.device_binding_button).performClick();
        pick(list.get(), StandIn.next(list.get()), "A40001");
        // Binding is checked on the server record first, then on the card the list redraws.
        StandIn.await("the binding", () -> "A40001".equals(get(uav, "FlyId")));
        StandIn.await("the bound card", () -> card(list.get().findViewById(R.id.device_me_view_pager), "航拍三号")
                .findViewById(R.id.device_binding_layout).getVisibility() == View.VISIBLE);
    }

    static Dialog dialog(String content) {
        Dialog[] d = new Dialog[1];
        // Matches the latest dialog only when it is showing and somewhere holds the given text.
        StandIn.await("the dialog " + content, () -> (d[0] = ShadowDialog.getLatestDialog()) != null
                && d[0].isShowing() && StandIn.withText(d[0].getWindow().getDecorView(), content) != null);
        return d[0];
    }

    @Test
    public void uavCardActions() {
        StandIn.server();
        MUserInfo user = StandIn.signIn("13910000005");
        agent(user.AccountId, "机载Agent", "A50001", "860000000050001", "V2.1.0");
        // Live data for the Agent's IMEI: longitude 116.40 and latitude 39.91, and the 11 here is
        // what the card shows as satellites.
        DeviceRoutes.report(StandIn.server().state, "860000000050001", 116.40, 39.91, 50, 88, 11, 64);
        JsonObject flying = device(user.AccountId, "0", "航测四号", "A50001");
        device(user.AccountId, "0", "旧机", null).addProperty("SnCode", "SN-OLD");
        FlyDeviceActivity a = devices();
        ViewPager pager = a.findViewById(R.id.device_me_view_pager);
        assertEquals("11", text(card(pager, "航测四号"), R.id.binding_satellites_view));
        TextView fly = card(pager, "航测四号").findViewById(R.id.device_fly_button);
        assertEquals("起飞", fly.getText().toString());
        fly.performClick();
        // Each press flips the record's Flying value, and the button text follows: take-off then
        // landing.
        StandIn.await("take-off", () -> "true".equals(get(flying, "Flying")));
        StandIn.await("the 降落 button", () -> "降落".equals(text(card(pager, "航测四号"), R.id.device_fly_button)));
        card(pager, "航测四号").findViewById(R.id.device_fly_button).performClick();
        StandIn.await("landing", () -> "false".equals(get(flying, "Flying")));
        StandIn.await("the 起飞 button", () -> "起飞".equals(text(card(pager, "航测四号"), R.id.device_fly_button)));

        card(pager, "航测四号").findViewById(R.id.tv_copy_path).performClick();
        // The live address is the server's RTMP path with the device id; confirming the dialog
        // copies it to the clipboard.
        String live = "rtmp://127.0.0.1/live/" + get(flying, "DeviceId");
        dialog(live).findViewById(R.id.tvConfirm).performClick();
        android.content.ClipboardManager clip = (android.content.ClipboardManager) a.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals(live, clip.getPrimaryClip().getItemAt(0).getText().toString());

        card(pager, "航测四号").findViewById(R.id.device_find_button).performClick();
        Intent track = StandIn.next(a).getIntent();
        // The track screen receives a sortie whose first point starts at the reported longitude,
        // 116.40.
        assertEquals(116.40, ((com.velrerel.dronecontrolsys.bean.MTrackSortie) track.getSerializableExtra("track")).geometry.coordinates.get(0)[0], 1e-9);

        card(pager, "旧机").findViewById(R.id.device_del_button).performClick();
        dialog(a.getString(R.string.confirm_delete_uav)).findViewById(R.id.tvConfirm).performClick();
        // The card disappears from the pager once the delete has gone through.
        StandIn.await("the delete", () -> StandIn.withText(pager, "旧机") == null);
        synchronized (StandIn.server().state) {
            assertEquals(2, StandIn.server().state.records(DeviceRoutes.DEVICES).stream()
                    .filter(d -> user.AccountId.equals(get(d, "AccountId"))).count());
        }
    }

    static void grant(String... permissions) {
        // Granted on the application shadow, for every screen built later.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void uavDetailAndEdit() {
        StandIn.server();
        MUserInfo user = StandIn.signIn("13910000006");
        // Storage and camera are granted before any screen asks, as the QR scan is reached below.
        grant(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        agent(user.AccountId, "五号Agent", "A60001", "860000000060001", "V2.1.0");
        DeviceRoutes.report(StandIn.server().state, "860000000060001", 116.40, 39.91, 20, 77, 7, 52);
        JsonObject uav = device(user.AccountId, "0", "测试五号", "A60001");
        uav.addProperty("SnCode", "SN-5");
        uav.addProperty("RealNameRegisterCode", "RN-5");
        FlyDeviceActivity a = devices();
        card(a.findViewById(R.id.device_me_view_pager), "测试五号").findViewById(R.id.device_img_view).performClick();
        Activity detail = StandIn.next(a);
        assertEquals("航空器详情", text(detail, R.id.tvTitle));
        assertEquals("A60001", text(detail, R.id.tvShowSn));
        // The 77 reported above shows on the detail screen as 77%.
        assertEquals("77%", text(detail, R.id.tvelectricity));

        StandIn.click(detail, R.id.rl_nick_name);
        Activity input = StandIn.next(detail);
        ((TextView) input.findViewById(R.id.editContent)).setText("测试五号改");
        StandIn.click(input, R.id.tvAction);
        returnResult(detail, input);
        assertEquals("测试五号改", get(uav, "DeviceName"));
        assertEquals("测试五号改", text(detail, R.id.tvShowNickName));

        // On a bound UAV the title action unbinds it: FlyId is cleared and the Agent field
        // empties.
        StandIn.click(detail, R.id.tvAction);
        StandIn.await("the unbinding", () -> get(uav, "FlyId") == null);
        StandIn.await("the unbound Agent shown", () -> "".equals(text(detail, R.id.tvShowSn)));

        StandIn.click(detail, R.id.fl_register_qrcode);
        Intent scan = shadowOf(detail).getNextStartedActivity();
        assertEquals(com.velrerel.zxing.CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner's result comes back with result code 40101 and the scanned text under
        // codedContent, which the screen stores as CaacQrCodeUrl.
        shadowOf(detail).receiveResult(scan, 40101, new Intent().putExtra("codedContent", "CAAC-UAS-0006"));
        StandIn.await("the CAAC code stored", () -> "CAAC-UAS-0006".equals(get(uav, "CaacQrCodeUrl")));

        // The device QR image appears only once drawn; tapping it opens the full-size image
        // dialog.
        StandIn.await("the device QR code", () -> detail.findViewById(R.id.iv_QRImage).getVisibility() == View.VISIBLE
                && ((android.widget.ImageView) detail.findViewById(R.id.iv_QRImage)).getDrawable() != null);
        StandIn.click(detail, R.id.iv_QRImage);
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.velrerel.dronecontrolsys.widget.custom.ImageShowDialog);

    }

    /** The Agent's detail screen, opened from its card on the Agent tab. */
    static Activity agentDetail(String name) {
        // A fresh list screen each time, so the card reflects the current server record.
        FlyDeviceActivity a = devices();
        ((TabLayout) a.findViewById(R.id.device_tab_layout)).getTabAt(1).select();
        card(a.findViewById(R.id.device_follow_view_pager), name).findViewById(R.id.device_img_view).performClick();
        return StandIn.next(a);
    }

    /** What the app's bindService reaches: the real SocketClientService, as Robolectric does not bind by itself. */
    static void socketService() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The binder comes from a created service's onBind and is registered for the intent naming
        // that class.
        android.os.IBinder binder = Robolectric.buildService(com.quadavex.SocketClientService.class).create().get().onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, com.quadavex.SocketClientService.class),
                new android.content.ComponentName(app, com.quadavex.SocketClientService.class), binder);
    }

    /**
     * Where a screen keeps the firmware: a static it took from FileUtils.getTempDir() when first
     * loaded. Robolectric gives each test its own cache dir, so in a later test it may point at an
     * earlier test's dir; it is made to exist.
     */
    static File firmwareDir(Class<?> screen, String field) throws Exception {
        java.lang.reflect.Field f = screen.getDeclaredField(field);
        f.setAccessible(true);
        // The field must be a static String; mkdirs leaves an existing directory as it is.
        File dir = new File((String) f.get(null));
        dir.mkdirs();
        return dir;
    }

    /** The user joins the Agent's Wi-Fi in the system picker. */
    static void joinWifi(String ssid) {
        // Android reports SSIDs wrapped in double quotes, so callers pass the quoted form.
        android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((android.net.wifi.WifiManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    @Test
    public void agentFirmwareUpgrade() throws Exception {
        StandIn.server();
        MUserInfo user = StandIn.signIn("13910000007");
        grant(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The Agent starts at V2.0.3, below the version the server offers, so the detail screen
        // downloads both hex parts.
        JsonObject agent = agent(user.AccountId, "升级Agent", "A70001", "860000000070001", "V2.0.3");
        File dir = firmwareDir(com.velrerel.dronecontrolsys.activity.MeDeviceDetailsActivity.class, "firmwareDir");
        Activity detail = agentDetail("升级Agent");
        StandIn.await("the firmware download", () -> new File(dir, "AG210_boot.hex").length() > 0
                && new File(dir, "AG210_app.hex").length() > 0);
        File read = firmwareDir(com.velrerel.dronecontrolsys.activity.FirmwareUpdateActivity.class, "baseDir");
        for (String part : new String[]{"AG210_boot.hex", "AG210_app.hex"}) {
            // The update screen reads from its own static directory, so the downloaded parts are
            // copied there.
            java.nio.file.Files.copy(new File(dir, part).toPath(), new File(read, part).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        socketService();
        // The Agent simulation is closed by try-with-resources once the upgrade is checked.
        try (standin.AgentStandIn device = new standin.AgentStandIn(StandIn.server(), "860000000070001").start()) {
            StandIn.click(detail, R.id.rl_upgrade);
            Intent open = shadowOf(detail).getNextStartedActivity();
            // The started intent is built by hand into a controller so the screen can be paused
            // and resumed after the Wi-Fi picker.
            ActivityController<com.velrerel.dronecontrolsys.activity.FirmwareUpdateActivity> fw =
                    Robolectric.buildActivity(com.velrerel.dronecontrolsys.activity.FirmwareUpdateActivity.class, open).setup();
            StandIn.click(fw.get(), R.id.btnUpdate);
            dialog("Agent18882759").findViewById(R.id.btnConnect).performClick();
            // Connecting opens the system Wi-Fi picker; joinWifi then plays the user's choice and
            // resume re-checks the network.
            assertEquals(android.net.wifi.WifiManager.ACTION_PICK_WIFI_NETWORK, shadowOf(fw.get()).getNextStartedActivity().getAction());
            joinWifi("\"Agent18882759\"");
            fw.pause().resume();
            dialog("Agent18882759").findViewById(R.id.btnStartUp).performClick();
            StandIn.await("the first packet", () -> device.events.contains("packet 1"));
            StandIn.await("the last packet", () -> device.events.contains("installed"));
            StandIn.await("the upgrade screen to close", fw.get()::isFinishing);
            // The full exchange in order: password, ok, two packets, then install.
            assertEquals(java.util.Arrays.asList("password", "ok", "packet 1", "packet 2", "installed"), device.events);
        }
        // A finished upgrade sets the Agent's version on the server, and the version screen shows
        // it.
        assertEquals("V2.1.0", get(agent, "VerNum"));
        Activity again = agentDetail("升级Agent");
        StandIn.click(again, R.id.rl_upgrade);
        Activity version = StandIn.next(again);
        assertEquals("版本号：V2.1.0", text(version, R.id.tv_agentversion));
    }

    @Test
    public void peopleFollowingMyDevice() {
        StandIn.server();
        MUserInfo owner = StandIn.signIn("13910000008");
        JsonObject uav = device(owner.AccountId, "0", "共享六号", null);
        StandIn.signIn("13910000009");
        String[] followed = new String[1];
        // The follow request is sent directly as the second user; either callback stores its
        // message so the wait ends on success or error.
        com.velrerel.dronecontrolsys.http.FollowUavRequest follow = new com.velrerel.dronecontrolsys.http.FollowUavRequest();
        follow.setCallback(new com.velrerel.dronecontrolsys.http.FollowUavRequest.FollowUavCallback() {
            @Override
            public void onError(String error) {
                followed[0] = error;
            }

            @Override
            public void onSuccess(String message) {
                followed[0] = message;
            }
        });
        follow.insertFollowUav(get(uav, "DeviceId"), "朋友的飞机");
        StandIn.await("the follow", () -> followed[0] != null);
        assertEquals("关注成功", followed[0]);

        // Back as the owner, whose followers screen takes the device id and nickname as extras.
        StandIn.signIn("13910000008");
        Intent open = new Intent().putExtra("id", get(uav, "DeviceId")).putExtra("nickname", "共享六号");
        Activity fans = Robolectric.buildActivity(com.velrerel.dronecontrolsys.activity.UserAttentiveMeActivity.class, open).setup().get();
        JsonObject record = StandIn.server().state.records(DeviceRoutes.FOLLOWS).stream()
                .filter(f -> get(uav, "DeviceId").equals(get(f, "DeviceId"))).findFirst().get();
        StandIn.await("the follower", () -> StandIn.withText(fans.getWindow().getDecorView(), "u13910000009") != null);
        // Listing the follower marks the follow record as read.
        assertEquals("true", get(record, "IsRead"));
        android.widget.CompoundButton auth = fans.findViewById(R.id.switch_view);
        auth.performClick();
        // Switching on grants the follower permission: HaveAuth becomes true and the switch shows
        // checked.
        StandIn.await("the leave given", () -> "true".equals(get(record, "HaveAuth")));
        StandIn.await("the switch on", auth::isChecked);
        fans.findViewById(R.id.tvDelete).performClick();
        dialog("确定删除当前的关注用户？").findViewById(R.id.tvConfirm).performClick();
        StandIn.await("the follower gone", () -> StandIn.withText(fans.getWindow().getDecorView(), "还没有关注你的人哦") != null);
        // Deleting after the confirm removes the follow record and shows the empty text.
        assertFalse(StandIn.server().state.records(DeviceRoutes.FOLLOWS).contains(record));
    }

    @Test
    public void addEditAndDeleteAMannedAircraft() throws Exception {
        StandIn.server();
        MUserInfo user = StandIn.signIn("13910000010");
        // The account type is changed on the server, then signIn runs again so the app holds the
        // new type and the list shows a third, manned-aircraft tab.
        StandIn.server().state.byPhone("13910000010").AccountType = 8;
        StandIn.signIn("13910000010");
        grant(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        com.velrerel.dronecontrolsys.application.UCareApplication.getInstance().initSdks();
        agent(user.AccountId, "机载Agent", "A80001", "860000000080001", "V2.1.0");
        ActivityController<FlyDeviceActivity> list =
                Robolectric.buildActivity(FlyDeviceActivity.class).setup();
        assertEquals(3, ((TabLayout) list.get().findViewById(R.id.device_tab_layout)).getTabCount());
        StandIn.click(list.get(), R.id.title_img_view);
        Activity add = StandIn.next(list.get());
        ((TextView) add.findViewById(R.id.device_type_view)).setText("塞斯纳172");
        StandIn.click(add, R.id.title_right_view);
        // Saving without a nationality number is refused with a toast.
        toast("国籍登记号不能为空");
        ((TextView) add.findViewById(R.id.nationality_view)).setText("B-10AB");
        RecyclerView photos = add.findViewById(R.id.image_nationality_view);
        StandIn.await("the add-photo cell", () -> photos.getChildCount() > 0);
        photos.getChildAt(0).performClick();
        StandIn.withText(dialog("从相册选择").getWindow().getDecorView(), "从相册选择").performClick();
        // The add-photo cell offers a gallery choice; StandIn then picks a picture, which is
        // uploaded.
        StandIn.pick(StandIn.photo("registration.png"));
        StandIn.await("the photo uploaded", () -> ((com.velrerel.dronecontrolsys.widget.custom.ImageRecyclerView) photos).getUploadList().size() == 1);
        StandIn.click(add, R.id.agent_layout);
        pick(add, StandIn.next(add), "A80001");
        StandIn.click(add, R.id.title_right_view);
        toast("添加成功");
        JsonObject stored = StandIn.server().state.records(DeviceRoutes.AIRCRAFT).stream()
                .filter(r -> "B-10AB".equals(get(r, "AircraftNo"))).findFirst().get();
        assertEquals("A80001", get(stored, "FlyId"));
        // The stored aircraft keeps the bound Agent and exactly one attached image.
        assertEquals(1, stored.getAsJsonObject("Images").getAsJsonArray("AircraftAccessoryInfo").size());

        list.pause().resume();
        ViewPager pager = list.get().findViewById(R.id.device_aircraft_view_pager);
        assertEquals("使用中", text(card(pager, "B-10AB"), R.id.device_use_state_view));
        card(pager, "B-10AB").findViewById(R.id.device_img_view).performClick();
        Activity detail = StandIn.next(list.get());
        TextView type = detail.findViewById(R.id.device_type_view);
        StandIn.await("the aircraft loaded", () -> "塞斯纳172".equals(type.getText().toString()));
        // The first press switches the detail screen to edit mode and its button to done; the
        // second saves.
        StandIn.click(detail, R.id.title_right_view);
        assertEquals("完成", text(detail, R.id.title_right_view));
        type.setText("塞斯纳172S");
        StandIn.click(detail, R.id.title_right_view);
        toast("编辑成功");
        assertEquals("塞斯纳172S", get(stored, "AircraftType"));
        // A fresh detail screen with the same intent loads the saved aircraft and offers the
        // unbind action.
        Activity again = Robolectric.buildActivity(com.velrerel.dronecontrolsys.activity.AircraftDetailActivity.class, detail.getIntent()).setup().get();
        StandIn.await("the unbind action", () -> "解绑".equals(text(again, R.id.title_right2_view))
                && again.findViewById(R.id.title_right2_view).getVisibility() == View.VISIBLE);
        StandIn.click(again, R.id.title_right2_view);
        StandIn.await("the unbinding", () -> get(stored, "FlyId") == null);

        list.pause().resume();
        // After unbinding and reloading, the card shows a delete button, which the test waits for.
        StandIn.await("the delete button", () -> card(pager, "B-10AB").findViewById(R.id.device_del_button).getVisibility() == View.VISIBLE);
        card(pager, "B-10AB").findViewById(R.id.device_del_button).performClick();
        dialog(list.get().getString(R.string.confirm_delete_uav)).findViewById(R.id.tvConfirm).performClick();
        StandIn.await("the aircraft deleted", () -> !StandIn.server().state.records(DeviceRoutes.AIRCRAFT).contains(stored));
        // With its only aircraft deleted, the tab shows the empty text asking to add one.
        StandIn.await("the empty aircraft tab", () -> "请添加通航飞机".equals(text(list.get().getWindow().getDecorView(), R.id.device_empty_view)));
    }
}
