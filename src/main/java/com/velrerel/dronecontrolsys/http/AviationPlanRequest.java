/*
 * Sends general-aviation flight plan requests and reports each outcome through one caller-supplied
 * AviationCallback. The constructor registers an HttpListener with the base helper. Each public
 * action builds a BaseRequestParams for its endpoint, fills it and hands it to postWithToken. The
 * listener reads the callback field only when a reply arrives, so the callback may be set after
 * construction; while it is null, outcomes are not delivered. All actions on one instance share
 * that callback.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.base.BaseRequestParams;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MAviationPlanInfo;
import com.velrerel.dronecontrolsys.utils.Logger;

/***
 * 上传通航飞行计划
 */
public class AviationPlanRequest extends BaseHttpHelper {
    /**
     * Each answered action ends in exactly one of these: onSuccess gets the message of a
     * successful reply, and onError gets either the message of a rejected reply or the transport
     * failure description.
     */
    public interface AviationCallback {
        void onError(String desc);
        void onSuccess(String message);
    }

    public AviationPlanRequest() {
        // This resolves to the base helper's setListener(HttpListener) overload, not the public
        // one below, because the argument is an HttpListener.
        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel rst) {
                if (callback != null) {
                    // A reply that arrives but reports failure goes to onError with the server's
                    // own message, so callers handle rejections and transport failures in one
                    // place.
                    if (rst.isSuccess()) {
                        callback.onSuccess(rst.getMsg());
                    } else {
                        callback.onError(rst.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(String desc) {
                Logger.debug(TAG, desc);
                if (callback != null) {
                    callback.onError(desc);
                }
            }
        });
    }

    /**
     * A null PlanId is replaced by an empty string, so putParam never receives PlanId as null. For
     * example, a new plan with PlanId null is posted with PlanId set to "". The other fields are
     * passed exactly as read from plan.
     */
    public void submitAviationPlan(MAviationPlanInfo plan) {
        BaseRequestParams params = new BaseRequestParams("http://api.flightplan.example/api/FlyPlanAviation/SubmitFlyPlanAviation");
        if (plan.PlanId != null) params.putParam("PlanId", plan.PlanId);
        else params.putParam("PlanId", "");
        params.putParam("AircraftNo", plan.AircraftNo); // 机身号
        params.putParam("AircraftBatch", plan.AircraftBatch); // 机身批号
        params.putParam("OguName", plan.OguName); // 所属公司
        params.putParam("TakeoffAirport", plan.TakeoffAirport); // 起飞机场
        params.putParam("AircraftType", plan.AircraftType); // 机型
        params.putParam("FrameNumber", plan.FrameNumber); // 机身架次
        params.putParam("Sorties", plan.Sorties); // 起降架次
        params.putParam("AirSpaceEntity", plan.AirSpaceEntity); // 所属空域
        params.putParam("AirSpaceRouteEntity", plan.AirSpaceRouteEntity); // 飞行航路
        params.putParam("Height", plan.Height); // 申请飞行高度
        params.putParam("TaskType", plan.TaskType); // 飞行性质
        params.putParam("StartTime", plan.StartTime); // 预计飞行开始日期
        params.putParam("EndTime", plan.EndTime); // 预计飞行结束日期
        params.putParam("IsHighSeas", plan.IsHighSeas); // 公海标志
        params.putParam("Remark", plan.Remark); // 备注
        params.putParam("Contacts", plan.Contacts); // 飞行主要联系人
        params.putParam("ContactPhone", plan.ContactPhone); // 飞行主要联系人电话
        params.putParam("Driver", plan.Driver); // 驾驶员姓名
        params.putParam("PlanName", plan.PlanName); // 计划名称（计划申请名称）
        params.putParam("BulletinZoneIds", plan.BulletinZoneIds); // 公告区域Id
        params.putParam("BulletinZone", plan.BulletinZone); // 公告区域
        params.putParam("LandAirport", plan.LandAirport); // 降落机场
        postWithToken(params);
    }

    /**
     * This uses the same fields and null handling as submitAviationPlan but targets the post
     * endpoint, and it sends BulletinZoneIds without BulletinZone.
     */
    public void postAviationPlan(MAviationPlanInfo plan) {
        BaseRequestParams params = new BaseRequestParams("http://api.flightplan.example/api/FlyPlanAviation/PostFlyPlanAviation");
        if (plan.PlanId != null) params.putParam("PlanId", plan.PlanId);
        else params.putParam("PlanId", "");
        params.putParam("AircraftNo", plan.AircraftNo); // 机身号
        params.putParam("AircraftBatch", plan.AircraftBatch); // 机身批号
        params.putParam("OguName", plan.OguName); // 所属公司
        params.putParam("TakeoffAirport", plan.TakeoffAirport); // 起飞机场
        params.putParam("AircraftType", plan.AircraftType); // 机型
        params.putParam("FrameNumber", plan.FrameNumber); // 机身架次
        params.putParam("Sorties", plan.Sorties); // 起降架次
        params.putParam("AirSpaceEntity", plan.AirSpaceEntity); // 所属空域
        params.putParam("AirSpaceRouteEntity", plan.AirSpaceRouteEntity); // 飞行航路
        params.putParam("Height", plan.Height); // 申请飞行高度
        params.putParam("TaskType", plan.TaskType); // 飞行性质
        params.putParam("StartTime", plan.StartTime); // 预计飞行开始日期
        params.putParam("EndTime", plan.EndTime); // 预计飞行结束日期
        params.putParam("IsHighSeas", plan.IsHighSeas); // 公海标志
        params.putParam("Remark", plan.Remark); // 备注
        params.putParam("Contacts", plan.Contacts); // 飞行主要联系人
        params.putParam("ContactPhone", plan.ContactPhone); // 飞行主要联系人电话
        params.putParam("Driver", plan.Driver); // 驾驶员姓名
        params.putParam("PlanName", plan.PlanName); // 计划名称（计划申请名称）
        params.putParam("BulletinZoneIds", plan.BulletinZoneIds); // 公告区域Id
        params.putParam("LandAirport", plan.LandAirport); // 降落机场
        postWithToken(params);
    }

    public void deleteFlyPlan(String id) {
        BaseRequestParams params = new BaseRequestParams("http://api.flightplan.example/api/FlyPlanAviation/FlyPlanAviationDelete");
        params.putParam("PlanId", id); // 计划id
        postWithToken(params);
    }

    /**
     * Sends the plan id together with end as EndTime.
     */
    public void completeFlyPlan(String id, String start, String end) {
        BaseRequestParams params = new BaseRequestParams("http://api.flightplan.example/api/FlyPlanAviation/FlyPlanAviationComplete");
        params.putParam("PlanId", id); // 计划id
        params.putParam("EndTime", end); // 飞行结束时间
        postWithToken(params);
    }

    /**
     * Sends the plan id together with start as TakeOffTime.
     */
    public void takeOffFlyPlan(String id, String start, String end) {
        BaseRequestParams params = new BaseRequestParams("http://api.flightplan.example/api/FlyPlanAviation/FlyPlanAviationTakeOff");
        params.putParam("PlanId", id); // 计划id
        params.putParam("TakeOffTime", start); // 飞行开始时间
        postWithToken(params);
    }

    /**
     * Stores the caller's callback; storing null stops later outcomes from being delivered while
     * the HttpListener stays registered.
     */
    public void setListener(AviationCallback wsCallback) {
        callback = wsCallback;
    }

    //region Private fields
    private static final String TAG = "WSFlyPlanAdd->";

    private AviationCallback callback;
    //endregion
}
