/*
 * Removes a device from the user's follow list with a token-authenticated GET carrying the follow
 * id. The constructor registers a base HttpListener that turns the BaseModel reply into onSuccess
 * or onError with the server message. Transport errors are logged and then forwarded. The caller's
 * MyFollowDeleteListener is stored through the other setListener overload and read when the reply
 * arrives.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.utils.Logger;

/**
 * @描 述: 删除我关注的设备
 */
public class MyFollowDeleteRequest extends BaseHttpHelper {
    private static final String logTag = "WSDeleteMyFollow->";
    private MyFollowDeleteListener listener;

    public interface MyFollowDeleteListener {
        void onSuccess(String result);
        void onError(String error);
    }

    public MyFollowDeleteRequest() {
        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel result) {
                if (listener != null) {
                    if(result.isSuccess()){
                        listener.onSuccess(result.getMsg());
                    }else{
                        listener.onError(result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
                Logger.debug(logTag, errMsg);
                if (listener != null) listener.onError(errMsg);
            }
        });
    }

    /**
     * followDeviceId is appended verbatim, so "9" yields ...DeleteMyFollowDevice?followDeviceId=9.
     */
    public void deleteMyFollowDevice(String followDeviceId) {
        StringBuilder builder=new StringBuilder();
        builder.append("https://api.service.example/api/Device/DeleteMyFollowDevice");
        builder.append("?followDeviceId=");
        builder.append(followDeviceId);
        getWithToken(builder.toString());
    }

    public void setListener(MyFollowDeleteListener listener) {
        this.listener = listener;
    }

}
