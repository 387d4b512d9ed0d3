/*
 * Shows a two-button confirm dialog that can't be closed by touching outside, and reports the
 * outcome through CancelableConfirmCallback. The overridden dismiss turns any other close into
 * onCancel. The button handler calls the superclass dismiss, so each button reports only its own
 * outcome. Text and visibility setters change the inflated views directly and work as soon as the
 * dialog is built.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;

public class CancelableConfirmDialog extends Dialog implements View.OnClickListener {
    private CancelableConfirmCallback callback;
    private TextView tvTitle, tvContent,tvCancel,tvConfirm;

    /**
     * Builds the views through the themed constructor first, then stores the callback.
     */
    public CancelableConfirmDialog(Context context, CancelableConfirmCallback callback) {
        this(context, R.style.ConfirmDialogStyle);
        this.callback = callback;
    }

    private void initViews() {
        setContentView(R.layout.layout_dialog_confir3);
        setCanceledOnTouchOutside(false);
        tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tvContent);
        tvCancel = findViewById(R.id.tvCancel);
        tvConfirm = findViewById(R.id.tvConfirm);

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    public void setCancelText(String cancelText){
        tvCancel.setText(cancelText);
    }

    public void setConfirmText(String confirmText){
        tvConfirm.setText(confirmText);
    }

    public void setCallback(CancelableConfirmCallback callback){
        this.callback =callback;
    }

    // Any dismissal from outside the buttons is reported as a cancel
    @Override
    public void dismiss() {
        // onCancel fires before the window closes, and with no callback the dismissal reports
        // nothing.
        if (null != callback) {
            callback.onCancel();
        }
        super.dismiss();
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setTitle(String title){
        this.tvTitle.setText(title);
    }
    public void setCancelVisibility(int cancelVisibility) {
        tvCancel.setVisibility(cancelVisibility);
    }
    public void setTitleVisibility(int visible){
        tvTitle.setVisibility(visible);
    }
    @Override
    public void onClick(View v) {
        // Each button reports its outcome and then calls super.dismiss, because the overridden
        // dismiss would add an onCancel after onConfirm.
        switch (v.getId()) {
            case R.id.tvCancel:
                if (null != callback) {
                    callback.onCancel();
                }
                super.dismiss();
                break;
            case R.id.tvConfirm:
                if (null != callback) {
                    callback.onConfirm();
                }
                super.dismiss();
                break;
        }
    }

    /**
     * Calls initViews right away, so the setters are usable immediately, while the callback stays
     * null until one is passed or set.
     */
    public CancelableConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    public interface CancelableConfirmCallback {
        void onConfirm();

        void onCancel();
    }
}
