/*
 * Loads the marker icons for UAVs and delivers them as a list of MMarkerImg. On success ResultExt
 * is parsed into an MUavIcons wrapper, and its uavIcons list is handed on. Transport failures and
 * unsuccessful responses go to onError.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MMarkerImg;
import com.velrerel.dronecontrolsys.bean.MUavIcons;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

import java.util.ArrayList;

public class UavIconRequest extends BaseHttpHelper {

    public interface UavIconCallback {
        void onUavIcons(ArrayList<MMarkerImg> icons);

        void onError(String error);
    }

    private UavIconCallback callback;

    public UavIconRequest() {
        setListener(new HttpListener() {
            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }

            @Override
            public void onSuccess(BaseModel model) {
                if (callback != null) {
                    if (model.isSuccess()) {
                        MUavIcons mUavIcons = AppUtils2.parseObject(MUavIcons.class, model.ResultExt);
                        // A null parse result and a null list inside it both count as having no
                        // icons.
                        if (mUavIcons != null && mUavIcons.uavIcons != null) {
                            callback.onUavIcons(mUavIcons.uavIcons);
                        } else {
                            // A new empty list is sent instead of null, so onUavIcons can iterate
                            // without checking.
                            callback.onUavIcons(new ArrayList<MMarkerImg>());
                        }

                    } else {
                        // Unsuccessful replies are reported even when their message is empty.
                        callback.onError(model.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Takes no parameters; the endpoint alone decides which icons come back.
     */
    public void requestUavIcon() {
        getWithToken("https://api.dronecontrol.example/api/SysParam/GetUavIcon");
    }

    public void setListener(UavIconCallback callback) {
        this.callback = callback;
    }
}
