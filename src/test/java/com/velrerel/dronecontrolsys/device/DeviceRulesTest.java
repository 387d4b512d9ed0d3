/*
 * Tests the checks behind the device jobs: the firmware exchange with an Agent, and the refusals
 * on the Agent and UAV add screens. upgradeScreen is shared by both firmware tests. It writes each
 * firmware part from the StandIn server's data to disk, joins the test Wi-Fi and taps start on the
 * upgrade screen. An AgentStandIn then plays the device and records its events, which the tests
 * compare with the expected exchange and the version saved on the Agent's record. The tests run on
 * Robolectric, so any timing in the exchange is driven by idling the main looper.
 */
package com.velrerel.dronecontrolsys.device;

import static com.velrerel.dronecontrolsys.support.StandIn.agent;
import static com.velrerel.dronecontrolsys.support.StandIn.click;
import static com.velrerel.dronecontrolsys.device.DeviceJobsTest.dialog;
import static com.velrerel.dronecontrolsys.device.DeviceJobsTest.get;
import static com.velrerel.dronecontrolsys.device.DeviceJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.FirmwareUpdateActivity;
import com.velrerel.dronecontrolsys.activity.MeAgentAddActivity;
import com.velrerel.dronecontrolsys.activity.MeAgentListShowActivity;
import com.velrerel.dronecontrolsys.activity.MeUavAddActivity;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.support.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

import standin.AgentStandIn;

