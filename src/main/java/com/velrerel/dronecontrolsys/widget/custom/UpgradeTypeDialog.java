/*
 * Shows a Wi-Fi name and an upgrade-type button in a centered window three quarters of the screen
 * wide, and reports button taps to a listener. Unlike the step dialog, a tap outside closes it,
 * without any callback. The button leaves the dialog open, so closing after a choice is up to the
 * listener.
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

public class UpgradeTypeDialog extends Dialog {

    private Context context = null;
    private UpgradeTypeListener listener;
    private TextView wifiNameText;
    private TextView upgradeButton;

    public UpgradeTypeDialog(@NonNull Context context) {
        this(context, R.style.ConfirmDialogStyle);
    }

    public UpgradeTypeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        // The context must be stored before initView, which inflates the layout through that
        // field.
        initView();
    }

    private void initView(){
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_upgrade_type, null);
        wifiNameText = contentView.findViewById(R.id.tv_wifiname);
        upgradeButton = contentView.findViewById(R.id.btnUptype);
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onUpgradeType();
                }
            }
        });

        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width= AndroidUtils.getScreenWidth(context) * 3/4;
        // On a 1080-pixel screen the width becomes 810; setAttributes applies it to the window.
        window.setAttributes(params);

    }

    public void setListener(UpgradeTypeListener listener){
        this.listener = listener;
    }

    public void setWifiName(String wifiName){
        // Null leaves the current text untouched.
        if(wifiName != null){
            wifiNameText.setText(wifiName);
        }
    }

    public interface UpgradeTypeListener{
        void onUpgradeType();
    }
}
