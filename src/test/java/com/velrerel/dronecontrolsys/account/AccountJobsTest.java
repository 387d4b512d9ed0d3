package com.velrerel.dronecontrolsys.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.MainActivity;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.LoginPasswordActivity;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.support.StandIn;
import com.velrerel.dronecontrolsys.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.State;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private State state;

    @Before
    public void setUp() {
        state = StandIn.server().state;
        SpUtils.putBoolean(UCareApplication.getInstance(), "user_agreement", true);
        UCareApplication.getInstance().initSdks();
        shadowOf(UCareApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The map's avatar opens the login screen; the screen is filled and the agreement ticked. */
    static Activity loginScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_user).performClick();
        Activity login = StandIn.next(main);
        assertEquals(LoginPasswordActivity.class, login.getClass());
        return login;
    }

    @Test
    public void passwordLogin() {
        StandIn.signIn("13950000001");
        UCareApplication.getInstance().setUserInfo(null);
        Activity login = loginScreen();
        type(login, R.id.login_phone_view, "13950000001");
        type(login, R.id.login_password_view, "pass1234");
        ((CheckBox) login.findViewById(R.id.login_checkbox)).setChecked(true);
        StandIn.server().verbose = true; org.robolectric.shadows.ShadowLog.stream = System.out;
        login.findViewById(R.id.login_send_view).performClick();
        try { StandIn.await("x", () -> false); } catch (AssertionError e) { System.out.println("TOAST " + ShadowToast.getTextOfLatestToast()); }
        Activity main = StandIn.next(login);
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(UCareApplication.getInstance().isUserLogin());
        assertEquals(state.byPhone("13950000001"), state.byToken(UCareApplication.getInstance().getToken()));
        assertNotNull(SpUtils.getString(main, "userInfo", null));
        main.findViewById(R.id.iv_user).performClick();
        assertEquals("u13950000001", ((TextView) main.findViewById(R.id.drawer_name_view)).getText().toString());
    }
}
