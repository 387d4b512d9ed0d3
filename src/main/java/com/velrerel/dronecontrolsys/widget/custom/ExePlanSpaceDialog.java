/*
 * Centred dialog at three quarters of the screen width that shows a title, content text and a
 * close icon. Tapping the close icon only notifies the registered OnCloseListener; the dialog does
 * not dismiss itself, so the listener must do that if needed. The text setters ignore null,
 * leaving the layout's own text in place.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;

public class ExePlanSpaceDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView contentText;
    private TextView titleText;
    private ImageView closeButton;
    /**
     * Optional; while null, tapping the close icon does nothing.
     */
    private OnCloseListener listener;

    public ExePlanSpaceDialog(@NonNull Context context) {
        this(context, R.style.ConfirmDialogStyle);
    }

    public ExePlanSpaceDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    private void init() {
        // Inflated with a null parent, so the width comes from the window attributes set below.
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.layout_dialog_exeplan_space, null);

        contentText = contentView.findViewById(R.id.tvContent);
        titleText = contentView.findViewById(R.id.tvTitle);
        closeButton = contentView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read at click time, so setListener works whether it is called
                // before or after show.
                if (ExePlanSpaceDialog.this.listener != null)
                    ExePlanSpaceDialog.this.listener.onClose();
            }
        });

        setContentView(contentView);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams params = window.getAttributes();
        // Multiplies before dividing to keep integer precision; e.g. a 1080 px wide screen gives
        // an 810 px window.
        params.width = AndroidUtils.getScreenWidth(context) * 3 / 4;
        window.setAttributes(params);
    }

    public void setListener(OnCloseListener listener) {
        this.listener = listener;
    }

    public void setContentText(String text) {
        // Null leaves the current text unchanged.
        if (text != null)
            contentText.setText(text);
    }

    public void setTitleText(String text) {
        if (text != null)
            titleText.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Fired on each tap of the close icon, while the dialog is still showing.
     */
    public interface OnCloseListener {
        void onClose();
    }
}
