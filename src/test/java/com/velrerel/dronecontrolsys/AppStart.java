/*
 * Robolectric walkthrough that prints the visible view tree of each screen instead of asserting.
 * It launches StartActivity, taps agree in the consent dialog, moves the guide pager to its third
 * page and taps its button, and then launches again. After each tap, the main looper is idled
 * before follow reads the next started intent, so posted or delayed starts have run by then.
 */
package com.velrerel.dronecontrolsys;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.activity.StartActivity;
import com.velrerel.dronecontrolsys.support.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The start command (README): launches the app from its launcher under Robolectric, agrees to the terms,
 * walks the guide to the map screen, and prints what each screen shows; then launches again (the ad from the
 * backend stand-in, then the map).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        System.out.println("backend stand-in: " + StandIn.server().baseUrl());
        Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
        print(screen);
        // The most recently shown dialog, which here is the consent dialog opened during setup.
        Dialog consent = ShadowDialog.getLatestDialog();
        System.out.println("== dialog");
        print(consent.getWindow().getDecorView(), "  ");
        consent.findViewById(R.id.tvConfirm).performClick();
        // As StartJobTest shows, 700 ms of looper time is enough for the guide to start after
        // agreeing, so one second is ample.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen = follow(screen);
        print(screen);
        // Index 2 is the third guide page, whose start button is clicked next.
        ViewGroup pager = screen.findViewById(R.id.boot_viewpage);
        ((android.support.v4.view.ViewPager) pager).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.bootpage_stat).performClick();
        screen = follow(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        print(screen);
        System.out.println("== later launch");
        screen = Robolectric.buildActivity(StartActivity.class).setup().get();
        // StandIn.next gives the activity started by this launch, which the test suite shows is
        // the ad screen.
        screen = StandIn.next(screen);
        print(screen);
        // As in StartJobTest, seven seconds of looper time lets the ad screen start the next
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        screen = follow(screen);
        print(screen);
    }

    /**
     * Builds and sets up the activity named by the next started intent and passes that intent
     * along. A null intent, meaning nothing was started, fails with NullPointerException.
     */
    static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            // asSubclass throws ClassCastException if the named class is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.findViewById(android.R.id.content), "  ");
    }

    static void print(View v, String indent) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = v.getClass().getSimpleName();
        // Only positive ids are looked up, and an id with no resource entry throws, which just
        // leaves the name off the line.
        if (v.getId() > 0) {
            try {
                line += " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException ignored) {
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Newlines are flattened so that each view stays on one output line.
            line += " \"" + ((TextView) v).getText().toString().replace('\n', ' ') + "\"";
        }
        System.out.println(indent + line);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
