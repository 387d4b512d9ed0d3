/*
 * Loads the devices for the home page and passes them to a DeviceListCallback. That callback has
 * no error method, so problems are shown as toasts on the Context given to the constructor.
 */
package com.velrerel.dronecontrolsys.http;

import android.content.Context;
import android.text.TextUtils;

import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MMyDeviceInfo;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

import java.util.ArrayList;

/** 主页设备列表 */
public class HomeDeviceListRequest extends BaseHttpHelper {
    public interface DeviceListCallback {
        void onDevicesLoaded(ArrayList<MMyDeviceInfo> list);
    }

    public HomeDeviceListRequest(Context context) {
        // This final local lets the anonymous listener keep the Context for later toasts.
        final Context ctx = context;
        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel rst) {
                // With no callback set, a rejected reply shows nothing, because its toast sits
                // inside this check; transport failures below are toasted whether or not a
                // callback exists.
                if (callback != null) {
                    if (rst.isSuccess()) {
                        callback.onDevicesLoaded(AppUtils2.parseJsonList(MMyDeviceInfo.class, rst.ResultExt));
                    } else {
                        // A null or empty server message produces no toast.
                        if (!TextUtils.isEmpty(rst.getMsg())) {
                            AndroidUtils.showToast(ctx, rst.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(String desc) {
                AndroidUtils.showToast(ctx, desc);
            }
        });
    }

    public void queryHomeDevices() {
        getWithToken("http://api.flightplan.example/api/Device/GetHomePageDeviceList");
    }

    public void setListener(DeviceListCallback wsCallback) {
        callback = wsCallback;
    }

    //region Private fields
    private DeviceListCallback callback;
    //endregion
}
