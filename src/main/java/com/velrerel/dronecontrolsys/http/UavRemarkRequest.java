/*
 * Changes the remark on a followed device by posting the device id and the new remark with
 * postWithToken. The server's message is reported through UavRemarkCallback. The listener sends
 * model.getMsg() to onSuccess or onError depending on isSuccess. A transport error is logged and
 * forwarded as raw text.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.base.BaseRequestParams;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.utils.Logger;

public class UavRemarkRequest extends BaseHttpHelper {
    private static final String TAG = "WSUpdateUavRemark->";

    public UavRemarkRequest() {
        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel model) {
                if (callback != null) {
                    if (model.isSuccess()) {
                        callback.onSuccess(model.getMsg());
                    } else {
                        // Rejections use getMsg here, whereas FollowUavRequest uses getFailMsg for
                        // the same case.
                        callback.onError(model.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // The log entry is written even when no callback is set.
                Logger.debug(TAG, error);
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    //region 属性
    private UavRemarkCallback callback;
    //endregion

    //region 方法
    public void setCallback(UavRemarkCallback callback) {
        this.callback = callback;
    }

    public void updateRemark(String followDeviceId, String deviceRemark){
        String url = "https://api.service.example/api/Device/UpdateFollowDeviceRemark";
        final BaseRequestParams params = new BaseRequestParams(url);
        // These keys are camelCase followDeviceId and deviceRemark, whereas FollowUavRequest sends
        // PascalCase DeviceId and DeviceRemark.
        params.putParam("followDeviceId", followDeviceId);
        params.putParam("deviceRemark", deviceRemark);

        postWithToken(params);
    }

    public interface UavRemarkCallback {
        void onSuccess(String msg);
        void onError(String error);
    }
    //endregion
}
