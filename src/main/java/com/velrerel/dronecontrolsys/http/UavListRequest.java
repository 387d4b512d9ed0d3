/*
 * Fetches the enterprise's in-use aircraft and delivers them through UavListCallback as a list of
 * MUaviListInfo. The listener from the constructor reads the callback field when the response
 * arrives. On success it parses ResultExt. On a server rejection or transport error it forwards a
 * string to onError.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MUaviListInfo;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.Logger;

import java.util.ArrayList;

public class UavListRequest extends BaseHttpHelper {


    //region 构造函数
    private static final String TAG = "WSFlyPlanList->";

    public UavListRequest() {

        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel model) {
                if (callback != null) {
                    if (model.isSuccess()) {
                        // DeviceListRequest.getInUseAircraftList calls the same endpoint but
                        // parses the result as MMyDeviceInfo.
                        ArrayList<MUaviListInfo> uavs = AppUtils2.parseJsonList(MUaviListInfo.class, model.ResultExt);
                        callback.onUavListLoaded(uavs);
                    } else {
                        // Rejections forward getMsg, not getFailMsg.
                        callback.onError(model.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // Transport errors are logged under TAG, then passed on unchanged.
                Logger.debug(TAG, error);
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }
    //endregion

    //region 属性
    private UavListCallback callback;
    //endregion

    //region 方法
    public void setCallback(UavListCallback callback) {
        this.callback = callback;
    }

    public void getInUseAircraftList() {
        String url = "https://api.service.example/api/EnterpriseAircraft/GetInUseAircraftList";
        getWithToken(url);
    }

    public interface UavListCallback {
        void onUavListLoaded(ArrayList<MUaviListInfo> uavs);
        void onError(String error);
    }
    //endregion
}
