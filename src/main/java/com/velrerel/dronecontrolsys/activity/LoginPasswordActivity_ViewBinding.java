/*
 * Connects a LoginPasswordActivity to the views in its layout: the constructor looks up each view
 * by id, stores it in the activity's fields and attaches click listeners that call the activity's
 * handler methods, and unbind undoes all of that. Every view that gets a listener is also kept in
 * a field of this object, because unbind needs it to detach the listener; this includes the four
 * views that have no activity field. Construction must come after the activity's content view is
 * set, and unbind may be called only once per instance.
 */
package com.velrerel.dronecontrolsys.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrerel.dronecontrolsys.R;

/**
 * Implements Unbinder so the caller can release every binding with a single unbind call.
 */
public class LoginPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings are already
   * released.
   */
  private LoginPasswordActivity target;

  /**
   * Each of these view fields holds a view that was given a click listener, so unbind can detach
   * it later without searching the layout again.
   */
  private View viewBtnPassview;

  private View viewLoginCodeView;

  private View viewLoginWx;

  private View viewLoginQq;

  private View viewLoginCode;

  private View viewLoginPrivacy;

  private View viewLoginSend;

  private View viewLoginAgreement;

  private View viewLoginForget;

  private View viewLoginRegister;

  @UiThread
  public LoginPasswordActivity_ViewBinding(LoginPasswordActivity target) {
    // Uses the window's decor view as the search root, so every id below must be somewhere in the
    // activity's current window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginPasswordActivity_ViewBinding(final LoginPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the quoted field if the id is missing or
    // the view has another type, so a broken layout shows up when the screen opens rather than as
    // a later null.
    target.loginPhoneView = Utils.findRequiredViewAsType(source, R.id.login_phone_view, "field 'loginPhoneView'", EditText.class);
    target.loginPasswordView = Utils.findRequiredViewAsType(source, R.id.login_password_view, "field 'loginPasswordView'", EditText.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.login_phone_number, "field 'phoneNumber'", EditText.class);
    target.loginConfirmView = Utils.findRequiredViewAsType(source, R.id.login_confirm_view, "field 'loginConfirmView'", EditText.class);
    // One lookup serves both the typed field and the listener; castView only checks and casts, so
    // the same view object ends up both in the activity field and in viewBtnPassview.
    view = Utils.findRequiredView(source, R.id.btn_passview, "field 'btnPassview' and method 'onViewClicked'");
    target.btnPassview = Utils.castView(view, R.id.btn_passview, "field 'btnPassview'", TextView.class);
    viewBtnPassview = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one call; passing the clicked
    // view on is how onViewClicked tells this button apart from the id_login_wx, id_login_qq and
    // login_code views that share the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field named btnCodeview is bound to the login_code_view id, while loginCodeView below is
    // bound to the separate login_code id; the two go to different handlers.
    view = Utils.findRequiredView(source, R.id.login_code_view, "field 'btnCodeview' and method 'onCodeClicked'");
    target.btnCodeview = Utils.castView(view, R.id.login_code_view, "field 'btnCodeview'", TextView.class);
    viewLoginCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCodeClicked();
      }
    });
    target.passwordView = Utils.findRequiredViewAsType(source, R.id.view_loginpassword, "field 'passwordView'", LinearLayout.class);
    target.codeView = Utils.findRequiredViewAsType(source, R.id.view_logincode, "field 'codeView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.id_login_wx, "field 'loginWX' and method 'onViewClicked'");
    target.loginWX = Utils.castView(view, R.id.id_login_wx, "field 'loginWX'", LinearLayout.class);
    viewLoginWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_login_qq, "field 'loginQQ' and method 'onViewClicked'");
    target.loginQQ = Utils.castView(view, R.id.id_login_qq, "field 'loginQQ'", LinearLayout.class);
    viewLoginQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_code, "field 'loginCodeView' and method 'onViewClicked'");
    target.loginCodeView = Utils.castView(view, R.id.login_code, "field 'loginCodeView'", TextView.class);
    viewLoginCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_privacy_view, "field 'loginPrivacyView' and method 'onPrivacyClick'");
    target.loginPrivacyView = Utils.castView(view, R.id.login_privacy_view, "field 'loginPrivacyView'", TextView.class);
    viewLoginPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyClick();
      }
    });
    // The last four views only get listeners; the activity keeps no field for them, so this
    // binder's fields are the only references to them.
    view = Utils.findRequiredView(source, R.id.login_send_view, "method 'onSendClicked'");
    viewLoginSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_agreement_view, "method 'onAgreementClicked'");
    viewLoginAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAgreementClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_forget_view, "method 'onForgetClicked'");
    viewLoginForget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgetClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_register_view, "method 'onRegisterClicked'");
    viewLoginRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginPasswordActivity target = this.target;
    // A second unbind fails here instead of going on to call methods on view fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binder as released even if a later line throws.
    this.target = null;

    // Nulling the activity's fields drops its references to the views, so a retained activity does
    // not keep the old layout alive.
    target.loginPhoneView = null;
    target.loginPasswordView = null;
    target.phoneNumber = null;
    target.loginConfirmView = null;
    target.btnPassview = null;
    target.btnCodeview = null;
    target.passwordView = null;
    target.codeView = null;
    target.loginWX = null;
    target.loginQQ = null;
    target.loginCodeView = null;
    target.loginPrivacyView = null;

    // Each listener is removed before its reference is dropped, because the anonymous listeners
    // hold the activity and would otherwise tie it to any view that outlives it.
    viewBtnPassview.setOnClickListener(null);
    viewBtnPassview = null;
    viewLoginCodeView.setOnClickListener(null);
    viewLoginCodeView = null;
    viewLoginWx.setOnClickListener(null);
    viewLoginWx = null;
    viewLoginQq.setOnClickListener(null);
    viewLoginQq = null;
    viewLoginCode.setOnClickListener(null);
    viewLoginCode = null;
    viewLoginPrivacy.setOnClickListener(null);
    viewLoginPrivacy = null;
    viewLoginSend.setOnClickListener(null);
    viewLoginSend = null;
    viewLoginAgreement.setOnClickListener(null);
    viewLoginAgreement = null;
    viewLoginForget.setOnClickListener(null);
    viewLoginForget = null;
    viewLoginRegister.setOnClickListener(null);
    viewLoginRegister = null;
  }
}
