/*
 * Decides what the launch screen does next. On first run it walks the user through a loop of
 * agreement dialogs. Once the "user_agreement" flag is stored as true, it starts the
 * post-agreement work. That work schedules a 600 ms delayed check that sends a first-time user to
 * BootPageActivity, or otherwise requests an advertisement image whose HTTP listener callbacks
 * open AdvertiseActivity or MainActivity. In parallel it stores a fetched config string and posts
 * a login log for a logged-in user, while onBackPressed shares the handler and runnable fields to
 * cancel the pending check.
 */
package com.velrerel.dronecontrolsys.activity;

import android.support.annotation.NonNull;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;

import com.velrerel.dronecontrolsys.MainActivity;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.api.AerialApi;
import com.velrerel.dronecontrolsys.api.MapSearchApi;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.MAdImg;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.http.GenericGetRequest;
import com.velrerel.dronecontrolsys.http.LoginLogRequest;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.SpUtils;
import com.velrerel.dronecontrolsys.widget.custom.ConfirmDialog;

/**
 * <p>
 * 启动页面
 */

public class StartActivity extends BaseActivity implements GenericGetRequest.GenericGetListener {

    /**
     * Created only in scheduleBootScreen, so both stay null until the agreement is accepted;
     * onBackPressed checks for that before removing the callback.
     */
    private Handler handler;
    private Runnable bootRunnable;
    /**
     * Body of the first agreement dialog; showAgreementDialog makes offsets 7 to 11 (the
     * user-agreement phrase) and 12 to 16 (the privacy phrase) clickable, so editing the opening
     * words shifts which characters open the two pages.
     */
    private static final String privacyPromptText = "请在使用前查阅用户协议和隐私协议，并充分了解以下信息/权限申请情况：\n" +
            "    为了您能够在上传或下载时使用您的相册，我们会申请获取您的存储权限。\n" +
            "    为了能够准确定位您及无人机所在的位置，我们会申请获取您的位置信息。\n" +
            "    为了能够使用高德API服务，我们会收集您的DeviceID、Android ID、IMEI、传感器和MAC信息用于准确定位。\n" +
            "    为了能够使用极光API服务，我们将在前台/运行中/后台保持应用自启动能力，保证消息能正常推送给您。\n" +
            "    使用本APP服务需要接入数据网络或WLAN网络，可能产生流量费用，具体详情请您咨询当地运营商。";

    /**
     * Body of the second dialog; showExitDialog attaches clickable spans at offsets 12 to 16 and
     * 17 to 21, which must stay in step with this text.
     */
    private static final String agreementNoticeText = "根据政策要求，你需要同意用户协议和隐私协议我们才能为你提供服务，同时会保护您的个人信息安全。";
    /**
     * Shown alone by showDeclineDialog, with no clickable spans.
     */
    private static final String declineNoticeText = "如果不同意，您将无法使用我们的产品和服务。";


    /**
     * 提示需同意协议才能使用服务的对话框
     */
    private void showExitDialog() {
        // Second step of the consent chain, reached when the first agreement dialog is declined.
        // Confirming stores true, initialises the SDKs and runs the post-agreement work. Declining
        // stores false and moves on to the decline dialog.
        ConfirmDialog confirmDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                SpUtils.putBoolean(StartActivity.this, "user_agreement", true);
                UCareApplication.getInstance().initSdks();
                onAgreementAccepted();
            }

