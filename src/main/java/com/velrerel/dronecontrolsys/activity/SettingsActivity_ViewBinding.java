/*
 * Binds SettingsActivity's logout view to onLogoutClicked through a debouncing click listener, and
 * unbind detaches it. It touches none of the activity's fields, so unbind only clears the listener
 * and the target.
 */
package com.velrerel.dronecontrolsys.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrerel.dronecontrolsys.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    private View logoutClickView;

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target) {
        // Looks the logout view up in the activity's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
        this.target = target;

        View view;
        // If the layout has no settings_logout_view, binding fails immediately.
        view = Utils.findRequiredView(source, R.id.settings_logout_view, "method 'onLogoutClicked'");
        logoutClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLogoutClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, since target is already null.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Detaching the listener drops its reference to the activity.
        logoutClickView.setOnClickListener(null);
        logoutClickView = null;
    }
}
