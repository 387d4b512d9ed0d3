/*
 * Fetches the newest app version record for the Android platform with a token-authenticated GET
 * and delivers it as an MAppVersionModel. The base HttpListener installed in the constructor
 * parses ResultExt on success, and otherwise passes getFailMsg or the transport error to onError.
 * The caller's listener is set through the other setListener overload and must be present when the
 * reply arrives.
 */
package com.velrerel.dronecontrolsys.http;


import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MAppVersionModel;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

/**
 * Describe：获取最新的版本号
 */

public class LatestAppVersionRequest extends BaseHttpHelper {

    private AppVersionListener listener;

    public interface AppVersionListener{
        void onSuccess(MAppVersionModel versionModel);
        void onError(String error);
    }

    public LatestAppVersionRequest() {
        setListener(new HttpListener(){
            @Override
            public void onSuccess(BaseModel result) {
                if (listener != null){
                    if(result.isSuccess()){
                        // The JSON string in ResultExt is parsed here, so onSuccess receives the
                        // model object rather than raw text.
                        listener.onSuccess(AppUtils2.parseObject(MAppVersionModel.class, result.ResultExt));
                    }else{
                        // Refusals use getFailMsg rather than getMsg.
                        listener.onError(result.getFailMsg());
                    }
                }
            }
            @Override
            public void onFailure(String errMsg) {
                if(listener!=null){
                    listener.onError(errMsg);
                }
            }
        });
    }

    /**
     * The request carries only the platform parameter, e.g. ...GetLatestVersion?appType=Android.
     */
    public void getLatestVersion(){
        StringBuilder builder = new StringBuilder();
        builder.append("https://api.service.example/api/AppVersion/GetLatestVersion");
        //固定为android 平台
        builder.append("?appType=Android");
        getWithToken(builder.toString());
    }

    public void setListener(AppVersionListener listener) {
        this.listener = listener;
    }

}
