/*
 * Requests offline flight data for the given devices and time with a token-authenticated GET. Only
 * a successful reply reaches the OfflineFlyDataListener, as the raw ResultExt string. Refusals and
 * transport failures are shown to the user as toasts on the Context captured by the constructor
 * instead.
 */
package com.velrerel.dronecontrolsys.http;

import android.content.Context;

import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;

/**
 * @描 述: 获取离线飞行数据接口
 */
public class OfflineFlyDataRequest2 extends BaseHttpHelper{
    private OfflineFlyDataListener listener;

    public interface OfflineFlyDataListener {
        void onOfflineFlyDataLoaded(String result);
    }

    public OfflineFlyDataRequest2(final Context context) {
        setListener(new HttpListener(){

            @Override
            public void onFailure(String errMsg) {
                // Failures are toasted whether or not a listener has been set.
                AndroidUtils.showToast(context, errMsg);
            }

            @Override
            public void onSuccess(BaseModel result) {
                // With no listener set, even a server refusal shows no toast.
                if(listener != null){
                    if(result.isSuccess()){
                        listener.onOfflineFlyDataLoaded(result.ResultExt);
                    }else{
                        AndroidUtils.showToast(context,result.getMsg());
                    }
                }
            }
        });
    }

    public void getOfflineFlyData(final String deviceIds,final String time) {
        StringBuilder build = new StringBuilder();
        build.append("https://api.service.example/api/FLyData/GetOfflineFlyData");
        // Positional placeholders are filled by String.format, so deviceIds "a" and time "t" give
        // ...GetOfflineFlyData?deviceIds=a&time=t.
        build.append("?deviceIds=%1$s");
        build.append("&time=%2$s");
        getWithToken(String.format(build.toString(),deviceIds,time));
    }

    public void setListener(OfflineFlyDataListener listener) {
        this.listener = listener;
    }

}
