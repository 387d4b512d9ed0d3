/*
 * Links a phone number to a third-party sign-in whose identifiers arrive as intent extras. The
 * user asks for an SMS code, which starts a countdown. A Handler drives that countdown by
 * re-sending itself a message every second until the counter drops below zero. The submit action
 * requires the agreement checkbox, a phone number and a code, then calls AuthApi.thirdRegister
 * with the code and device details. On success it stores the user in the application and in
 * preferences, posts an AccontLoginEvent and opens MainActivity. The phone-state permission is
 * checked in onCreate, and a denial closes the screen.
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

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class BindPhoneActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.title_back_view)
    ImageView titleBackView;
    @BindView(R.id.login_phone_view)
    EditText loginPhoneView;
    @BindView(R.id.login_confirm_view)
    EditText loginConfirmView;
    @BindView(R.id.login_code_view)
    TextView loginCodeView;
    @BindView(R.id.login_send_view)
    TextView loginSendView;
    @BindView(R.id.login_register_view)
    TextView loginRegisterView;
    @BindView(R.id.login_agreement_view)
    TextView loginAgreementView;
    @BindView(R.id.login_privacy_view)
    TextView loginAgreementPrivacyView;
    @BindView(R.id.login_password)
    TextView loginPassword;


    /**
     * Mirrors the agreement checkbox through onCheckedChanged. Submitting is refused while this is
     * false.
     */
    private boolean agreementChecked = false;
    private static final String TAG = "BindPhoneActivity";

    /**
     * A value above zero blocks another code request. It is set to 0 when a request fails, so the
     * user can retry at once.
     */
    private int secondsLeft;

    /**
     * The five third-party identifiers below come from intent extras and are null when absent.
     * bindPhone sends "" in place of a null or empty value.
     */
    private String appId;
    private String openId;
    private String accessToken;
    private String unionId;
    private String thirdType;
    //验证码重发倒计时
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            secondsLeft = secondsLeft - 1;
            if (secondsLeft >= 0) {
                loginCodeView.setText("重新发送(" + secondsLeft + "秒)");
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                countdownHandler.removeCallbacksAndMessages(null);
                loginCodeView.setText("获取验证码");
            }
        }
    };


    /**
     * The version name and device id each fall back to "" when their lookup throws or returns
     * null, so the request is never built with null for them.
     */
    private void bindPhone(String phone, String verifyCode) {
        String appVersion = "";
        try {
            appVersion = AndroidUtils.getVersionName(this);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (appVersion == null) {
            appVersion = "";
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

        String regId = AndroidUtils.getRegistrationId(this);
        showLoading();
        AndroidUtils.getModel();
        AuthApi.thirdRegister(phone, verifyCode, appVersion, deviceId,
                regId, TextUtils.isEmpty(appId) ? "" : appId, TextUtils.isEmpty(openId) ? "" : openId, TextUtils.isEmpty(unionId) ? "" : unionId, TextUtils.isEmpty(accessToken) ? "" : accessToken, !TextUtils.isEmpty(thirdType) ? thirdType : "").subscribe(
                new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        dismissLoading();
                        // A successful response carries the user as JSON in ResultExt. If it
                        // cannot be parsed, an error toast appears and the screen stays open.
                        if (baseModel.isSuccess()) {
                            MUserInfo userInfo = AppUtils2.parseObject(MUserInfo.class, baseModel.ResultExt);
                            if (userInfo == null) {
                                showToast(getString(R.string.error_occur_when_parse_userinfo));
                            } else {
                                UCareApplication.getInstance().setUserInfo(userInfo);
                                // The user is saved under the "userInfo" key as Base64 of its JSON
                                // form.
                                SpUtils.putString(BindPhoneActivity.this, "userInfo", AppUtils2.base64Encode(AppUtils2.toJson(userInfo)));
                                // Other screens receive the new token through this event before
                                // MainActivity is opened.
                                EventBus.getDefault().post(new AccontLoginEvent(userInfo.Token, false));
                                startActivity(new Intent(BindPhoneActivity.this, MainActivity.class));
                                finish();
                                overridePendingTransition(R.anim.activity_push_up_in, R.anim.activity_push_up_out);
                            }
                        } else {
                            showToast(baseModel.getMsg());
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoading();
                        showToast(throwable.getMessage());
                    }
                }
        );
    }

    private void sendVerifyCode(String phoneNumber) {
        // The countdown starts before the request is sent and is reset if the request fails.
        secondsLeft = 120;
        loginCodeView.setText("重新发送(" + secondsLeft + "秒)");
        // Clearing pending ticks first keeps repeated calls from running two countdowns at double
        // speed.
        countdownHandler.removeCallbacksAndMessages(null);
        countdownHandler.sendEmptyMessageDelayed(0, 1000);
        // The second argument tells the code service which flow the SMS is for.
        AuthApi.requestVerifyCode(phoneNumber, "bindPhone").subscribe(
                new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        if (baseModel.isSuccess()) {
                            Log.d("devlog", "验证码请求成功");
                        } else {
                            // A rejected request ends the countdown so the user can ask again
                            // right away.
                            resetCountdown();
                            showToast(baseModel.getMsg());
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.d(TAG, String.valueOf(throwable.getMessage()));
                        resetCountdown();
                        showToast(throwable.getMessage());
                    }
                }
        );
    }

    private void resetCountdown() {
        // Removing the queued message stops the tick chain. Setting secondsLeft to 0 lets
        // onCodeClicked send again.
        countdownHandler.removeCallbacksAndMessages(null);
        secondsLeft = 0;
        loginCodeView.setText("获取验证码");
    }

    @Override
    protected void onPhoneStatePermissionDenied() {
        finish();
    }

    @Override
    protected void onPhoneStatePermissionGranted() {
        // Once permission is granted, this replaces the blank title set in onCreate.
        setTitleBar("验证码登录/注册");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        agreementChecked = isChecked;
    }

    @OnClick(R.id.login_code_view)
    public void onCodeClicked() {
        // The checks run in order: an empty number, a number that fails
        // NumberUtils.isMobileNumber, then a running countdown. Only when all pass is a code sent.
        String phone = loginPhoneView.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
        } else if (!NumberUtils.isMobileNumber(phone)) {
            showToast("请输入有效的手机号");
        } else if (secondsLeft > 0) {
            showToast("请稍后再请求验证码");
        } else {
            sendVerifyCode(phone);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_bindphone);
        ButterKnife.bind(this);
        setTitleBar("");
        // The title stays blank until this permission check succeeds.
        checkPhoneStatePermission(this);
        CheckBox checkBox = findViewById(R.id.login_checkbox);
        checkBox.setOnCheckedChangeListener(this);
        appId = getIntent().getStringExtra("AppId");
        openId = getIntent().getStringExtra("OpenId");
        accessToken = getIntent().getStringExtra("AccessToken");
        unionId = getIntent().getStringExtra("UnionId");
        thirdType = getIntent().getStringExtra("ThirdType");


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no tick writes to the label after the activity is destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    @OnClick(R.id.login_privacy_view)
    public void onPrivacyClick() {
        //跳转到隐私协议界面
        Bundle bundle = new Bundle();
        bundle.putString("webUrl", "https://www.drone-service.example/privacy");
        bundle.putString("title", "隐私协议");
        navigateTo(this, WebShowActivity.class, bundle);
    }

    @OnClick(R.id.login_register_view)
    public void onRegisterClicked() {
        startActivity(new Intent(this, Register1Activity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.login_send_view)
    public void onSendClicked() {
        String phone = loginPhoneView.getText().toString();
        String verifyCode = loginConfirmView.getText().toString();

        // The agreement is checked before the inputs, so its prompt appears even when both fields
        // are empty.
        if (!agreementChecked) {
            showToast("请阅读用户及隐私协议并勾选后再登录");
        } else if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
        } else if (TextUtils.isEmpty(verifyCode)) {
            showToast("验证码不能为空");
        } else {
            bindPhone(phone, verifyCode);
        }
    }

    @OnClick(R.id.login_agreement_view)
    public void onViewClicked() {
        // The agreement page address comes from the server. Only a successful response opens it,
        // and a failure leaves the screen unchanged.
        MapSearchApi.getUserPact().subscribe(
                new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        if (baseModel.isSuccess()) {
                            String resultExt = baseModel.getResultExt();
                            Bundle bundle = new Bundle();
                            bundle.putString("webUrl", resultExt);
                            bundle.putString("title", "用户协议");
                            navigateTo(BindPhoneActivity.this, WebShowActivity.class, bundle);
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                }
        );
    }
}
