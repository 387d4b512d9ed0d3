/*
 * Second step of a password reset: it receives the phone number and verification code from the
 * starting intent, asks for the new password twice, and sends all three to the server. On success
 * it shows the server's message, closes any logged-in session through EventBus, clears the stored
 * user, and finishes, opening MainActivity first unless "isShowPhone" was false.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrerel.dronecontrolsys.MainActivity;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.api.AuthApi;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.event.AccontLoginEvent;
import com.velrerel.dronecontrolsys.event.LogoutToCloseMainPageEvent;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class ResetPwd2Activity extends BaseActivity {

    private static final String logTag = "ResetPwd2Activity";

    /**
     * Read from the "phone" and "verifyCode" extras in onCreate; they are null if the extras are
     * absent and are passed unchanged to the reset request.
     */
    private String phone;
    private String verifyCode;
    // 是否显示手机号
    private boolean showPhone;
    @BindView(R.id.reset_password_view)
    EditText resetPasswordView;
    @BindView(R.id.reset_again_view)
    EditText resetAgainView;

    /**
     * Uses the phone and code captured in onCreate, so this screen never checks them itself; the
     * server's reply decides success.
     */
    private void resetPassword(String password) {
        showLoading();
        // Both callbacks dismiss the loading indicator before anything else, so it closes on
        // success, on refusal and on error.
        AuthApi.resetPassword(phone, verifyCode, password)
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        dismissLoading();
                        if (baseModel.isSuccess()) {
                            // Unlike the one-screen flow, the success text comes from the server's
                            // message.
                            showToast(baseModel.getMsg());
                            if (UCareApplication.getInstance().isUserLogin()) {
                                //登录->注销
                                EventBus.getDefault().post(new LogoutToCloseMainPageEvent());
                                // The token is read here, before setUserInfo(null) below clears
                                // the stored user.
                                EventBus.getDefault().post(new AccontLoginEvent(UCareApplication.getInstance().getUserInfo().Token, true));
                            }
                            UCareApplication.getInstance().setUserInfo(null);
                            // Defaults to true, so MainActivity is opened unless the caller passed
                            // false for "isShowPhone".
                            if (showPhone) {
                                Intent intent = new Intent(ResetPwd2Activity.this, MainActivity.class);
                                startActivity(intent);
                            }
                            ResetPwd2Activity.this.finish();
                        } else {
                            showToast(baseModel.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoading();
                        showToast(throwable.getMessage());
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd2);
        ButterKnife.bind(this);
        initTitleBar("重置密码");
        phone = getIntent().getStringExtra("phone");
        verifyCode = getIntent().getStringExtra("verifyCode");
        // Must be read here because the success callback relies on it after the request returns.
        showPhone = getIntent().getBooleanExtra("isShowPhone", true);
        // The keyboard is requested 300 ms after creation, once only, not on each resume.
        resetPasswordView.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(resetPasswordView, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 300);
    }

    @OnClick(R.id.reset_send_view)
    public void onSendClicked() {
        String password = resetPasswordView.getText().toString();
        String confirm = resetAgainView.getText().toString();
        // An empty password is rejected before the match check; the confirmation must then equal
        // it exactly.
        if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.please_input_password1));
        } else if (!TextUtils.equals(confirm, password)) {
            showToast(getString(R.string.different_two_password));
        } else {
            resetPassword(password);
        }
    }
}
