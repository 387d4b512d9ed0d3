/*
 * Centred dialog at three quarters of the screen width that shows a Wi-Fi name and a start button;
 * outside taps do not dismiss it. The start button only calls the registered OnStartListener, so
 * the dialog stays open unless the listener closes it.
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
import android.widget.Button;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;

public class UpgradeStartDialog extends Dialog {
    private Context context;
    private TextView wifiNameView;
    private Button startButton;
    /**
     * Optional; while null, the start button does nothing.
     */
    private OnStartListener listener;

    public UpgradeStartDialog(@NonNull Context context) {
        this(context, R.style.ConfirmDialogStyle);
    }

    public UpgradeStartDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    private void init() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_upgrade_start, null);

        wifiNameView = contentView.findViewById(R.id.tv_wifiname);

        startButton = contentView.findViewById(R.id.btnStartUp);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so setListener can be called before or after show.
                if (UpgradeStartDialog.this.listener != null)
                    UpgradeStartDialog.this.listener.onStartUp();
            }
        });

        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // e.g. a 1080 px wide screen gives an 810 px window.
        params.width = AndroidUtils.getScreenWidth(context) * 3 / 4;
        window.setAttributes(params);
    }

    public interface OnStartListener {
        /**
         * Called on each tap of the start button, while the dialog is still showing.
         */
        void onStartUp();
    }

    public void setListener(OnStartListener listener) {
        this.listener = listener;
    }

    public void setWifiName(String wifiName) {
        // Null leaves the current name unchanged.
        if (wifiName != null)
            wifiNameView.setText(wifiName);
    }
}
