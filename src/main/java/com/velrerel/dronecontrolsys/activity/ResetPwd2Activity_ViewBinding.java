/*
 * Binds ResetPwd2Activity's two password fields from the layout and connects the send button to
 * onSendClicked through a debouncing listener. unbind clears the fields and the listener and
 * throws if it is called again.
 */
package com.velrerel.dronecontrolsys.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrerel.dronecontrolsys.R;

public class ResetPwd2Activity_ViewBinding implements Unbinder {
    private ResetPwd2Activity target;

    private View sendClickView;

    @UiThread
    public ResetPwd2Activity_ViewBinding(ResetPwd2Activity target) {
        // Searches the activity's whole decor view for the ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResetPwd2Activity_ViewBinding(final ResetPwd2Activity target, View source) {
        this.target = target;

        View view;
        // A missing view or a view of the wrong type fails binding immediately.
        target.resetPasswordView = Utils.findRequiredViewAsType(source, R.id.reset_password_view, "field 'resetPasswordView'", EditText.class);
        target.resetAgainView = Utils.findRequiredViewAsType(source, R.id.reset_again_view, "field 'resetAgainView'", EditText.class);
        view = Utils.findRequiredView(source, R.id.reset_send_view, "method 'onSendClicked'");
        sendClickView = view;
        // The debouncing listener drops rapid repeat taps, which limits duplicate reset requests
        // from double taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSendClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ResetPwd2Activity target = this.target;
        // target is cleared first, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.resetPasswordView = null;
        target.resetAgainView = null;

        // Detaching the listener drops its reference to the activity.
        sendClickView.setOnClickListener(null);
        sendClickView = null;
    }
}