            @Override
            public void onCancel() {
                SpUtils.putBoolean(StartActivity.this, "user_agreement", false);
                showDeclineDialog();
            }
        });

        SpannableString spannableString = new SpannableString(agreementNoticeText);
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openUserAgreement();
            }
        };
        // The end index is exclusive, so 12..16 covers the four characters of the user-agreement
        // phrase; a tap fetches its URL from the server before opening it.
        spannableString.setSpan(agreementSpan, 12, 16, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openPrivacyPolicy();
            }
        };
        // By the same rule, 17..21 marks the four characters of the privacy phrase.
        spannableString.setSpan(privacySpan, 17, 21, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        confirmDialog.setSpannableContent(spannableString);
        confirmDialog.setTextSize(15);
        confirmDialog.setGravity(Gravity.START);
        confirmDialog.setCancelText("退出应用");
        confirmDialog.setConfirmText("同意");
        confirmDialog.show();
    }

    /**
     * Opens the privacy page from a fixed address with no network call first, unlike
     * openUserAgreement.
     */
    private void openPrivacyPolicy() {
        Bundle bundle = new Bundle();
        bundle.putString("webUrl", "https://www.app-vendor.example/appPrivacy");
        bundle.putString("title", "隐私协议");
        startActivityWithAnim(this, WebShowActivity.class, bundle);
    }

    private void openUserAgreement() {
        // The agreement URL comes from the server's result field; on a failed result or an error
        // the tap is silently ignored and no page opens.
        MapSearchApi.getUserPact().subscribe(baseModel -> {
                if (baseModel.isSuccess()) {
                    String url = baseModel.getResultExt();
                    Bundle args = new Bundle();
                    args.putString("webUrl", url);
                    args.putString("title", "用户协议");
                    startActivityWithAnim(this, WebShowActivity.class, args);
                }
            }, throwable -> {
        });
    }

    /**
     * 显示开屏广告
     */
    private void loadAdImage() {
        //获取width
        int width = getResources().getDisplayMetrics().widthPixels;
        // Picks an image size bucket from the screen width in pixels: 480 gives 1, 720 gives 2,
        // 1080 gives 4; one of the branches always overwrites the initial 4.
        int imgSize = 4;
        if (width < 600) {
            imgSize = 1;
        } else if (width < 900) {
            imgSize = 2;
        } else {
            imgSize = 4;
        }

        GenericGetRequest request = new GenericGetRequest();
        // This activity is the listener, so the response arrives in onHttpGetSuccess or
        // onHttpGetFailure.
        request.setListener(this);

        String adGetUrl = "http://api.app-vendor.example/api/SysParam/GetAdImg";
        adGetUrl = adGetUrl.concat("?size=" + imgSize);
        request.executeGet(adGetUrl);
    }

    /**
     * Shows the agreement dialog while the stored flag is false; onCreate calls this only after
     * reading the flag as false.
     */
    private void checkUserAgreement() {
        boolean acceptAgreement = SpUtils.getBoolean(this, "user_agreement", false);
        if (!acceptAgreement) {
            showAgreementDialog();
        } else {
            UCareApplication.getInstance().initSdks();
        }
    }

    /**
     * Closes the start screen after launching the main one, so back does not return to it.
     */
    private void gotoMainActivity() {
        startActivityWithAnim(this, MainActivity.class, null);
        finish();
    }

    /**
     * The permission hooks inherited from BaseActivity are left empty; the start screen does
     * nothing on any permission result.
     */
    @Override
    protected void onLocationGranted() {

    }

    @Override
    protected void onLocationDenied() {

    }

    @Override
    protected void onStorageGranted() {

    }

    @Override
    protected void onStorageDenied() {

    }

    /**
     * The no-argument Handler posts to the creating thread's looper, here the UI thread. After 600
     * ms the runnable checks "new_user_boot": a false or missing value opens the guide pages and
     * finishes; otherwise the ad request starts. Each call replaces both fields, so onBackPressed
     * can cancel only the latest runnable.
     */
    private void scheduleBootScreen() {
        handler = new Handler();
        bootRunnable = new Runnable() {
            @Override
            public void run() {
                boolean bootGuideShown = SpUtils.getBoolean(StartActivity.this, "new_user_boot", false);
                if (!bootGuideShown) {
                    startActivityWithAnim(StartActivity.this, BootPageActivity.class, null);
                    finish();
                } else {
                    loadAdImage();
                }
            }
        };
        handler.postDelayed(bootRunnable, 600);
    }

    /**
     * Stores the server's config string under "aerial_point_config" only when the call succeeds
     * with a non-empty value; errors are swallowed, so any previously stored value stays in place.
     */
    private void fetchAerialPointConfig() {
        AerialApi.getAppConfig()
                .subscribe(baseModel -> {
                    if (baseModel.isSuccess() && !TextUtils.isEmpty(baseModel.ResultExt)) {
                        SpUtils.putString(StartActivity.this, "aerial_point_config", baseModel.ResultExt);
                    }
                }, throwable -> {
                });
    }

    /**
     * Runs three independent tasks; only scheduleBootScreen leads to navigation, and the other two
     * finish in the background.
     */
    private void onAgreementAccepted() {
        scheduleBootScreen();
        fetchAerialPointConfig();
        uploadDeviceInfo();
    }

    /**
     * Posts a login log only for a logged-in user with an account name; the short-circuit means
     * uInfo is not dereferenced when nobody is logged in.
     */
    private void uploadDeviceInfo() {
        MUserInfo uInfo = UCareApplication.getInstance().getUserInfo();
        if (!UCareApplication.getInstance().isUserLogin() || uInfo.AccountName == null) {
            return;
        }
        // A failed lookup of the version name or device id falls back to an empty string, so the
        // log request is still sent.
        String versionName = null;
        try {
            versionName = AndroidUtils.getVersionName(this);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (versionName == null) {
            versionName = "";
        }
        String deviceID = null;

        try {
            deviceID = AndroidUtils.getDeviceId(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (deviceID == null) {
            deviceID = "";
        }

        AndroidUtils.getRegistrationId(this);

        LoginLogRequest request = new LoginLogRequest();
        // Sends, in order: account name, a fixed platform label, device model, version name and
        // device id.
        request.addLoginLog(uInfo.AccountName, "Android", AndroidUtils.getModel(), versionName, deviceID);
    }

    /**
     * 显示拒绝确认对话框
     */
    private void showDeclineDialog() {
        // Last step of the chain: confirming reopens the first agreement dialog, while cancelling
        // calls onDestroy directly and then System.exit(0), ending the process.
        ConfirmDialog confirmDialog = new ConfirmDialog(StartActivity.this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                showAgreementDialog();
            }

            @Override
            public void onCancel() {
                StartActivity.this.onDestroy();
                System.exit(0);
            }
        });

        confirmDialog.setContent(declineNoticeText);
        confirmDialog.setTextSize(15);
        confirmDialog.setGravity(Gravity.START);
        confirmDialog.setCancelText("退出应用");
        confirmDialog.setConfirmText("查看协议");
        confirmDialog.show();
    }

    /**
     * First dialog of the consent flow. Accepting persists true, initialises the SDKs and runs
     * onAgreementAccepted. Declining persists false and opens showExitDialog, whose decline leads
     * to showDeclineDialog, which can loop back here.
     */
    private void showAgreementDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(StartActivity.this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                SpUtils.putBoolean(StartActivity.this, "user_agreement", true);
                UCareApplication.getInstance().initSdks();
                onAgreementAccepted();
            }

            @Override
            public void onCancel() {
                SpUtils.putBoolean(StartActivity.this, "user_agreement", false);
                showExitDialog();
            }
        });
        confirmDialog.setTitleText("欢迎使用蓝鸟助手");
        SpannableString spannableString = new SpannableString(privacyPromptText);
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openUserAgreement();
            }
        };
        // Offsets 7..11 cover the user-agreement phrase in privacyPromptText, and 12..16 cover the
        // privacy phrase.
        spannableString.setSpan(agreementSpan, 7, 11, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openPrivacyPolicy();
            }
        };
        spannableString.setSpan(privacySpan, 12, 16, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        confirmDialog.setSpannableContent(spannableString);
        confirmDialog.setTextSize(15);
        confirmDialog.setGravity(Gravity.START);
        confirmDialog.setCancelText("退出应用");
        confirmDialog.setConfirmText("同意");
        confirmDialog.show();
    }

    @Override
    public void onBackPressed() {
        // handler is null until scheduleBootScreen has run; removing the callback stops the
        // delayed check from opening another screen after the user has left.
        if (handler != null) {
            handler.removeCallbacks(bootRunnable);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the flag already true, the dialogs are skipped and the post-agreement work starts
        // at once.
        boolean acceptAgreement = SpUtils.getBoolean(this, "user_agreement", false);
        if (acceptAgreement) {
            onAgreementAccepted();
        } else {
            checkUserAgreement();
        }
    }

    @Override
    public void onHttpGetFailure(String errorMsg) {
        // On a failed ad request the app goes straight to the main screen.
        gotoMainActivity();
        finish();
    }

    @Override
    public void onHttpGetSuccess(String responseStr) {
        // The ad is shown only when the parsed object has a non-empty image URL and IsShow is
        // true; anything else falls through to the main screen.
        MAdImg advertise = AppUtils2.parseObject(MAdImg.class, responseStr);
        if (!TextUtils.isEmpty(advertise.AdImgUrl) && advertise.IsShow) {
            //显示广告图片
            Bundle extraData = new Bundle();
            extraData.putString("AdImgUrl", advertise.AdImgUrl);
            extraData.putString("AdDetailUrl", advertise.AdDetailUrl);
            extraData.putString("AdImgRemark", advertise.AdImgRemark);
            startActivityWithAnim(this, AdvertiseActivity.class, extraData);
            // Uses the same animation resource for both the enter and exit side of this
            // transition.
            overridePendingTransition(R.anim.adtise_in, R.anim.adtise_in);

        } else {
            //直接跳转到首页
            gotoMainActivity();
        }
        // Finishes in both branches so the start screen is not left behind the next one.
        finish();
    }

}
