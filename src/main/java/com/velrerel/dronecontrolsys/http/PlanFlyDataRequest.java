/*
 * Retrieves the planned flight track for a flight plan with a token-authenticated GET and delivers
 * it as an MTrackSortie. The base HttpListener set in the constructor parses ResultExt and accepts
 * the result only if it has geometry. Otherwise it reports a fixed message, getFailMsg, or the
 * transport error to onError.
 */
package com.velrerel.dronecontrolsys.http;


import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MTrackSortie;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

/**
 * @Description: 获取飞行计划预飞行轨迹
 */
public class PlanFlyDataRequest extends BaseHttpHelper {
    private PlanFlyDataListener listener;

    public interface PlanFlyDataListener {
        void onSuccess(MTrackSortie tracks);
        void onError(String error);
    }

    public PlanFlyDataRequest() {
        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel result) {
                if (listener != null) {
                    if(result.isSuccess()){
                        MTrackSortie sortie = AppUtils2.parseObject(MTrackSortie.class, result.ResultExt);
                        // A reply that succeeds but yields no object, or an object with null
                        // geometry, counts as an error with a fixed message.
                        if(sortie != null && sortie.geometry != null) {
                            listener.onSuccess(sortie);
                        } else {
                            listener.onError("无轨迹产生");
                        }
                    }else{
                        listener.onError(result.getFailMsg());
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
                if (listener != null) listener.onError(errMsg);
            }
        });
    }

    public void getPlanFlyData(String planId) {
        // planId is concatenated verbatim, so "p1" gives ...GetPlanFlyData?planId=p1.
        getWithToken("https://api.service.example/api/FlyPlan/GetPlanFlyData" + "?planId=" + planId);
    }

    public void setListener(PlanFlyDataListener listener) {
        this.listener = listener;
    }

}
