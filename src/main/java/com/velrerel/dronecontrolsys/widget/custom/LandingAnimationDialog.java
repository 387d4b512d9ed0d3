/*
 * Plays a frame animation in a dialog half the screen wide, running it only while the dialog is on
 * screen, and a touch outside does not close it. The drawable is fetched once at construction,
 * started in onStart and stopped in onStop, so showing and dismissing the dialog drive the
 * animation.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;

public class LandingAnimationDialog extends Dialog {
    private ImageView imageView;
    private AnimationDrawable animation;

    public LandingAnimationDialog(Context context) {
        this(context, R.style.MyDialog);
    }

    public LandingAnimationDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        setContentView(R.layout.layout_dialog_animation_show);
        setCanceledOnTouchOutside(false);
        ViewGroup.LayoutParams layoutParams = this.getWindow().getAttributes();
        // 1080 * 2 / 4 gives 540 pixels, half the screen.
        layoutParams.width = AndroidUtils.getScreenWidth(context) * 2 / 4; // 设置dialog宽度为屏幕的2/4
        imageView = findViewById(R.id.iv_imageshow);
        imageView.setImageResource(R.drawable.land_anim);
        // The cast needs land_anim to be a frame-animation drawable; any other drawable type
        // throws ClassCastException here.
        animation = (AnimationDrawable) imageView.getDrawable();
    }

    @Override
    protected void onStart() {
        super.onStart();
        animation.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        animation.stop();
    }
}
