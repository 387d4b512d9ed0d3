/*
 * Uploads one or more image files and reports the server's reply. uploadPhoto and uploadPhotos put
 * the files into a map keyed by timestamp strings and pass it, with the upload URL, to
 * uploadFilesCancelable. The HttpListener from the constructor then hands ResultExt and the
 * message to onUploadSuccess, or forwards failures.
 */
package com.velrerel.dronecontrolsys.http;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.utils.DateUtils;
import com.velrerel.dronecontrolsys.utils.Logger;

import java.io.File;
import java.util.ArrayList;

/**
 * 上传用户头像
 */
public class UploadPhotoRequest extends BaseHttpHelper {

    private static final String logTag = "WSUpChsexdFile->";

    public interface UploadPhotoListener {
        void onUploadSuccess(String filePath, String accountId);

        void onFailure(String errorMsg);
    }

    private UploadPhotoListener uploadListener;

    public UploadPhotoRequest() {

        setListener(new HttpListener() {
            @Override
            public void onFailure(String errorMsg) {
                Logger.debug(logTag,errorMsg);
                if (uploadListener != null) {
                    uploadListener.onFailure(errorMsg);
                }
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                if (uploadListener != null) {
                    if (baseModel.isSuccess()) {

                        // ResultExt is passed as filePath and the message as accountId, in that
                        // order.
                        uploadListener.onUploadSuccess(baseModel.ResultExt, baseModel.getMsg());
                    } else {
                        if (!TextUtils.isEmpty(baseModel.getMsg())) {
                            uploadListener.onFailure(baseModel.getMsg());
                        }
                    }
                }
            }
        });
    }

    public void setListener(UploadPhotoListener listener) {
        this.uploadListener = listener;
    }

    public void uploadPhoto(File file) {

        // A null file sends nothing, and no callback runs.
        if (file != null) {
            ArrayMap<String, File> fileMap = new ArrayMap<>();
            // The key is the current time in milliseconds, as text.
            fileMap.put(String.valueOf(DateUtils.currentTimeMillis()), file);
            String serverUrl = "https://api.service.example/api/Account/UploadPhoto";
            uploadFilesCancelable(serverUrl, fileMap);
        }
    }

    public void uploadPhotos(ArrayList<File> fileList) {
        // A null or empty list sends nothing.
        if (fileList != null && fileList.size() > 0) {
            ArrayMap<String, File> fileMap = new ArrayMap<>();
            for (File file : fileList) {
                // Several files can share one millisecond, so the current map size is appended to
                // keep the keys apart. At time 1000, three files get the keys "10000", "10001" and
                // "10002".
                fileMap.put(String.valueOf(DateUtils.currentTimeMillis()) + fileMap.size(), file);
            }
            String serverUrl = "https://api.service.example/api/Account/UploadPhoto";
            uploadFilesCancelable(serverUrl, fileMap);
        }
    }
}
