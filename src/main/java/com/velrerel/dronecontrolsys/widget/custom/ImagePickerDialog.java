/*
 * A bottom-sheet dialog built with PhotoSourceDialog's static helpers, offering five text options
 * in this order, each with the dialog as click listener. onClick dismisses first, then matches the
 * clicked view by identity against the stored option fields to choose the PickerListener method.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部弹出的附件来源选择：拍照 / 相册 / 打开视频 / 录制视频 / 取消。
 * setAddEnabled(false) 时两个视频选项不可用(已添加图片后不能再加视频)。
 */
public class ImagePickerDialog extends Dialog implements View.OnClickListener {
    private final PickerListener listener;
    private final TextView cameraView, albumView, openVideoView, recordVideoView;

    public interface PickerListener {
        void onCameraClick();

        void onAlbumClick();

        void onOpenVideoClick();

        void onRecordVideoClick();
    }

    public ImagePickerDialog(Activity activity, PickerListener listener) {
        super(activity);
        this.listener = listener;
        LinearLayout root = PhotoSourceDialog.createSheet(this);
        cameraView = PhotoSourceDialog.addOption(root, "拍照", this);
        albumView = PhotoSourceDialog.addOption(root, "从相册选择", this);
        openVideoView = PhotoSourceDialog.addOption(root, "打开视频", this);
        recordVideoView = PhotoSourceDialog.addOption(root, "录制视频", this);
        // The cancel option is not stored, so clicking it matches no branch and only dismisses.
        PhotoSourceDialog.addOption(root, "取消", this);
    }

    public void setAddEnabled(boolean enabled) {
        // A disabled view does not deliver clicks, so the video callbacks cannot fire; alpha 0.4
        // only shows that state.
        for (TextView view : new TextView[]{openVideoView, recordVideoView}) {
            view.setEnabled(enabled);
            view.setAlpha(enabled ? 1f : 0.4f);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v == cameraView) {
            listener.onCameraClick();
        } else if (v == albumView) {
            listener.onAlbumClick();
        } else if (v == openVideoView) {
            listener.onOpenVideoClick();
        } else if (v == recordVideoView) {
            listener.onRecordVideoClick();
        }
    }
}
