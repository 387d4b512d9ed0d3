/*
 * Posted to the UI thread when FFmpeg starts, telling the user hardware transcoding is unavailable
 * and compression will take a while.
 */
package com.velrerel.dronecontrolsys.activity;

import com.velrerel.dronecontrolsys.base.AndroidUtils;

class ShowUnsupportedToast implements Runnable {
    final FfmpegProgressListener listener;
    ShowUnsupportedToast(FfmpegProgressListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        AndroidUtils.showToast(listener.task.activity, "当前视频不支持硬件转码，请等待压缩");

    }
}
