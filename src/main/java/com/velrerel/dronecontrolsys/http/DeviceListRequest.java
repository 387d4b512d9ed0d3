/*
 * Fetches one of three device lists and delivers the parsed MMyDeviceInfo entries, or an error,
 * through DeviceListCallback. All three getters share the single listener set up in the
 * constructor. Each response is therefore parsed the same way, whichever endpoint produced it. If
 * two getters are called on one instance, nothing in the callback shows which list a given result
 * came from.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MMyDeviceInfo;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.Logger;

import java.util.ArrayList;

public class DeviceListRequest extends BaseHttpHelper {
    //region 构造函数
    private static final String TAG = "WSFlyPlanList->";

    public DeviceListRequest() {
        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel model) {
                if (callback != null) {
                    if (model.isSuccess()) {
                        // ResultExt is parsed as MMyDeviceInfo for in-use aircraft, all devices
                        // and UAV devices alike.
                        ArrayList<MMyDeviceInfo> devices = AppUtils2.parseJsonList(MMyDeviceInfo.class, model.ResultExt);
                        callback.onDeviceListLoaded(devices);
                    } else {
                        callback.onDeviceListError(model.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // Transport errors are logged under TAG and passed on unchanged.
                Logger.debug(TAG, error);
                if (callback != null) {
                    callback.onDeviceListError(error);
                }
            }
        });
    }
    //endregion

    //region 属性
    private DeviceListCallback callback;
    //endregion

    //region 方法
    public void getInUseAircraftList() {
        // UavListRequest.getInUseAircraftList calls this same endpoint but parses the result as
        // MUaviListInfo instead.
        String url = "https://api.service.example/api/EnterpriseAircraft/GetInUseAircraftList";
        getWithToken(url);
    }

    public void getDeviceList() {
        String url = "https://api.service.example/api/Device/GetMyDeviceList";
        getWithToken(url);
    }

    public void getUavDeviceList(){
        String url = "https://api.service.example/api/Device/GetMyUavDeviceList";
        getWithToken(url);
    }

    public void setCallback(DeviceListCallback callback) {
        this.callback = callback;
    }

    public interface DeviceListCallback {
        void onDeviceListLoaded(ArrayList<MMyDeviceInfo> devices);
        void onDeviceListError(String error);
    }
    //endregion
}
