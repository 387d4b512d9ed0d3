/*
 * Connects MsgInfoActivity to its layout. The constructor assigns the title TextView and the
 * pull-to-refresh list by id, and hooks the back button to onViewClicked through a debouncing
 * click listener. unbind clears those fields and removes the listener. A second unbind call throws
 * because the target is already null.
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

public class MsgInfoActivity_ViewBinding implements Unbinder {
    private MsgInfoActivity target;

    /**
     * Kept so unbind can detach the back button's listener.
     */
    private View ivBackView;

    @UiThread
    public MsgInfoActivity_ViewBinding(MsgInfoActivity target) {
        // Searches from the window's decor view, so the activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MsgInfoActivity_ViewBinding(final MsgInfoActivity target, View source) {
        this.target = target;

        View view;
        // These ids are looked up in the layout that MsgInfoActivity inflates; a missing id throws
        // here, during onCreate.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.recyclerviewMsg = Utils.findRequiredViewAsType(source, R.id.recyclerviewMsg, "field 'recyclerviewMsg'", PullToRefreshRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        ivBackView = view;
        // Repeated fast taps on back reach onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MsgInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so a repeated unbind fails at the check above.
        this.target = null;

        target.tvTitle = null;
        target.recyclerviewMsg = null;

        // Removing the listener lets the view stop referencing the activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
