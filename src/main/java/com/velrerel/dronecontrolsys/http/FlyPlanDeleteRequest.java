package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MFlyPlanInfo;

public class FlyPlanDeleteRequest extends BaseHttpHelper {

    //region 构造函数
    public FlyPlanDeleteRequest() {
        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel model) {
                if (callback2 != null) {
                    if (model.isSuccess()) {
                        callback2.onSuccess(model.getMsg());
                    } else {
                        callback2.onError(model.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback2 != null) {
                    callback2.onError(error);
                }
            }
        });
    }
    //endregion

    //region 属性
    private FlyPlanDeleteCallback callback2;
    //endregion

    //region 方法
    public void deleteFlyPlan(MFlyPlanInfo flyPlanInfo) {
        String url = "https://api.service.example/api/FlyPlanSimple/DeleteFlyPlanSimple?planId=" + flyPlanInfo.PlanId;
        getWithToken(url);
    }

    public void setCallback(FlyPlanDeleteCallback callback) {
        this.callback2 = callback;
    }

    public interface FlyPlanDeleteCallback {
        void onSuccess(String msg);
        void onError(String error);
    }
    //endregion
}
