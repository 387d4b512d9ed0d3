/*
 * Drives a one-screen password reset: the user enters a phone number, asks for a verification
 * code, then submits the code with a new password typed twice. A code request first checks the
 * number with the server, and only then sends the code and starts a 120-second countdown. The
 * countdown state is shared between the handler and the click handler, which blocks new requests
 * while it runs. After a successful reset the stored user is cleared, any logged-in session is
 * closed through EventBus events, and the screen finishes, opening MainActivity first when
 * showPhone is true.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrerel.dronecontrolsys.MainActivity;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.api.AuthApi;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.event.AccontLoginEvent;
import com.velrerel.dronecontrolsys.event.LogoutToCloseMainPageEvent;
import com.velrerel.dronecontrolsys.utils.NumberUtils;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * 重置登录密码
 */
public class ResetPwd1Activity extends BaseActivity {

    /**
     * Used only when logging a failed code request in sendResetCode.
     */
    private static final String logTag = "ResetPwd1Activity";

    // 倒计时
    private int countdown;
    // 是否显示手机号
    private boolean showPhone;

    /**
     * Ticks once a second by reposting itself, so at most one chain of delayed messages should be
     * pending; callers clear the queue before starting a new chain.
     */
    private Handler countdownHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Worked trace from 120: the first tick, one second later, shows 119, and the tick
            // that shows 0 still reposts. The next tick takes it to -1, which falls to the else
            // branch and restores the label, about 121 seconds in all.
            countdown--;
            if (countdown >= 0) {
                resetCodeView.setText("重新发送(" + countdown + "秒)");
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                // Ends the chain, so no later tick runs until sendResetCode starts a new one.
                countdownHandler.removeCallbacksAndMessages(null);
                resetCodeView.setText("获取验证码");
            }
        }
    };
    @BindView(R.id.reset_phone_view)
    EditText resetPhoneView;
    @BindView(R.id.reset_confirm_view)
    EditText resetConfirmView;
    @BindView(R.id.reset_code_view)
    TextView resetCodeView;
    @BindView(R.id.reset_password_view)
    EditText resetPasswordView;
    @BindView(R.id.reset_again_view)
    EditText resetAgainView;

    /**
     * 检查手机号，然后获取验证码
     */
    private void checkPhoneThenSendCode(final String phone) {
        // Only a ResultExt of exactly "false" leads to sending a code; "true" shows a fixed
        // refusal, and any other value shows the server's message.
        AuthApi.checkPhoneNumber(phone)
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        if (TextUtils.equals("false", baseModel.ResultExt)) {
                            sendResetCode(phone);
                        } else if (TextUtils.equals("true", baseModel.ResultExt)) {
                            showToast("该手机号无法找回密码");
                        } else {
                            showToast(baseModel.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // 接口错误
                        showToast(throwable.getMessage());
                    }
                });
    }

    /**
     * 获取验证码
     */
    private void sendResetCode(String phone) {
        // Clearing pending ticks first keeps two chains from decrementing the same counter, which
        // would halve the wait.
        countdownHandler.removeCallbacksAndMessages(null);
        countdown = 120;
        // The countdown starts before the request returns and keeps running even if the request
        // fails, because failures are only logged.
        resetCodeView.setText("重新发送(" + countdown + "秒)");
        countdownHandler.sendEmptyMessageDelayed(0, 1000);
        AuthApi.requestVerifyCode(phone, "resetPassword")
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        if (baseModel.isSuccess()) {
                            Log.d("dev", "验证码请求成功");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // 接口错误
                        Log.d(logTag, throwable.getMessage());
                    }
                });
    }

    /**
     * 重置登录密码
     */
    private void resetPassword(final String phone, String verifyCode, final String password) {
        // The loading indicator is dismissed in both the success and the error callback, so every
        // outcome closes it.
        showLoading();
        AuthApi.resetPassword(phone, verifyCode, password)
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        dismissLoading();
                        if (baseModel.isSuccess()) {
                            showToast("密码更改成功" + "," + "请重新登陆");
                            // The token must be read from the stored user here, before
                            // setUserInfo(null) below clears it.
                            if (UCareApplication.getInstance().isUserLogin()) {
                                //登录->注销
                                EventBus.getDefault().post(new LogoutToCloseMainPageEvent());
                                EventBus.getDefault().post(new AccontLoginEvent(UCareApplication.getInstance().getUserInfo().Token, true));
                            }
                            UCareApplication.getInstance().setUserInfo(null);
                            // When showPhone is true, which is the default, MainActivity is opened
                            // before this screen finishes.
                            if (showPhone) {
                                Intent intent = new Intent(ResetPwd1Activity.this, MainActivity.class);
                                startActivity(intent);
                            }
                            ResetPwd1Activity.this.finish();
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

    @OnClick(R.id.reset_code_view)
    public void onCodeClicked() {
        // Checks run in order: empty field, number format, then the running countdown; only input
        // that passes all three reaches the server check.
        String phone = resetPhoneView.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
        } else {
            if (!NumberUtils.isMobileNumber(phone)) {
                showToast("请输入有效的手机号");
            } else {
                // With countdown at 0, such as after the label has just shown "0秒", a new request
                // is allowed.
                if (countdown > 0) {
                    showToast("请稍后再请求验证码");
                } else {
                    checkPhoneThenSendCode(phone);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resizing the window when the keyboard appears keeps the lower fields and the submit
        // button reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_reset_pwd1);
        ButterKnife.bind(this);
        setTitleBar("忘记密码");
        // Defaults to true when the caller passes no extra.
        showPhone = getIntent().getBooleanExtra("isShowPhone", true);
        if (showPhone) {
            MUserInfo userInfo = UCareApplication.getInstance().getUserInfo();
            // A user with a non-empty mobile number gets it filled in and locked against editing;
            // otherwise the field stays editable and empty.
            if (userInfo != null && !TextUtils.isEmpty(userInfo.MobilePhone)) {
                resetPhoneView.setText(userInfo.MobilePhone);
                resetPhoneView.setFocusable(false);
                resetPhoneView.setFocusableInTouchMode(false);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so the handler does not keep updating the label after the screen is
        // destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    @OnClick(R.id.reset_next_view)
    public void onNextClicked() {
        String phone = resetPhoneView.getText().toString();
        String verifyCode = resetConfirmView.getText().toString();
        String password = resetPasswordView.getText().toString();
        String confirm = resetAgainView.getText().toString();
        // An empty phone fails here too, so later checks can assume a well-formed number.
        if (!NumberUtils.isMobileNumber(phone)) {
            showToast(getString(R.string.please_input_phone_right));
            return;
        }

        if (TextUtils.isEmpty(verifyCode)) {
            showToast(getString(R.string.please_input_checkcode1));
        } else if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.please_input_password1));
        } else if (!TextUtils.equals(confirm, password)) {
            showToast(getString(R.string.different_two_password));
        } else {
            resetPassword(phone, verifyCode, password);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the keyboard is requested for the phone field 300 ms after the
        // screen returns to the foreground.
        resetPhoneView.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(resetPhoneView, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 300);
    }
}
