/*
 * Connects the three buttons of RecommendIdentityDialog to its click handlers. The constructor
 * looks up each button by id in the source view, keeps a reference to it and gives it a listener
 * that forwards to the matching handler on the target. unbind reverses this once: it drops the
 * target, removes each listener and clears the three view fields.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrerel.dronecontrolsys.R;

public class RecommendIdentityDialog_ViewBinding implements Unbinder {
    private RecommendIdentityDialog target;

    private View closeView;
    private View negativeView;
    private View positiveView;

    @UiThread
    public RecommendIdentityDialog_ViewBinding(RecommendIdentityDialog target) {
        // With no source given, the dialog window's decor view is searched, which holds the layout
        // set in initViews.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecommendIdentityDialog_ViewBinding(final RecommendIdentityDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the quoted method name is put into that
        // error message.
        view = Utils.findRequiredView(source, R.id.dialog_close_view, "method 'onCloseClicked'");
        closeView = view;
        // The debouncing listener drops a second click arriving before the first is handled, so a
        // double tap does not call the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_negative_view, "method 'onNegativeClicked'");
        negativeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNegativeClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_positive_view, "method 'onPositiveClicked'");
        positiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPositiveClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendIdentityDialog target = this.target;
        // Nulling target makes a second unbind fail here instead of touching views that were
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Removing the listeners stops the views from keeping the dialog reachable through the
        // anonymous classes.
        closeView.setOnClickListener(null);
        closeView = null;
        negativeView.setOnClickListener(null);
        negativeView = null;
        positiveView.setOnClickListener(null);
        positiveView = null;
    }
}
