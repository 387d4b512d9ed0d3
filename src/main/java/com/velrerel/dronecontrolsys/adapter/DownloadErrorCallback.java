/*
 * Handles a failed file-address request: toasts the failure, sets state 3 so the row re-enables
 * its download button, refreshes the list and closes the loading dialog.
 */
package com.velrerel.dronecontrolsys.adapter;

import rx.functions.Action1;

class DownloadErrorCallback implements Action1<Throwable> {
    DownloadErrorCallback(DownloadClickListener l){
        clickListener = l;
    }
    final DownloadClickListener clickListener;
    @Override
    public void call(Throwable throwable) {
        clickListener.adapter.showToast("下载失败");
        clickListener.track.setState(3);
        clickListener.adapter.notifyDataSetChanged();
        clickListener.adapter.loadingDialog.dismiss();
    }
}
