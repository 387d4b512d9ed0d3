/*
 * Connects ApplyZoneDialog's annotated view fields and click methods to the views in its window.
 * The constructor looks up each required view by id, assigns the fields and attaches click
 * listeners. unbind later clears those fields and listeners.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrerel.dronecontrolsys.R;

public class ApplyZoneDialog_ViewBinding implements Unbinder {
    private ApplyZoneDialog target;

    private View negativeView;
    private View positiveView;


    @UiThread
    public ApplyZoneDialog_ViewBinding(ApplyZoneDialog target) {
        // Uses the dialog window's decor view as the search root, so the dialog's content view
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * @param target 控制器
     * @param source 视图
     */
    @UiThread
    public ApplyZoneDialog_ViewBinding(final ApplyZoneDialog target, View source) {
        this.target = target;

        // A required lookup throws if the id is missing from the layout or the view is not a
        // TextView.
        target.applyCountView = Utils.findRequiredViewAsType(source, R.id.apply_count_view, "field 'applyCountView'", TextView.class);
        target.applyInfoView = Utils.findRequiredViewAsType(source, R.id.apply_info_view, "field 'applyInfoView'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.dialog_negative_view, "field 'dialogNegativeView' and method 'onNegativeClicked'");
        target.dialogNegativeView = Utils.castView(view, R.id.dialog_negative_view, "field 'dialogNegativeView'", TextView.class);
        negativeView = view;
        // The debouncing listener ignores a repeat click that arrives before the previous click
        // has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNegativeClicked();
            }
        });
        // The positive view has no field in the dialog. It is kept here only so unbind can detach
        // its listener.
        view = Utils.findRequiredView(source, R.id.dialog_positive_view, "method 'onPositiveClicked'");
        positiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPositiveClicked();
            }
        });


    }

    /**
     * Works only once. Clearing target first means a second call throws. It nulls the dialog's
     * three fields and detaches both listeners.
     */
    @CallSuper
    @Override
    public void unbind() {
        ApplyZoneDialog t = target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        t.applyCountView = null;
        t.applyInfoView = null;
        t.dialogNegativeView = null;
        negativeView.setOnClickListener(null);
        negativeView = null;

        positiveView.setOnClickListener(null);
        positiveView = null;
    }
}
