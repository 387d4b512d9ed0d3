/*
 * Requests weather forecast data for an area id and delivers it through ForecastCallback as a list
 * of MForecastPer3HourWeatherModel. The list is parsed directly from ResultExt, so the number and
 * order of its entries are whatever the server returns. Rejections carry model.getMsg() and
 * transport failures carry the raw error, both to onError.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MForecastPer3HourWeatherModel;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

import java.util.ArrayList;

public class ForecastRequest extends BaseHttpHelper {
    //region 构造函数
    public ForecastRequest() {
        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel model) {
                if (callback != null) {
                    if (model.isSuccess()) {
                        // Parsing happens only when a callback is set and the model reports
                        // success.
                        ArrayList<MForecastPer3HourWeatherModel> weathers = AppUtils2.parseJsonList(MForecastPer3HourWeatherModel.class, model.ResultExt);
                        callback.onSuccess(weathers);
                    } else {
                        callback.onError(model.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }
    //endregion

    //region 属性
    private ForecastCallback callback;
    //endregion

    //region 方法
    public void getForecast(String areaId){
        // areaId is appended without encoding, so it must already be safe to place in a query
        // string.
        String url = "https://api.service.example/api/Weather/GetApp15DayWeatherInfo?areaId=" + areaId;
        getWithToken(url);
    }

    public void setCallback(ForecastCallback callback) {
        this.callback = callback;
    }

    public interface ForecastCallback {
        void onSuccess(ArrayList<MForecastPer3HourWeatherModel> weathers);
        void onError(String error);
    }
    //endregion
}
