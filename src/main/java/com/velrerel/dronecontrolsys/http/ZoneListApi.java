/*
 * Fetches the zone list and passes the parsed MZone list, or an error message, to a
 * ZoneListListener. fetchZoneList sends a fixed URL with no parameters. The constructor's
 * HttpListener adapter forwards transport errors unchanged, parses ResultExt on an accepted reply
 * and forwards getFailMsg on a rejected one.
 */
package com.velrerel.dronecontrolsys.http;


import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MZone;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

import java.util.ArrayList;

public class ZoneListApi extends BaseHttpHelper {

    /**
     * Checked only when the reply arrives; a null listener drops the result.
     */
    private ZoneListListener listener;

    public ZoneListApi() {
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
                        // parseJsonList output is passed as returned, with no null or empty check
                        // here.
                        listener.onSuccess(AppUtils2.parseJsonList(MZone.class, baseModel.ResultExt));
                    } else {
                        // Rejections carry getFailMsg, not getMsg.
                        listener.onFailure(baseModel.getFailMsg());
                    }
                }
            }
        });
    }

    public void fetchZoneList() {
        getWithToken("https://api.dronecontrol.example/api/Zone/GetZoneList");
    }

    public void setListener(ZoneListListener listener) {
        this.listener = listener;
    }

    public interface ZoneListListener {
        void onSuccess(ArrayList<MZone> zoneList);

        void onFailure(String errorMsg);
    }
}
