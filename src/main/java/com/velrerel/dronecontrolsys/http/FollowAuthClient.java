/*
 * Sets whether a follower may access a followed device, using a token-authenticated GET. The auth
 * code given by the caller is held on the instance and handed back on success, so the UI can tell
 * which state was applied.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.utils.Logger;

public class FollowAuthClient extends BaseHttpHelper {
    private static final String TAG = "WSUpdateFollowAuth->";
    private FollowAuthListener listener;

    /**
     * Shared by every call on this instance. A second updateFollowAuth before the first answer
     * arrives overwrites it, so the first answer then reports the second code.
     */
    public int authCode;

    public FollowAuthClient() {
        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel result) {
                if (listener != null) {
                    if (result.isSuccess()) {
                        listener.onSuccess(result.getMsg(), authCode);
                    } else {
                        listener.onError(result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                Logger.debug(TAG, msg);
                if (listener != null) {
                    listener.onError(msg);
                }
            }
        });
    }

    public void updateFollowAuth(String followDeviceId, boolean haveAuth, int authCode) {
        this.authCode = authCode;
        // The boolean is rendered as "true" or "false". For example, id "42" with haveAuth true
        // requests "...UpdateFollowDeviceAuth?followDeviceId=42&haveAuth=true".
        getWithToken(ApiUrls.UPDATE_FOLLOW_AUTH + followDeviceId + "&haveAuth=" + haveAuth);
    }

    public void setListener(FollowAuthListener listener) {
        this.listener = listener;
    }

    public interface FollowAuthListener {
        void onSuccess(String msg, int authCode);
        void onError(String msg);
    }
}
