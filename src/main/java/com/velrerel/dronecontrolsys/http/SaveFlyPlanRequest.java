/*
 * Sends a flight plan to the server and returns the saved plan. saveFlyPlan copies fields of
 * MFlyPlanInfo into BaseRequestParams and posts them with postWithToken. The constructor's
 * HttpListener parses ResultExt into a new MFlyPlanInfo and calls onSaveSuccess, or forwards the
 * failure message.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.base.BaseRequestParams;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MFlyPlanInfo;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.Logger;

/**
 * 保存飞行计划
 */
public class SaveFlyPlanRequest extends BaseHttpHelper {

    private static final String logTag = "WSWeatherDate->";

    public interface SaveFlyPlanListener {
        void onSaveSuccess(String accountId, MFlyPlanInfo flyPlanInfo);

        void onFailure(String errorMsg);
    }

    private SaveFlyPlanListener saveListener;

    public SaveFlyPlanRequest() {

        setListener(new HttpListener() {
            @Override
            public void onFailure(String errorMsg) {
                Logger.debug(logTag,errorMsg);
                if (saveListener != null) {
                    saveListener.onFailure(errorMsg);
                }
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                if (saveListener != null) {
                    if (baseModel.isSuccess()) {
                        MFlyPlanInfo planInfo = AppUtils2.parseObject(MFlyPlanInfo.class,
                                baseModel.ResultExt);

                        // The response message is passed as the first argument, in the slot the
                        // interface names accountId.
                        saveListener.onSaveSuccess(baseModel.getMsg(), planInfo);
                    } else {
                        saveListener.onFailure(baseModel.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 保存飞行计划
     *
     * @param flyPlanInfo 飞行计划信息
     */
    public void saveFlyPlan(MFlyPlanInfo flyPlanInfo) {
        BaseRequestParams requestParams = new BaseRequestParams(
                "https://api.service.example/api/FlyPlanSimple/SaveFlyPlanSimple");
        // Key spelling and capitalization must match the server's field names. Every value is read
        // from the given plan, so flyPlanInfo must not be null.
        requestParams.putParam("Flier", flyPlanInfo.Flier);
        requestParams.putParam("DeviceId", flyPlanInfo.DeviceId);
        requestParams.putParam("StartTime", flyPlanInfo.StartTime);
        requestParams.putParam("EndTime", flyPlanInfo.EndTime);
        requestParams.putParam("AirSpaceEntity", flyPlanInfo.AirSpaceEntity);
        // Strips a unit suffix: "120m" becomes "120", and a value with no "m", such as "120", is
        // sent unchanged. Height must not be null.
        requestParams.putParam("Height", flyPlanInfo.Height.split("m")[0]);
        requestParams.putParam("Remark", flyPlanInfo.Remark);
        requestParams.putParam("PlanStatus", flyPlanInfo.PlanStatus);
        requestParams.putParam("LocaleName", flyPlanInfo.LocaleName);
        requestParams.putParam("LocaleCode", flyPlanInfo.LocaleCode);
        requestParams.putParam("Location", flyPlanInfo.Location);

        // Unlike PoiDetailRequest, this post goes through postWithToken.
        postWithToken(requestParams);
    }

    public void setListener(SaveFlyPlanListener listener) {
        this.saveListener = listener;
    }
}
