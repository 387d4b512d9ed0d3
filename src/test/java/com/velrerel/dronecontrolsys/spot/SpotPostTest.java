package com.velrerel.dronecontrolsys.spot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.AerialPointInfoActivity;
import com.velrerel.dronecontrolsys.activity.AerialSpotAddActivity;
import com.velrerel.dronecontrolsys.service.DemoService;
import com.velrerel.dronecontrolsys.support.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import standin.SpotRoutes;

@RunWith(RobolectricTestRunner.class)
public class SpotPostTest {

    /** Job 4: from a spot's detail, write a review (stars, text), sent by the upload service; it shows in the spot's reviews. */
    @Test
    public void postReview() {
        String me = StandIn.signIn("13911000004").AccountName;
        Robolectric.buildService(DemoService.class).create();
        Activity detail = Robolectric.buildActivity(AerialPointInfoActivity.class, new Intent().putExtra("hId", "h-yanqi")).setup().get();
        StandIn.await("detail", () -> org.robolectric.util.ReflectionHelpers.getField(detail, "detail") != null);
        detail.findViewById(R.id.tv_write_comment).performClick();
        Activity add = StandIn.next(detail);
        assertTrue(add instanceof AerialSpotAddActivity);
        rate(add, R.id.id_total_bar, R.id.id_signal_bar, R.id.id_scenery_bar, R.id.id_view_bar);
        ((EditText) add.findViewById(R.id.id_poin_content)).setText("湖边视野开阔，信号稳定");
        add.findViewById(R.id.tvAction).performClick();
        StandIn.await("posted", () -> "点评发布成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject review = SpotMineTest.mine(SpotRoutes.COMMENTS, "CreateAccount", me).get(0);
        assertEquals("h-yanqi", review.get("HId").getAsString());
        assertEquals("5.0", review.get("TotalScore").getAsString());
        assertTrue(add.isFinishing());
    }

    /** Touches each rating bar at its right end: five stars. */
    static void rate(Activity screen, int... bars) {
        for (int id : bars) {
            long t = SystemClock.uptimeMillis();
            screen.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10000, 5, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
