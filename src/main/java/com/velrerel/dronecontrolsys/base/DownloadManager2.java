/*
 * Downloads one URL to a file path through xUtils and reports progress, failure and the saved file
 * to a single DownloadListener. The cancelable field holds the latest download's handle;
 * isDownloading and cancelDownload both act on it, and it is cleared when that download finishes.
 * Starting a second download replaces the handle, so the earlier one can no longer be cancelled
 * here.
 */
package com.velrerel.dronecontrolsys.base;

import android.text.TextUtils;

import com.velrerel.dronecontrolsys.utils.Logger;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

@SuppressWarnings("unused")
public class DownloadManager2 {

    public interface DownloadListener {

        void onProgress(long total, long current, boolean isDownloading);
        void onFailure(String errMsg);
        void onFileDownloaded(File result);
    }

    private static final String TAG = "DownloadManager->";
    private static final String MSG_DOWNLOAD_ERROR = "A throwable error appeares at the last of the download.";

    private DownloadListener listener;
    private Callback.Cancelable cancelable;
    /**
     * Format string with eight positional slots: layer name, the four bounding-box values, width,
     * height and spatial reference system.
     */
    public String wmsUrlTemplate = "http://203.0.113.10:8080/geoserver/maps/wms?service=WMS&version=1.1.0&request=GetMap&layers=%1$s&styles=&bbox=%2$s,%3$s,%4$s,%5$s&width=%6$s&height=%7$s&srs=%8$s&transparent=true&format=image/png";

    /**
     * True while a handle exists that has not been cancelled. The field is reset when the latest
     * download ends.
     */
    public boolean isDownloading() {

        return cancelable != null && !cancelable.isCancelled();
    }

    public void setListener(DownloadListener listener) {

        this.listener = listener;
    }

    public void download(String downloadUrl, String downloadPath) {

        // A null or empty path is only logged; no request starts and the listener hears nothing.
        if(TextUtils.isEmpty(downloadPath)) {

            Logger.info(TAG, "Please check your download path. It's empty.");
        } else {

            Logger.debug(TAG, downloadUrl);
            RequestParams params = new BaseRequestParams(downloadUrl);
            params.setSaveFilePath(downloadPath);
            params.setCancelFast(true);
            // One-element array, so the anonymous callback can see the handle returned by the very
            // call that creates it.
            final Callback.Cancelable[] handle = new Callback.Cancelable[1];
            cancelable = handle[0] = x.http().get(params, new Callback.ProgressCallback<File>() {
                // A cancel reports nothing to the listener.
                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {

                    if (listener != null) {

                        String errMsg = MSG_DOWNLOAD_ERROR;
                        if (throwable != null && throwable.getMessage() != null) {

                            errMsg = throwable.getMessage();
                        }

                        listener.onFailure(errMsg);
                    }
                }

                @Override
                public void onFinished() {

                    // Clears the field only while it still holds this download's handle, so an
                    // older download that finishes late does not erase a newer one's handle.
                    if (cancelable == handle[0]) {

                        cancelable = null;
                    }
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {

                    if (listener != null) {

                        listener.onProgress(total, current, isDownloading);
                    }
                }

                @Override
                public void onStarted() {

                }

                @Override
                public void onSuccess(File result) {

                    if (listener != null) {

                        listener.onFileDownloaded(result);
                    }
                }

                @Override
                public void onWaiting() {

                }
            });
        }
    }

    public void cancelDownload() {

        // Does nothing when no handle is held, and the listener is not told of a cancel because
        // onCancelled is empty.
        if (cancelable != null) {

            cancelable.cancel();
        }
    }
}
