/*
 * Runs the command-line FFmpeg re-encode that compressAndUpload falls back to, forwarding
 * FFmpegKit callbacks to an FfmpegProgressListener.
 */
package com.velrerel.dronecontrolsys.activity;

import telvomex.utils.FFmpegKit;

class FfmpegCompressTask implements Runnable {
    final AerialSpotAddActivity activity;
    final String inputPath;
    final String outputPath;
    final double durationSeconds;
    FfmpegCompressTask(AerialSpotAddActivity activity, String inputPath, String outputPath, double durationSeconds) {
        this.activity = activity;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        this.durationSeconds = durationSeconds;
    }
    @Override
    public void run() {
        // -b:v 600k targets 600 kbit/s at -r 60 frames per second, ignoring the configured
        // videoRate; -y overwrites outputPath.
        String[] command = {"ffmpeg", "-i", inputPath, "-b:v", "600k", "-r", "60", "-y",  // 确保输出文件可以被覆盖
                        outputPath};
        FFmpegKit.execute(command, new FfmpegProgressListener(this));
    }
}
