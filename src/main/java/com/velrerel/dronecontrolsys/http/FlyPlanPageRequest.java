/*
 * Fetches one page of flight plans for a time range and plan state and delivers them as
 * MFlyPlanInfo objects. On success the constructor's listener converts ResultExt with
 * AppUtils2.parseJsonList. Rejected replies and transport failures go to onPlanQueryError, but
 * only once a callback has been set.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MFlyPlanInfo;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.Logger;

import java.util.ArrayList;

/** 查询计划列表 */
public class FlyPlanPageRequest extends BaseHttpHelper {
    public interface FlyPlanListCallback {
        void onPlanQueryError(String desc);
        void onPlansLoaded(ArrayList<MFlyPlanInfo> plans);
    }

    public FlyPlanPageRequest() {
        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel rst) {
                if (callback != null) {
                    if (rst.isSuccess()) {
                        callback.onPlansLoaded(AppUtils2.parseJsonList(MFlyPlanInfo.class, rst.ResultExt));
                    } else {
                        callback.onPlanQueryError(rst.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(String desc) {
                Logger.debug(TAG, desc);
                if (callback != null) {
                    callback.onPlanQueryError(desc);
                }
            }
        });
    }

    public void queryPlans(String startTime, String endTime, String planId, String flightState) {
        // The page size is fixed at 10, and the positional specifiers place each argument in
        // order. For example, ("a","b","c","1") yields
        // page_size=10&startTime=a&endTime=b&lastPlanID=c&plan_state=1, and a null argument is
        // written as the text null.
        String url = String.format("http://api.flightplan.example/api/FlyPlan/GetPlans?page_size=%1$s&startTime=%2$s&endTime=%3$s&lastPlanID=%4$s&plan_state=%5$s",
                10, startTime, endTime, planId, flightState); // 每页条数
        getWithToken(url);
    }

    public void setListener(FlyPlanListCallback wsCallback) {
        callback = wsCallback;
    }

    //region Private fields
    private static final String TAG = "WSFlyPlanList->";

    private FlyPlanListCallback callback;
    //endregion
}
