/*
 * Binds ResetPwd1Activity to its layout: it looks up each view by id, assigns it to the activity's
 * package-visible fields, and connects the code and next buttons to onCodeClicked and
 * onNextClicked through debouncing listeners. unbind reverses this and may be called only once.
 */
package com.velrerel.dronecontrolsys.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrerel.dronecontrolsys.R;

public class ResetPwd1Activity_ViewBinding implements Unbinder {
    private ResetPwd1Activity target;

    private View codeClickView;

    private View nextClickView;

    @UiThread
    public ResetPwd1Activity_ViewBinding(ResetPwd1Activity target) {
        // Uses the window's decor view as the root, so every id is searched in the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResetPwd1Activity_ViewBinding(final ResetPwd1Activity target, View source) {
        this.target = target;

        View view;
        // A required view that is missing or of the wrong type makes binding fail at once instead
        // of leaving a null field.
        target.resetPhoneView = Utils.findRequiredViewAsType(source, R.id.reset_phone_view, "field 'resetPhoneView'", EditText.class);
        target.resetConfirmView = Utils.findRequiredViewAsType(source, R.id.reset_confirm_view, "field 'resetConfirmView'", EditText.class);
        // One lookup serves both the resetCodeView field and its click handler, and the view is
        // kept so unbind can detach the listener.
        view = Utils.findRequiredView(source, R.id.reset_code_view, "field 'resetCodeView' and method 'onCodeClicked'");
        target.resetCodeView = Utils.castView(view, R.id.reset_code_view, "field 'resetCodeView'", TextView.class);
        codeClickView = view;
        // The debouncing listener ignores rapid repeated taps, which adds to the countdown guard
        // in onCodeClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCodeClicked();
            }
        });
        target.resetPasswordView = Utils.findRequiredViewAsType(source, R.id.reset_password_view, "field 'resetPasswordView'", EditText.class);
        target.resetAgainView = Utils.findRequiredViewAsType(source, R.id.reset_again_view, "field 'resetAgainView'", EditText.class);
        view = Utils.findRequiredView(source, R.id.reset_next_view, "method 'onNextClicked'");
        nextClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ResetPwd1Activity target = this.target;
        // Clearing target first makes a second call throw instead of detaching listeners twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.resetPhoneView = null;
        target.resetConfirmView = null;
        target.resetCodeView = null;
        target.resetPasswordView = null;
        target.resetAgainView = null;

        // Removing the listeners drops the references to the activity held by the anonymous
        // listeners.
        codeClickView.setOnClickListener(null);
        codeClickView = null;

        nextClickView.setOnClickListener(null);
        nextClickView = null;
    }
}
