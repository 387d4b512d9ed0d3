/*
 * Collects one line of text and either hands it back to the caller or saves it remotely, depending
 * on the "key" launch extra. Without a key, the finish button returns the content and a remark
 * name with RESULT_TEXT_OK. With a key, the action button checks the text for that key and sends
 * device fields through DeviceUpdateClient and account fields through AccountEditRequest. Both
 * clients reply through the listener callbacks, which all go to finishWithResult, where the
 * loading dialog shown before each request is dismissed after a 300 ms delay. The scan icon opens
 * CaptureActivity after the camera permission check, and the scanned text is copied into the input
 * field.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.http.AccountEditRequest;
import com.velrerel.dronecontrolsys.http.DeviceUpdateClient;
import com.velrerel.dronecontrolsys.utils.Logger;
import com.velrerel.dronecontrolsys.utils.PermissionUtils;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;
import com.velrerel.zxing.CaptureActivity;

import java.util.regex.Pattern;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class InputTextActivity extends BaseActivity implements AccountEditRequest.AccountEditListener, DeviceUpdateClient.DeviceUpdateListener {
    private static final String TAG = "InputTextActivity";
    /**
     * Result code used by the finish button; the action path uses the caller-supplied resultCode
     * instead.
     */
    public final static int RESULT_TEXT_OK = 60601;
    // 扫码界面的请求码
    private static final int REQUEST_SCAN_CODE = 40110;
    /**
     * Key value for the print QR-code mode. In this mode the text is saved under the device field
     * "CaacQrCodeUrl", and a broadcast follows a successful save.
     */
    public static final String QR_CODE_PRINT_TYPE = "CaacQrCodeForPrint";
    //验证邮箱
    public static final String EMAIL_PATTERN = "^[a-z0-9A-Z](?:[-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
    @ViewInject(R.id.tvTitle)
    private TextView titleView;
    @ViewInject(R.id.tvAction)
    private TextView actionView;
    @ViewInject(R.id.tvFinish)
    private TextView finishView;
    @ViewInject(R.id.editContent)
    private EditText contentEdit;
    @ViewInject(R.id.editRemarkname)
    private EditText remarkEdit;
    @ViewInject(R.id.itvScan)
    private ImageView scanImage;
    private AccountEditRequest profilePresenter;
    private DeviceUpdateClient devicePresenter;
    private String inputType;
    private String deviceId;
    private SpotsDialog loadingDialog;
    /**
     * Runs the delayed result handling; its queue is cleared in onDestroy so no pending callback
     * runs after the screen is gone.
     */
    private Handler handler;

    /**
     * Touches the injected views, so it must run after injection in onCreate. "key" selects the
     * check mode and swaps the finish button for an action button labelled 确定, with the remark
     * field hidden. "title", "hint" and "uniqueInfo" are applied only when non-empty, and "scan"
     * shows the scan icon. Without extras the layout defaults stay.
     */
    private void initData() {
        handler = new Handler();
        profilePresenter = new AccountEditRequest();
        profilePresenter.setListener(this);
        devicePresenter = new DeviceUpdateClient();
        devicePresenter.setListener(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            inputType = bundle.getString("key");
            deviceId = bundle.getString("DeviceId");
            // A missing "result" gives 0, which the action path then passes to setResult.
            resultCode = bundle.getInt("result", 0);
            if (inputType != null) {
                finishView.setVisibility(View.GONE);
                actionView.setVisibility(View.VISIBLE);
                remarkEdit.setVisibility(View.GONE);
                actionView.setText("确定");
                if (TextUtils.equals(inputType, "Nickname")) {
                    contentEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                }
            }
            String titleStr = bundle.getString("title");
            String hint = bundle.getString("hint");
            String uniqueInfo = bundle.getString("uniqueInfo");
            if (!TextUtils.isEmpty(titleStr)) {
                titleView.setText(titleStr);
            }
            if (!TextUtils.isEmpty(hint)) {
                contentEdit.setHint(hint);
            }
            // A prefilled value forces plain text input, overriding the input type set by the
            // layout.
            if (!TextUtils.isEmpty(uniqueInfo)) {
                contentEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                contentEdit.setText(uniqueInfo);
            }
            if (bundle.getBoolean("scan")) {
                scanImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Result code for every setResult on the action path, read from the launch extras rather than
     * fixed.
     */
    private int resultCode;

    /**
     * Handles a client reply 300 ms later on the main-thread handler. Type 1 (account saved) and
     * type 2 (device saved, with a toast of msg) put the trimmed text under "text" on the
     * launching intent and leave through onBackPressed. Type 3 (any error) only dismisses the
     * dialog and shows a toast, so the screen stays open for another try. Any other value does
     * nothing.
     */
    private void finishWithResult(final int type, final String msg) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case 1:
                        Intent resultIntent = getIntent();
                        resultIntent.putExtra("text", contentEdit.getText().toString().trim());
                        setResult(resultCode, resultIntent);
                        onBackPressed();
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        break;
                    case 2:
                        AndroidUtils.showToast(InputTextActivity.this, msg);
                        Intent intentExtra = getIntent();
                        intentExtra.putExtra("text", contentEdit.getText().toString().trim());
                        setResult(resultCode, intentExtra);
                        onBackPressed();
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        break;
                    case 3:
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        AndroidUtils.showToast(InputTextActivity.this, msg);
                        break;
                }
            }
        }, 300);
    }

    @Event(value = {R.id.iv_back, R.id.tvAction, R.id.itvScan, R.id.tvFinish})
    private void onViewClick(android.view.View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tvFinish:
                // An empty value after trimming is rejected with a toast. Otherwise both fields
                // are returned trimmed and the screen closes at once, with no network call.
                String enteredContent = contentEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(enteredContent)) {
                    Intent intent = new Intent();
                    intent.putExtra("content", contentEdit.getText().toString().trim());
                    intent.putExtra("remarkname", remarkEdit.getText().toString().trim());
                    setResult(RESULT_TEXT_OK, intent);
                    finish();
                } else {
                    showToast("设备码不能为空");
                }
                break;
            case R.id.tvAction:
                // Every branch below works on the trimmed text, so surrounding spaces count toward
                // neither the emptiness check nor the length limits.
                final String content = contentEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    if (TextUtils.equals(QR_CODE_PRINT_TYPE, inputType)) {
                        // With a device id, the text is saved remotely under the fixed field name
                        // "CaacQrCodeUrl" rather than the key. Without one, it is returned
                        // straight to the caller and no request is made.
                        if (!TextUtils.isEmpty(deviceId)) {
                            Logger.error(TAG, "DeviceId NOT isEmpty");
                            if (!TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
                                if (loadingDialog == null) {
                                    loadingDialog = AndroidUtils.showSpotsDialog(this);
                                } else {
                                    loadingDialog.show();
                                }
                                // The reply arrives in onDeviceUpdated or onDeviceUpdateError.
                                devicePresenter.updateDevice(deviceId, "CaacQrCodeUrl", contentEdit.getText().toString().trim());
                            } else {
                                AndroidUtils.showToast(this, getString(R.string.print_qr_code_input_empty_message));
                            }
                        } else {
                            Logger.error(TAG, "TextUtils.isEmpty(DeviceId");
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("text", contentEdit.getText().toString().trim());
                            setResult(resultCode, resultIntent);
                            onBackPressed();
                        }
                    } else if (TextUtils.equals("DeviceName", inputType)) {
                        // Limits count characters of the trimmed text. A 16-character name fails
                        // here with a toast, while a 15-character one is sent under the field
                        // "DeviceName".
                        if (contentEdit.getText().toString().trim().length() <= 15) {
                            if (loadingDialog == null) {
                                loadingDialog = AndroidUtils.showSpotsDialog(this);
                            } else {
                                loadingDialog.show();
                            }
                            devicePresenter.updateDevice(deviceId, inputType, contentEdit.getText().toString().trim());
                        } else {
                            AndroidUtils.showToast(this, getString(R.string.Nickname_not_be_too_long));
                        }
                    } else if (TextUtils.equals("SnCode", inputType)) {
                        // SnCode allows up to 36 characters and RealNameRegisterCode below allows
                        // up to 20. Each value that passes is sent with the key itself as the
                        // field name.
                        if (contentEdit.getText().toString().trim().length() <= 36) {
                            if (loadingDialog == null) {
                                loadingDialog = AndroidUtils.showSpotsDialog(this);
                            } else {
                                loadingDialog.show();
                            }
                            devicePresenter.updateDevice(deviceId, inputType, contentEdit.getText().toString().trim());
                        } else {
                            AndroidUtils.showToast(this, "Sn码不能超过36个字符");
                        }
                    } else if (TextUtils.equals("RealNameRegisterCode", inputType)) {
                        if (contentEdit.getText().toString().trim().length() <= 20) {
                            if (loadingDialog == null) {
                                loadingDialog = AndroidUtils.showSpotsDialog(this);
                            } else {
                                loadingDialog.show();
                            }
                            devicePresenter.updateDevice(deviceId, inputType, contentEdit.getText().toString().trim());
                        } else {
                            AndroidUtils.showToast(this, "实名登记号不能超过20个字符");
                        }
                    } else if (TextUtils.equals("AccountEmail", inputType)) {
                        boolean isMatch = Pattern.matches(EMAIL_PATTERN, contentEdit.getText().toString().trim());
                        if (isMatch) {
                            submitInput();
                        } else {
                            AndroidUtils.showToast(this, getString(R.string.fill_in_the_correct_mailbox));
                        }
                    } else if (TextUtils.equals("Nickname", inputType)) {
                        if (contentEdit.getText().toString().trim().length() <= 15) {
                            submitInput();
                        } else {
                            AndroidUtils.showToast(this, getString(R.string.Nickname_not_be_too_long));
                        }
                    } else {
                        submitInput();
                    }
                } else {
                    AndroidUtils.showToast(this, "内容不能为空");
                }
                break;
            case R.id.itvScan:  //扫一扫
                checkCameraPermission(this);
                break;
        }
    }

    @Override
    protected void onCameraDenied() {
        showToast("二维码功能需要获得您设备的摄像头权限");
    }

    @Override
    protected void onCameraGranted() {
        Intent intent = new Intent(this, CaptureActivity.class);
        // The returned text lands in onActivityResult and replaces the field content.
        startActivityForResult(intent, REQUEST_SCAN_CODE);
    }

    @Override
    protected void onCameraNeverAskAgain() {
        PermissionUtils.showPermissionDialog(this, "拍二维码功能需要获取设备的摄像头权限，请您到设置页面手动授权摄像头权限，否则该功能无法使用");
    }

    @Override
    public void onError(final String msg) {
        // An account request failure keeps the screen open and shows msg.
        finishWithResult(3, msg);
    }

    @Override
    public void onDeviceUpdated(final String msg, String key) {
        // The broadcast below is sent right away, before the delayed close in finishWithResult
        // runs.
        finishWithResult(2, msg);

        // Only the print QR-code mode announces success; other device fields just close.
        if (TextUtils.equals(QR_CODE_PRINT_TYPE, inputType)) {
            Intent intent = new Intent();
            intent.setAction("add_print_qr_code_succeed_broadcast_action");
            sendBroadcast(intent);
        }
    }

    @Override
    public void onDeviceUpdateError(final String msg) {
        finishWithResult(3, msg);
    }

    @Override
    public void onSuccess(String msg) {
        // An account edit success returns the text without a toast.
        finishWithResult(1, msg);
    }

    /**
     * Shared by the email, nickname and default branches. It shows the loading dialog, creating it
     * on first use, then sends the key and trimmed text to the account client. The reply comes
     * back through onSuccess or onError.
     */
    public void submitInput() {
        if (loadingDialog == null) {
            loadingDialog = AndroidUtils.showSpotsDialog(this);
        } else {
            loadingDialog.show();
        }
        profilePresenter.editAccount(inputType, contentEdit.getText().toString().trim());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the scan screen's result code, not REQUEST_SCAN_CODE, so any child returning
        // that code is treated as a scan.
        if (resultCode == CaptureActivity.RESULT_CODE_QR_SCAN) {
            // 处理扫描结果（在界面上显示）
            String scanResult = data.getExtras().getString("codedContent");
            // A scanned value equal to "To" leaves the field unchanged.
            if (!"To".equals(scanResult)) {
                contentEdit.setText(scanResult);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_text);
        x.view().inject(this);
        // initData reads the injected views, so it must follow x.view().inject.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still showing when the screen is destroyed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog.cancel();
        }
        if (handler != null) {
            // Without this, a callback posted in the last 300 ms would still run against the
            // finished activity.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
