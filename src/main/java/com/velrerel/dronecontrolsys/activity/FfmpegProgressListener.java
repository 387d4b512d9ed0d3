/*
 * Relays FFmpegKit callbacks to the activity: a toast on start, then progress as a percentage, and
 * at the end the dialog is closed and the compressed file is attached with a thumbnail taken from
 * the input.
 */
package com.velrerel.dronecontrolsys.activity;

import android.os.AsyncTask;

import telvomex.utils.FFmpegKit;

class FfmpegProgressListener implements FFmpegKit.KitInterface {
    final FfmpegCompressTask task;
    FfmpegProgressListener(FfmpegCompressTask task){
        this.task = task;
    }
    @Override
    public void onStart() {
        task.activity.runOnUiThread(new ShowUnsupportedToast(this));
    }
    @Override
    public void onProgress(int progress) {
        // Progress is divided by durationSeconds, e.g. 30 of a 120-second clip gives 25.
        double progressPercentage = (progress / task.durationSeconds) * 100;
        task.activity.showProgress((int) progressPercentage);
    }
    @Override
    public void onBackTask(AsyncTask task) {

    }
    @Override
    public void onEnd(int what) {
        task.activity.dismissProgress();
        task.activity.imageListView.setMax(1);
        task.activity.attachImage(task.inputPath, task.outputPath);
    }
}
