/*
 * Binds the views of a BindPhoneActivity layout to the activity's fields and routes clicks on five
 * of them to its handler methods, then reverses all of it in unbind. The constructor looks each
 * view up in a source view, casts it and stores it in the target. For each clickable view it also
 * keeps a private reference and attaches a debouncing listener. An instance is bound once and
 * unbound once: unbind clears the target and throws if it is called again.
 */
package com.velrerel.dronecontrolsys.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrerel.dronecontrolsys.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  /**
   * Kept apart from the target's fields so unbind can still reach the view and detach its listener
   * after those fields are nulled.
   */
  private View viewLoginCode;

  private View viewLoginSend;

  private View viewLoginRegister;

  private View viewLoginAgreement;

  private View viewLoginPrivacy;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the
    // activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the field if the id is missing from the layout or the
    // view is not an EditText, so layout and field type must stay in step.
    target.loginPhoneView = Utils.findRequiredViewAsType(source, R.id.login_phone_view, "field 'loginPhoneView'", EditText.class);
    target.loginConfirmView = Utils.findRequiredViewAsType(source, R.id.login_confirm_view, "field 'loginConfirmView'", EditText.class);
    // The description string only feeds the exception message, naming both the field and the click
    // method that depend on this view.
    view = Utils.findRequiredView(source, R.id.login_code_view, "field 'loginCodeView' and method 'onCodeClicked'");
    target.loginCodeView = Utils.castView(view, R.id.login_code_view, "field 'loginCodeView'", TextView.class);
    viewLoginCode = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap does not call
    // onCodeClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCodeClicked();
      }
    });
    target.titleBackView = Utils.findRequiredViewAsType(source, R.id.title_back_view, "field 'titleBackView'", ImageView.class);
    target.loginPassword = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'loginPassword'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_send_view, "field 'loginSendView' and method 'onSendClicked'");
    target.loginSendView = Utils.castView(view, R.id.login_send_view, "field 'loginSendView'", TextView.class);
    viewLoginSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_register_view, "field 'loginRegisterView' and method 'onRegisterClicked'");
    target.loginRegisterView = Utils.castView(view, R.id.login_register_view, "field 'loginRegisterView'", TextView.class);
    viewLoginRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_agreement_view, "field 'loginAgreementView' and method 'onViewClicked'");
    target.loginAgreementView = Utils.castView(view, R.id.login_agreement_view, "field 'loginAgreementView'", TextView.class);
    viewLoginAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_privacy_view, "field 'loginAgreementPrivacyView' and method 'onPrivacyClick'");
    target.loginAgreementPrivacyView = Utils.castView(view, R.id.login_privacy_view, "field 'loginAgreementPrivacyView'", TextView.class);
    viewLoginPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and clearing the target first makes a second unbind fail fast instead of touching
    // views already released.
    BindPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginPhoneView = null;
    target.loginConfirmView = null;
    target.loginCodeView = null;
    target.titleBackView = null;
    target.loginPassword = null;
    target.loginSendView = null;
    target.loginRegisterView = null;
    target.loginAgreementView = null;
    target.loginAgreementPrivacyView = null;

    // Listeners are removed before the references are dropped so the views no longer call back
    // into a released activity.
    viewLoginCode.setOnClickListener(null);
    viewLoginCode = null;
    viewLoginSend.setOnClickListener(null);
    viewLoginSend = null;
    viewLoginRegister.setOnClickListener(null);
    viewLoginRegister = null;
    viewLoginAgreement.setOnClickListener(null);
    viewLoginAgreement = null;
    viewLoginPrivacy.setOnClickListener(null);
    viewLoginPrivacy = null;
  }
}
