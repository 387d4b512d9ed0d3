/*
 * Uploads report files to a URL fixed at construction, either one file with a Cancelable handle or
 * a batch. Server results, failures and upload progress reach a ReportFileListener. filePath links
 * the callbacks to the last single file uploaded, so progress and failures name that path.
 */
package com.velrerel.dronecontrolsys.http;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.FileInfo;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.DateUtils;
import com.velrerel.dronecontrolsys.utils.Logger;

import java.io.File;
import java.util.ArrayList;

import org.xutils.common.Callback;

public class ReportFileClient extends BaseHttpHelper {
    private static final String TAG = "WSReportFile->";
    /**
     * Every upload from this instance goes to this address.
     */
    private String url;
    /**
     * Set only by uploadFile. Callbacks for a batch from uploadFiles report whatever uploadFile
     * last set, or null if it was never called.
     */
    private String filePath;
    private ReportFileListener listener;

    public ReportFileClient(String url) {
        this.url = url;

        setCallback(new HttpCallback() {
            @Override
            public void onSuccess(BaseModel result) {
                if (listener != null) {
                    if (result.isSuccess()) {
                        listener.onSuccess(AppUtils2.parseObject(FileInfo.class, result.ResultExt), result.ResultExt);
                    } else if (!TextUtils.isEmpty(result.getMsg())) {
                        listener.onFailure(filePath, result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                Logger.debug(TAG, msg);
                if (listener != null) {
                    listener.onFailure(filePath, msg);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                if (listener != null) {
                    listener.onProgress(filePath, total, current, isUploading);
                }
            }
        });
    }

    public void setListener(ReportFileListener listener) {
        this.listener = listener;
    }

    /**
     * The returned Cancelable lets the caller stop this upload.
     */
    public Callback.Cancelable uploadFile(File file) {
        filePath = file.getAbsolutePath();

        // each file is keyed by the current time
        ArrayMap<String, File> map = new ArrayMap<>();
        // A single file needs no collision check, since the map holds only this entry.
        map.put(String.valueOf(DateUtils.currentTimeMillis()), file);
        return uploadFilesCancelable(url, map);
    }

    public void uploadFiles(ArrayList<File> files) {
        // A null or empty list returns at once, without a request or any callback.
        if (files == null || files.size() <= 0) {
            return;
        }

        ArrayMap<String, File> fileMap = new ArrayMap<>();
        for (File file : files) {
            long key = DateUtils.currentTimeMillis();
            // Files read in the same millisecond would share a key, so the key is bumped until
            // free. For example, three files at time 1000 become 1000, 1001 and 1002, and a later
            // clock read of 1001 moves on to 1003.
            while (fileMap.containsKey(String.valueOf(key))) {
                key++;
            }
            fileMap.put(String.valueOf(key), file);
        }

        // Unlike uploadFile, this returns no Cancelable, so a batch cannot be stopped from here.
        uploadFiles(url, fileMap);
    }

    public interface ReportFileListener {
        void onSuccess(FileInfo fileInfo, String resultExt);
        void onFailure(String path, String msg);
        void onProgress(String path, long total, long progress, boolean isUploading);
    }
}
