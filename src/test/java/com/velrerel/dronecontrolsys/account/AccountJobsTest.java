/*
 * Runs the app's account screens under Robolectric against the StandIn server and checks both
 * sides: on the app, the token, the stored userInfo, toasts and started screens; on the server,
 * accounts, tokens, SMS codes and report records in State. Each test seeds or omits an account,
 * opens one screen, types and clicks through the small helpers below, then polls with
 * StandIn.await or awaitState, because server replies only land while the main looper runs. setUp
 * stores the agreement flag, initialises the SDKs and grants phone-state permission before any
 * screen is built. Phone numbers differ per test so accounts, codes and tokens never collide in
 * the shared State.
 */
package com.velrerel.dronecontrolsys.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.velrerel.dronecontrolsys.support.StandIn.text;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velrerel.dronecontrolsys.MainActivity;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.BindPhoneActivity;
import com.velrerel.dronecontrolsys.activity.CancellationActivity;
import com.velrerel.dronecontrolsys.activity.ChangePhoneActivity;
import com.velrerel.dronecontrolsys.activity.LoginPasswordActivity;
import com.velrerel.dronecontrolsys.activity.Register1Activity;
import com.velrerel.dronecontrolsys.activity.ResetPwd1Activity;
import com.velrerel.dronecontrolsys.activity.SettingsActivity;
import com.velrerel.dronecontrolsys.activity.UserActivity;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.support.StandIn;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import standin.State;

