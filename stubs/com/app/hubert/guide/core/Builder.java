// Stand-in for the NewbieGuide library: collects the pages of one labelled guide and shows them as an
// overlay over the activity, once per label (remembered in SharedPreferences). Each tap moves to the
// next page. Written from the app's calls.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

import java.util.ArrayList;
import java.util.List;

public class Builder {
    private static final String PREFS = "NewbieGuide";
    private final Activity activity;
    private final List<GuidePage> pages = new ArrayList<>();
    private String label;

    public Builder(Activity activity) { this.activity = activity; }

    public Builder setLabel(String label) { this.label = label; return this; }

    public Builder addGuidePage(GuidePage page) { pages.add(page); return this; }

    /** Shows the guide unless this label was shown before; returns whether it is shown now. */
    public boolean show() {
        SharedPreferences sp = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // With no pages this just returns false, and with no label the guide shows every time,
        // whereas NewbieGuide throws IllegalArgumentException when the label or the pages are
        // missing.
        if (pages.isEmpty() || activity.isFinishing() || (label != null && sp.getBoolean(label, false))) return false;
        if (label != null) sp.edit().putBoolean(label, true).apply();
        final ViewGroup content = activity.findViewById(android.R.id.content);
        content.post(new Runnable() {
            @Override public void run() { showPage(content, 0); }
        });
        return true;
    }

    private void showPage(final ViewGroup content, final int index) {
        if (index >= pages.size() || activity.isFinishing()) return;
        final PageView view = new PageView(activity, pages.get(index));
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                content.removeView(view);
                showPage(content, index + 1);
            }
        });
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Dimmed layer with holes over the highlighted views and the page layout on top. */
    private static class PageView extends FrameLayout {
        private final GuidePage page;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        PageView(Context context, GuidePage page) {
            super(context);
            this.page = page;
            setWillNotDraw(false);
            setClickable(true);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            if (page.getLayoutResId() != 0) LayoutInflater.from(context).inflate(page.getLayoutResId(), this, true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(0xB2000000);
            int[] origin = new int[2];
            getLocationInWindow(origin);
            for (HighLight h : page.getHighLights()) {
                RectF r = h.getRectF(origin);
                switch (h.getShape()) {
                    case CIRCLE:
                        canvas.drawCircle(r.centerX(), r.centerY(), Math.max(r.width(), r.height()) / 2, clear);
                        break;
                    case OVAL:
                        canvas.drawOval(r, clear);
                        break;
                    case ROUND_RECTANGLE:
                        canvas.drawRoundRect(r, h.getRound(), h.getRound(), clear);
                        break;
                    default:
                        canvas.drawRect(r, clear);
                }
            }
            canvas.restoreToCount(layer);
        }
    }
}
