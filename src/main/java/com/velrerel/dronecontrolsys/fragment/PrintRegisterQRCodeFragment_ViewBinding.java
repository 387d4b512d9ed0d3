/*
 * Connects PrintRegisterQRCodeFragment's annotated view fields to views found by id in the
 * inflated layout. It also routes clicks on five of those views to the fragment's onViewClick.
 * Each required lookup throws an exception naming the field when the id is missing or the view has
 * the wrong type. Each clickable view is also kept in a field so that unbind can remove its
 * listener. unbind then clears every bound field and may be called only once.
 */
package com.velrerel.dronecontrolsys.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrerel.dronecontrolsys.R;

public class PrintRegisterQRCodeFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value means the bindings were already released.
     */
    private PrintRegisterQRCodeFragment target;

    /**
     * These views are held only so unbind can detach their click listeners.
     */
    private View butThanksView;
    private View butGoView;
    private View dialogContentView;
    private View rlAddDeviceView;
    private View mTvGoPrintView;

    @UiThread
    public PrintRegisterQRCodeFragment_ViewBinding(final PrintRegisterQRCodeFragment target, View source) {
        this.target = target;

        // Reused for each view that needs both a field and a click listener.
        View view;
        target.mIvNowNoMsg = Utils.findRequiredViewAsType(source, R.id.iv_now_no_msg, "field 'mIvNowNoMsg'", ImageView.class);
        target.tvNowNoMsg = Utils.findRequiredViewAsType(source, R.id.tv_now_no_msg, "field 'tvNowNoMsg'", TextView.class);
        target.rlEmptyContent = Utils.findRequiredViewAsType(source, R.id.rl_empty_content, "field 'rlEmptyContent'", LinearLayout.class);
        target.tvDialogMessage = Utils.findRequiredViewAsType(source, R.id.tv_dialog_message, "field 'tvDialogMessage'", TextView.class);
        // The view is fetched once and then both cast into the field and given a listener.
        view = Utils.findRequiredView(source, R.id.but_thanks, "field 'butThanks' and method 'onViewClick'");
        target.butThanks = Utils.castView(view, R.id.but_thanks, "field 'butThanks'", Button.class);
        butThanksView = view;
        // DebouncingOnClickListener drops clicks that arrive before an earlier one has been
        // handled, so a quick double tap reaches onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.but_go, "field 'butGo' and method 'onViewClick'");
        target.butGo = Utils.castView(view, R.id.but_go, "field 'butGo'", Button.class);
        butGoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.dialog_content, "field 'dialogContent' and method 'onViewClick'");
        target.dialogContent = Utils.castView(view, R.id.dialog_content, "field 'dialogContent'", RelativeLayout.class);
        dialogContentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.mImageAddDevice = Utils.findRequiredViewAsType(source, R.id.image_add_device, "field 'mImageAddDevice'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.rl_add_device, "field 'rlAddDevice' and method 'onViewClick'");
        target.rlAddDevice = Utils.castView(view, R.id.rl_add_device, "field 'rlAddDevice'", RelativeLayout.class);
        rlAddDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_go_print, "field 'mTvGoPrint' and method 'onViewClick'");
        target.mTvGoPrint = Utils.castView(view, R.id.tv_go_print, "field 'mTvGoPrint'", TextView.class);
        mTvGoPrintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local and nulling this.target first makes a second call throw instead of
        // touching the fragment again.
        PrintRegisterQRCodeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIvNowNoMsg = null;
        target.tvNowNoMsg = null;
        target.rlEmptyContent = null;
        target.tvDialogMessage = null;
        target.butThanks = null;
        target.butGo = null;
        target.dialogContent = null;
        target.recyclerView = null;
        target.mImageAddDevice = null;
        target.rlAddDevice = null;
        target.mTvGoPrint = null;

        // Listeners are removed so the views no longer reference the fragment after unbinding.
        butThanksView.setOnClickListener(null);
        butThanksView = null;
        butGoView.setOnClickListener(null);
        butGoView = null;
        dialogContentView.setOnClickListener(null);
        dialogContentView = null;
        rlAddDeviceView.setOnClickListener(null);
        rlAddDeviceView = null;
        mTvGoPrintView.setOnClickListener(null);
        mTvGoPrintView = null;
    }
}
