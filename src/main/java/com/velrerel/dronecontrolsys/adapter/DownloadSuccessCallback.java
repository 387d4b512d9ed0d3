/*
 * Receives the file-address response for a track; on success it starts the file download into the
 * app's external temp directory, otherwise it resets the row to state 3 exactly as the error
 * callback does.
 */
package com.velrerel.dronecontrolsys.adapter;

import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.utils.FileUtils;

import rx.functions.Action1;

/**
 * 下载轨迹
 */
class DownloadSuccessCallback implements Action1<BaseModel> {
    final DownloadClickListener clickListener;
    DownloadSuccessCallback(DownloadClickListener l){
        clickListener = l;
    }
    @Override
    public void call(BaseModel model) {
        if (model.isSuccess()) {
            // Tracks whose DeviceStatus is nonzero are saved as Id_open.txt, others as Id.txt; for
            // Id 42 that is 42_open.txt or 42.txt, matching the ids later passed to
            // onTrackPlayback.
            final String name = clickListener.track.DeviceStatus != 0 ? clickListener.track.Id + "_open.txt" : clickListener.track.Id + ".txt";
            clickListener.adapter.startDownload(clickListener.track, model.ResultExt,
                    FileUtils.getTempDirInExternal(UCareApplication.getInstance()), name);
        } else {
            clickListener.adapter.showToast("下载失败");
            clickListener.track.setState(3);
            clickListener.adapter.notifyDataSetChanged();
            clickListener.adapter.loadingDialog.dismiss();
        }
    }
}
