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
                if (callback17 != null) {
                    if (model.isSuccess()) {
                        callback17.onSuccess(model.getMsg());
                    } else {
                        callback17.onError(model.getFailMsg());
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback17 != null) {
                    callback17.onError(error);
                }
            }
        });
    }
    //endregion

    //region 属性
    private FollowUavCallback callback17;
    //endregion

    //region 方法
    public void insertFollowUav(String deviceId, String deviceRemark) {
        String url = "https://api.service.example/api/Device/InsertFollowUav";
        BaseRequestParams params = new BaseRequestParams(url);
        params.putParam("DeviceId", deviceId);
        params.putParam("DeviceRemark", deviceRemark);
        postWithToken(params);
    }

    public void setCallback(FollowUavCallback callback) {
        this.callback17 = callback;
    }

    public interface FollowUavCallback {
        void onSuccess(String msg);
        void onError(String error);
    }
    //endregion
}
