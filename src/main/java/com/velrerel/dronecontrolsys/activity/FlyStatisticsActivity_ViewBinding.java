/*
 * Connects FlyStatisticsActivity's annotated fields and click handlers to the views of its layout,
 * and undoes that in unbind. The constructor looks up each required view by id from the given root
 * and assigns the activity fields. It also attaches debouncing click listeners to the back arrow
 * and the time and sortie rows, keeping those views so unbind can detach them. unbind may be
 * called once; a second call throws.
 */
package com.velrerel.dronecontrolsys.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrerel.dronecontrolsys.R;

public class FlyStatisticsActivity_ViewBinding implements Unbinder {
    private FlyStatisticsActivity target;

    /**
     * Views that carry listeners are kept here so unbind can clear their listeners.
     */
    private View viewBack;

    private View viewSorties;

    private View viewTime;

    @UiThread
    public FlyStatisticsActivity_ViewBinding(FlyStatisticsActivity target) {
        // Uses the window's decor view as the root, so every id is looked up in the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FlyStatisticsActivity_ViewBinding(final FlyStatisticsActivity target, View source) {
        this.target = target;

        View view;
        target.idFlytime = Utils.findRequiredViewAsType(source, R.id.id_flytime, "field 'idFlytime'", TextView.class);
        target.tvSorties = Utils.findRequiredViewAsType(source, R.id.tvSorties, "field 'tvSorties'", TextView.class);
        // The same view fills the ivBack field and carries the back click listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onBackClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewBack = view;
        // DebouncingOnClickListener ignores clicks that arrive right after a previous one, so a
        // quick double tap calls onBackClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClicked();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llTime, "method 'onViewClicked'");
        viewTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llSorties, "method 'onViewClicked'");
        viewSorties = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FlyStatisticsActivity target = this.target;
        // Clearing target first makes a repeated unbind fail at once with IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idFlytime = null;
        target.tvSorties = null;
        target.ivBack = null;
        target.tvTitle = null;

        // Removing the listeners drops the anonymous classes' references to the activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewTime.setOnClickListener(null);
        viewTime = null;
        viewSorties.setOnClickListener(null);
        viewSorties = null;
    }
}