/** The rules the device jobs rest on: the firmware exchange's checks, and the refusals of the add screens. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRulesTest {

    /** The upgrade screen for an Agent whose firmware parts (as the data file has them) are already downloaded. */
    static ActivityController<FirmwareUpdateActivity> upgradeScreen(String imei, String ssid) throws Exception {
        // Builds the deviceInfo extra that FirmwareUpdateActivity reads. Its AgentsVersionInfo
        // lists only each part's No, because the part's content is already written to disk below.
        JsonObject info = new JsonObject();
        info.addProperty("DeviceType", "2");
        info.addProperty("IMEI", imei);
        info.addProperty("IsUpdate", true);
        JsonArray parts = new JsonArray();
        // Each part's Content goes to baseDir/<No>.hex, so the screen finds every part already
        // downloaded. The parts come from whatever "firmware" entry the data holds at call time,
        // which lets a test swap that entry first.
        for (com.google.gson.JsonElement e : StandIn.server().data.object("firmware", "").getAsJsonArray("Parts")) {
            String no = e.getAsJsonObject().get("No").getAsString();
            try (FileOutputStream out = new FileOutputStream(new File(DeviceJobsTest.firmwareDir(FirmwareUpdateActivity.class, "baseDir"), no + ".hex"))) {
                out.write(e.getAsJsonObject().get("Content").getAsString().getBytes(StandardCharsets.UTF_8));
            }
            JsonObject part = new JsonObject();
            part.addProperty("No", no);
            parts.add(part);
        }
        info.add("AgentsVersionInfo", parts);
        DeviceJobsTest.socketService();
        // The SSID is wrapped in double quotes, the form in which Android reports the SSID of the
        // current network.
        DeviceJobsTest.joinWifi("\"" + ssid + "\"");
        ActivityController<FirmwareUpdateActivity> fw = Robolectric.buildActivity(FirmwareUpdateActivity.class,
                new Intent().putExtra("deviceInfo", info.toString())).setup();
        // The start dialog is found by the SSID it shows, and its start button begins the
        // exchange. The controller is returned so callers can wait for the screen to finish.
        dialog(ssid).findViewById(R.id.btnStartUp).performClick();
        return fw;
    }

    /** A frame whose CRC is below 0x100 prints as "XX00": the Agent takes it only if the app pads it the same way. */
    @Test
    public void firmwarePacketWithASmallCrcIsAccepted() throws Exception {
        StandIn.server();
        MUserInfo user = StandIn.signIn("13910000021");
        JsonObject record = agent(user.AccountId, "校验Agent", "A21001", "860000000021001", "V2.0.3");
        JsonObject firmware = StandIn.server().data.object("firmware", "");
        // Works on a deep copy, so the original firmware entry stays intact and can be put back in
        // the finally block.
        JsonObject small = firmware.deepCopy();
        String content = "";
        // The loop has no upper bound and only changes the number after ';' until the CRC of the
        // built frame ends in "00". For i = 0 the content ":00000001FF\n;0\n" is 15 characters, so
        // the frame starts "66bb01,1,15,00015,".
        for (int i = 0; ; i++) {
            content = ":00000001FF\n;" + i + "\n";
            String frame = "66bb01,1," + content.length() + "," + String.format("%05d", content.length()) + "," + content + ",";
            if (AgentStandIn.crc(frame.getBytes(StandardCharsets.UTF_8)).endsWith("00")) {
                break;
            }
        }
        JsonArray parts = new JsonArray();
        JsonObject part = new JsonObject();
        part.addProperty("No", "AG210_small");
        part.addProperty("Content", content);
        parts.add(part);
        small.add("Parts", parts);
        StandIn.server().data.set("firmware", small);
        try (AgentStandIn device = new AgentStandIn(StandIn.server(), "860000000021001").start()) {
            // The device is started before the screen, so it is already listening when the
            // exchange begins.
            ActivityController<FirmwareUpdateActivity> fw = upgradeScreen("860000000021001", "Agent18588759");
            StandIn.await("the upgrade", () -> device.events.contains("installed"));
            StandIn.await("the upgrade screen to close", fw.get()::isFinishing);
            // With one part there is exactly one packet, so the whole exchange is these four
            // events in this order.
            assertEquals(Arrays.asList("password", "ok", "packet 1", "installed"), device.events);
        } finally {
            StandIn.server().data.set("firmware", firmware);
        }
        // Checked only after the device is closed. The new version must have reached the Agent's
        // record on the server.
        assertEquals("V2.1.0", get(record, "VerNum"));
    }

    /** An Agent that is not answering yet gets the whole exchange again after three quiet 10 s rounds. */
    @Test
    public void firmwareIsResentAfterSilence() throws Exception {
        StandIn.server();
        MUserInfo user = StandIn.signIn("13910000022");
        JsonObject record = agent(user.AccountId, "迟到Agent", "A22001", "860000000022001", "V2.0.3");
        // The screen starts before any device exists. The idle and short sleep let its first
        // attempt go out to nobody.
        ActivityController<FirmwareUpdateActivity> fw = upgradeScreen("860000000022001", "Agent18594759");
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        try (AgentStandIn device = new AgentStandIn(StandIn.server(), "860000000022001").start()) {
            // Runs at most four 10 s steps of the looper clock, one more than the three rounds the
            // retry needs, and stops early once the device records any event.
            for (int i = 0; i < 4 && device.events.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
                Thread.sleep(300);
            }
            StandIn.await("the password resent", () -> device.events.contains("password"));
            StandIn.await("the upgrade", () -> device.events.contains("installed"));
            StandIn.await("the upgrade screen to close", fw.get()::isFinishing);
        }
        assertEquals("V2.1.0", get(record, "VerNum"));
    }

    /**
     * Fills in nickname and key but leaves IMEI empty. The save must then stop with the IMEI
     * prompt.
     */
    @Test
    public void agentAddRefusals() {
        StandIn.server();
        StandIn.signIn("13910000023");
        Activity add = Robolectric.buildActivity(MeAgentAddActivity.class).setup().get();
        ((TextView) add.findViewById(R.id.etNickname)).setText("第二个");
        ((TextView) add.findViewById(R.id.etKey)).setText("A23002");
        click(add, R.id.tvAction);
        toast(add.getString(R.string.please_input_IMEI));
    }

    /** A UAV needs a maker, and an SN or an Agent (both unchosen read "无"); an Agent already bound to another UAV is listed but cannot be chosen. */
    @Test
    public void uavAddRefusals() {
        StandIn.server();
        MUserInfo user = StandIn.signIn("13910000024");
        agent(user.AccountId, "在用Agent", "A24001", "860000000024001", "V2.1.0");
        // Binds the Agent A24001 to an existing UAV, so the Agent list later shows it as already
        // in use.
        StandIn.device(user.AccountId, "0", "老飞机", "A24001");
        Activity add = Robolectric.buildActivity(MeUavAddActivity.class).setup().get();
        // Saving with nothing chosen is refused first for the missing maker.
        click(add, R.id.tvAction);
        toast(add.getString(R.string.please_select_uav_product_vender));
        click(add, R.id.ll_add_com_name);
        DeviceJobsTest.pick(add, StandIn.next(add), "云鹰无人机");
        click(add, R.id.ll_add_uav_type);
        DeviceJobsTest.pick(add, StandIn.next(add), "YY-F1 固定翼");
        ((TextView) add.findViewById(R.id.tvAddNickName)).setText("新飞机");
        click(add, R.id.tvAction);
        // With maker, type and nickname set but neither SN nor Agent chosen, the next refusal is
        // this message.
        toast("SN码与Agent必须填写一项");

        click(add, R.id.ll_agent_IMEI);
        Activity agents = StandIn.next(add);
        assertTrue(agents instanceof MeAgentListShowActivity);
        // A one-element array lets the lambda store the found view while the test waits for the
        // list to load.
        android.view.View[] row = new android.view.View[1];
        StandIn.await("the bound Agent listed", () -> (row[0] = StandIn.withText(agents.getWindow().getDecorView(), "A24001")) != null);
        android.view.View item = row[0];
        // Climbs from the text view to the row whose parent is the RecyclerView, which is the row
        // view that the test clicks.
        while (!(item.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            item = (android.view.View) item.getParent();
        }
        item.performClick();
        toast(agents.getString(R.string.agent_replace));
        // The refusal keeps the list open and sets no result, so the UAV screen receives no Agent.
        assertFalse(agents.isFinishing());
        assertNull(shadowOf(agents).getResultIntent());
    }
}
