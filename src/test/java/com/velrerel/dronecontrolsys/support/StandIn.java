package com.velrerel.dronecontrolsys.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.BackendAddress;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.AccountRoutes;
import standin.BackendServer;
import standin.State;

/** One backend stand-in for the whole test run, with the app pointed at it; and waits that run the main looper. */
public final class StandIn {
    private static BackendServer server;

    private StandIn() {
    }

    public static synchronized BackendServer server() {
        if (server == null) {
            // A build that names the address up front (pom.xml) gets the server on that port, so that no class
            // reads the app's own addresses before the first test starts it.
            String preset = System.getProperty(BackendAddress.PROPERTY);
            try {
                server = new BackendServer().start(preset == null ? 0 : java.net.URI.create(preset).getPort());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(BackendAddress.PROPERTY, server.baseUrl());
        }
        return server;
    }

    /**
     * A logged-in session for the phone, as a login leaves it: the account exists on the stand-in (password
     * "pass1234"), and its user with a fresh token is stored through the app's own UCareApplication.setUserInfo.
     */
    public static MUserInfo signIn(String phone) {
        BackendServer s = server();
        State.Account account = s.state.byPhone(phone);
        if (account == null) {
            account = new State.Account();
            account.AccountName = "u" + phone;
            account.Nickname = "u" + phone;
            account.MobilePhone = phone;
            account.password = "pass1234";
            account.CreateTime = State.now();
            s.state.add(account);
        }
        MUserInfo user = AppUtils2.parseObject(MUserInfo.class, AccountRoutes.user(account, s.state.issueToken(account)).toString());
        UCareApplication.getInstance().setUserInfo(user);
        return user;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity to start another one, and starts that one. */
    public static Activity next(Activity from) {
        Intent[] next = new Intent[1];
        await("the next screen", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A tap on a view whose clicks xUtils routes (@Event): it drops a click within 300 ms (wall clock) of the last one. */
    public static void tap(android.view.View view) {
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    /**
     * Re-arms ButterKnife's click guard: a click disables every @OnClick until a posted runnable runs on the main
     * looper, and a test that ends before it runs (the looper is reset between tests) leaves the next test's first
     * click ignored. Call it first in a test that clicks @OnClick views.
     */
    public static void rearmClicks() {
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }
}
