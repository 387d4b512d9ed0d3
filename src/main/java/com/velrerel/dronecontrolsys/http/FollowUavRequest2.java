/*
 * Asks the server to follow a device by posting its id and remark with postWithToken, and reports
 * the reply to a FollowUavCallback. On success the server message is passed on as the confirmation
 * text; failures reach onError.
 */
package com.velrerel.dronecontrolsys.http;

import android.text.TextUtils;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.base.BaseRequestParams;
import com.velrerel.dronecontrolsys.bean.BaseModel;

public class FollowUavRequest2 extends BaseHttpHelper {
    public interface FollowUavCallback {
        void onError(String error);

        void onFollowed(String message);
    }

    private FollowUavCallback callback;

    public FollowUavRequest2() {
        setListener(new HttpListener() {
            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }

            }

            @Override
            public void onSuccess(BaseModel model) {
                if (callback != null) {
                    if (model.isSuccess()) {
                        // Only the message text is returned; no payload is parsed.
                        callback.onFollowed(model.getMsg());
                    } else if (!TextUtils.isEmpty(model.getMsg())) {
                        // An unsuccessful reply with a null or empty message triggers no callback.
                        callback.onError(model.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Both values are sent unchanged under the keys DeviceId and DeviceRemark.
     */
    public void followUav(String deviceId, String deviceRemark) {
        BaseRequestParams params = new BaseRequestParams("https://api.dronecontrol.example/api/Device/InsertFollowUav");
        params.putParam("DeviceId", deviceId);
        params.putParam("DeviceRemark", deviceRemark);
        postWithToken(params);
    }

    public void setCallback(FollowUavCallback callback) {
        this.callback = callback;
    }
}
