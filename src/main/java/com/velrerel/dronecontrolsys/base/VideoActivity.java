/*
 * Plays one video from the intent's "url" extra, centred in a black full-screen frame, with the
 * standard MediaController for seeking and pausing. Playback pauses when the activity leaves the
 * foreground and is stopped when it is destroyed.
 */
package com.velrerel.dronecontrolsys.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * 播放视频，extra "url" 为本地路径或网络地址
 */
public class VideoActivity extends Activity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        MediaController controller = new MediaController(this);
        // Anchoring to the VideoView places the control bar over the video.
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoPath(getIntent().getStringExtra("url"));
        // start may run before the source is prepared; VideoView records the request and begins
        // once ready.
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // Releases the player the VideoView holds; the pause in onPause alone keeps it.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
