/*
 * Connects CommentListInfoActivity's two annotated view fields and its back-button click, and
 * later releases them. The constructor looks up each view by id under source (by default the
 * window's decor view). The back button calls onBackClick through a debouncing listener. unbind
 * clears the fields and the listener, and a second call throws.
 */
package com.velrerel.dronecontrolsys.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.widget.flowTag.FlowTagLayout;

public class CommentListInfoActivity_ViewBinding implements Unbinder {
    private CommentListInfoActivity target;

    /**
     * Kept only so unbind can remove the click listener it set.
     */
    private View backView;

    @UiThread
    public CommentListInfoActivity_ViewBinding(CommentListInfoActivity target) {
        // With no explicit root, views are looked up in the whole window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommentListInfoActivity_ViewBinding(final CommentListInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted field name appears in that error.
        target.mPullToRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_aerail_point_info,
                "field 'mPullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
        target.mFlowTagLayout = Utils
                .findRequiredViewAsType(source, R.id.tag_flow_layout, "field 'mFlowTagLayout'", FlowTagLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentListInfoActivity target = this.target;
        // A null target means unbind already ran, so a second call fails instead of passing
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mPullToRefreshRecyclerView = null;
        target.mFlowTagLayout = null;

        // Removing the listener stops the view from keeping a reference to the activity through
        // the click callback.
        backView.setOnClickListener(null);
        backView = null;
    }
}
