/*
 * Logs a user in with a phone number and an SMS code. BaseActivity's phone-state permission
 * callbacks either set the title or close the screen. The code button checks the phone number and
 * requests a code, while a 120-second countdown runs on countdownHandler; the countdown field both
 * drives the label and blocks repeat requests. The send button needs the agreement checkbox, a
 * phone number and a code, then logs in with the version name, device id and push registration id.
 * An empty AccountName in the reply offers registration; otherwise the user info is stored in
 * memory and preferences, a login event is posted and MainActivity opens.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrerel.dronecontrolsys.MainActivity;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.api.AuthApi;
import com.velrerel.dronecontrolsys.api.MapSearchApi;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.event.AccontLoginEvent;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.NumberUtils;
import com.velrerel.dronecontrolsys.utils.SpUtils;
import com.velrerel.dronecontrolsys.widget.custom.ConfirmDialog;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * 验证码登录
 */
public class LoginCodeActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "LoginCodeActivity";
    @BindView(R.id.login_agreement_view)
    LinearLayout loginAgreementView;
    @BindView(R.id.title_back_view)
    ImageView titleBackView;
    @BindView(R.id.login_password)
    TextView loginPassword;
    @BindView(R.id.login_code_view)
    TextView loginCodeView;
    @BindView(R.id.login_phone_view)
    EditText loginPhoneView;
    @BindView(R.id.login_confirm_view)
    EditText loginConfirmView;
    @BindView(R.id.login_send_view)
    TextView loginSendView;
    @BindView(R.id.login_register_view)
    TextView loginRegisterView;

    /**
     * Mirrors the checkbox through onCheckedChanged; because it starts false, login is blocked
     * until the box is checked.
     */
    private boolean agreementChecked = false;
    /**
     * Seconds left before another code may be requested; any value above 0 blocks onCodeClicked.
     */
    private int countdown;

    /**
     * The title is set only once permission is granted; a denial closes the screen.
     */
    @Override
    protected void onPhoneStatePermissionGranted() {
        setTitleBar("验证码登录/注册");
    }

    @Override
    protected void onPhoneStatePermissionDenied() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_login_code);
        ButterKnife.bind(this);

        setTitleBar("");
        checkPhoneStatePermission(this);
        CheckBox checkbox = findViewById(R.id.login_checkbox);
        checkbox.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so the handler stops updating the label after the screen is
        // destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    @OnClick(R.id.title_back_view)
    public void onViewClicked() {
        onBackPressed();
    }

    @OnClick(R.id.login_register_view)
    public void onRegisterClicked() {
        startActivity(new Intent(this, Register1Activity.class));
    }

    @OnClick(R.id.login_send_view)
    public void onSendClicked() {
        final String phone = loginPhoneView.getText().toString();
        final String code = loginConfirmView.getText().toString();
        // The checks run in this order: agreement, phone, code. Unlike onCodeClicked, this path
        // does not validate the phone format.
        if (!agreementChecked) {
            showToast("请阅读用户及隐私协议并勾选后再登录");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast("验证码不能为空");
            return;
        }
        doLogin(phone, code);
    }

    private void doLogin(final String phone, final String code) {
        String versionName = null;
        try {
            versionName = AndroidUtils.getVersionName(this);
        } catch (PackageManager.NameNotFoundException e) {
            versionName = null;
            e.printStackTrace();
        }
        // Version name and device id fall back to "" on an exception or null, so the request
        // always gets non-null strings for both.
        if (versionName == null) {
            versionName = "";
        }
        String deviceId = null;
        try {
            deviceId = AndroidUtils.getDeviceId(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (deviceId == null) {
            deviceId = "";
        }

        String deviceToken = AndroidUtils.getRegistrationId(this);
        showLoading();
        AndroidUtils.getModel();
        AuthApi.loginByVerificationCode(phone, code, versionName, deviceId, deviceToken).subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel baseModel) {
                dismissLoading();
                if (baseModel.isSuccess()) {
                    MUserInfo userInfo = AppUtils2.parseObject(MUserInfo.class, baseModel.ResultExt);
                    if (userInfo != null) {
                        if (TextUtils.isEmpty(userInfo.AccountName)) {
                            // 账号名为空表示该手机号尚未注册，询问是否进入注册
                            ConfirmDialog confirmDialog = new ConfirmDialog(LoginCodeActivity.this, new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // Passes the phone and code on to the registration screen;
                                    // both choices finish this screen.
                                    Intent intent = new Intent(LoginCodeActivity.this, RegisterActivity.class);
                                    intent.putExtra("phone", phone);
                                    intent.putExtra("code", code);
                                    LoginCodeActivity.this.startActivity(intent);
                                    LoginCodeActivity.this.finish();
                                }

                                @Override
                                public void onCancel() {
                                    LoginCodeActivity.this.finish();
                                }
                            });
                            confirmDialog.setContent("当前手机号未注册,是否注册？");
                            confirmDialog.show();
                            return;
                        }
                        // The user info is kept in the application, then saved under "userInfo" as
                        // Base64-encoded JSON, and the token is posted in a login event with a
                        // false flag.
                        UCareApplication.getInstance().setUserInfo(userInfo);
                        SpUtils.putString(LoginCodeActivity.this, "userInfo", AppUtils2.base64Encode(AppUtils2.toJson(userInfo)));
                        EventBus.getDefault().post(new AccontLoginEvent(userInfo.Token, false));
                        startActivity(new Intent(LoginCodeActivity.this, MainActivity.class));
                        LoginCodeActivity.this.finish();
                        LoginCodeActivity.this.overridePendingTransition(R.anim.activity_push_up_in, R.anim.activity_push_up_out);
                    } else {
                        // A null result here means the reply's ResultExt could not be parsed into
                        // MUserInfo.
                        showToast(getString(R.string.error_occur_when_parse_userinfo));
                    }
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
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        agreementChecked = isChecked;
    }

    @OnClick(R.id.login_agreement_view)
    public void onAgreementClicked() {
        // Fetches the agreement URL and opens it with "webUrl" and "title" extras. A failure is
        // logged and shown to the user.
        MapSearchApi.getUserPact().subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel baseModel) {
                if (baseModel.isSuccess()) {
                    String url = baseModel.getResultExt();
                    Bundle bundle = new Bundle();
                    bundle.putString("webUrl", url);
                    bundle.putString("title", "用户协议");
                    navigateTo(LoginCodeActivity.this, WebShowActivity.class, bundle);
                } else {
                    showToast(baseModel.getMsg());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.d(TAG, throwable.getMessage());
                showToast(throwable.getMessage());
            }
        });
    }

    @OnClick(R.id.login_code_view)
    public void onCodeClicked() {
        String phone = loginPhoneView.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
            return;
        }
        if (!NumberUtils.isMobileNumber(phone)) {
            showToast("请输入有效的手机号");
            return;
        }
        // A countdown still running blocks the request, and the user only gets a toast.
        if (countdown > 0) {
            showToast("请稍后再请求验证码");
            return;
        }
        sendVerifyCode(phone);
    }

    private void sendVerifyCode(String phone) {
        // The countdown starts before the request is sent and is cancelled if the request fails.
        // Starting at 120, the label reaches 0 after 120 seconds, and the next tick drives
        // countdown to -1 and restores "获取验证码".
        countdown = 120;
        loginCodeView.setText("重新发送(" + countdown + "秒)");
        // Clearing pending tick messages keeps a single tick chain. If the user taps while the
        // label shows "0秒", countdown is 0 but a tick is still queued, and without this step the
        // countdown would then run at double speed.
        countdownHandler.removeMessages(0);
        countdownHandler.sendEmptyMessageDelayed(0, 1000);
        AuthApi.requestVerifyCode(phone, "login").subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel baseModel) {
                if (baseModel.isSuccess()) {
                    Log.d("dev","验证码请求成功");
                } else {
                    // A failed request resets the countdown to 0, so the user can ask for a code
                    // again at once.
                    stopCountdown();
                    showToast(baseModel.getMsg());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.d(TAG, throwable.getMessage());
                stopCountdown();
                showToast(throwable.getMessage());
            }
        });
    }

    /**
     * Sets countdown to 0 rather than -1; either value passes the countdown > 0 guard in
     * onCodeClicked.
     */
    private void stopCountdown() {
        countdownHandler.removeCallbacksAndMessages(null);
        countdown = 0;
        loginCodeView.setText("获取验证码");
    }

    /**
     * The handler is created with the constructing thread's looper, the UI thread here, so its
     * ticks may touch the views. Each tick decrements first, then reschedules itself while the
     * value is still 0 or more.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            countdown--;
            if (countdown >= 0) {
                loginCodeView.setText("重新发送(" + countdown + "秒)");
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                countdownHandler.removeCallbacksAndMessages(null);
                loginCodeView.setText("获取验证码");
            }
        }
    };
}
