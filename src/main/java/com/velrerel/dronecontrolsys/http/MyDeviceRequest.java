/*
 * Loads the devices bound to the user, optionally all of them. getMyDevices appends isAll to the
 * query and calls getWithToken. The constructor's HttpListener parses a successful ResultExt into
 * MMyDeviceInfo objects for onDevicesLoaded, and forwards failures to the MyDeviceListener.
 */
package com.velrerel.dronecontrolsys.http;

import android.text.TextUtils;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MMyDeviceInfo;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

import java.util.ArrayList;

/**
 * 我绑定的的设备
 */
public class MyDeviceRequest extends BaseHttpHelper {

    public interface MyDeviceListener {
        void onDevicesLoaded(ArrayList<MMyDeviceInfo> deviceList);

        void onFailure(String errorMsg);
    }

    private MyDeviceListener deviceListener;

    public MyDeviceRequest() {

        setListener(new HttpListener() {
            @Override
            public void onFailure(String errorMsg) {

                if (deviceListener != null) {
                    deviceListener.onFailure(errorMsg);
                }
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                if (deviceListener != null) {
                    if (baseModel.isSuccess()) {

                        ArrayList<MMyDeviceInfo> deviceList = AppUtils2.parseJsonList
                                (MMyDeviceInfo.class, baseModel.ResultExt);
                        deviceListener.onDevicesLoaded(deviceList);
                    } else {
                        // An unsuccessful response without a message is dropped and no callback
                        // runs.
                        if (!TextUtils.isEmpty(baseModel.getMsg())) {
                            deviceListener.onFailure(baseModel.getMsg());
                        }
                    }
                }
            }
        });
    }

    public void getMyDevices(boolean isAll) {

        // The boolean is joined as text, so the query ends in isAll=true or isAll=false.
        getWithToken("https://api.service.example/api/Device/GetMyDeviceList?isAll=" + isAll);
    }

    /**
     * Replaces any earlier callback, since only one listener is held.
     */
    public void setListener(MyDeviceListener listener) {
        this.deviceListener = listener;
    }
}
