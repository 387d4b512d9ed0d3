package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.utils.Logger;

/**
 * Turns follow authorisation on or off for one follow device, and echoes a caller-chosen authCode
 * on success.
 */
public class FollowAuthClient extends BaseHttpHelper {
    private static final String TAG10 = "WSUpdateFollowAuth->";
    private FollowAuthListener listener17;

    /**
     * This is read when the response arrives, so a second updateFollowAuth call made before the
     * reply changes the code the first success reports.
     */
    public int authCode;

    public FollowAuthClient() {
        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel result) {
                if (listener17 != null) {
                    if (result.isSuccess()) {
                        // authCode is never sent to the server. It only travels back to the
                        // listener.
                        listener17.onSuccess(result.getMsg(), authCode);
                    } else {
                        listener17.onError(result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                Logger.debug(TAG10, msg);
                if (listener17 != null) {
                    listener17.onError(msg);
                }
            }
        });
    }

    public void updateFollowAuth(String followDeviceId, boolean haveAuth, int authCode) {
        this.authCode = authCode;
        // haveAuth is appended as the text "true" or "false".
        getWithToken(ApiUrls.UPDATE_FOLLOW_AUTH + followDeviceId + "&haveAuth=" + haveAuth);
    }

    public void setListener(FollowAuthListener listener) {
        this.listener17 = listener;
    }

    public interface FollowAuthListener {
        void onSuccess(String msg, int authCode);
        void onError(String msg);
    }
}
