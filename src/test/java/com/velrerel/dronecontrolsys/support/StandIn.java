package com.velrerel.dronecontrolsys.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.BackendAddress;
import com.velrerel.dronecontrolsys.widget.custom.DrawerContentView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.finalteam.galleryfinal.PickerActivity;
import standin.AccountRoutes;
import standin.BackendServer;
import standin.DeviceRoutes;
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

    /**
     * A tap on the view of a screen (an activity or a dialog) as a user makes it, after the last one: the looper runs
     * first, as between two real taps, and both click guards let it through (see tap and rearmClicks).
     */
    public static void click(Object screen, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        rearmClicks();
        tap(find(screen, id));
    }

    /** The view with this id in the screen: an activity, a dialog or a view (null for none). */
    static View find(Object screen, int id) {
        return screen instanceof Activity ? ((Activity) screen).findViewById(id) : screen instanceof Dialog
                ? ((Dialog) screen).findViewById(id) : screen == null ? null : ((View) screen).findViewById(id);
    }

    /** The text of the text view with this id in the screen, or null when there is none. */
    public static String text(Object screen, int id) {
        TextView view = (TextView) find(screen, id);
        return view == null ? null : view.getText().toString();
    }

    /** The shown text view under root whose text is exactly this, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The left drawer's entry with this title, as the drawer lists it once opened: the screen it opens. */
    public static Activity fromDrawer(String title) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DrawerContentView drawer = new DrawerContentView(host);
        drawer.refreshUserInfo();
        ListView items = drawer.findViewById(R.id.drawer_item_list_view);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            View item = items.getAdapter().getView(i, null, items);
            if (title.equals(text(item, R.id.drawer_item_title_view))) {
                item.performClick();
            }
        }
        return next(host);
    }

    /** A small PNG photo in the app's cache. */
    public static File photo(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Answers the gallery that the GalleryFinal stand-in opened with these files, as the user's pick. */
    public static void pick(File... files) {
        Intent[] open = new Intent[1];
        await("the gallery", () -> (open[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && open[0].getComponent().getClassName().equals(PickerActivity.class.getName()));
        Activity picker = Robolectric.buildActivity(PickerActivity.class, open[0]).setup().get();
        Intent picked = new Intent().setData(Uri.fromFile(files[0]));
        if (files.length > 1) {
            ClipData clip = ClipData.newRawUri("photos", Uri.fromFile(files[0]));
            for (int i = 1; i < files.length; i++) {
                clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
            }
            picked = new Intent();
            picked.setClipData(clip);
        }
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, picked);
    }

    /** A device record of the account on the stand-in (type "0" a UAV, "2" an Agent), bound to flyId when given. */
    public static JsonObject device(String accountId, String type, String name, String flyId) {
        State state = StandIn.server().state;
        JsonObject d = new JsonObject();
        d.addProperty("DeviceId", String.format("D%07d", Long.parseLong(state.newId())));
        d.addProperty("AccountId", accountId);
        d.addProperty("DeviceType", type);
        d.addProperty("DeviceName", name);
        if (flyId != null) {
            d.addProperty("FlyId", flyId);
        }
        synchronized (state) {
            state.records(DeviceRoutes.DEVICES).add(d);
        }
        return d;
    }

    /** An Agent record on the stand-in: its code, IMEI and firmware version. */
    public static JsonObject agent(String accountId, String name, String code, String imei, String verNum) {
        JsonObject d = device(accountId, "2", name, code);
        d.addProperty("IMEI", imei);
        d.addProperty("VerNum", verNum);
        return d;
    }
}
