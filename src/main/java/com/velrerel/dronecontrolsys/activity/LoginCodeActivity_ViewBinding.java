/*
 * Binds the views of a LoginCodeActivity layout to the activity's fields and sends clicks on five
 * of them to its handler methods, then undoes both on unbind. The constructor finds each view by
 * resource id under a source view, casts it, and assigns it to the target. For each clickable view
 * it also keeps its own reference so that unbind can detach the listener. unbind may run only
 * once, since a second call throws.
 */
package com.velrerel.dronecontrolsys.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrerel.dronecontrolsys.R;

public class LoginCodeActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private LoginCodeActivity target;

    /**
     * Held here, not read back from the target, because unbind nulls the target's fields before it
     * removes these listeners.
     */
    private View viewLoginCode;
    private View viewLoginPassword;
    private View viewLoginSend;
    private View viewLoginRegister;
    private View viewLoginAgreement;

    @UiThread
    public LoginCodeActivity_ViewBinding(LoginCodeActivity target) {
        // Looks up views from the whole window, so the layout must already be set before this
        // runs, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginCodeActivity_ViewBinding(final LoginCodeActivity target, View source) {
        this.target = target;

        View view;
        // The quoted text names the field in the error raised if the id is absent or the view has
        // another type.
        target.loginPhoneView = Utils.findRequiredViewAsType(source, R.id.login_phone_view, "field 'loginPhoneView'", EditText.class);
        target.loginConfirmView = Utils.findRequiredViewAsType(source, R.id.login_confirm_view, "field 'loginConfirmView'", EditText.class);
        // The view is looked up once and used for both the field and the listener, so the message
        // names both.
        view = Utils.findRequiredView(source, R.id.login_code_view, "field 'loginCodeView' and method 'onCodeClicked'");
        target.loginCodeView = Utils.castView(view, R.id.login_code_view, "field 'loginCodeView'", TextView.class);
        viewLoginCode = view;
        // The debouncing listener ignores repeat clicks that arrive in quick succession, so a
        // double tap calls onCodeClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCodeClicked();
            }
        });
        target.titleBackView = Utils.findRequiredViewAsType(source, R.id.title_back_view, "field 'titleBackView'", ImageView.class);
        // A tap on loginPassword goes to onViewClicked, not to a handler named after the view.
        view = Utils.findRequiredView(source, R.id.login_password, "field 'loginPassword' and method 'onViewClicked'");
        target.loginPassword = Utils.castView(view, R.id.login_password, "field 'loginPassword'", TextView.class);
        viewLoginPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.login_send_view, "field 'loginSendView' and method 'onSendClicked'");
        target.loginSendView = Utils.castView(view, R.id.login_send_view, "field 'loginSendView'", TextView.class);
        viewLoginSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSendClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.login_register_view, "field 'loginRegisterView' and method 'onRegisterClicked'");
        target.loginRegisterView = Utils.castView(view, R.id.login_register_view, "field 'loginRegisterView'", TextView.class);
        viewLoginRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRegisterClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.login_agreement_view, "field 'loginAgreementView' and method 'onAgreementClicked'");
        // The agreement view is cast to a LinearLayout, so a tap anywhere in that row calls
        // onAgreementClicked.
        target.loginAgreementView = Utils.castView(view, R.id.login_agreement_view, "field 'loginAgreementView'", LinearLayout.class);
        viewLoginAgreement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAgreementClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        LoginCodeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later call stops at the guard above.
        this.target = null;

        target.loginPhoneView = null;
        target.loginConfirmView = null;
        target.loginCodeView = null;
        target.titleBackView = null;
        target.loginPassword = null;
        target.loginSendView = null;
        target.loginRegisterView = null;
        target.loginAgreementView = null;

        // Removing each listener drops the anonymous class that captured the activity, so the
        // views no longer keep it reachable.
        viewLoginCode.setOnClickListener(null);
        viewLoginCode = null;
        viewLoginPassword.setOnClickListener(null);
        viewLoginPassword = null;
        viewLoginSend.setOnClickListener(null);
        viewLoginSend = null;
        viewLoginRegister.setOnClickListener(null);
        viewLoginRegister = null;
        viewLoginAgreement.setOnClickListener(null);
        viewLoginAgreement = null;
    }
}
