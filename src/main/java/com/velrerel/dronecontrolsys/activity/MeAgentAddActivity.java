/*
 * Collects a nickname, key, IMEI and remark and submits them through DeviceAddRequest, which
 * reports back through this activity's DeviceAddListener callbacks. The key can be prefilled from
 * the "Agent" intent extra, or replaced by the result of a QR scan that starts after a camera
 * permission check. A submit shows the loading dialog; onSuccess or onError then hides it after a
 * 300 ms delay on the shared handler, and success returns RESULT_AGENT_ADDED to the caller before
 * closing. initViews must run after view injection because it writes to the injected views.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.http.DeviceAddRequest;
import com.velrerel.dronecontrolsys.utils.PermissionUtils;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;
import com.velrerel.zxing.CaptureActivity;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Acts as its own DeviceAddListener, so the request's results arrive in onSuccess and onError
 * below.
 */
public class MeAgentAddActivity extends BaseActivity implements DeviceAddRequest.DeviceAddListener {
    @ViewInject(R.id.etNickname)
    private EditText nicknameView;
    @ViewInject(R.id.etKey)
    private EditText keyView;
    @ViewInject(R.id.etIMEI)
    private EditText imeiView;
    @ViewInject(R.id.etRemark)
    private EditText remarkView;
    @ViewInject(R.id.tvTitle)
    private TextView titleView;
    @ViewInject(R.id.tvAction)
    private TextView actionView;

    /**
     * MeAgentListShowActivity reloads its agent list when this result comes back.
     */
    public static final int RESULT_AGENT_ADDED = 30101;
    /**
     * The result is recognised by resultCode CaptureActivity.RESULT_CODE_QR_SCAN in
     * onActivityResult, not by this request code.
     */
    private static final int REQUEST_SCAN_CODE = 40100;

    private MUserInfo userInfo;
    private SpotsDialog loadingDialog;
    private DeviceAddRequest addRequest;
    private Handler handler;

    private void initViews() {
        titleView.setText(getString(R.string.add_agent));
        actionView.setVisibility(View.VISIBLE);
        actionView.setText(R.string.tv_submit);
        // The Handler is created here on the main thread, so the delayed runnables it posts run on
        // the UI thread and may touch views and dialogs.
        handler = new Handler();

        userInfo = UCareApplication.getInstance().getUserInfo();
        // A non-empty "Agent" extra prefills the key field; a null or empty extra leaves the field
        // blank for typing or scanning.
        String keyString = this.getIntent().getStringExtra("Agent");
        if (!TextUtils.isEmpty(keyString))
            keyView.setText(keyString);
        // Because the dialog is created here, a submit normally reuses it by calling show().
        loadingDialog = AndroidUtils.createSpotsDialog(this);
        addRequest = new DeviceAddRequest();
        // Registers this activity so the request reports back through onSuccess and onError.
        addRequest.setListener(this);
    }

    /**
     * outcome 1 is success: dismiss, toast, set the result and leave. outcome 2 is failure:
     * dismiss and toast, keeping the form. Any other value does nothing. The 300 ms post is
     * cancelled in onDestroy.
     */
    private void dismissLoadingAndToast(final int outcome, final String message) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (outcome) {
                    case 1:
                        if (loadingDialog != null)
                            loadingDialog.dismiss();
                        AndroidUtils.showToast(MeAgentAddActivity.this, message);
                        setResult(RESULT_AGENT_ADDED);
                        onBackPressed();
                        break;
                    case 2:
                        if (loadingDialog != null)
                            loadingDialog.dismiss();
                        AndroidUtils.showToast(MeAgentAddActivity.this, message);
                        break;
                }
            }
        }, 300);
    }

    @Event(value = {R.id.iv_back, R.id.itvScan, R.id.tvAction})
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.itvScan:
                checkCameraPermission(this);
                break;
            case R.id.tvAction:
                // Fields are checked in the order nickname, key, IMEI; the first empty one
                // produces its toast and stops the submit. Values are trimmed first, so input made
                // only of spaces counts as empty, and the remark is optional.
                if (TextUtils.isEmpty(nicknameView.getText().toString().trim())) {
                    AndroidUtils.showToast(this, getString(R.string.please_input_uav_name));
                    break;
                } else if (TextUtils.isEmpty(keyView.getText().toString().trim())) {
                    AndroidUtils.showToast(this, getString(R.string.please_input_Sn));
                    break;
                } else if (TextUtils.isEmpty(imeiView.getText().toString().trim())) {
                    AndroidUtils.showToast(this, getString(R.string.please_input_IMEI));
                    break;
                }

                // Reuses the existing dialog when there is one; the null branch covers a dialog
                // that was never created.
                if (loadingDialog == null) {
                    loadingDialog = AndroidUtils.showSpotsDialog(this);
                } else {
                    loadingDialog.show();
                }
                // Trimmed values are sent, so " 12345 " goes out as "12345"; the literal "2" and
                // the null arguments are passed the same way on every submit.
                addRequest.addDevice(imeiView.getText().toString().trim(), nicknameView.getText().toString().trim(), keyView.getText().toString().trim(), "2", null, remarkView.getText().toString().trim(), null, null, null);
                break;
        }
    }

    @Override
    protected void onCameraDenied() {
        // Only explains the refusal; no scan is started.
        showToast("二维码功能需要获得您设备的摄像头权限");
    }

    @Override
    protected void onCameraNeverAskAgain() {
        // When the system will no longer ask for the permission, a dialog tells the user to grant
        // camera access in settings.
        PermissionUtils.showPermissionDialog(this,
                "拍二维码功能需要获取设备的摄像头权限，请您到设置页面手动授权摄像头权限，否则该功能无法使用");
    }

    @Override
    protected void onCameraGranted() {
        // 同意权限
        Intent intent = new Intent(this, CaptureActivity.class);
        // On this screen the scanner starts only here, after the camera permission has been
        // granted.
        startActivityForResult(intent, REQUEST_SCAN_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == CaptureActivity.RESULT_CODE_QR_SCAN) {
            // data and its extras are used without a null check, so a scan result must carry them.
            Bundle bundle = data.getExtras();
            String codeString = bundle.getString("codedContent");
            // A scanned value equal to the literal "To" is ignored; any other value, including
            // null, overwrites the key field.
            if (!TextUtils.equals("To", codeString))
                keyView.setText(codeString);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_agent_add);
        x.view().inject(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still on screen is dismissed before the window goes away.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog.cancel();
        }
        // Removing every pending callback stops a delayed result from dismissing the dialog,
        // showing a toast or calling setResult and onBackPressed on an activity that has already
        // been destroyed.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onError(String error) {
        // The error text from DeviceAddRequest becomes the toast.
        dismissLoadingAndToast(2, error);
    }

    @Override
    public void onSuccess(String msg) {
        // msg becomes the toast shown just before the screen closes.
        dismissLoadingAndToast(1, msg);
    }
}
