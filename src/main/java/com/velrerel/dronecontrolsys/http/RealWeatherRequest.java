/*
 * Fetches current weather for a coordinate and returns one parsed MAppRealWeatherInfo through
 * RealWeatherCallback. A request still in flight can be cancelled through the inherited
 * cancelable. The listener reports a parsed object on success and the raw text on transport
 * failure. A rejection reaches onError only when it carries a message.
 */
package com.velrerel.dronecontrolsys.http;

import android.text.TextUtils;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MAppRealWeatherInfo;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

public class RealWeatherRequest extends BaseHttpHelper {
    //region 构造函数
    public RealWeatherRequest() {
        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel model) {
                if(callback != null){
                    if(model.isSuccess()){
                        // ResultExt is parsed as a single object here, not as a list.
                        MAppRealWeatherInfo weatherInfo = AppUtils2.parseObject(MAppRealWeatherInfo.class, model.ResultExt);
                        callback.onSuccess(weatherInfo);
                    }else if(!TextUtils.isEmpty(model.getMsg())){
                        callback.onError(model.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if(callback != null){
                    callback.onError(error);
                }
            }
        });
    }

    public void cancelRequest(){
        // A null cancelable is skipped, so in that case cancelRequest does nothing and throws
        // nothing.
        if(getCancelable() != null){
            getCancelable().cancel();
        }
    }
    //endregion

    //region 属性
    private RealWeatherCallback callback;
    //endregion

    //region 方法
    public void getRealWeather(double latitude, double longitude, boolean insideOfChina){
        // The doubles are written with Java's default formatting. For example, 31.23, 121.47 and
        // true give "lat=31.23&lon=121.47&isInsideOfChina=true". A magnitude below 0.001, such as
        // 0.0001, comes out as "1.0E-4".
        String url = "https://api.service.example/api/Weather/GetAppRealWeatherInfo?lat=" + latitude
                + "&lon=" + longitude + "&isInsideOfChina=" + insideOfChina;
        getWithToken(url);
    }

    public void setCallback(RealWeatherCallback callback) {
        this.callback = callback;
    }

    public interface RealWeatherCallback {
        void onSuccess(MAppRealWeatherInfo weatherInfo);
        void onError(String errorMsg);
    }
    //endregion
}
