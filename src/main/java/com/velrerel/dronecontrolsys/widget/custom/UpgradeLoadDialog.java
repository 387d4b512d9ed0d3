/*
 * Shows a centered wave-style progress view for an upgrade load, three quarters of the screen
 * wide, with its wave animation started at construction. Outside taps are disabled and back
 * presses are swallowed, so only a dismiss call from code closes it. setProgress passes values
 * through to the wave view unchanged.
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

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.widget.progress.WaterWaveProgress;

public class UpgradeLoadDialog extends Dialog {

    private Context context = null;
    private WaterWaveProgress progressView;

    public UpgradeLoadDialog(@NonNull Context context) {
        this(context, R.style.ConfirmDialogStyle);
    }

    public UpgradeLoadDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    private void initView(){
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_upgrade_load, null);
        progressView = contentView.findViewById(R.id.waterWaveProgress1);
        progressView.setShowProgress(true);
        // Started once here, before the first show, so the animation does not wait for the dialog
        // to appear.
        progressView.animateWave();
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width= AndroidUtils.getScreenWidth(context) * 3/4;
        // A 1080-pixel screen gives 810 pixels; setAttributes pushes the changed width back to the
        // window.
        window.setAttributes(params);

    }

    public void setProgress(int p){
        progressView.setProgress(p);
    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {
    }
}
