/*
 * Asks the server to record a take-off for a device by posting its id with the user's token. The
 * base HttpListener installed in the constructor maps the reply to onSuccess or onTakeOffError
 * with the server message, and it logs transport errors before forwarding them. The caller's
 * TakeOffListener is stored through the other setListener overload and is null-checked at reply
 * time.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.base.BaseRequestParams;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.utils.Logger;

public class TakeOffRequest extends BaseHttpHelper{
    private static final String logTag = "WSTakeOff->";
    private TakeOffListener listener;

    public interface TakeOffListener {
        void onSuccess(String result);
        void onTakeOffError(String error);
    }

    public TakeOffRequest() {
        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel result) {
                if (listener != null) {
                    if(result.isSuccess()){
                        listener.onSuccess(result.getMsg());
                    }else{
                        listener.onTakeOffError(result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
                Logger.debug(logTag, errMsg);
                if (listener != null) listener.onTakeOffError(errMsg);
            }
        });
    }

    public void takeOff(String deviceId) {
        BaseRequestParams builder=new BaseRequestParams("https://api.service.example/api/TakeOff");
        // The device id is the only field in the body, under the key "DeviceId".
        builder.putParam("DeviceId",deviceId);
        postWithToken(builder);
    }

    public void setListener(TakeOffListener listener) {
        this.listener = listener;
    }
}
