/*
 * Binds MyCollectionPointActivity's views for ButterKnife: it finds the required views in the
 * source view, which defaults to the window's decor view, assigns them to the activity's fields
 * and routes clicks on iv_back to onBackClick. unbind clears those fields and the click listener,
 * and calling it a second time throws.
 */
package com.velrerel.dronecontrolsys.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.velrerel.dronecontrolsys.R;

public class MyCollectionPointActivity_ViewBinding implements Unbinder {
    private MyCollectionPointActivity target;
    private View backView;

    @UiThread
    public MyCollectionPointActivity_ViewBinding(MyCollectionPointActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyCollectionPointActivity_ViewBinding(final MyCollectionPointActivity target, View source) {
        this.target = target;
        target.mPullToRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_aerail_point_list, "field 'mPullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitleView'", TextView.class);
        // findRequiredView fails with the given description if the layout lacks this id.
        View view = Utils.findRequiredView(source, R.id.iv_back, "field 'mBackView' and method 'onBackClick'");
        target.mBackView = view;
        this.backView = view;
        // A debouncing listener ignores a burst of repeated clicks, so onBackClick is not called
        // twice for one quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBackClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCollectionPointActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mPullToRefreshRecyclerView = null;
            target.mTitleView = null;
            target.mBackView = null;
            this.backView.setOnClickListener(null);
            this.backView = null;
        }
    }
}
