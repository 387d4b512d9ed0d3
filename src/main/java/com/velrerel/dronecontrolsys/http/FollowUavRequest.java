/*
 * Adds a UAV to the account's followed devices by posting its id and remark with postWithToken.
 * The outcome is reported through FollowUavCallback. The listener checks the callback field only
 * when the response arrives, so results are discarded unless setCallback was called first.
 */
package com.velrerel.dronecontrolsys.http;


import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.base.BaseRequestParams;
import com.velrerel.dronecontrolsys.bean.BaseModel;

public class FollowUavRequest extends BaseHttpHelper {
    //region 构造函数
    public FollowUavRequest() {
        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel model) {
                if (callback != null) {
                    if (model.isSuccess()) {
                        callback.onSuccess(model.getMsg());
                    } else {
                        // Rejections use getFailMsg rather than getMsg, so onError receives the
                        // failure text while onSuccess receives the ordinary message.
                        callback.onError(model.getFailMsg());
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }
    //endregion

    //region 属性
    private FollowUavCallback callback;
    //endregion

    //region 方法
    public void insertFollowUav(String deviceId, String deviceRemark) {
        String url = "https://api.service.example/api/Device/InsertFollowUav";
        BaseRequestParams params = new BaseRequestParams(url);
        // These keys are PascalCase DeviceId and DeviceRemark, whereas UavRemarkRequest sends
        // camelCase followDeviceId and deviceRemark.
        params.putParam("DeviceId", deviceId);
        params.putParam("DeviceRemark", deviceRemark);
        postWithToken(params);
    }

    public void setCallback(FollowUavCallback callback) {
        this.callback = callback;
    }

    public interface FollowUavCallback {
        void onSuccess(String msg);
        void onError(String error);
    }
    //endregion
}
