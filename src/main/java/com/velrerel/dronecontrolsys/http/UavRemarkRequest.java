package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.base.BaseRequestParams;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.utils.Logger;

public class UavRemarkRequest extends BaseHttpHelper {
    private static final String TAG14 = "WSUpdateUavRemark->";

    public UavRemarkRequest() {
        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel model) {
                if (callback12 != null) {
                    if (model.isSuccess()) {
                        callback12.onSuccess(model.getMsg());
                    } else {
                        callback12.onError(model.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                Logger.debug(TAG14, error);
                if (callback12 != null) {
                    callback12.onError(error);
                }
            }
        });
    }

    //region 属性
    private UavRemarkCallback callback12;
    //endregion

    //region 方法
    public void setCallback(UavRemarkCallback callback) {
        this.callback12 = callback;
    }

    public void updateRemark(String followDeviceId, String deviceRemark){
        String url = "https://api.service.example/api/Device/UpdateFollowDeviceRemark";
        final BaseRequestParams params = new BaseRequestParams(url);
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
