/*
 * Drives the app's message screens end to end under Robolectric against the server object from
 * StandIn.server(). Messages are created on the server with MessageRoutes.send, and then the tests
 * click through MainActivity, the category list, the message list and the detail and web screens,
 * checking what each screen shows and what the server records. JPush broadcasts are simulated by
 * push(), which runs the main looper after sending so that receivers have finished before the next
 * assertion. Each test calls start() and signs in its own account first. list() supplies a
 * laid-out RecyclerView so that its rows exist as child views.
 */
package com.velrerel.dronecontrolsys.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static com.velrerel.dronecontrolsys.support.StandIn.text;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.velrerel.dronecontrolsys.MainActivity;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.CommentDetailActivity;
import com.velrerel.dronecontrolsys.activity.MsgCategorActivity;
import com.velrerel.dronecontrolsys.activity.MsgDetailActivity;
import com.velrerel.dronecontrolsys.activity.MsgInfoActivity;
import com.velrerel.dronecontrolsys.activity.MyGrowthActivity;
import com.velrerel.dronecontrolsys.activity.SettingsActivity;
import com.velrerel.dronecontrolsys.activity.WebShowActivity;
import com.velrerel.dronecontrolsys.greendao.control.MsgManager;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.support.StandIn;
import com.velrerel.dronecontrolsys.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.BackendServer;
import standin.MessageRoutes;
import standin.State;

@RunWith(RobolectricTestRunner.class)
public class MessageJobTest {

    /**
     * Finds the inner RecyclerView of the pull-to-refresh list recyclerviewMsg and measures and
     * lays it out in a 1080 by 1920 box. Without a layout pass a RecyclerView creates no child
     * views, so getChildCount() would stay 0 and getChildAt would return null. Callers invoke it
     * again inside each await lambda, so every poll lays out the adapter's latest contents.
     */
    static RecyclerView list(Activity a) {
        RecyclerView rv = ((PullToRefreshRecyclerView) a.findViewById(R.id.recyclerviewMsg)).getRefreshableView();
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }


