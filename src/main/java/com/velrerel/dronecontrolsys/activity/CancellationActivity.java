/*
 * Cancels an account after the user proves control of a phone number with a verification code.
 * Tapping the code button validates the number and asks AuthApi whether it is registered. Only
 * then does it request a code, while countdownHandler counts down from 120 seconds and blocks new
 * requests. Tapping next validates number and code and calls AccountCancellationApi; on success it
 * posts logout events, clears the stored user and opens MainActivity. countdownSeconds is the
 * shared state: the click handler, sendVerifyCode, the handler and the error path all read or
 * reset it.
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
import com.velrerel.dronecontrolsys.api.AccountCancellationApi;
import com.velrerel.dronecontrolsys.api.AuthApi;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.event.AccontLoginEvent;
import com.velrerel.dronecontrolsys.event.LogoutToCloseMainPageEvent;
import com.velrerel.dronecontrolsys.utils.NumberUtils;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * 账号注销
 */
public class CancellationActivity extends BaseActivity {

    private static final String TAG = "CancellationActivity";
    @BindView(R.id.reset_phone_view)
    EditText resetPhoneView;
    @BindView(R.id.reset_confirm_view)
    EditText resetConfirmView;
    @BindView(R.id.reset_code_view)
    TextView resetCodeView;

    /**
     * 已经获取验证码之后的倒计时（秒）
     */
    private int countdownSeconds;

    /**
     * 注销应用clientId
     */
    private final String clientId = "YOUR_CLIENT_ID";

    /**
     * Each message decrements countdownSeconds and, while it is still 0 or more, shows it and
     * schedules the next message a second later. Starting at 120, the label goes 119, 118 … 0, and
     * the next message drops the value to -1 and restores the button text about 121 seconds after
     * the start; -1 fails the "> 0" checks, so codes can be requested again.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            //倒计时
            countdownSeconds--;
            if (countdownSeconds >= 0) {
                resetCodeView.setText("重新发送(" + countdownSeconds + "秒)");
                countdownHandler.sendEmptyMessageDelayed(0, 1000L);
            } else {
                countdownHandler.removeCallbacksAndMessages(null);
                resetCodeView.setText("获取验证码");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_cancellation);
        ButterKnife.bind(this);
        setTitleBar("注销账号");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Delaying the keyboard request by 300 ms runs it after onResume has returned rather than
        // inside it.
        resetPhoneView.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(resetPhoneView, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 300);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown messages so the handler stops updating resetCodeView after the
        // activity is gone.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Checks run in order: empty number, then format, then a running countdown; only a number that
     * passes all three is checked for registration.
     */
    @OnClick(R.id.reset_code_view)
    public void onCodeClicked() {
        String phoneNumber = resetPhoneView.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast("手机号不能为空");
            return;
        }
        if (!NumberUtils.isMobileNumber(phoneNumber)) {
            showToast("请输入有效的手机号");
            return;
        }
        if (countdownSeconds > 0) {
            showToast("请稍后再请求验证码");
        } else {
            checkPhoneRegistered(phoneNumber);
        }
    }

    /**
     * 检测手机号是否被注册
     *
     * @param phone 手机号
     */
    private void checkPhoneRegistered(final String phone) {
        // A code is requested only when ResultExt equals the string "false"; any other value,
        // including null, shows a toast instead and no countdown starts.
        AuthApi.checkPhoneNumber(phone)
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(final BaseModel baseModel) {
                        Log.d("测试", "返回手机号结果：" + baseModel.ResultExt);
                        if (TextUtils.equals("false", baseModel.ResultExt)) {
                            sendVerifyCode(phone);
                        } else {
                            showToast("该手机号未被注册，请输入您绑定的手机号");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        showToast(throwable.getMessage());
                    }
                });
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode(final String phone) {
        // The countdown starts before the request is answered and is reset if the request
        // fails.
        if (countdownSeconds > 0) {
            // Two taps can both pass the check in onCodeClicked before the registration reply
            // arrives; this guard lets only the first reply start a countdown and send a request.
            return;
        }
        countdownSeconds = 120;
        resetCodeView.setText("重新发送(" + countdownSeconds + "秒)");
        // Clearing queued messages before scheduling keeps a single countdown chain running, so
        // the label ticks once per second.
        countdownHandler.removeCallbacksAndMessages(null);
        countdownHandler.sendEmptyMessageDelayed(0, 1000L);

        AuthApi.requestVerifyCode(phone, "cancellation")
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(final BaseModel baseModel) {
                        // A reply that is not a success only shows its message; the countdown
                        // keeps running, so the user waits it out before asking again.
                        if (baseModel.isSuccess()) {
                            Log.d("dev", "验证码请求成功");
                        } else {
                            Log.d("测试", "验证码返回结果：" + baseModel.getMsg());
                            showToast(baseModel.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        // Failures reset the countdown so a new code can be requested.
                        Log.d(TAG, String.valueOf(throwable.getMessage()));
                        // Resetting to 0 and clearing messages stops the countdown at once, so the
                        // next tap can request a code without waiting.
                        countdownHandler.removeCallbacksAndMessages(null);
                        countdownSeconds = 0;
                        resetCodeView.setText("获取验证码");
                        showToast("验证码发送失败，请重试");
                    }
                });
    }


    @OnClick(R.id.reset_next_view)
    public void onNextClicked() {
        String mobile = resetPhoneView.getText().toString();
        String authCode = resetConfirmView.getText().toString();

        // Only the number format and a non-empty code are checked here; no countdown is required,
        // so next can be tapped before any code was requested.
        if (!NumberUtils.isMobileNumber(mobile)) {
            showToast(getString(R.string.please_input_phone_right));
            return;
        }
        if (TextUtils.isEmpty(authCode)) {
            showToast(getString(R.string.please_input_checkcode1));
            return;
        }
        cancelAccount(clientId,mobile,authCode);
    }

    /**
     * 注销用户账号
     * @param mobile        手机号码
     * @param authCode      验证码
     */
    private void cancelAccount(String clientId, String mobile, String authCode) {
        // Both callbacks call dismissLoading, so the loading indicator is removed after either a
        // reply or an error.
        showLoading();
        AccountCancellationApi.cancelAccount(clientId, mobile, authCode)
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(final BaseModel baseModel) {
                        dismissLoading();
                        if (baseModel.success) {
                            showToast("注销成功");
                            // 退出登录
                            if (UCareApplication.getInstance().isUserLogin()) {
                                EventBus.getDefault().post(new LogoutToCloseMainPageEvent());
                                EventBus.getDefault().post(new AccontLoginEvent(UCareApplication.getInstance()
                                        .getUserInfo().Token, true));
                            }
                            // Cleared even when no user was logged in; MainActivity is then
                            // started and this screen finished.
                            UCareApplication.getInstance().setUserInfo(null);
                            Intent intent = new Intent(CancellationActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            showToast("注销失败：" + baseModel.hint);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        dismissLoading();
                        showToast(throwable.getMessage());
                    }
                });
    }
}
