/*
 * A bottom-sheet dialog with camera, album and cancel options, plus two package-level helpers that
 * ImagePickerDialog also uses. The constructor creates the sheet, then adds options top to bottom.
 * It keeps the two options that need callbacks so onClick can compare by identity, and the dialog
 * dismisses before calling the listener.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部弹出的图片来源选择：拍照 / 从相册选择 / 取消
 */
public class PhotoSourceDialog extends Dialog implements View.OnClickListener {
    private final ImagePickerDialogListener listener;
    private final TextView cameraView, albumView;

    public interface ImagePickerDialogListener {
        void onCameraClick();

        void onAlbumClick();
    }

    public PhotoSourceDialog(Activity activity, ImagePickerDialogListener listener) {
        super(activity);
        this.listener = listener;
        LinearLayout root = createSheet(this);
        cameraView = addOption(root, "拍照", this);
        albumView = addOption(root, "从相册选择", this);
        // Cancel has no field, so onClick only dismisses for it.
        addOption(root, "取消", this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v == cameraView) {
            listener.onCameraClick();
        } else if (v == albumView) {
            listener.onAlbumClick();
        }
    }

    /**
     * 把对话框设为屏幕底部的整宽白色列表，返回放选项的容器
     */
    static LinearLayout createSheet(Dialog dialog) {
        // Android requires window features to be requested before content is set, so this must
        // precede setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(dialog.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // Bottom gravity with full width and wrapped height makes the white column sit along the
        // bottom edge, only as tall as its options.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return root;
    }

    static TextView addOption(LinearLayout root, String text, View.OnClickListener listener) {
        TextView option = new TextView(root.getContext());
        option.setText(text);
        option.setTextSize(16);
        option.setTextColor(Color.parseColor("#333333"));
        option.setGravity(Gravity.CENTER);
        // 14dp of vertical padding in pixels, e.g. 42px at density 3; setTextSize(16) above is in
        // sp.
        int padding = (int) (14 * root.getResources().getDisplayMetrics().density);
        option.setPadding(0, padding, 0, padding);
        option.setOnClickListener(listener);
        root.addView(option, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return option;
    }
}
