/*
 * Fetches one page of the user's own flight plans, filtered by time range and plan status.
 * getPlans formats the query and hands it to getWithToken. The HttpListener set up in the
 * constructor turns a successful ResultExt into MFlyPlanInfo objects for onPersonsLoaded. It sends
 * transport errors, or an unsuccessful model's message, to onFailure.
 */
package com.velrerel.dronecontrolsys.http;

import com.google.gson.Gson;
import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MFlyPlanInfo;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.Logger;

import java.util.ArrayList;

/**
 * 飞行个人计划
 */
public class FlyPlanPersonRequest extends BaseHttpHelper {

    private static final String logTag = "WSFlyPlanPersonList->";

    Gson gson =new Gson();
    public interface FlyPlanPersonListener {
        void onPersonsLoaded(ArrayList<MFlyPlanInfo> plans);

        void onFailure(String errorMsg);
    }

    private FlyPlanPersonListener personListener;

    public FlyPlanPersonRequest() {

        // Calls the inherited setListener, not the overload at the end of this class, because the
        // argument is an HttpListener.
        setListener(new HttpListener() {
            @Override
            public void onFailure(String errorMsg) {
                Logger.debug(logTag,errorMsg);
                if (personListener != null) {
                    personListener.onFailure(errorMsg);
                }
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                if (personListener != null) {
                    if (baseModel.isSuccess()) {

                        // ResultExt is parsed as a JSON array of plans.
                        ArrayList<MFlyPlanInfo> flyPlans = AppUtils2.parseJsonList
                                (MFlyPlanInfo.class, baseModel.ResultExt);
                        personListener.onPersonsLoaded(flyPlans);
                    } else {
                        personListener.onFailure(baseModel.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 获取个人计划
     *
     * @param startTime   开始时间
     * @param endTime     结束时间
     * @param lastPlanId  上一页最后一条记录的id
     * @param planStatus  计划状态
     */
    public void getPlans(String startTime, String endTime, String lastPlanId, String planStatus) {
        // Ten plans per page. The five placeholders are positional, so the argument order below
        // must match %1$s to %5$s.
        int page_size = 10;
        String url = String.format("https://api.service.example/api/FlyPlanSimple/GetPlans?page_size=%1$s&startTime=%2$s&endTime=%3$s&lastPlanId=%4$s&planStatus=%5$s",
                page_size, startTime, endTime, lastPlanId, planStatus);
        getWithToken(url);
    }

    public void setListener(FlyPlanPersonListener listener) {
        this.personListener = listener;
    }
}
