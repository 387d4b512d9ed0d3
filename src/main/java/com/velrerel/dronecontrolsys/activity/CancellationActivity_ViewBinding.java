/*
 * Binds CancellationActivity's phone, code and code-button views to its fields and routes clicks
 * on the code button and the next button to onCodeClicked and onNextClicked; unbind reverses this
 * once and throws if repeated.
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

public class CancellationActivity_ViewBinding implements Unbinder {
  private CancellationActivity target;

  private View viewResetCode;

  private View viewResetNext;

  @UiThread
  public CancellationActivity_ViewBinding(CancellationActivity target) {
    // Searches the activity's whole window, through its decor view, for every bound id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CancellationActivity_ViewBinding(final CancellationActivity target, View source) {
    this.target = target;

    View view;
    target.resetPhoneView = Utils.findRequiredViewAsType(source, R.id.reset_phone_view, "field 'resetPhoneView'", EditText.class);
    target.resetConfirmView = Utils.findRequiredViewAsType(source, R.id.reset_confirm_view, "field 'resetConfirmView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.reset_code_view, "field 'resetCodeView' and method 'onCodeClicked'");
    target.resetCodeView = Utils.castView(view, R.id.reset_code_view, "field 'resetCodeView'", TextView.class);
    viewResetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCodeClicked();
      }
    });
    // The next button has no field in the activity, only a click handler, so it is kept here alone
    // and unbind detaches its listener without clearing any target field.
    view = Utils.findRequiredView(source, R.id.reset_next_view, "method 'onNextClicked'");
    viewResetNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CancellationActivity target = this.target;
    // A second unbind fails here, since the first one sets the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resetPhoneView = null;
    target.resetConfirmView = null;
    target.resetCodeView = null;

    // Listeners are detached before the references are dropped so released views stop calling into
    // the activity.
    viewResetCode.setOnClickListener(null);
    viewResetCode = null;
    viewResetNext.setOnClickListener(null);
    viewResetNext = null;
  }
}
