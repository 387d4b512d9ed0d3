/*
 * Asks the server to delete one device by id and reports the result through a DeleteCallback. A
 * reply marked successful passes its message to onSuccess. Rejected replies go to onError, and so
 * do transport failures, which are first logged under TAG.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.utils.Logger;

/**
 * 删除无人机
 */
public class UavDeleteRequest extends BaseHttpHelper {
    public interface DeleteCallback {
        void onSuccess(String message);
        void onError(String desc);
    }

    public UavDeleteRequest() {
        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel rst) {
                if (callback != null) {
                    if (rst.isSuccess()) {
                        callback.onSuccess(rst.getMsg());
                    } else {
                        callback.onError(rst.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(String desc) {
                Logger.debug(TAG, desc);
                if (callback != null) {
                    callback.onError(desc);
                }
            }
        });
    }

    public void deleteDevice(String deviceId) {
        // The request is a GET with the id concatenated into the query string as given, so a null
        // id is sent as the text null.
        getWithToken("http://api.flightplan.example/api/Device/DeleteDevice?deviceId="+deviceId);
    }

    public void setListener(DeleteCallback wsCallback) {
        callback = wsCallback;
    }

    //region Private fields
    private static final String TAG = "WSUAVDelete->";

    private DeleteCallback callback;
    //endregion
}
