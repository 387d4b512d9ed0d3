/*
 * Lets a user replace their account phone number through two dialogs. Tapping change opens
 * ChangePhoneDialog; its onSendCode callback rejects the current number and checks the new one
 * with CheckPhoneApi. onResult then requests a code through VerifyCodeRequest and starts a 120 s
 * timer on the dialog's code button. Submitting calls AccountApi.changeMobilePhone, and
 * showResult, 300 ms later, shows either ChangeMobileDialog with the new number or a toast. Values
 * passed between callbacks live in fields: pendingPhone, newPhone, the timer, the subscription and
 * the handler, which onDestroy releases.
 */
package com.velrerel.dronecontrolsys.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.api.AccountApi;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.http.CheckPhoneApi;
import com.velrerel.dronecontrolsys.http.VerifyCodeRequest;
import com.velrerel.dronecontrolsys.widget.custom.ChangeMobileDialog;
import com.velrerel.dronecontrolsys.widget.custom.ChangePhoneDialog;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import rx.Subscriber;
import rx.Subscription;

/**
 * 更换手机号
 *
 */

public class ChangePhoneActivity extends BaseActivity implements ChangePhoneDialog.ChangePhoneListener,
        VerifyCodeRequest.VerifyCodeCallback, ChangeMobileDialog.ConfirmListener, CheckPhoneApi.CheckPhoneListener {

    /**
     * Result code handed to the calling activity through setResult after a successful change.
     */
    public static int RESULT_CHANGED = 30028;

    /**
     * 120 000 ms with 1 000 ms ticks gives roughly one button label update per second for two
     * minutes.
     */
    private static final int COUNTDOWN_MILLIS = 120 * 1000;
    private static final int COUNTDOWN_INTERVAL = 1000;

    @ViewInject(R.id.tv_show_phone)
    private TextView phoneView;

    @ViewInject(R.id.tvTitle)
    private TextView titleView;

    private ChangePhoneDialog verifyCodeDialog;
    private ChangeMobileDialog successDialog;

    private CountDownTimer countDownTimer;

    private VerifyCodeRequest codePresenter;

    /**
     * Stores the number from onSendCode because onResult receives only the check outcome and must
     * know which number to request a code for.
     */
    private String pendingPhone;
    /**
     * Set in onSubmit and read later by the success callback and the delayed showResult runnable.
     */
    private String newPhone;

    private MUserInfo userInfo;

    private SpotsDialog loadingDialog;
    private Handler handler;
    private Subscription changeSubscription;

    private ChangePhoneActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        x.view().inject(this);
        activity = this;
        titleView.setText("更改手机号");
        initData();
    }

    private void initData() {
        userInfo = UCareApplication.getInstance().getUserInfo();
        handler = new Handler();
        String oldPhone = getIntent().getStringExtra("oldPhone");
        // The "oldPhone" extra is shown as received, without the masking applied after a change.
        phoneView.setText(TextUtils.isEmpty(oldPhone) ? "更改手机号" : "您当前的手机号码为" + oldPhone);
        verifyCodeDialog = new ChangePhoneDialog(this);
        verifyCodeDialog.setListener(this);
        successDialog = new ChangeMobileDialog(this);
        successDialog.setListener(this);
        codePresenter = new VerifyCodeRequest();
        codePresenter.setCallback(this);
    }

    @Event({R.id.tv_change_phone, R.id.iv_back})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.tv_change_phone:
                if (verifyCodeDialog != null) {
                    verifyCodeDialog.show();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onSendCode(String phoneNumber) {
        pendingPhone = phoneNumber;
        if (userInfo != null) {
            String oldPhone = userInfo.MobilePhone;
            // Only the stored number is trimmed before comparing, so the typed number must match
            // it exactly; if userInfo is null the check is skipped and any number goes on to the
            // registration check.
            if (!TextUtils.isEmpty(oldPhone) && TextUtils.equals(phoneNumber, oldPhone.trim())) {
                AndroidUtils.showToast(activity, "要更换的手机号不能为当前手机号，请重新填写");
                return;
            }
        }
        checkNewPhone(phoneNumber);
    }

    @Override
    public void onClose() {
        if (verifyCodeDialog != null) {
            verifyCodeDialog.dismiss();
        }
    }

    @Override
    public void onInputError(String errorMsg) {
        AndroidUtils.showToast(this, errorMsg);
    }

    private void checkNewPhone(String phoneNumber) {
        CheckPhoneApi checkPhoneApi = new CheckPhoneApi();
        checkPhoneApi.setListener(this);
        checkPhoneApi.checkPhoneNumber(phoneNumber);
    }

    @Override
    public void onResult(boolean isUnregistered, String msg) {
        // The countdown starts as soon as the code request is issued, whether or not that request
        // later succeeds.
        if (isUnregistered) {
            // 未注册
            verifyCodeDialog.setCodeButtonEnabled(false);
            codePresenter.requestVerifyCode(pendingPhone);
            startCountDown();
        } else {
            // 已注册
            AndroidUtils.showToast(activity, "手机号已注册");
        }
    }

    private void startCountDown() {
        final String resendText = getString(R.string.resend_seconds);
        countDownTimer = new CountDownTimer(COUNTDOWN_MILLIS, COUNTDOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, e.g. 119 500 ms left shows 119; the resend_seconds
                // resource must take one integer format argument.
                verifyCodeDialog.setCodeButtonText(String.format(resendText, millisUntilFinished / 1000), false);
            }

            @Override
            public void onFinish() {
                verifyCodeDialog.setCodeButtonText(getString(R.string.get_checkcode), true);
            }
        }.start();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // CountDownTimer.cancel does not call onFinish, so it is called directly to restore
            // and re-enable the button.
            countDownTimer.onFinish();
        }
    }

    @Override
    public void onError(String errorMsg) {
        AndroidUtils.showToast(this, errorMsg);
    }

    @Override
    public void onSubmit(final String phone, String code) {
        newPhone = phone;
        // The loading dialog is created on the first submit and shown again on later ones, so
        // repeated submits reuse one dialog.
        if (loadingDialog == null) {
            loadingDialog = AndroidUtils.showSpotsDialog(this);
        } else {
            loadingDialog.show();
        }
        // The subscription is stored so onDestroy can unsubscribe and stop these callbacks from
        // touching a destroyed activity.
        changeSubscription = AccountApi.changeMobilePhone(code, phone).subscribe(new Subscriber<BaseModel>() {
            @Override
            public void onNext(BaseModel baseModel) {
                if (baseModel.isSuccess()) {
                    if (verifyCodeDialog != null) {
                        verifyCodeDialog.setPhoneText("");
                        verifyCodeDialog.dismiss();
                    }
                    showResult(1, null);
                    if (userInfo != null) {
                        userInfo.MobilePhone = newPhone;
                    }
                    // The number in userInfo is updated in memory only; the result code tells the
                    // caller the change went through.
                    setResult(RESULT_CHANGED);
                } else {
                    showResult(2, baseModel.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                showResult(2, throwable.getMessage());
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * res 1 means success and 2 failure; any other value does nothing. Both outcomes run 300 ms
     * later and both dismiss the loading dialog first.
     */
    private void showResult(final int res, final String msg) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (res) {
                    case 1:
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // 手机号更改成功
                        successDialog.setMobile(newPhone);
                        successDialog.show();
                        // 更新原号码
                        phoneView.setText(TextUtils.isEmpty(newPhone) ? "手机号已更改" : "您当前的手机号码为" + newPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                        break;

                    case 2:
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // A null message, such as from an exception that has none, shows no toast.
                        if (msg != null) {
                            AndroidUtils.showToast(ChangePhoneActivity.this, msg);
                        }
                        break;

                    default:
                        break;
                }
            }
        }, 300);
    }

    @Override
    public void onConfirm() {
        if (successDialog != null) {
            successDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(String phone) {
        AndroidUtils.showToast(this, phone);
    }

    @Override
    public void onFailure(String msg) {
        AndroidUtils.showToast(activity, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a dialog still showing is dismissed; the timer, subscription and pending handler
        // runnables are then stopped so none of them touch this destroyed activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (changeSubscription != null) {
            changeSubscription.unsubscribe();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
