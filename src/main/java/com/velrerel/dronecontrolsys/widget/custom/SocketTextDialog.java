/*
 * Centred dialog sized to three quarters of the screen width and height that shows one message
 * text; outside taps do not dismiss it. Each setMessageText call replaces the message.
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
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;

public class SocketTextDialog extends Dialog {
    private Context context;
    private TextView messageView;

    public SocketTextDialog(@NonNull Context context) {
        this(context, R.style.ConfirmDialogStyle);
    }

    public SocketTextDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    private void init() {
        // Inflated with a null parent; the size comes from the window attributes set below.
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_textview, null);
        this.messageView = contentView.findViewById(R.id.sockettext);
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (AndroidUtils.getScreenWidth(context) * 3) / 4;
        // e.g. a 1080x1920 screen gives an 810x1440 window.
        params.height = (AndroidUtils.getScreenHeight(context) * 3) / 4;
        window.setAttributes(params);
    }

    public void setMessageText(String text) {
        // Appends a newline after the message; a null text becomes "null" plus the newline through
        // string concatenation.
        this.messageView.setText(text + "\n");
    }
}
