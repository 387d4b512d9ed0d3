/*
 * Loads details for one device and passes the parsed MMyDeviceInfo, or an error message, to a
 * DeviceInfoListener. fetchDeviceInfo sends the device id as a query parameter. The constructor's
 * HttpListener adapter parses ResultExt on an accepted reply and yields getFailMsg on a rejected
 * one.
 */
package com.velrerel.dronecontrolsys.http;


import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MMyDeviceInfo;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

public class DeviceInfoApi extends BaseHttpHelper {

    private DeviceInfoListener listener;

    public DeviceInfoApi() {
        setListener(new HttpListener() {
            @Override
            public void onFailure(String error) {
                if (listener != null) {
                    // Transport errors are forwarded unchanged.
                    listener.onDeviceInfoError(error);
                }
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                if (listener != null) {
                    if (baseModel.isSuccess() == true) {
                        // Whatever parseObject returns goes straight to onDeviceInfoLoaded, with
                        // no null check here.
                        listener.onDeviceInfoLoaded(AppUtils2.parseObject(MMyDeviceInfo.class, baseModel.ResultExt));
                    } else {
                        listener.onDeviceInfoError(baseModel.getFailMsg());
                    }
                }
            }
        });
    }

    public void fetchDeviceInfo(String deviceId) {
        StringBuilder sb = new StringBuilder();
        sb.append("https://api.dronecontrol.example/api/Device/GetDeviceInfo?");
        sb.append("deviceId=").append(deviceId);
        // For deviceId "42" the URL ends in GetDeviceInfo?deviceId=42.
        getWithToken(sb.toString());
    }

    public void setListener(DeviceInfoListener listener) {
        this.listener = listener;
    }

    public interface DeviceInfoListener {
        void onDeviceInfoLoaded(MMyDeviceInfo mMyDeviceInfo);

        void onDeviceInfoError(String errorMsg);
    }
}
