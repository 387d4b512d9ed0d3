/*
 * Posts a land command for one device and reports the server's answer to a LandCallback. The
 * constructor's listener logs transport failures under TAG before passing them to onLandError. It
 * sends the server message to onLanded on success and to onLandError otherwise.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.base.BaseRequestParams;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.utils.Logger;

public class LandRequest extends BaseHttpHelper {
    public interface LandCallback {
        void onLandError(String error);

        void onLanded(String message);
    }

    private static final String TAG = "WSLand->";

    private LandCallback callback;

    public LandRequest() {
        setListener(new HttpListener() {
            @Override
            public void onFailure(String msg) {
                Logger.debug(TAG, msg);
                if (callback != null) {
                    callback.onLandError(msg);
                }

            }

            @Override
            public void onSuccess(BaseModel model) {
                if (callback != null) {
                    if (model.isSuccess()) {
                        // Only the message text is returned; no result payload is parsed.
                        callback.onLanded(model.getMsg());
                    } else {
                        // Unsuccessful replies are reported even when their message is empty.
                        callback.onLandError(model.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Builds a single DeviceId parameter and sends it with postWithToken.
     */
    public void requestLand(String deviceId) {
        BaseRequestParams params = new BaseRequestParams("https://api.dronecontrol.example/api/Land");
        params.putParam("DeviceId", deviceId);
        postWithToken(params);
    }

    public void setListener(LandCallback callback) {
        this.callback = callback;
    }
}
