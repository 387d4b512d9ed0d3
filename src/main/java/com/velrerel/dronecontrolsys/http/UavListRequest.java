package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MUaviListInfo;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.Logger;

import java.util.ArrayList;

public class UavListRequest extends BaseHttpHelper {


    //region 构造函数
    private static final String TAG16 = "WSFlyPlanList->";

    public UavListRequest() {

        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel model) {
                if (callback15 != null) {
                    if (model.isSuccess()) {
                        ArrayList<MUaviListInfo> uavs = AppUtils2.parseJsonList(MUaviListInfo.class, model.ResultExt);
                        callback15.onSuccess3(uavs);
                    } else {
                        callback15.onError(model.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                Logger.debug(TAG16, error);
                if (callback15 != null) {
                    callback15.onError(error);
                }
            }
        });
    }
    //endregion

    //region 属性
    private UavListCallback callback15;
    //endregion

    //region 方法
    public void setCallback(UavListCallback callback) {
        this.callback15 = callback;
    }

    public void getInUseAircraftList() {
        String url = "https://api.service.example/api/EnterpriseAircraft/GetInUseAircraftList";
        getWithToken(url);
    }

    public interface UavListCallback {
        void onSuccess3(ArrayList<MUaviListInfo> uavs);
        void onError(String error);
    }
    //endregion
}
