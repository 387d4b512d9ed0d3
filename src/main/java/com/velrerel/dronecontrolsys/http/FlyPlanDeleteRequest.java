/*
 * Deletes a flight plan by putting its PlanId in the query string of a GET request. The server's
 * message is reported through FlyPlanDeleteCallback. A success or rejection forwards
 * model.getMsg(), and a transport failure forwards the raw error text, to onSuccess or onError
 * accordingly. If no callback is set when the response arrives, the response is ignored.
 */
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
                if (callback != null) {
                    if (model.isSuccess()) {
                        callback.onSuccess(model.getMsg());
                    } else {
                        callback.onError(model.getMsg());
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
    private FlyPlanDeleteCallback callback;
    //endregion

    //region 方法
    public void deleteFlyPlan(MFlyPlanInfo flyPlanInfo) {
        // Only PlanId is read from flyPlanInfo. A null flyPlanInfo throws a NullPointerException
        // here, before any request is made.
        String url = "https://api.service.example/api/FlyPlanSimple/DeleteFlyPlanSimple?planId=" + flyPlanInfo.PlanId;
        getWithToken(url);
    }

    public void setCallback(FlyPlanDeleteCallback callback) {
        this.callback = callback;
    }

    public interface FlyPlanDeleteCallback {
        void onSuccess(String msg);
        void onError(String error);
    }
    //endregion
}
