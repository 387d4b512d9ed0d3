package com.velrerel.dronecontrolsys.http;

import android.text.TextUtils;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MMyDeviceInfo;
import com.velrerel.dronecontrolsys.utils.JsonUtils;

public class DeviceInfoApi extends BaseHttpHelper {

    private DeviceInfoListener listener;

    public DeviceInfoApi() {
        setListener(new HttpListener() {
            @Override
            public void onFailure(String error) {
                if (listener != null) {
                    listener.onFailure(error);
                }
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                if (listener != null) {
                    if (baseModel.isSuccess() == true) {
                        listener.onSuccess(JsonUtils.parseObject(MMyDeviceInfo.class, baseModel.ResultExt));
                    } else if(!TextUtils.isEmpty(baseModel.getMsg())){
                        listener.onFailure(baseModel.getMsg());
                    }
                }
            }
        });
    }

    public void fetchDeviceInfo(String deviceId) {
        StringBuilder sb = new StringBuilder();
        sb.append("http://api.dronecontrol.example/api/Device/GetDeviceInfo?");
        sb.append("deviceId=").append(deviceId);
        getWithToken(sb.toString());
    }

    public void setListener(DeviceInfoListener listener) {
        this.listener = listener;
    }

    public interface DeviceInfoListener {
        void onSuccess(MMyDeviceInfo mMyDeviceInfo);

        void onFailure(String errorMsg);
    }
}
