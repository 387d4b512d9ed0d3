/*
 * Shows a confirmation dialog that displays a mobile number and reports taps on its confirm button
 * to a registered listener. The caller sets the number with setMobile and the listener with
 * setListener. The dialog never dismisses itself on confirm, so the listener decides what happens
 * next.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;

public class ChangeMobileDialog extends Dialog {

    private TextView mobileText;
    private TextView confirmButton;
    private ConfirmListener listener;

    public ChangeMobileDialog(Context context) {
        this(context, R.style.AlarmReportDialogTheme);
    }

    public ChangeMobileDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        setContentView(R.layout.layout_dialog_change_mobile);
        setCanceledOnTouchOutside(false);
        ViewGroup.LayoutParams layoutParams = this.getWindow().getAttributes();
        // Integer math multiplies first, so a 1080-pixel-wide screen gives 1080 * 4 / 5 = 864
        // pixels.
        layoutParams.width = AndroidUtils.getScreenWidth(context) * 4 / 5; // 设置dialog宽度为屏幕的4/5
        mobileText = findViewById(R.id.tv_mobile_phone);
        confirmButton = findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setListener is called, or after it is given null, do nothing.
                if(listener != null){
                    listener.onConfirm();
                }
            }
        });
    }

    public void setListener(ConfirmListener listener){
        this.listener = listener;
    }

    public void setMobile(String mobile){
        mobileText.setText(mobile);
    }

    public interface ConfirmListener{
        void onConfirm();
    }
}
