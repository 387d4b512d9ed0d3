/*
 * Fetches offline flight data for given devices and a time, passing the raw ResultExt string to an
 * OfflineFlyDataCallback. Errors never reach the callback: the constructor's listener shows them
 * as toasts on the Context it was given.
 */
package com.velrerel.dronecontrolsys.http;

import android.content.Context;

import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;

public class OfflineFlyDataRequest extends BaseHttpHelper {
    public interface OfflineFlyDataCallback {
        void onOfflineFlyData(String data);
    }

    private OfflineFlyDataCallback callback;

    public OfflineFlyDataRequest(final Context context) {
        setListener(new HttpListener() {
            @Override
            public void onFailure(String msg) {
                // Transport failures are toasted whether or not a callback is set.
                AndroidUtils.showToast(context, msg);
            }

            @Override
            public void onSuccess(BaseModel model) {
                // With no callback set, even a server error is not shown.
                if (callback != null) {
                    if (model.isSuccess()) {
                        callback.onOfflineFlyData(model.ResultExt);
                    } else {
                        AndroidUtils.showToast(context, model.getMsg());
                    }
                }
            }
        });
    }


    public void requestOfflineFlyData(String deviceIds, String time) {
        // Both values are inserted into the query string with String.format exactly as given.
        getWithToken(String.format("https://api.dronecontrol.example/api/FLyData/GetOfflineFlyData?deviceIds=%1$s&time=%2$s", deviceIds, time));
    }

    public void setListener(OfflineFlyDataCallback callback) {
        this.callback = callback;
    }


}
