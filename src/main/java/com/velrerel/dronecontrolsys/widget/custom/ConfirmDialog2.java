/*
 * Shows a two-button confirm dialog with a title and message, and reports which button was tapped
 * through ConfirmCallback before closing. Touching outside closes it without calling either
 * callback method, because dismiss isn't overridden here.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;

public class ConfirmDialog2 extends Dialog implements View.OnClickListener {
    private ConfirmCallback callback;
    private TextView tvTitle, tvContent,tvCancel,tvConfirm;

    public ConfirmDialog2(Context context, ConfirmCallback callback) {
        this(context, R.style.ConfirmDialogStyle);
        this.callback = callback;
    }

    private void initViews() {
        setContentView(R.layout.layout_dialog_confirm2);
        setCanceledOnTouchOutside(true);
        tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tvContent);
        tvCancel = findViewById(R.id.tvCancel);
        tvConfirm = findViewById(R.id.tvConfirm);

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    public void setConfirmText(String confirmText){
        tvConfirm.setText(confirmText);
    }

    public void setCallback(ConfirmCallback callback){
        this.callback =callback;
    }
    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setTitle(String title){
        this.tvTitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        // The callback runs before dismiss, and a null callback just closes the dialog.
        switch (v.getId()) {
            case R.id.tvCancel:
                if (null != callback) {
                    callback.onCancel();
                }
                dismiss();
                break;
            case R.id.tvConfirm:
                if (null != callback) {
                    callback.onConfirm();
                }
                dismiss();
                break;
        }
    }

    /**
     * Inflates the views immediately, so the text setters work as soon as the dialog is built.
     */
    public ConfirmDialog2(Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }
}
