/*
 * Collects a new phone number and a verification code and hands them to a ChangePhoneListener. The
 * code button and the submit button both first check the trimmed phone text with
 * NumberUtils.isMobileNumber, and submit also requires a non-empty code. Only input that passes
 * reaches onSendCode or onSubmit. After that the host drives the code button through
 * setCodeButtonText and setCodeButtonEnabled, for example to show a countdown.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.utils.NumberUtils;

/**
 * Phone change form. Validation failures reach the listener through onInputError with a message. The
 * dialog never dismisses itself, so closing is up to the listener.
 */
public class ChangePhoneDialog extends Dialog {
    /**
     * May be null. Each callback site checks it, so without a listener the only effect of a valid
     * submit is that the code field is cleared.
     */
    private ChangePhoneListener listener;
    private TextView getCodeButton;
    private EditText phoneInput;
    private EditText checkCodeInput;
    public ChangePhoneDialog(Context context) {
        this(context, R.style.AlarmReportDialogTheme);
    }

    public ChangePhoneDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    private void initViews(Context context) {
        setContentView(R.layout.layout_dialog_change_phone);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Requested width is four fifths of the screen, e.g. 864 px on a 1080 px screen, with
        // integer division rounding down.
        params.width = AndroidUtils.getScreenWidth(context) * 4 / 5;
        getCodeButton = findViewById(R.id.tvGetCheckCode);
        checkCodeInput = findViewById(R.id.etCheckCode);
        phoneInput = findViewById(R.id.etPhone);
        findViewById(R.id.btnPlayback).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The phone is checked before the code, so an invalid phone reports only the phone
                // message even when the code is also empty.
                if (!NumberUtils.isMobileNumber(phoneInput.getText().toString().trim())) {
                    if (listener != null) {
                        listener.onInputError("请输入正确的手机号");
                    }
                }else if (TextUtils.isEmpty(checkCodeInput.getText().toString().trim())) {
                    if (listener != null) {
                        listener.onInputError("验证码不能为空");
                    }
                }else {
                    if(listener != null){
                        // Both values are passed trimmed, the same strings that were validated
                        // above.
                        listener.onSubmit(phoneInput.getText().toString().trim(), checkCodeInput.getText().toString().trim());
                    }
                    // The code field is cleared after every accepted submit, whether or not a
                    // listener is set, so a second submit needs the code typed again.
                    checkCodeInput.setText("");
                }
            }
        });

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });

        getCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!NumberUtils.isMobileNumber(phoneInput.getText().toString().trim())) {
                    if (listener != null) {
                        listener.onInputError("请输入正确的手机号");
                    }
                }else {
                    if(listener != null){
                        listener.onSendCode(phoneInput.getText().toString().trim());
                    }
                }
            }
        });
    }

    public interface ChangePhoneListener {
        void onSendCode(String phone);
        void onInputError(String msg);
        void onSubmit(String phone, String code);
        void onClose();
    }

    public void setListener(ChangePhoneListener listener) {
        this.listener = listener;
    }

    /**
     * Passing true enables the button. Passing false only changes the text and leaves the enabled
     * state as it was, so disabling needs setCodeButtonEnabled.
     */
    public void setCodeButtonText(String content, boolean enable) {
        if (enable) {
            getCodeButton.setEnabled(true);
        }
        getCodeButton.setText(content);
    }

    public void setPhoneText(String content) {
        // Null content is ignored and keeps the current phone text, while an empty string still
        // clears it.
        if (content == null) {
            return;
        }

        if (phoneInput == null) {
            return;
        }
        phoneInput.setText(content);
    }

    public void setCodeButtonEnabled(boolean enabled) {
        getCodeButton.setEnabled(enabled);
    }
}
