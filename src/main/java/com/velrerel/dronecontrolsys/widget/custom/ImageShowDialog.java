/*
 * Shows an image loaded from a file path in a dialog three quarters of the screen wide, which a
 * tap outside closes. Create it, call showImage with the path, then show it.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;

public class ImageShowDialog extends Dialog {
    private ImageView imageView;

    public ImageShowDialog(Context context) {
        this(context, R.style.ConfirmDialogStyle);

    }

    public ImageShowDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        setContentView(R.layout.layout_dialog_image_show);
        setCanceledOnTouchOutside(true);
        ViewGroup.LayoutParams layoutParams = this.getWindow().getAttributes();
        // For example, 1080 * 3 / 4 = 810 pixels wide.
        layoutParams.width = AndroidUtils.getScreenWidth(context) * 3 / 4; // 设置dialog宽度为屏幕的3/4
        imageView = findViewById(R.id.iv_imageshow);

    }

    public void showImage(String imagePath){
        // decodeFile returns null when the path cannot be read or decoded, which leaves the image
        // view empty.
        imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));

    }
}
