/*
 * Asks the server to execute a simple fly plan by id for an operator, and relays the outcome
 * message through a PlanExecuteListener. executePlan posts PlanId and Operator. The constructor's
 * HttpListener adapter logs and replaces transport errors, and treats a null reply as a parse
 * failure. Otherwise it picks the callback from isSuccess.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.base.BaseRequestParams;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.utils.Logger;

public class PlanExecuteApi extends BaseHttpHelper {
    private static final String TAG = "WSPlanExe->";

    private PlanExecuteListener listener;

    public PlanExecuteApi() {
        setListener(new HttpListener() {
            @Override
            public void onFailure(String error) {
                Logger.debug(TAG, error);
                if (listener != null) {
                    // The raw error goes only to the log; the listener receives a fixed message,
                    // the same text PersonAuthApi uses.
                    listener.onFailure("认证失败");
                }
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                if (baseModel == null) {
                    if (listener != null) {
                        listener.onFailure("解析数据失败");
                    }
                    return;
                }

                if (listener != null) {
                    if (baseModel.isSuccess() == true) {
                        // On success the listener gets only the server message, not any result
                        // data from ResultExt.
                        listener.onSuccess(baseModel.getMsg());
                    } else {
                        listener.onFailure(baseModel.getMsg());
                    }
                }
            }
        });
    }


    /**
     * Parameter order is planId then operator; both are strings, so a swapped call still compiles.
     */
    public void executePlan(String planId, String operator) {
        BaseRequestParams params = new BaseRequestParams("https://api.dronecontrol.example/api/FlyPlanSimple/ExecuteFlyPlanSimple");
        params.putParam("PlanId", planId);
        params.putParam("Operator", operator);
        postWithToken(params);
    }

    public void setListener(PlanExecuteListener listener) {
        this.listener = listener;
    }

    public interface PlanExecuteListener {
        void onSuccess(String msg);

        void onFailure(String errorMsg);
    }
}
