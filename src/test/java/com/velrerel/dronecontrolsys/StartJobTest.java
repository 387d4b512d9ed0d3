package com.velrerel.dronecontrolsys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.activity.BootPageActivity;
import com.velrerel.dronecontrolsys.activity.StartActivity;
import com.velrerel.dronecontrolsys.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Test
    public void firstLaunchAgreeOpensGuide() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull(consent);
        TextView agree = consent.findViewById(R.id.tvConfirm);
        assertEquals("同意", agree.getText().toString());
        agree.performClick();
        assertTrue(SpUtils.getBoolean(start, "user_agreement", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(BootPageActivity.class.getName(), next.getComponent().getClassName());
    }
}
