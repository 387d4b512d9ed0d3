/*
 * Shows a centered wave-style progress view three quarters of the screen wide, with the wave
 * animating from construction. Neither a tap outside nor the back key closes it, so it stays until
 * code dismisses it. setProgress forwards each value straight to the progress view.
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

public class TranscodeProgressDialog extends Dialog {

    private Context context = null;
    private WaterWaveProgress progressView;

    public TranscodeProgressDialog(@NonNull Context context) {
        this(context, R.style.ConfirmDialogStyle);
    }

    public TranscodeProgressDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    private void initView(){
        // Inflated with a null parent, so the root's own layout parameters are dropped and the
        // window attributes below set the width.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_transcod, null);
        progressView = contentView.findViewById(R.id.waterWaveProgress1);
        progressView.setShowProgress(true);
        // The wave starts before the dialog is shown, so it is already moving on first display.
        progressView.animateWave();
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width= AndroidUtils.getScreenWidth(context) * 3/4;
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
