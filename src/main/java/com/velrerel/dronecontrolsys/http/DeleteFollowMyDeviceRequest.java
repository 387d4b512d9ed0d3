/*
 * Removes a follow relation on a device by sending a token-authenticated GET with the follow id in
 * the query string, then turns the BaseModel reply into success or error callbacks. The
 * constructor registers a base-class HttpListener that does this translation. The public
 * setListener overload stores the caller's DeleteFollowMyDeviceListener, which is read only when
 * the reply arrives, so callbacks are dropped if it is still null then.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.utils.Logger;

/**
 * @Description: 删除关注我的设备接口
 */
public class DeleteFollowMyDeviceRequest extends BaseHttpHelper {
    private static final String logTag = "WSDeleteFollowMy->";
    private DeleteFollowMyDeviceListener listener;

    public interface DeleteFollowMyDeviceListener {
        void onDeleteFollowMyDeviceSuccess(String result);
        void onDeleteFollowMyDeviceError(String error);
    }

    public DeleteFollowMyDeviceRequest() {
        // This resolves to the inherited overload that takes an HttpListener, not the setListener
        // declared below.
        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel result) {
                if (listener != null) {
                    if(result.isSuccess()){
                        listener.onDeleteFollowMyDeviceSuccess(result.getMsg());
                    }else{
                        listener.onDeleteFollowMyDeviceError(result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
                Logger.debug(logTag, errMsg);
                if (listener != null) listener.onDeleteFollowMyDeviceError(errMsg);
            }
        });
    }

    /**
     * The id is appended verbatim, so "42" gives ...DeleteFollowMyDevice?followDeviceId=42, and
     * the caller must pass a value that is already safe in a query string.
     */
    public void deleteFollowMyDevice(final String followDeviceId) {
        StringBuilder builder = new StringBuilder();
        builder.append("https://api.service.example/api/Device/DeleteFollowMyDevice");
        builder.append("?followDeviceId=");
        builder.append(followDeviceId);
        getWithToken(builder.toString());
    }

    public void setListener(DeleteFollowMyDeviceListener listener) {
        this.listener = listener;
    }

}
