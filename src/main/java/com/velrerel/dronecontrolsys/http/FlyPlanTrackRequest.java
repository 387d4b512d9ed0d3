/*
 * Loads the flown track of one plan and hands it over as an MTrackSortie. A reply counts as
 * success only when the server reports success, ResultExt parses to a non-null MTrackSortie, and
 * that object's geometry is non-null.
 */
package com.velrerel.dronecontrolsys.http;


import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MTrackSortie;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

/** 查看轨迹 */
public class FlyPlanTrackRequest extends BaseHttpHelper {
    public interface TrackCallback {
        void onError(String desc);
        void onSuccess(MTrackSortie wsFlyLog);
    }

    public FlyPlanTrackRequest() {
        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel rst) {
                if (rst.isSuccess()) {
                    MTrackSortie log = AppUtils2.parseObject(MTrackSortie.class, rst.ResultExt);
                    // A successful reply without a parsed object or geometry is reported through
                    // onError with the server's message, so onSuccess only ever receives a track
                    // whose geometry is set.
                    if (log != null && log.geometry != null) {
                        callback.onSuccess(log);
                    } else {
                        callback.onError(rst.getMsg());
                    }
                } else {
                    // Rejected replies use getFailMsg, unlike the parse case above, which uses
                    // getMsg.
                    callback.onError(rst.getFailMsg());
                }
            }

            @Override
            public void onFailure(String desc) {
                if (callback != null) {
                    callback.onError(desc);
                }
            }
        });
    }

    public void queryTrackData(String planId) {
        getWithToken("http://api.flightplan.example/api/FlyPlanSimple/GetPlanFlyData?planId="+planId);
    }

    public void setListener(TrackCallback wsCallback) {
        callback = wsCallback;
    }

    //region Private fields
    private TrackCallback callback;
    //endregion
}
