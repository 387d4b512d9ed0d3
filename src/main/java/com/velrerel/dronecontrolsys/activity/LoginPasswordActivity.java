/*
 * Runs the login screen, which offers password login, SMS-code login and Weixin or QQ login, and
 * on success stores the user and opens MainActivity. Taps reach the annotated click handlers.
 * onSendClicked picks the password or code path from which panel is visible, and the social
 * buttons go through SocialLoginHelper into loginWithThirdParty. Each login path gathers app
 * version, device id and push id, shows a loading indicator and calls AuthApi. On a usable
 * MUserInfo it sets the user on UCareApplication, saves it Base64-encoded under the "userInfo"
 * preference key, posts an AccontLoginEvent and finishes. The agreement flag and the SMS countdown
 * counter are the shared state that gate these actions.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.velrerel.dronecontrolsys.bean.ThirdLoginInfo;
import com.velrerel.dronecontrolsys.callbacks.SocialLoginHelper;
import com.velrerel.dronecontrolsys.event.AccontLoginEvent;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.NumberUtils;
import com.velrerel.dronecontrolsys.utils.SpUtils;
import com.velrerel.dronecontrolsys.widget.custom.ConfirmDialog;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * Registers itself as the agreement checkbox's listener in onCreate, so onCheckedChanged is the
 * only writer of agreementChecked.
 */
