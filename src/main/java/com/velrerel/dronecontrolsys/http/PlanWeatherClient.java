/*
 * Fetches the weather for a planned flight at a point and time, using a token-authenticated GET.
 * On success it passes the raw ResultExt text to the listener unparsed; failures of either kind
 * reach onError.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;

public class PlanWeatherClient extends BaseHttpHelper {
    private PlanWeatherListener listener;

    public PlanWeatherClient() {

        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel result) {
                if (listener != null) {
                    if (result.isSuccess()) {
                        // The caller gets ResultExt as text and must parse it. No model class is
                        // applied here.
                        listener.onSuccess(result.ResultExt.toString());
                    } else {
                        listener.onError(result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                if (listener != null) {
                    listener.onError(msg);
                }
            }
        });
    }

    public void requestPlanWeather(String lon, String lat, String time) {
        // Parameters are sent in the order lon, lat, time. For example, ("116.4", "39.9", t) gives
        // "...GetAppPlanWeatherInfo?lon=116.4&lat=39.9&time=" plus t.
        getWithToken(ApiUrls.PLAN_WEATHER + lon + "&lat=" + lat + "&time=" + time);
    }

    public void setListener(PlanWeatherListener listener) {
        this.listener = listener;
    }

    public interface PlanWeatherListener {
        void onSuccess(String msg);
        void onError(String msg);
    }
}
