/*
 * Binds DiscoverPointActivity's views for ButterKnife. The constructor looks up each required view
 * under the source view and assigns it to the matching activity field. The ivExtAction view serves
 * as the pageShow field and also gets a debouncing click listener that calls onPlanAddClick.
 * unbind clears every field and that listener, and a second unbind throws.
 */
package com.velrerel.dronecontrolsys.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrerel.dronecontrolsys.R;

public class DiscoverPointActivity_ViewBinding implements Unbinder {
    private DiscoverPointActivity target;

    private View sourceView;

    @UiThread
    public DiscoverPointActivity_ViewBinding(DiscoverPointActivity target) {
        // Uses the window's decor view as the search root, so it has to run after setContentView
        // or the required views will not be found.
        this(target, target.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        DiscoverPointActivity target = this.target;
        // The target is cleared on the first unbind, so any later unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.pagerView = null;
        target.ivBack = null;
        target.tvTitle = null;
        target.pageShow = null;

        sourceView.setOnClickListener(null);
        sourceView = null;
    }

    @UiThread
    public DiscoverPointActivity_ViewBinding(final DiscoverPointActivity target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.pagerView = Utils.findRequiredViewAsType(source, R.id.pager_view, "field 'pagerView'", ViewPager.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        // The same view backs both the field and the click handler, and it is kept in sourceView
        // so unbind can remove the listener.
        View sourceView = Utils.findRequiredView(source, R.id.ivExtAction, "field 'pageShow' and method 'onPlanAddClick'");
        target.pageShow = Utils.castView(sourceView, R.id.ivExtAction, "field 'pageShow'", ImageView.class);
        this.sourceView = sourceView;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // calls onPlanAddClick only once.
        sourceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlanAddClick(p0);
            }
        });
    }
}
