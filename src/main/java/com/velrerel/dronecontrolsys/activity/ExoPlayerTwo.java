package com.velrerel.dronecontrolsys.activity;

import android.support.annotation.Nullable;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;
import com.velrerel.dronecontrolsys.R;

/**
 * Plays the video at the intent extra "url" with ExoPlayer. It pauses in onPause and picks up
 * again in onResume.
 */
public class ExoPlayerTwo extends AppCompatActivity {

    private PlayerView playerView;
    SimpleExoPlayer player;

    /**
     * A bandwidth meter to detect the measured bandwidth in order  to select sensible media formats.
     */
    BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    /**
     * A track selector than selects tracks provided by the media source depending on available media codecs and
     * a range of parameters exposed by the track selector, such as whether to prefer a "better"
     * format if there exists one that is playable.
     */
    ExoTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
    TrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);

    private void initPlayer(String url){
        // The player uses the adaptive track selector built on the shared bandwidth meter. The
        // same meter is passed to the data source as its transfer listener, so it sees the bytes
        // loaded.
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter).build();

                //DataSource.Factory 是用来让 ExoPlayer 对数据源(datasource)进行加载和读取的。
                // 在 ExoPlayer 中 DataSource 负责把一定数量的媒体数据读进缓存
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "yourApplicationName"),
                (TransferListener) bandwidthMeter);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        Uri uri = Uri.parse(url);

        ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory,
                        extractorsFactory).createMediaSource(MediaItem.fromUri(uri));

                // prepare starts loading. With playWhenReady true, playback begins as soon as
                // enough is buffered.
                player.prepare(videoSource);
                playerView.setPlayer(player);
                player.setPlayWhenReady(true); //准备就绪后开始播放
            }

            private void initViews() {
                playerView = findViewById(R.id.simpleExoPlayerView);
            }

            private int savedWindow;
            private long savedPosition;
            private boolean wasPlaying;

            /**
             * Puts the existing player back on the view and plays without preparing again.
             */
            private void attachPlayer() {
                playerView.setPlayer(player);
                player.setPlayWhenReady(true);
            }

            //进入该页面时，获取上个界面传递过来的视频地址并且初始化播放器
            @Override
            protected void onCreate(@Nullable Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.exoplayer_two);
                String url = getIntent().getStringExtra("url");
                initViews();
                initPlayer(url);
            }

            @Override
            protected void onDestroy() {
                super.onDestroy();
                // After stop and release, player is set to null, so onPause and onResume skip it
                // from then on.
                if (player != null) {
                    player.stop();
                    player.release();
                    player = null;
                }
            }

            @Override
            protected void onPause() {
                super.onPause();
                // The player saves its window, position and play state. Math.max keeps the saved
                // position from going below 0.
                if (player != null) {
                    wasPlaying = player.getPlayWhenReady();
                    savedWindow = player.getCurrentWindowIndex();
                    savedPosition = Math.max(0, player.getContentPosition());
                    player.setPlayWhenReady(false);
                }
            }

            @Override
            protected void onResume() {
                super.onResume();
                if (player != null) {
                    // Seeks back to the position saved in onPause and resumes only if it was
                    // playing then.
                    player.seekTo(savedWindow, savedPosition);
                    if (wasPlaying) {
                        player.setPlayWhenReady(true);
                    }
                }
            }
            static Handler handler = new Handler();
        }
