/*
 * Fetches the fly center list and hands the parsed FlyCenterInfo list, or an error, to a
 * FlyCenterListListener. The request takes no parameters. The constructor's HttpListener adapter
 * logs transport errors and forwards them. It maps an accepted reply to the parsed list and a
 * rejected one to the server message.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.FlyCenterInfo;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.Logger;

import java.util.List;

/**
 * 飞行服务列表
 */
public class FlyCenterListApi extends BaseHttpHelper {
    private static final String TAG = "WSGetFlyServiceList->";

    /**
     * Read at reply time; a null listener drops the result after logging any transport error.
     */
    private FlyCenterListListener listener;

    public FlyCenterListApi() {
        setListener(new HttpListener() {
            @Override
            public void onFailure(String error) {
                Logger.debug(TAG, error);
                if (listener != null) {
                    listener.onFailure(error);
                }
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                if (listener != null) {
                    if (baseModel.isSuccess() == true) {
                        // parseJsonList output is passed as returned, with no null or empty check
                        // here.
                        listener.onSuccess(AppUtils2.parseJsonList(FlyCenterInfo.class, baseModel.ResultExt));
                    } else {
                        // Rejections carry getMsg here, not getFailMsg.
                        listener.onFailure(baseModel.getMsg());
                    }
                }
            }
        });
    }

    public void fetchFlyCenterList() {
        // No parameters are sent; the path sits under Account.
        getWithToken("https://api.dronecontrol.example/api/Account/GetFlyCenterList");
    }

    public void setListener(FlyCenterListListener listener) {
        this.listener = listener;
    }

    public interface FlyCenterListListener {
        void onSuccess(List<FlyCenterInfo> centerList);

        void onFailure(String error);
    }
}
