/*
 * Asks the server to clear the unread state for one device and reports the outcome message through
 * a ClearUnreadListener. The constructor installs an internal HttpListener on the base helper, and
 * clearUnread sends a GET with the device id in the query. The adapter reports a null reply and a
 * rejected reply through onFailure, and an accepted reply through onSuccess.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.utils.Logger;

public class ClearUnreadApi extends BaseHttpHelper {
    private static final String TAG = "WSClearUnread->";

    private ClearUnreadListener listener;

    public ClearUnreadApi() {
        setListener(new HttpListener() {
            @Override
            public void onFailure(String error) {
                // The raw error is logged, then forwarded unchanged.
                Logger.debug(TAG, error);
                if (listener != null) {
                    listener.onFailure(error);
                }
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                // A null reply is reported as a parse failure so the caller still gets a callback.
                if (baseModel == null) {
                    if (listener != null) {
                        listener.onFailure("解析数据失败");
                    }
                    return;
                }

                if (listener != null) {
                    if (baseModel.isSuccess() == true) {
                        listener.onSuccess(baseModel.getMsg());
                    } else {
                        listener.onFailure(baseModel.getMsg());
                    }
                }
            }
        });
    }


    public void clearUnread(String deviceId) {
        StringBuilder sb = new StringBuilder();
        sb.append("https://api.dronecontrol.example/api/Device/ClearUnread?");
        sb.append("deviceId=").append(deviceId);
        // For deviceId "7" the URL ends in ClearUnread?deviceId=7.
        getWithToken(sb.toString());
    }

    public void setListener(ClearUnreadListener listener) {
        this.listener = listener;
    }

    public interface ClearUnreadListener {
        void onSuccess(String msg);

        void onFailure(String errorMsg);
    }
}
