/*
 * Creates, changes and time-stamps flight plans through one endpoint whose request carries an
 * Operator value plus a nested PlanEntity map. submitPlan fills the map from a whole MFlyPlanInfo,
 * sendPlanId sends only an id, and updateRealTime sends an id with actual start and end times. The
 * caller's action string is what tells the server how to treat the entity. Replies come back
 * through a single PostCallback, which may be set after construction because the listener reads it
 * when each reply arrives.
 */
package com.velrerel.dronecontrolsys.http;

import android.support.v4.util.ArrayMap;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.base.BaseRequestParams;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MFlyPlanInfo;
import com.velrerel.dronecontrolsys.utils.Logger;

/** 上传飞行计划 */
public class FlyPlanPostRequest extends BaseHttpHelper {
    public interface PostCallback {
        void onError(String desc);
        void onSuccess(String message);
    }

    public FlyPlanPostRequest() {
        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel rst) {
                if (callback != null) {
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
     * Copies each plan field into an ArrayMap under its server key. A null PlanId becomes an empty
     * string, while the other fields are stored as read, nulls included.
     */
    public void submitPlan(String action, MFlyPlanInfo plan) {
        BaseRequestParams params = new BaseRequestParams("http://api.flightplan.example/api/FlyPlan/PostFlyPlan");
        ArrayMap<String, String> planEntity = new ArrayMap<>();
        if (plan.PlanId != null) planEntity.put("PlanId", plan.PlanId);
        else planEntity.put("PlanId", "");
        planEntity.put("PlanDetail", plan.PlanDetail); // 计划内容
        planEntity.put("PlanName", plan.PlanName); // 计划名称
        planEntity.put("TakeOffPoint", plan.TakeOffPoint); // 起飞点
        planEntity.put("LandPoint", plan.LandPoint); // 降落点
        planEntity.put("TaskType", plan.TaskType); // 任务性质
        planEntity.put("PlanLevel", plan.PlanLevel); // 重要级别
        planEntity.put("TakeOffLat", plan.TakeOffLat); // 起飞点纬度
        planEntity.put("TakeOffLon", plan.TakeOffLon); // 起飞点经度
        planEntity.put("LandPointLat", plan.LandPointLat); // 降落点纬度
        planEntity.put("LandPointLon", plan.LandPointLon); // 降落点经度
        planEntity.put("AirSpaceEntity", plan.AirSpaceEntity); // 所属空域
        planEntity.put("ApprovalDeptId", plan.ApprovalDeptId); // 所属批复部门ID
        planEntity.put("ApprovalDeptName", plan.ApprovalDeptName); // 所属批复部门名称
        planEntity.put("StartTime", plan.StartTime); // 飞行开始时间
        planEntity.put("EndTime", plan.EndTime); // 飞行结束时间
        planEntity.put("DriverName", plan.DriverName); // 飞手名称
        planEntity.put("AircraftIds", plan.AircraftIds); // 设备ID
        planEntity.put("Weather", plan.Weather); // 天气
        planEntity.put("Tel", plan.Tel); // 联系电话
        planEntity.put("LicenseId", plan.LicenseId); // 驾驶员证照编号
        planEntity.put("MaxHeight", plan.MaxHeight); // 最大飞行高度
        planEntity.put("CompanyName", plan.CompanyName); // 无人机所属公司名称
        planEntity.put("Remark", plan.Remark); // 飞行计划特别说明
        planEntity.put("Contacts", plan.Contacts); // 联系人
        planEntity.put("AsaApprovalDocId", plan.AsaApprovalDocId); // 审批文件id

        // The entity travels as one nested parameter beside Operator, not as flat form fields.
        params.putParam("Operator", action);
        params.putParam("PlanEntity", planEntity);
        postWithToken(params);
    }

    /**
     * Stores the receiver of outcomes; the constructor instead uses the inherited overload that
     * takes an HttpListener.
     */
    public void setListener(PostCallback wsCallback) {
        callback = wsCallback;
    }

    /**
     * Uses the same Operator and PlanEntity shape with an entity holding only PlanId, so action
     * alone decides what happens to that plan.
     */
    public void sendPlanId(String action, String planId) {
        BaseRequestParams params = new BaseRequestParams("http://api.flightplan.example/api/FlyPlan/PostFlyPlan");
        ArrayMap<String, String> planEntity = new ArrayMap<>();
        planEntity.put("PlanId", planId);

        params.putParam("Operator", action);
        params.putParam("PlanEntity", planEntity);
        postWithToken(params);
    }

    /**
     * Uses the same shape with PlanId, RealStartTime and RealEndTime; each time is put into the
     * map as given, null included.
     */
    public void updateRealTime(String action, String planId, String startTime, String endTime) {
        BaseRequestParams params = new BaseRequestParams("http://api.flightplan.example/api/FlyPlan/PostFlyPlan");
        ArrayMap<String, String> planEntity = new ArrayMap<>();
        planEntity.put("PlanId", planId);
        planEntity.put("RealStartTime", startTime);
        planEntity.put("RealEndTime", endTime);

        params.putParam("Operator", action);
        params.putParam("PlanEntity", planEntity);
        postWithToken(params);
    }

    //region Private fields
    private static final String TAG = "WSFlyPlanAdd->";

    private PostCallback callback;
    //endregion
}
