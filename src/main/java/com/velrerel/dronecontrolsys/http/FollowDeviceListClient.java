/*
 * Loads the devices that follow a given device, using a token-authenticated GET. The constructor
 * installs a base HttpListener that turns the raw BaseModel into either a parsed device list or an
 * error message for this class's own listener.
 */
package com.velrerel.dronecontrolsys.http;


import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MMyDeviceInfo;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

import java.util.ArrayList;

public class FollowDeviceListClient extends BaseHttpHelper {
    private FollowDeviceListListener listener;

    public FollowDeviceListClient() {
        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel result) {
                if (listener != null) {
                    if (result.isSuccess()) {
                        // ResultExt is parsed as a JSON array of MMyDeviceInfo, so a success
                        // response is expected to carry a list there.
                        listener.onSuccess(AppUtils2.parseArray(MMyDeviceInfo.class, result.ResultExt));
                    } else {
                        // Server rejections report getFailMsg(), while transport failures pass the
                        // base helper's message unchanged.
                        listener.onFollowDeviceListError(result.getFailMsg());
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                if (listener != null) {
                    listener.onFollowDeviceListError(msg);
                }
            }
        });
    }

    public void requestFollowDevices(String deviceId) {
        getWithToken(ApiUrls.FOLLOW_DEVICE_LIST + deviceId);
    }

    public void setListener(FollowDeviceListListener listener) {
        this.listener = listener;
    }

    public interface FollowDeviceListListener {
        void onSuccess(ArrayList<MMyDeviceInfo> mmMyDeviceInfos);
        void onFollowDeviceListError(String msg);
    }
}
