/*
 * Fetches one page of aviation flight plans for a time range and delivers them as a parsed list.
 * getFlyPlans builds the query URL and passes it to the inherited getWithToken. The base helper
 * then reports through the HttpListener installed in the constructor. That listener parses
 * ResultExt into MAviationPlanInfo objects, or forwards the failure message to whatever
 * FlyPlanListListener was set.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MAviationPlanInfo;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.Logger;

import java.util.ArrayList;

/**
 * 获取所有计划
 */
public class FlyPlanListRequest extends BaseHttpHelper {

    private static final String logTag = "WSFlyPlanList->";

    /**
     * 飞行计划列表回调
     */
    public interface FlyPlanListListener {
        void onFlyPlansLoaded(ArrayList<MAviationPlanInfo> planList);

        void onFailure(String errorMsg);
    }

    private FlyPlanListListener planListListener;

    public FlyPlanListRequest() {

        // This call resolves to the base-class overload because the argument is an HttpListener.
        // The FlyPlanListListener overload at the end only stores the caller's callback.
        setListener(new HttpListener() {
            @Override
            public void onFailure(String errorMsg) {
                Logger.debug(logTag, errorMsg);
                if (planListListener != null) {
                    planListListener.onFailure(errorMsg);
                }
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                // With no listener set, results are discarded.
                if (planListListener != null) {
                    if (baseModel.isSuccess()) {
                        ArrayList<MAviationPlanInfo> planList = AppUtils2.parseJsonList
                                (MAviationPlanInfo.class, baseModel.ResultExt);

                        planListListener.onFlyPlansLoaded(planList);
                    } else {
                        planListListener.onFailure(baseModel.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 获取飞行计划列表
     *
     * @param startTime  开始时间
     * @param endTime    结束时间
     * @param lastPlanId 上一页最后一条记录的id
     */
    public void getFlyPlans(String startTime, String endTime, String lastPlanId) {
        // The page size is fixed. Paging continues by passing the id of the last plan from the
        // previous page; for example, lastPlanId "42" ends the query with lastPlanID=42.
        int page_size = 10;
        String url = String.format("https://api.service.example/api/FlyPlanAviation/GetFlyPlanAviations?page_size=%1$s&startTime=%2$s&endTime=%3$s&lastPlanID=%4$s",
                page_size, startTime, endTime, lastPlanId);
        getWithToken(url);
    }

    public void setListener(FlyPlanListListener listener) {
        this.planListListener = listener;
    }
}
