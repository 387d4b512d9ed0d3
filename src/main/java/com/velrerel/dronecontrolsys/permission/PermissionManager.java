/*
 * Process-wide singleton that owns one floating upload-progress panel and moves it into whichever
 * activity calls attach. progress and visibility are remembered in fields, so setProgress and
 * setVisibility may run before any panel exists, and attach applies the stored values when it
 * builds one. Because these calls touch views, they belong on the UI thread, and attach needs an
 * activity whose content view is already set.
 */
package com.velrerel.dronecontrolsys.permission;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Floating upload-progress view laid over the attached activity's content, driven by
 * CallFloatEvent. Progress is a percentage; values set before attach are applied on attach.
 */
public class PermissionManager {
    private static PermissionManager instance;

    private LinearLayout floatView;
    private ProgressBar progressBar;
    private TextView progressText;
    private int progress;
    /**
     * Starts as GONE, so a newly attached panel stays hidden until setVisibility(View.VISIBLE) is
     * called.
     */
    private int visibility = View.GONE;

    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    public void attach(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (floatView != null) {
            // Already shown in this activity, so nothing is rebuilt and repeated attach calls from
            // one screen do no work.
            if (floatView.getParent() == content) {
                return;
            }
            // The panel must leave the previous activity's content first, because a view can have
            // only one parent.
            if (floatView.getParent() != null) {
                ((ViewGroup) floatView.getParent()).removeView(floatView);
            }
        }
        // Each activity gets a new panel built with its own Context, which also replaces the
        // progressBar and progressText references that the setters use.
        floatView = createView(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        content.addView(floatView, params);
        // Replays the remembered state onto the new widgets.
        setProgress(progress);
        setVisibility(visibility);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (floatView != null) {
            progressBar.setProgress(progress);
            // Example: setProgress(42) shows 上传中 42%. Values are not clamped here, and the bar's
            // maximum is 100.
            progressText.setText("上传中 " + progress + "%");
        }
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
        if (floatView != null) {
            floatView.setVisibility(visibility);
        }
    }

    private LinearLayout createView(Context context) {
        // 8 dp in pixels. At density 3.0 this is 24 px, which makes the bar width pad * 10 equal
        // to 80 dp, or 240 px.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(pad, pad, pad, pad);
        // ARGB with alpha 0x99, a semi-transparent black behind the bar and text.
        layout.setBackgroundColor(0x99000000);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        layout.addView(progressBar, new LinearLayout.LayoutParams(pad * 10, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressText = new TextView(context);
        progressText.setTextColor(Color.WHITE);
        progressText.setTextSize(12);
        layout.addView(progressText);
        return layout;
    }
}
