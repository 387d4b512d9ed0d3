/*
 * Connects a MsgCategorActivity to its layout. The constructor looks up the title TextView, the
 * pull-to-refresh list and the control LinearLayout by id and stores them in the activity's
 * fields. It then attaches click listeners to the back button, the control entry and the close
 * view, each calling the matching activity handler. unbind undoes all of this, and it works only
 * once per instance.
 */
package com.velrerel.dronecontrolsys.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.velrerel.dronecontrolsys.R;

public class MsgCategorActivity_ViewBinding implements Unbinder {
    private MsgCategorActivity target;

    /**
     * Each clicked view is kept here only so unbind can remove its listener later.
     */
    private View ivBackView;
    private View idControlJushView;
    private View closeView;

    @UiThread
    public MsgCategorActivity_ViewBinding(MsgCategorActivity target) {
        // The window's decor view is the search root, so this constructor must run after
        // setContentView, or every required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MsgCategorActivity_ViewBinding(final MsgCategorActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted name only labels that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.recyclerviewMsg = Utils.findRequiredViewAsType(source, R.id.recyclerviewMsg, "field 'recyclerviewMsg'", PullToRefreshRecyclerView.class);
        target.llControl = Utils.findRequiredViewAsType(source, R.id.ll_control_jush, "field 'llControl'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        ivBackView = view;
        // The debouncing listener filters out rapid repeat taps, so the handler runs once for a
        // burst of clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_control_jush, "method 'onIdControlJushClicked'");
        idControlJushView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIdControlJushClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.close_view, "method 'onCloseViewClicked'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MsgCategorActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the rest makes a second unbind hit the check above and throw.
        this.target = null;

        target.tvTitle = null;
        target.recyclerviewMsg = null;
        target.llControl = null;

        // Detaching the listener drops the anonymous class, which still holds the activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        idControlJushView.setOnClickListener(null);
        idControlJushView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