public class LoginPasswordActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = LoginPasswordActivity.class.getSimpleName();
    @BindView(R.id.login_phone_number)
    EditText phoneNumber;
    @BindView(R.id.login_confirm_view)
    EditText loginConfirmView;
    /**
     * The "get code" button, whose text doubles as the countdown display driven by
     * countdownHandler.
     */
    @BindView(R.id.login_code)
    TextView loginCodeView;
    @BindView(R.id.login_password_view)
    EditText loginPasswordView;
    @BindView(R.id.login_phone_view)
    EditText loginPhoneView;
    @BindView(R.id.login_privacy_view)
    TextView loginPrivacyView;
    @BindView(R.id.btn_passview)
    TextView btnPassview;
    @BindView(R.id.login_code_view)
    TextView btnCodeview;
    /**
     * The visibility of passwordView is the flag onSendClicked uses to choose a login mode.
     * switchLoginMode keeps exactly one of passwordView and codeView visible.
     */
    @BindView(R.id.view_loginpassword)
    LinearLayout passwordView;
    @BindView(R.id.view_logincode)
    LinearLayout codeView;
    /**
     * Both social buttons are hidden in onCreate when the matching app is not installed.
     */
    @BindView(R.id.id_login_wx)
    LinearLayout loginWX;
    @BindView(R.id.id_login_qq)
    LinearLayout loginQQ;
    /**
     * Starts false, so the login button and both social buttons refuse to act until the checkbox
     * is ticked. Requesting a verification code is not gated by it.
     */
    private boolean agreementChecked = false;
    /**
     * Seconds left before another code may be requested. requestVerifyCode sets it to 120, the
     * handler counts it down, and it comes to rest at -1.
     */
    private int secondsLeft;
    /**
     * Built with no Looper argument, so it runs on the thread that constructs the activity. Each
     * message is one tick that re-posts itself one second later.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Trace from 120: the first tick shows 119, and so on until a tick shows 0 seconds.
            // One more tick takes the counter to -1 and restores the label, so the whole countdown
            // lasts about 121 seconds.
            secondsLeft--;
            if (secondsLeft >= 0) {
                loginCodeView.setText("重新发送(" + secondsLeft + "秒)");
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                // Drops any message still queued, which ends the self-re-posting loop.
                countdownHandler.removeCallbacksAndMessages(null);
                loginCodeView.setText("获取验证码");
            }
        }
    };

    /**
     * With RELATIVE_TO_SELF, each delta is a multiple of the view's own size. For example, -2 on X
     * means two of its own widths to the left. Every animation built here runs for 500 ms.
     */
    private TranslateAnimation createTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, fromXDelta, TranslateAnimation.RELATIVE_TO_SELF, toXDelta, TranslateAnimation.RELATIVE_TO_SELF, fromYDelta, TranslateAnimation.RELATIVE_TO_SELF, toYDelta);
        translateAnimation.setDuration(500);
        return translateAnimation;
    }

    /**
     * Sends the typed identifier and password to the server. On success it stores the user and
     * goes to MainActivity; otherwise it shows the server's message.
     */
    private void loginWithPassword(final String phone, final String password) {
        String tempAccName = "";//用户名
        String tempPhone = "";//手机
        // An input that NumberUtils accepts as a mobile number is sent as the phone with an empty
        // account name. Any other input is sent as the account name with an empty phone.
        if (NumberUtils.isMobileNumber(phone)) {
            tempPhone = phone;
        } else {
            tempAccName = phone;
        }
        // If the version lookup fails, the version is sent as an empty string rather than null.
        String tempAppVersion = null;
        try {
            tempAppVersion = AndroidUtils.getVersionName(this);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final String appVersion = (tempAppVersion == null ? "" : tempAppVersion);
        String tempMachineNo = null;
        // Any exception while reading the device id is swallowed, and the machine number is sent
        // as an empty string.
        try {
            tempMachineNo = AndroidUtils.getDeviceId(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String machineNo = (tempMachineNo == null ? "" : tempMachineNo);
        String pushNo = AndroidUtils.getRegistrationId(this);
        // Both the result callback and the error callback call dismissLoading, so the indicator is
        // closed on either outcome.
        showLoading();
        AuthApi.loginByPassword(tempAccName, tempPhone, password, appVersion, machineNo, pushNo).subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel baseModel) {
                dismissLoading();

                if (baseModel.isSuccess()) {
                    // ResultExt is parsed into MUserInfo; null means parsing failed, and the user
                    // gets a fixed error string.
                    MUserInfo tempMUserInfo = AppUtils2.parseObject(MUserInfo.class, baseModel.ResultExt);
                    if (tempMUserInfo == null) {
                        showToast(getString(R.string.error_occur_when_parse_userinfo));
                    } else {
                        // A successful reply with no account name is not treated as a login; only
                        // the server message is shown.
                        if (TextUtils.isEmpty(tempMUserInfo.AccountName)) {
                            showToast(baseModel.getMsg());
                        } else {
                            // The JSON to persist is built before the typed password is attached,
                            // so the password set next lives only in the in-memory copy.
                            String storedUserInfoJson = AppUtils2.toJson(tempMUserInfo);
                            tempMUserInfo.PassWord = password;
                            UCareApplication.getInstance().setUserInfo(tempMUserInfo);
                            // All three login paths write the same "userInfo" key, so the most
                            // recent login replaces any earlier one.
                            SpUtils.putString(LoginPasswordActivity.this, "userInfo", AppUtils2.base64Encode(storedUserInfoJson));
                            EventBus.getDefault().post(new AccontLoginEvent(tempMUserInfo.Token,false));
                            // sp存userInfo  通知UCARApplication
                            startActivity(new Intent(LoginPasswordActivity.this, MainActivity.class));
                            // overridePendingTransition must follow startActivity and finish
                            // directly, or the push-up animation is not applied.
                            finish();
                            overridePendingTransition(R.anim.activity_push_up_in, R.anim.activity_push_up_out);
                        }
                    }
                } else {
                    showToast(baseModel.getMsg());
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A network or parse error only closes the loading indicator; the user sees no
                // message.
                dismissLoading();
            }
        });

    }

    /**
     * Logs in with a social identity returned by SocialLoginHelper. Message "301" leads to phone
     * binding, "302" to an authorization-failure toast, and any other success message to a normal
     * login.
     */
    private void loginWithThirdParty(final String appId, final String openId, final String unionId, final String accessToken, final String thirdType) {
        String tempAppVersion = null;
        try {
            tempAppVersion = AndroidUtils.getVersionName(this);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final String appVersion = (tempAppVersion == null ? "" : tempAppVersion);
        String tempMachineNo = null;
        try {
            tempMachineNo = AndroidUtils.getDeviceId(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String machineNo = (tempMachineNo == null ? "" : tempMachineNo);
        String pushNo = AndroidUtils.getRegistrationId(this);
        showLoading();

        // Serialized to JSON as the request body, with the login type fixed to "Android", an empty
        // MAC address and an app name of "0".
        ThirdLoginInfo params = new ThirdLoginInfo();
        params.setLoginType("Android");
        params.setLoginDevice(AndroidUtils.getModel());
        params.setAppVersion(appVersion);
        params.setMachineNo(machineNo);
        params.setPushNO(pushNo);
        params.setMacAddress("");
        params.setAppId(appId);
        params.setOpenId(openId);
        params.setUnionId(unionId);
        params.setAccessToken(accessToken);
        params.setThirdType(thirdType);
        params.setAppName("0");

        AuthApi.loginByThirdParty(AppUtils2.toJson(params)).subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel baseModel) {
                dismissLoading();

                if (baseModel.isSuccess()) {
                    // The server signals these outcomes through the message text while still
                    // reporting success, so isSuccess alone does not mean the user is logged in.
                    if ("301".equals(baseModel.getMsg())) {
                        //跳转到绑定手机号页面
                        Bundle bundle = new Bundle();
                        // BindPhoneActivity receives the full social identity under these keys so
                        // it can finish the login once a phone is bound. This screen closes.
                        bundle.putString("AppId", appId);
                        bundle.putString("OpenId", openId);
                        bundle.putString("UnionId", unionId);
                        bundle.putString("AccessToken", accessToken);
                        bundle.putString("ThirdType", thirdType);
                        navigateTo(LoginPasswordActivity.this, BindPhoneActivity.class, bundle);
                        finish();
                        overridePendingTransition(R.anim.activity_push_up_in, R.anim.activity_push_up_out);
                    } else if ("302".equals(baseModel.getMsg())) {
                        //第三方授权失败
                        AndroidUtils.showToast(LoginPasswordActivity.this, "验证失败，获取不到第三方信息");
                    } else {
                        //登录成功
                        MUserInfo tempMUserInfo = AppUtils2.parseObject(MUserInfo.class, baseModel.ResultExt);
                        if (tempMUserInfo == null) {
                            showToast(getString(R.string.error_occur_when_parse_userinfo));
                        } else {
                            // Unlike password login, there is no account-name check and no
                            // password is attached before storing.
                            UCareApplication.getInstance().setUserInfo(tempMUserInfo);
                            SpUtils.putString(LoginPasswordActivity.this, "userInfo", AppUtils2.base64Encode(AppUtils2.toJson(tempMUserInfo)));
                            EventBus.getDefault().post(new AccontLoginEvent(tempMUserInfo.Token,false));
                            // sp存userInfo  通知UCARApplication
                            startActivity(new Intent(LoginPasswordActivity.this, MainActivity.class));
                            finish();
                            overridePendingTransition(R.anim.activity_push_up_in, R.anim.activity_push_up_out);
                        }
                    }
                } else {
                    showToast(baseModel.getMsg());
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissLoading();
                // Unlike the other login paths, the error text is shown to the user here.
                showToast(throwable.getMessage());
            }
        });

    }

    /**
     * Denial does nothing, and the screen stays usable.
     */
    @Override
    protected void onPhoneStatePermissionDenied() {

    }

    @Override
    protected void onPhoneStatePermissionNeverAsk() {
        // Shown when the system will no longer prompt. It tells the user to enable the
        // phone/device-info permission by hand in the device Settings.
        Toast.makeText(this, "您本次或之前拒绝此权限后，本应用无法再开启此权限，需要您到设备的“设置”中手动开启本应用的“电话信息/设备信息”权限，才可正常使用账号功能。", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onTitleBackClicked() {
        // Only sets the transition animation; leaving the screen is left to BaseActivity.
        overridePendingTransition(R.anim.activity_push_up_in, R.anim.activity_push_up_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the social-login SDK can receive the outcome of the authorization
        // screen it opened.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 用户协议
     */
    @OnClick(R.id.login_agreement_view)
    public void onAgreementClicked() {
        //获取用户协议地址
        MapSearchApi.getUserPact().subscribe(new Action1<BaseModel>() {
            @Override
            public void call(final BaseModel baseModel) {
                // The agreement address comes from the server's ResultExt. On failure or error
                // nothing happens, so the tap has no visible effect.
                if (baseModel.isSuccess()) {
                    String url = baseModel.getResultExt();
                    String title = "用户协议";
                    Bundle bundle = new Bundle();
                    bundle.putString("webUrl", url);
                    bundle.putString("title", title);
                    navigateTo(LoginPasswordActivity.this, WebShowActivity.class, bundle);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Mirrors the checkbox state for the gates in onSendClicked and onViewClicked.
        agreementChecked = isChecked;
    }

    /**
     * 短信登录
     */
    @OnClick(R.id.login_code_view)
    public void onCodeClicked() {
        // Shows the SMS-code panel and slides the password panel away.
        switchLoginMode(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_password);
        ButterKnife.bind(this);
        setTitleBar("");
        // Asks for the phone-state permission, which BaseActivity answers through the two
        // permission callbacks above.
        checkPhoneStatePermission(this);
        CheckBox agreementView = findViewById(R.id.login_checkbox);
        agreementView.setOnCheckedChangeListener(this);
        // 判断微信、qq是否安装
        if (!AppUtils2.isWeixinInstalled(this)) {
            loginWX.setVisibility(View.GONE);
        } else {
            loginWX.setVisibility(View.VISIBLE);
        }
        if (!AppUtils2.isQQInstalled(this)) {
            loginQQ.setVisibility(View.GONE);
        } else {
            loginQQ.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 忘记密码
     */
    @OnClick(R.id.login_forget_view)
    public void onForgetClicked() {
        Intent intent = new Intent(this, ResetPwd1Activity.class);
        // Tells ResetPwd1Activity not to show the phone.
        intent.putExtra("isShowPhone", false);
        startActivity(intent);
    }

    @OnClick(R.id.login_privacy_view)
    public void onPrivacyClick() {
        // Opens a fixed privacy-policy address in WebShowActivity, unlike the user agreement,
        // whose address is fetched from the server.
        Bundle bundle = new Bundle();
        bundle.putString("webUrl", "https://www.app-privacy.example/privacy");
        bundle.putString("title", "隐私协议");
        navigateTo(this, WebShowActivity.class, bundle);
    }

    /**
     * 立即注册
     */
    @OnClick(R.id.login_register_view)
    public void onRegisterClicked() {
        startActivity(new Intent(this, Register1Activity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Clears queued countdown ticks so the handler cannot update views after the activity is
        // gone.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 登录
     */
    @OnClick(R.id.login_send_view)
    public void onSendClicked() {
        // No login of either kind starts until the agreement is accepted.
        if (!agreementChecked) {
            showToast("请阅读用户及隐私协议并勾选后再登录");
            return;
        }
        // The visible panel decides the mode: password when passwordView is shown, SMS code
        // otherwise.
        if (passwordView.getVisibility() == View.VISIBLE) {
            attemptPasswordLogin();
        } else {
            attemptCodeLogin();
        }
    }

    /**
     * 切换到密码登录、第三方登录、获取验证码
     */
    @OnClick({R.id.id_login_wx, R.id.id_login_qq, R.id.btn_passview, R.id.login_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_passview:
                switchLoginMode(true);
                break;
            case R.id.id_login_wx:
                // The social logins share the same agreement gate as the login button.
                if (!agreementChecked) {
                    showToast("请阅读用户及隐私协议并勾选后再登录");
                    return;
                }
                if (!AppUtils2.isWeixinInstalled(this)) {
                    AndroidUtils.showToast(this, getString(R.string.no_weixin));
                } else {
                    SocialLoginHelper.login(LoginPasswordActivity.this, SHARE_MEDIA.WEIXIN, new SocialLoginHelper.LoginCallback() {
                        @Override
                        public void onLoginSuccess(String openId, String unionId, String accessToken) {
                            // Null or empty values from the SDK are turned into empty strings
                            // before the request is built.
                            openId = TextUtils.isEmpty(openId) ? "" : openId;
                            unionId = TextUtils.isEmpty(unionId) ? "" : unionId;
                            accessToken = TextUtils.isEmpty(accessToken) ? "" : accessToken;
                            // The fixed app id and the type "weixin" tell the server which
                            // provider issued the identity.
                            loginWithThirdParty("YOUR_WECHAT_APP_ID", openId, unionId, accessToken, "weixin");
                        }
                    });
                }
                break;
            case R.id.id_login_qq:
                if (!agreementChecked) {
                    showToast("请阅读用户及隐私协议并勾选后再登录");
                    return;
                }
                if (!AppUtils2.isQQInstalled(this)) {
                    AndroidUtils.showToast(this, getString(R.string.no_QQ));
                } else {
                    SocialLoginHelper.login(LoginPasswordActivity.this, SHARE_MEDIA.QQ, new SocialLoginHelper.LoginCallback() {
                        @Override
                        public void onLoginSuccess(String openId, String unionId, String accessToken) {
                            openId = TextUtils.isEmpty(openId) ? "" : openId;
                            unionId = TextUtils.isEmpty(unionId) ? "" : unionId;
                            accessToken = TextUtils.isEmpty(accessToken) ? "" : accessToken;
                            // Same flow as Weixin, with the QQ app id and type "qq".
                            loginWithThirdParty("YOUR_QQ_APP_ID", openId, unionId, accessToken, "qq");
                        }
                    });
                }
                break;
            case R.id.login_code: {
                // The code request reads the phone from the SMS panel, not from the password
                // panel's field.
                String phone = phoneNumber.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("手机号不能为空");
                    return;
                }
                if (!NumberUtils.isMobileNumber(phone)) {
                    showToast("请输入有效的手机号");
                    return;
                }
                // 倒计时未结束时不再重复请求
                if (secondsLeft > 0) {
                    showToast("请稍后再请求验证码");
                    break;
                }
                requestVerifyCode(phone);
                break;
            }
            default:
                break;
        }
    }

    private void attemptPasswordLogin() {
        // Checks that both fields are non-empty before any network call.
        String phone = loginPhoneView.getText().toString();
        String password = loginPasswordView.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            showToast("手机号/用户名不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("密码不能为空");
            return;
        }

        loginWithPassword(phone, password);
    }

    private void attemptCodeLogin() {
        // Reads the same phone field that the code request used, so the code is checked against
        // that number.
        final String phone = phoneNumber.getText().toString();
        final String code = loginConfirmView.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            showToast("手机号/用户名不能为空");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast("验证码不能为空");
            return;
        }

        loginWithCode(phone, code);
    }

    /**
     * Logs in with a phone and SMS code. If the number has no account, it offers registration
     * instead of logging in.
     */
    private void loginWithCode(final String phone, final String code) {
        String tempAppVersion = null;
        try {
            tempAppVersion = AndroidUtils.getVersionName(this);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        final String appVersion = (tempAppVersion == null ? "" : tempAppVersion);

        String tempMachineNo = null;
        try {
            tempMachineNo = AndroidUtils.getDeviceId(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String machineNo = (tempMachineNo == null ? "" : tempMachineNo);
        String pushNo = AndroidUtils.getRegistrationId(this);
        showLoading();
        AndroidUtils.getModel();
        AuthApi.loginByVerificationCode(phone, code, appVersion, machineNo, pushNo).subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel baseModel) {
                dismissLoading();

                if (baseModel.isSuccess()) {
                    MUserInfo tempMUserInfo = AppUtils2.parseObject(MUserInfo.class, baseModel.ResultExt);
                    if (tempMUserInfo == null) {
                        showToast(getString(R.string.error_occur_when_parse_userinfo));
                    } else {
                        // An empty account name means the number is not registered. The dialog
                        // passes phone and code on to RegisterActivity if the user confirms.
                        if (TextUtils.isEmpty(tempMUserInfo.AccountName)) {
                            ConfirmDialog dialog = new ConfirmDialog(LoginPasswordActivity.this, new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    Intent intent = new Intent(LoginPasswordActivity.this, RegisterActivity.class);
                                    intent.putExtra("phone", phone);
                                    intent.putExtra("code", code);
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void onCancel() {
                                    // Cancelling also closes this screen, just as confirming does.
                                    finish();
                                }
                            });
                            dialog.setContent("当前手机号未注册,是否注册？");
                            dialog.show();
                            return;
                        }
                        // Same storage, event and navigation steps as the other successful logins.
                        UCareApplication.getInstance().setUserInfo(tempMUserInfo);
                        SpUtils.putString(LoginPasswordActivity.this, "userInfo", AppUtils2.base64Encode(AppUtils2.toJson(tempMUserInfo)));
                        EventBus.getDefault().post(new AccontLoginEvent(tempMUserInfo.Token,false));
                        startActivity(new Intent(LoginPasswordActivity.this, MainActivity.class));
                        finish();
                        overridePendingTransition(R.anim.activity_push_up_in, R.anim.activity_push_up_out);
                    }
                } else {
                    showToast(baseModel.getMsg());
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors only close the loading indicator, with no message shown.
                dismissLoading();
            }
        });
    }

    private void requestVerifyCode(String phone) {
        // The countdown starts before the request is sent and keeps running even if the request
        // fails. Clearing old messages first ensures only one tick chain runs.
        secondsLeft = 120;
        loginCodeView.setText("重新发送(" + secondsLeft + "秒)");
        countdownHandler.removeCallbacksAndMessages(null);
        countdownHandler.sendEmptyMessageDelayed(0, 1000);
        // The "login" argument marks the code as being requested for login.
        AuthApi.requestVerifyCode(phone, "login").subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel baseModel) {
                // Success is only logged. A failure shows the server message, but the countdown
                // still blocks a retry.
                if (baseModel.isSuccess()) {
                    Log.d("dev", "验证码请求成功");
                } else {
                    showToast(baseModel.getMsg());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.d(TAG, throwable.getMessage());
            }
        });
    }

    /**
     * Highlights the chosen tab, slides both panels and swaps their visibility.
     */
    private void switchLoginMode(boolean isPasswordMode) {
        btnPassview.setTextColor(isPasswordMode ? ContextCompat.getColor(this, R.color.theme_color) : ContextCompat.getColor(this, R.color.black_tran20));
        btnCodeview.setTextColor(isPasswordMode ? ContextCompat.getColor(this, R.color.black_tran20) : ContextCompat.getColor(this, R.color.theme_color));

        TranslateAnimation passwordAnim = createTranslateAnimation(0, -2, 0, 0);
        TranslateAnimation codeAnim = createTranslateAnimation(0, 2, 0, 0);

        // In password mode, the password panel slides in from two widths left while the code panel
        // slides two widths right. Code mode runs the reverse.
        passwordView.setAnimation(isPasswordMode ? createTranslateAnimation(-2, 0, 0, 0) : createTranslateAnimation(0, -2, 0, 0));
        codeView.setAnimation(isPasswordMode ? createTranslateAnimation(0, 2, 0, 0) : createTranslateAnimation(2, -0, 0, 0));

        // Visibility is set after the animations are attached, so each panel animates as it
        // appears or disappears.
        passwordView.setVisibility(isPasswordMode ? View.VISIBLE : View.GONE);
        codeView.setVisibility(isPasswordMode ? View.GONE : View.VISIBLE);
    }
}
