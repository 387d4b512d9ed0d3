/*
 * Dialog at half the screen width that plays a frame animation; outside taps do not cancel it.
 * init loads the animation drawable into the image view and keeps a reference, onStart starts it
 * and onStop stops it, so it runs only while the dialog is showing.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.WindowManager;
import android.widget.ImageView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;

public class LiftAnimationDialog extends Dialog {
    private AnimationDrawable animation;
    private ImageView imageView;

    public LiftAnimationDialog(Context context) {
        this(context, R.style.MyDialog);
    }

    public LiftAnimationDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    private void init(Context context) {
        setContentView(R.layout.layout_dialog_animation_show);
        setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Two quarters is half; e.g. 1080 px gives 540.
        params.width = AndroidUtils.getScreenWidth(context) * 2 / 4;

        this.imageView = findViewById(R.id.iv_imageshow);
        this.imageView.setImageResource(R.drawable.lift_anim);
        // The cast requires the lift_anim resource to load as an AnimationDrawable, otherwise
        // construction throws ClassCastException.
        this.animation = (AnimationDrawable) this.imageView.getDrawable();
    }

    protected void onStart() {
        super.onStart();
        this.animation.start();
    }

    protected void onStop() {
        super.onStop();
        this.animation.stop();
    }
}
