/*
 * Binds RegisterActivity's three input fields and its send button by view id, and forwards send
 * clicks to onSendClicked through ButterKnife's DebouncingOnClickListener. The one-argument
 * constructor binds against the window's decor view. unbind clears the fields and the listener and
 * can succeed only once.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View sendView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or is not an EditText; the quoted field
    // name appears in that message.
    target.registerNameView = Utils.findRequiredViewAsType(source, R.id.register_name_view, "field 'registerNameView'", EditText.class);
    target.registerPasswordView = Utils.findRequiredViewAsType(source, R.id.register_password_view, "field 'registerPasswordView'", EditText.class);
    target.registerAgainView = Utils.findRequiredViewAsType(source, R.id.register_again_view, "field 'registerAgainView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_send_view, "method 'onSendClicked'");
    sendView = view;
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
    RegisterActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerNameView = null;
    target.registerPasswordView = null;
    target.registerAgainView = null;

    sendView.setOnClickListener(null);
    sendView = null;
  }
}
