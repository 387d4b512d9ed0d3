/*
 * Loads the list of devices the user follows. getFollowDevices sends its request through
 * getWithToken. The HttpListener from the constructor parses ResultExt into MFollowInfo objects
 * for onFollowDevicesLoaded, or reports failures to the FollowDeviceListener set by the caller.
 */
package com.velrerel.dronecontrolsys.http;

import android.text.TextUtils;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MFollowInfo;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

import java.util.ArrayList;

/**
 * 我关注的设备
 */
public class FollowDeviceRequest extends BaseHttpHelper {

    public interface FollowDeviceListener {
        void onFollowDevicesLoaded(ArrayList<MFollowInfo> followList);

        void onFailure(String errorMsg);
    }

    private FollowDeviceListener followListener;

    public FollowDeviceRequest() {

        setListener(new HttpListener() {
            @Override
            public void onFailure(String errorMsg) {

                // Transport failures are forwarded without logging.
                if (followListener != null) {
                    followListener.onFailure(errorMsg);
                }
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                if (followListener != null) {
                    if (baseModel.isSuccess()) {
                        ArrayList<MFollowInfo> followList = AppUtils2.parseJsonList
                                (MFollowInfo.class, baseModel.ResultExt);
                        followListener.onFollowDevicesLoaded(followList);
                    } else {
                        // An unsuccessful response with an empty message triggers no callback, so
                        // in that case the caller gets neither a list nor an error.
                        if (!TextUtils.isEmpty(baseModel.getMsg())) {
                            followListener.onFailure(baseModel.getMsg());
                        }
                    }
                }
            }
        });
    }

    public void getFollowDevices() {
        getWithToken("https://api.service.example/api/Device/GetMyFollowDeviceList");

    }

    /**
     * Stores the caller's callback. The constructor's setListener call goes to the base class
     * instead.
     */
    public void setListener(FollowDeviceListener listener) {
        this.followListener = listener;
    }
}
