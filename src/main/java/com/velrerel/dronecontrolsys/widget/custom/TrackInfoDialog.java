/*
 * Shows flight track details and offers playback or close, passing stored playback data to a
 * listener. The display setters write straight into the text views. setPlaybackPath, setDeviceId,
 * setStartTime, setEndTime, setFileName, setFileSize and setDuration only store strings that the
 * playback button later hands to onPlayback. Both buttons dismiss the dialog before calling the
 * listener, and a tap outside does not close it. The listener can come from the constructor or
 * from setPlaybackListener; without one, the buttons just close the dialog.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;

public class TrackInfoDialog extends Dialog {
    private TextView titleText;
    private TextView typeText;
    private TextView noText;
    private TextView takeOffTimeText;
    private TextView landTimeText;
    private TextView lengthText;
    private TextView flyHeightText;
    private TextView flySpeedText;
    /**
     * The playback fields stay null until their setters run, and onPlayback receives whatever they
     * hold when the button is tapped.
     */
    private String playbackPath;
    private String deviceId;
    private String startTime;
    private String endTime;
    private String fileName;
    private String fileSize;
    private String duration;

    /**
     * Null when a constructor without a listener is used and setPlaybackListener is never called.
     */
    private PlaybackListener listener;

    public TrackInfoDialog(Context context, PlaybackListener listener){
        this(context, R.style.Theme_AppCompat_Dialog_Alert);
        // Runs after the chained constructor has already built the content, so the transparent
        // background replaces the theme's window background around the finished layout.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.listener = listener;
    }

    public TrackInfoDialog(Context context){
        this(context, R.style.Theme_AppCompat_Dialog_Alert);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Called directly, this constructor leaves the theme's window background in place, unlike the
     * other two.
     */
    public TrackInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        setContentView(R.layout.layout_dialog_track_info);
        setCanceledOnTouchOutside(false);
        ViewGroup.LayoutParams layoutParams = this.getWindow().getAttributes();
        // A 1080-pixel screen gives 810 pixels.
        layoutParams.width = AndroidUtils.getScreenWidth(context) * 3/4; // 设置dialog宽度为屏幕的3/4
        titleText = findViewById(R.id.tvTitle);
        typeText = findViewById(R.id.tvType);
        noText = findViewById(R.id.tvNo);
        takeOffTimeText = findViewById(R.id.tvTimeTakeOff);
        landTimeText = findViewById(R.id.tvTimeLand);
        lengthText = findViewById(R.id.tvTimeLength);
        flyHeightText = findViewById(R.id.tvFlyHeight);
        flySpeedText = findViewById(R.id.tvFlySpeed);
        findViewById(R.id.btnPlayback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener runs once the dialog is closing; the stored
                // values are still read from the fields afterwards.
                dismiss();
                if(listener != null){
                    listener.onPlayback(playbackPath, deviceId,startTime, endTime, fileName, fileSize, duration);
                }
            }
        });

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(listener != null){
                    listener.onClose();
                }
            }
        });
    }

    public void setTimeLand(String landTime){
        landTimeText.setText(landTime);
    }
    public void setTimeLength(String timeLength){
        lengthText.setText(timeLength);
    }
    public void setTimeTakeOff(String timeTakeOff){
        takeOffTimeText.setText(timeTakeOff);
    }
    public void setTitleText(String titleStr){
        titleText.setText(titleStr);
    }
    public void setType(String type){
        typeText.setText(type);
    }
    public void setFlyHeight(String flyHeightStr){
        flyHeightText.setText(flyHeightStr);
    }
    public void setFlySpeed(String flySpeedStr){
        flySpeedText.setText(flySpeedStr);
    }

    public interface PlaybackListener{
        /**
         * Each argument is passed as the plain stored string; the dialog neither parses nor checks
         * them, so the listener receives null for any value that was never set.
         */
        void onPlayback(String playbackPath, String deviceId, String startTime, String endTime, String fileName,
                        String fileSize, String duration);
        void onClose();
    }

    public void setPlaybackListener(PlaybackListener listener){
        this.listener = listener;
    }

    public void setPlaybackPath(String path){
        playbackPath = path;
    }

    public void setNo(String no){
        noText.setText(no);
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setFileName(String fileName){
        this.fileName = fileName;
    }

    public void setFileSize(String fileSize){
        this.fileSize = fileSize;
    }

    public void setDuration(String duration){
        this.duration = duration;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setDeviceId(String deviceId){
        this.deviceId = deviceId;
    }
}