/** The account jobs against the backend stand-in; phones 1395xxxxxxx. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The StandIn server's State, also touched by the server's threads; awaitState reads it while
     * holding its monitor.
     */
    private State state;
    private UCareApplication app;

    @Before
    public void setUp() {
        state = StandIn.server().state;
        app = UCareApplication.getInstance();
        // Stored before initSdks and before any screen exists; the login tests still tick the
        // on-screen agreement box themselves.
        SpUtils.putBoolean(app, "user_agreement", true);
        app.initSdks();
        // Granted on the application shadow, so every screen built later sees it as already
        // granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Replaces the field's text without focus or key events; the view with that id must be an
     * EditText or the cast throws.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The ConfirmDialog on screen, or null. */
    static Dialog confirmDialog() {
        // Walks every dialog shown since the test began and keeps the last ConfirmDialog still
        // showing, so an earlier dismissed confirm never matches.
        Dialog last = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof com.velrerel.dronecontrolsys.widget.custom.ConfirmDialog && d.isShowing()) {
                last = d;
            }
        }
        return last;
    }

    static String toast() {
        // Null until the app shows a toast in this test.
        return ShadowToast.getTextOfLatestToast();
    }

    /** An account on the stand-in (password "pass1234"), nobody logged in on the app. */
    static State.Account account(String phone) {
        // StandIn.signIn leaves the app logged in; clearing the user info logs the app out while
        // the server keeps the account and its password.
        StandIn.signIn(phone);
        UCareApplication.getInstance().setUserInfo(null);
        return StandIn.server().state.byPhone(phone);
    }

    /** The map's avatar opens the login screen, logged out. */
    static Activity loginFromTheMap() {
        // Built through the full lifecycle; with nobody logged in, the avatar click starts the
        // login screen, which StandIn.next hands back.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.click(main, R.id.iv_user);
        Activity login = StandIn.next(main);
        assertEquals(LoginPasswordActivity.class, login.getClass());
        return login;
    }

    /** The login screen as the map's controls open it (started alone: each map screen polls the server). */
    static Activity loginScreen() {
        // Only the login screen is built, so no map screen runs its polling alongside the test.
        return Robolectric.buildActivity(LoginPasswordActivity.class).setup().get();
    }

    /**
     * Fills both fields, sets the agreement box to the given state and presses login without
     * waiting; callers check the toast or call assertLoggedIn.
     */
    static void passwordLogin(Activity login, String name, String password, boolean agree) {
        type(login, R.id.login_phone_view, name);
        type(login, R.id.login_password_view, password);
        ((CheckBox) login.findViewById(R.id.login_checkbox)).setChecked(agree);
        StandIn.click(login, R.id.login_send_view);
    }

    /** Waits for a server-side condition while the main looper runs. */
    void awaitState(String what, java.util.function.BooleanSupplier condition) {
        // The condition runs under the State monitor on every poll, so it never sees a record half
        // written by a server thread.
        StandIn.await(what, () -> {
            synchronized (state) {
                return condition.getAsBoolean();
            }
        });
    }

    /**
     * Scans the socketReports records for one with both the given Type and AccountId; each record
     * is expected to carry both keys.
     */
    boolean reported(String type, String accountId) {
        for (JsonObject r : state.records("socketReports")) {
            if (type.equals(r.get("Type").getAsString()) && accountId.equals(r.get("AccountId").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The screen opened the map, with the account logged in on the app and the stand-in. */
    State.Account assertLoggedIn(Activity from, String phone) {
        // A one-element array lets the polling lambda hand out the intent it caught.
        Intent[] next = new Intent[1];
        // The map is started only after the login reply arrives, so the started intent is polled
        // for rather than read once.
        StandIn.await("the map", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        State.Account account = state.byPhone(phone);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // The app's token must resolve on the server to the same account as the phone did.
        assertEquals(account, state.byToken(app.getToken()));
        assertEquals(account.MobilePhone, app.getUserInfo().MobilePhone);
        // Logging in also persists the user in SharedPreferences under userInfo.
        assertNotNull(SpUtils.getString(from, "userInfo", null));
        return account;
    }

    /**
     * Password login from the map: after the map reopens, the app must report the login over the
     * WebSocket as type 3020 and show the account's nickname in the drawer.
     */
    @Test
    public void passwordLoginFromTheMap() {
        State.Account account = account("13950000001");
        Activity login = loginFromTheMap();
        passwordLogin(login, "13950000001", "pass1234", true);
        Activity main = StandIn.next(login);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(account, state.byToken(app.getToken()));
        assertNotNull(SpUtils.getString(main, "userInfo", null));
        // The report reaches the server asynchronously after the map is up, hence the wait.
        awaitState("the WebSocket login report", () -> reported("3020", account.AccountId));
        StandIn.click(main, R.id.iv_user);
        assertEquals(account.Nickname, text(main, R.id.drawer_name_view));
    }

    /**
     * Three refusals in order: agreement unticked, empty name, wrong password. The first two are
     * checked right after the click because the screen refuses them itself; only the third waits
     * for the server.
     */
    @Test
    public void passwordLoginRefusals() {
        account("13950000002");
        Activity login = loginScreen();
        passwordLogin(login, "13950000002", "pass1234", false);
        assertEquals("请阅读用户及隐私协议并勾选后再登录", toast());
        passwordLogin(login, "", "pass1234", true);
        assertEquals("手机号/用户名不能为空", toast());
        passwordLogin(login, "13950000002", "wrong-pass", true);
        StandIn.await("the server's refusal", () -> "账号或密码错误".equals(toast()));
        assertNull(app.getToken());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /**
     * SMS-code login: switch the screen to code mode, ask for a code, send a wrong one first, then
     * the issued one.
     */
    @Test
    public void codeLogin() {
        account("13950000003");
        Activity login = loginScreen();
        StandIn.click(login, R.id.login_code_view);
        type(login, R.id.login_phone_number, "13950000003");
        StandIn.click(login, R.id.login_code);
        awaitState("the SMS code", () -> state.code("13950000003") != null);
        ((CheckBox) login.findViewById(R.id.login_checkbox)).setChecked(true);
        // Picks a code sure to differ from the issued one: if the server issued 000000 it types
        // 111111, otherwise 000000.
        type(login, R.id.login_confirm_view, "000000".equals(state.code("13950000003")) ? "111111" : "000000");
        StandIn.click(login, R.id.login_send_view);
        StandIn.await("the wrong code refused", () -> "验证码错误或已失效".equals(toast()));
        type(login, R.id.login_confirm_view, state.code("13950000003"));
        StandIn.click(login, R.id.login_send_view);
        assertLoggedIn(login, "13950000003");
    }

    /**
     * No account is seeded, so a correct code for this number makes the server answer that it is
     * unregistered and the app offers registration in a ConfirmDialog.
     */
    @Test
    public void codeLoginOfAnUnknownPhoneOffersRegistration() {
        Activity login = loginScreen();
        StandIn.click(login, R.id.login_code_view);
        type(login, R.id.login_phone_number, "13950000004");
        StandIn.click(login, R.id.login_code);
        awaitState("the SMS code", () -> state.code("13950000004") != null);
        ((CheckBox) login.findViewById(R.id.login_checkbox)).setChecked(true);
        type(login, R.id.login_confirm_view, state.code("13950000004"));
        StandIn.click(login, R.id.login_send_view);
        StandIn.await("the register offer", () -> confirmDialog() != null);
        Dialog offer = confirmDialog();
        assertEquals("当前手机号未注册,是否注册？", text(offer, R.id.tvContent));
        StandIn.click(offer, R.id.tvConfirm);
        // Accepting the offer alone must not log anybody in.
        assertNull(app.getToken());
        // the number and the code arrive: the next screen asks only for a name and a password
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity reg = StandIn.next(login);
        type(reg, R.id.register_name_view, "pilot5004");
        type(reg, R.id.register_password_view, "secret44");
        type(reg, R.id.register_again_view, "secret44");
        StandIn.click(reg, R.id.register_send_view);
        assertEquals("pilot5004", assertLoggedIn(reg, "13950000004").AccountName);
        // The stored userInfo is Base64 text; decoded, it must not contain the password just
        // typed.
        assertFalse("no password stored", AppUtils2.base64Decode(SpUtils.getString(reg, "userInfo", null)).contains("secret44"));
    }

    @Test
    public void thirdPartyLoginBindsAPhone() {
        // Installing a package with this name makes WeChat appear installed to the app's package
        // checks.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        Activity login = loginScreen();
        ((CheckBox) login.findViewById(R.id.login_checkbox)).setChecked(true);
        // Counted before the clicks so the check below holds whatever earlier tests left in
        // thirdBindings.
        int thirdLogins = state.records("thirdBindings").size();
        StandIn.click(login, R.id.id_login_wx);
        // Without a signed-in platform profile, the WeChat button starts no screen.
        assertNull("nobody signed in on the platform: nothing goes on", shadowOf(login).getNextStartedActivity());

        Map<String, String> profile = new HashMap<>();
        profile.put("openid", "wx-open-5");
        profile.put("unionid", "wx-union-5");
        profile.put("accessToken", "wx-access-5");
        // The platform now returns this profile; the finally block clears it so later tests see
        // nobody signed in.
        UMShareAPI.setSignedInForTest(SHARE_MEDIA.WEIXIN, profile);
        try {
            StandIn.click(login, R.id.id_login_wx);
            Activity bind = StandIn.next(login);
            assertEquals(BindPhoneActivity.class, bind.getClass());
            type(bind, R.id.login_phone_view, "13950000005");
            StandIn.click(bind, R.id.login_code_view);
            awaitState("the SMS code", () -> state.code("13950000005") != null);
            type(bind, R.id.login_confirm_view, state.code("13950000005"));
            ((CheckBox) bind.findViewById(R.id.login_checkbox)).setChecked(true);
            StandIn.click(bind, R.id.login_send_view);
            State.Account account = assertLoggedIn(bind, "13950000005");
            // Binding the phone adds exactly one third-party binding record.
            assertEquals(thirdLogins + 1, state.records("thirdBindings").size());

            // the bound identity now logs straight in
            app.setUserInfo(null);
            Activity again = loginScreen();
            ((CheckBox) again.findViewById(R.id.login_checkbox)).setChecked(true);
            StandIn.click(again, R.id.id_login_wx);
            assertEquals(account, assertLoggedIn(again, "13950000005"));
        } finally {
            UMShareAPI.setSignedInForTest(SHARE_MEDIA.WEIXIN, null);
        }
    }

    /**
     * Registration from the login screen: name, password twice, phone and SMS code, after which
     * the new account is logged in.
     */
    @Test
    public void register() {
        Activity login = loginScreen();
        StandIn.click(login, R.id.login_register_view);
        Activity reg = StandIn.next(login);
        assertEquals(Register1Activity.class, reg.getClass());
        type(reg, R.id.register_name_view, "pilot5006");
        type(reg, R.id.register_password_view, "secret66");
        type(reg, R.id.register_again_view, "secret66");
        type(reg, R.id.etPhone, "13950000006");
        StandIn.click(reg, R.id.tvGetCheckCode);
        awaitState("the SMS code", () -> state.code("13950000006") != null);
        type(reg, R.id.etCheckCode, state.code("13950000006"));
        StandIn.click(reg, R.id.btnReg);
        assertEquals("pilot5006", assertLoggedIn(reg, "13950000006").AccountName);
        assertFalse("no password stored", AppUtils2.base64Decode(SpUtils.getString(reg, "userInfo", null)).contains("secret66"));
    }

    @Test
    public void registerRefusesATakenPhone() {
        account("13950000007");
        Activity reg = Robolectric.buildActivity(Register1Activity.class).setup().get();
        type(reg, R.id.etPhone, "13950000007");
        // Counts code requests before the click; the taken number must be refused without another
        // getVCode request.
        int codes = StandIn.server().requests("/api/Account/getVCode");
        StandIn.click(reg, R.id.tvGetCheckCode);
        StandIn.await("the refusal", () -> toast() != null);
        assertEquals("no code asked for", codes, StandIn.server().requests("/api/Account/getVCode"));
        // The code button stays enabled after the refusal.
        assertTrue(reg.findViewById(R.id.tvGetCheckCode).isEnabled());
    }

    /**
     * After the reset screen finishes, the original login screen is still alive and is reused for
     * both logins.
     */
    @Test
    public void resetPasswordFromLogin() {
        account("13950000008");
        Activity login = loginScreen();
        StandIn.click(login, R.id.login_forget_view);
        Activity reset = StandIn.next(login);
        assertEquals(ResetPwd1Activity.class, reset.getClass());
        type(reset, R.id.reset_phone_view, "13950000008");
        StandIn.click(reset, R.id.reset_code_view);
        awaitState("the SMS code", () -> state.code("13950000008") != null);
        type(reset, R.id.reset_confirm_view, state.code("13950000008"));
        type(reset, R.id.reset_password_view, "newpass88");
        type(reset, R.id.reset_again_view, "newpass88");
        StandIn.click(reset, R.id.reset_next_view);
        StandIn.await("the reset", reset::isFinishing);
        assertEquals("密码更改成功,请重新登陆", toast());

        // The seeded password no longer works, the new one does.
        passwordLogin(login, "13950000008", "pass1234", true);
        StandIn.await("the old password refused", () -> "账号或密码错误".equals(toast()));
        passwordLogin(login, "13950000008", "newpass88", true);
        assertLoggedIn(login, "13950000008");
    }

    @Test
    public void resetPasswordRefusesAnUnknownPhone() {
        Activity reset = Robolectric.buildActivity(ResetPwd1Activity.class).setup().get();
        type(reset, R.id.reset_phone_view, "13950000009");
        StandIn.click(reset, R.id.reset_code_view);
        StandIn.await("the refusal", () -> "该手机号无法找回密码".equals(toast()));
        // The refusal happens before any code is issued for the unknown number.
        assertNull(state.code("13950000009"));
    }

    @Test
    public void changePhoneFromTheUserCentre() {
        MUserInfo user = StandIn.signIn("13950000010");
        State.Account account = state.byPhone("13950000010");
        UserActivity centre = Robolectric.buildActivity(UserActivity.class).setup().get();
        ListView rows = centre.findViewById(R.id.user_operation_list_view);
        Activity change = null;
        // getView builds a fresh row for each position; the loop clicks the row titled for
        // changing the phone and stops once a screen has started. If no row matches, change stays
        // null and the next line throws.
        for (int i = 0; i < rows.getAdapter().getCount() && change == null; i++) {
            android.view.View row = rows.getAdapter().getView(i, null, rows);
            if (String.valueOf(((TextView) row.findViewById(R.id.user_operation_title_view)).getText()).equals("修改手机号")) {
                row.performClick();
                change = StandIn.next(centre);
            }
        }
        assertEquals(ChangePhoneActivity.class, change.getClass());
        StandIn.click(change, R.id.tv_change_phone);
        // The change-phone form is a dialog, the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etPhone)).setText("13950000011");
        StandIn.click(dialog, R.id.tvGetCheckCode);
        awaitState("the SMS code", () -> state.code("13950000011") != null);
        ((EditText) dialog.findViewById(R.id.etCheckCode)).setText(state.code("13950000011"));
        StandIn.click(dialog, R.id.btnPlayback);
        TextView shown = change.findViewById(R.id.tv_show_phone);
        // The screen masks the middle of the number: 13950000011 shows its first three digits,
        // four asterisks and its last four, 139****0011.
        StandIn.await("the new number", () -> shown.getText().toString().equals("您当前的手机号码为139****0011"));
        // The server updates the Account object in place, so the reference taken earlier sees the
        // new number.
        assertEquals("13950000011", account.MobilePhone);
        assertEquals("13950000011", app.getUserInfo().MobilePhone);
    }

    @Test
    public void logOutFromSettings() {
        MUserInfo user = StandIn.signIn("13950000012");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        StandIn.click(settings, R.id.settings_logout_view);
        StandIn.click(confirmDialog(), R.id.tvConfirm);
        Activity login = StandIn.next(settings);
        assertEquals(LoginPasswordActivity.class, login.getClass());
        assertFalse(app.isUserLogin());
        assertNull(app.getUserInfo());
        // Logging out must also revoke the token on the server, not only clear the app.
        assertNull("the token is revoked", state.byToken(user.Token));
    }

    @Test
    public void cancelAccountFromSettings() {
        MUserInfo user = StandIn.signIn("13950000013");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        StandIn.click(settings, R.id.ll_cancellation);
        Activity cancel = StandIn.next(settings);
        assertEquals(CancellationActivity.class, cancel.getClass());
        type(cancel, R.id.reset_phone_view, "13950000013");
        StandIn.click(cancel, R.id.reset_code_view);
        awaitState("the SMS code", () -> state.code("13950000013") != null);
        type(cancel, R.id.reset_confirm_view, state.code("13950000013"));
        StandIn.click(cancel, R.id.reset_next_view);
        StandIn.await("the map", cancel::isFinishing);
        // Cancellation ends on the map, with the account and its token gone from the server.
        assertEquals(MainActivity.class.getName(), shadowOf(cancel).getNextStartedActivity().getComponent().getClassName());
        assertEquals("注销成功", toast());
        assertNull(app.getUserInfo());
        assertNull(state.byPhone("13950000013"));
        assertNull(state.byToken(user.Token));
    }

    @Test
    public void cancelAccountRefusesAnotherPhone() {
        // Account ...14 exists but the app is signed in as ...15; a valid code for ...14 must not
        // cancel either account.
        account("13950000014");
        StandIn.signIn("13950000015");
        Activity cancel = Robolectric.buildActivity(CancellationActivity.class).setup().get();
        type(cancel, R.id.reset_phone_view, "13950000014");
        StandIn.click(cancel, R.id.reset_code_view);
        awaitState("the SMS code", () -> state.code("13950000014") != null);
        type(cancel, R.id.reset_confirm_view, state.code("13950000014"));
        StandIn.click(cancel, R.id.reset_next_view);
        StandIn.await("the refusal", () -> "注销失败：手机号与当前账号不符".equals(toast()));
        assertNotNull(state.byPhone("13950000014"));
        assertNotNull(state.byPhone("13950000015"));
        assertTrue(app.isUserLogin());
    }

    @Test
    public void unauthorizedOnXUtilsEndsTheSession() {
        StandIn.signIn("13950000016");
        // Revoking every token makes the next authorised request from the app answer unauthorised.
        state.revokeAll(state.byPhone("13950000016"));
        Robolectric.buildActivity(UserActivity.class).setup();
        Intent[] next = new Intent[1];
        // The login screen is started from the application context, so it is read from the
        // application shadow.
        StandIn.await("the login screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(LoginPasswordActivity.class.getName(), next[0].getComponent().getClassName());
        // Clearing the user is awaited separately; it may finish after the login screen has been
        // started.
        StandIn.await("the user cleared", () -> app.getUserInfo() == null);
        assertFalse(app.isUserLogin());
    }

    @Test
    public void unauthorizedOnRetrofitEndsTheSession() {
        StandIn.signIn("13950000017");
        state.revokeAll(state.byPhone("13950000017"));
        ChangePhoneActivity change = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        StandIn.click(change, R.id.tv_change_phone);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etPhone)).setText("13950000018");
        ((EditText) dialog.findViewById(R.id.etCheckCode)).setText("123456");
        StandIn.click(dialog, R.id.btnPlayback);
        Intent[] next = new Intent[1];
        StandIn.await("the login screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(LoginPasswordActivity.class.getName(), next[0].getComponent().getClassName());
        assertNull(app.getToken());
        // Ending the session must not delete the account on the server.
        assertNotNull("the number is kept", state.byPhone("13950000017"));
    }

    @Test
    public void loginElsewhereEndsTheSessionOnTheMap() throws Exception {
        MUserInfo user = StandIn.signIn("13950000019");
        State.Account account = state.byPhone("13950000019");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The ActivityManager now reports the map as the top activity of the only running task.
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = main.getComponentName();
        shadowOf((android.app.ActivityManager) main.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
        // Waits for the map's own 3020 report, so its socket session exists before the second
        // login arrives.
        awaitState("the map's WebSocket login report", () -> reported("3020", account.AccountId));
        org.java_websocket.client.WebSocketClient other = new org.java_websocket.client.WebSocketClient(
                new java.net.URI("ws://127.0.0.1:" + (StandIn.server().port() + 1) + "/")) {
            @Override public void onOpen(org.java_websocket.handshake.ServerHandshake h) {
                // Sends a 3020 login for the same token from another MachineNo; content is itself
                // a JSON string, hence the doubled escaping.
                send("{\"type\":\"3020\",\"content\":\"{\\\"token\\\":\\\"" + user.Token + "\\\",\\\"MachineNo\\\":\\\"another-phone\\\"}\"}");
            }
            @Override public void onMessage(String message) { }
            @Override public void onClose(int code, String reason, boolean remote) { }
            @Override public void onError(Exception ex) { }
        };
        // Blocks until the connection is open, so onOpen has sent the message before the wait
        // starts.
        other.connectBlocking();
        try {
            // Polls for a showing dialog whose content text asks the user to log in again.
            StandIn.await("the re-login dialog", () -> {
                android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                android.widget.TextView content = dialog == null ? null : dialog.findViewById(R.id.tvContent);
                return content != null && dialog.isShowing()
                        && "当前用户已在其他地方登录，是否重新登录？".equals(content.getText().toString());
            });
            // The user is cleared while the map stays open behind the dialog.
            assertNull(app.getUserInfo());
            assertFalse(main.isFinishing());
        } finally {
            other.close();
        }
    }
}
