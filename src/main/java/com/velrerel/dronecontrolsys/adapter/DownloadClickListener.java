/*
 * Handles a tap on a track's download button: marks the track as downloading, shows the adapter's
 * loading dialog, and requests the track's file address, handing the result to the success and
 * error callbacks that share this listener's adapter and track.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.view.View;

import com.velrerel.dronecontrolsys.api.FlyRecordApi;
import com.velrerel.dronecontrolsys.bean.MTrack;

class DownloadClickListener implements View.OnClickListener {
    final TrackCloudAdapter adapter;
    final MTrack track;
    DownloadClickListener(TrackCloudAdapter a, MTrack t){
        adapter = a;
        track = t;
    }
    @Override
    public void onClick(View v) {
        if (track.DeviceStatus != 0) {
            track.setState(0);
        } else {
            track.setState(1);
        }
        adapter.notifyDataSetChanged();
        adapter.loadingDialog.show();
        adapter.loadingDialog.setMessage("正在下载轨迹");
        // 下载轨迹
        FlyRecordApi.getFlyDataFile(track.Id).subscribe(new DownloadSuccessCallback(this), new DownloadErrorCallback(this));
    }
}