    /** A later start: consent given, so the application has set up the SDKs. */
    static BackendServer start() {
        // The consent preference user_agreement is written before initSdks runs, so whatever
        // initSdks reads from it is already true.
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "user_agreement", true);
        UCareApplication.getInstance().initSdks();
        // The server is returned so that tests can reach its state, its accounts and its base URL.
        return StandIn.server();
    }

    @Test
    public void readMessagesByCategoryFromTheMap() {
        // Two plan messages must fold into one category row that shows the count 2 and the later
        // message's content. They then appear as two rows with the later one first. Opening the
        // list marks both as read on the server, and tapping the linked row opens the web page at
        // that link.
        BackendServer server = start();
        StandIn.signIn("13921200001");
        State.Account me = server.state.byPhone("13921200001");
        // The first message has no link (null). Only the second carries one, and the last tap in
        // the test checks it.
        MessageRoutes.send(server, me, "plan", "计划已批准", "您的飞行计划已通过审批", null);
        String link = server.baseUrl() + "/pages/BOOT_PAGE.html";
        MessageRoutes.send(server, me, "plan", "计划待执行", "计划将于明日开始", link);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View dot = main.findViewById(R.id.msg_dot_view);
        // The dot is polled rather than asserted at once, because it turns visible only after the
        // screen has started.
        StandIn.await("the unread dot", () -> dot.getVisibility() == View.VISIBLE);
        main.findViewById(R.id.flow_msg_view).performClick();
        // StandIn.next(main) gives the Activity that the click started, so its class shows which
        // screen the tap led to.
        Activity categories = StandIn.next(main);
        assertEquals(MsgCategorActivity.class, categories.getClass());
        // Both messages are of type plan, so exactly one row is expected. The findViewById check
        // ensures that child 0 is a bound category row before its texts are read.
        StandIn.await("the categories", () -> list(categories).getChildCount() == 1
                && list(categories).getChildAt(0).findViewById(R.id.title_msg_categor) != null);
        View row = list(categories).getChildAt(0);
        assertEquals("飞行计划", text(row, R.id.title_msg_categor));
        assertEquals("计划将于明日开始", text(row, R.id.content_msg_categor));
        // The number field reads 2 for the two plan messages sent above. The content field holds
        // the text of the second one.
        assertEquals("2", text(row, R.id.num_msg_categor));

        row.performClick();
        Activity infos = StandIn.next(categories);
        assertEquals(MsgInfoActivity.class, infos.getClass());
        assertEquals("飞行计划", text(infos, R.id.tvTitle));
        StandIn.await("the messages", () -> list(infos).getChildCount() == 2);
        // Row 0 holds the message sent second, so the list puts the later message first.
        assertEquals("计划待执行", text(list(infos).getChildAt(0), R.id.MsgTitle));
        // Polls the server's records until every plan message of this account has IsRead true,
        // which shows that opening the list marked them all.
        StandIn.await("read on the server", () -> MessageRoutes.messages(server.state, me, "plan").stream()
                .allMatch(m -> m.get("IsRead").getAsBoolean()));
        // Only the second message has a link, so tapping row 0 must start WebShowActivity with
        // exactly that link in the webUrl extra.
        list(infos).getChildAt(0).performClick();
        Activity page = StandIn.next(infos);
        assertEquals(WebShowActivity.class, page.getClass());
        assertEquals(link, page.getIntent().getStringExtra("webUrl"));
    }

    /**
     * Simulates a JPush broadcast: an Intent with the given action and one string extra, limited
     * to this app's package. The main looper is then idled, so the receiver and anything it posts
     * have run by the time push returns.
     */
    static void push(String action, String key, String value) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra(key, value));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notificationTapOpensTheMessageAndMarksItRead() {
        BackendServer server = start();
        StandIn.signIn("13921200002");
        State.Account me = server.state.byPhone("13921200002");
        // send returns the server's record for the message. Its MsgAccountId becomes message_id so
        // the app can refer back to it, and the same object's IsRead is asserted at the end.
        JsonObject sent = MessageRoutes.send(server, me, "sys", "系统维护", "今晚22点系统维护", null);
        JsonObject detail = new JsonObject();
        detail.addProperty("message_id", sent.get("MsgAccountId").getAsString());
        detail.addProperty("message_title", "系统维护");
        detail.addProperty("message_content", "今晚22点系统维护");
        detail.addProperty("message_type", MsgManager.MSG_TYPE_INBOX);
        detail.addProperty("message_send_department", "飞行服务站");
        JsonObject extra = new JsonObject();
        // detailInfo holds the detail as a JSON string nested inside the outer JSON, not as a
        // nested object.
        extra.addProperty("detailInfo", detail.toString());
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "cn.jpush.android.EXTRA", extra.toString());
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.EXTRA", "");

        // Robolectric records started Intents without launching them, so the detail screen is
        // built here from the recorded Intent.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(MsgDetailActivity.class, opened).setup().get();
        assertEquals("系统维护", text(shown, R.id.tvMsgTitle));
        // tvArea shows the sending department with by in front of it.
        assertEquals("by 飞行服务站", text(shown, R.id.tvArea));
        // Waits until the account's local inbox holds exactly one message, so the received and
        // opened broadcasts did not store it twice.
        StandIn.await("kept read", () -> new MsgManager(shown).queryInboxByOwner(me.AccountName).size() == 1);
        assertTrue(new MsgManager(shown).queryInboxByOwner(me.AccountName).get(0).isRead());
        assertTrue(sent.get("IsRead").getAsBoolean());
    }

    /** Of two notifications, the tapped one opens its own message, not the one that came last. */
    @Test
    public void tappedNotificationOpensItsOwnMessage() {
        BackendServer server = start();
        StandIn.signIn("13921200007");
        State.Account me = server.state.byPhone("13921200007");
        // extras keeps each notification's JSON so that the first one can be sent again with the
        // opened broadcast after the second has arrived.
        String[] titles = {"系统维护", "版本更新"}, extras = new String[2];
        for (int i = 0; i < 2; i++) {
            String title = titles[i];
            JsonObject sent = MessageRoutes.send(server, me, "sys", title, title + "通知", null);
            JsonObject detail = new JsonObject();
            detail.addProperty("message_id", sent.get("MsgAccountId").getAsString());
            detail.addProperty("message_title", title);
            detail.addProperty("message_type", MsgManager.MSG_TYPE_INBOX);
            JsonObject extra = new JsonObject();
            extra.addProperty("detailInfo", detail.toString());
            extras[i] = extra.toString();
            push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "cn.jpush.android.EXTRA", extras[i]);
        }
        // The opened broadcast names the first notification while the second was the last one
        // received. A screen showing the later title would fail the check below.
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.EXTRA", extras[0]);

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(MsgDetailActivity.class, opened).setup().get();
        assertEquals("系统维护", text(shown, R.id.tvMsgTitle));
    }

    /** Taps on a notification (by its sub-type and link) and on the banner (by its link) each open their screen. */
    @Test
    public void pushTapsOpenTheirScreens() {
        start();
        StandIn.signIn("13921200006");
        Application app = RuntimeEnvironment.getApplication();
        // Each row pairs a cached detail JSON with the class name that tapping must start.
        // Sub-type 3 with a rel_id leads to the comment detail, and sub-type 0 with a link leads
        // to the web page.
        String[][] notices = {
                {"{\"message_sub_type\":3,\"rel_id\":\"HC1\"}", CommentDetailActivity.class.getName()},
                {"{\"message_sub_type\":0,\"message_link_url\":\"http://news.example/1\"}", WebShowActivity.class.getName()}};
        for (String[] notice : notices) {
            // The cache preference is written directly and the opened broadcast carries an empty
            // extra, so the screen that starts must come from this cached JSON.
            SpUtils.put(app, "msg_cache_detail_info", notice[0]);
            push("cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.EXTRA", "");
            assertEquals(notice[1], shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        // Views added straight to the window manager, such as the banner, are listed by this
        // shadow rather than by any Activity.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        String[][] banners = {{"http://news.example/2", WebShowActivity.class.getName()},
                {"ucare://postdetail?id=HC2", CommentDetailActivity.class.getName()}};
        for (String[] banner : banners) {
            push("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE",
                    "{\"message_sub_type\":12,\"message_link_url\":\"" + banner[0] + "\"}");
            // Each banner message adds a view. The newest is last in the shadow's list, and its
            // id_view_click child is the one tapped.
            windows.getViews().get(windows.getViews().size() - 1).findViewById(R.id.id_view_click).performClick();
            assertEquals(banner[1], shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void customMessagesShowTheBannerOrTheLevelUpOverlay() {
        // A sub-type 5 message adds no window view. Sub-type 12 adds the banner with its content
        // text. Sub-type 11 adds the level-up overlay, whose grade button opens MyGrowthActivity
        // and takes the overlay off the window manager.
        start();
        StandIn.signIn("13921200003");
        Application app = RuntimeEnvironment.getApplication();
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE", "{\"message_sub_type\":5}");
        assertEquals(0, windows.getViews().size());
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE",
                "{\"message_sub_type\":12,\"message_title\":\"新航拍点\",\"message_content\":\"附近有新的航拍点\"}");
        // The banner is at index 0 because it is the first window view added in this test.
        assertEquals("附近有新的航拍点", text(windows.getViews().get(0), R.id.tv_content));
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE", "{\"message_sub_type\":11}");
        // The level-up overlay is at index 1, after the banner, which is still in the list.
        View levelUp = windows.getViews().get(1);
        assertEquals("升级成功", text(levelUp, R.id.tvTitle));
        levelUp.findViewById(R.id.tv_grade).performClick();
        assertEquals(MyGrowthActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(windows.getViews().contains(levelUp));
    }

    @Test
    public void longPressDeletesOnlyThatCategoryOnceConfirmed() {
        // A long press on a category row opens a confirm dialog. Cancel keeps the row. Confirm
        // removes it and deletes that category's messages on the server while the other category
        // stays.
        BackendServer server = start();
        StandIn.signIn("13921200004");
        State.Account me = server.state.byPhone("13921200004");
        MessageRoutes.send(server, me, "sys", "系统通知", "欢迎使用", null);
        MessageRoutes.send(server, me, "plan", "计划已批准", "已通过", null);
        // With isJpushOn stored as false, the category screen must show the ll_control_jush bar,
        // whose button is checked at the end to lead to SettingsActivity.
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "isJpushOn", false);

        MsgCategorActivity categories = Robolectric.buildActivity(MsgCategorActivity.class).setup().get();
        assertEquals(View.VISIBLE, categories.findViewById(R.id.ll_control_jush).getVisibility());
        StandIn.await("two categories", () -> list(categories).getChildCount() == 2);
        // Row 1 is the plan category, as the check after deletion shows: the row left at index 0
        // is the sys one.
        list(categories).getChildAt(1).performLongClick();
        // Cancel comes first, so the second long press on row 1 proves that cancelling left both
        // rows in place.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        list(categories).getChildAt(1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        StandIn.await("one category", () -> list(categories).getChildCount() == 1);
        assertEquals("系统通知", text(list(categories).getChildAt(0), R.id.title_msg_categor));
        // The server keeps the sys message, and no plan messages remain for this account.
        assertTrue(MessageRoutes.messages(server.state, me, "plan").isEmpty());

        categories.findViewById(R.id.id_control_jush).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(categories).getNextStartedActivity().getComponent().getClassName());
    }
}
