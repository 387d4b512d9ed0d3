/*
 * Fetches flight data for a set of devices and delivers a list of MAgentFlyParam to a
 * FlyDataCallback. The constructor installs the listener, which parses ResultExt on success and
 * sends failures and server messages to onFlyDataError. The base class's cancelable handle is
 * reached through getCancelable, so cancelRequest can stop a fetch in progress.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MAgentFlyParam;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

import java.util.ArrayList;

import org.xutils.common.Callback;

public class FlyDataRequest extends BaseHttpHelper {
    public interface FlyDataCallback {
        void onFlyData(ArrayList<MAgentFlyParam> flyDataList);

        void onFlyDataError(String error);
    }

    private FlyDataCallback callback;

    public FlyDataRequest() {
        setListener(new HttpListener() {
            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    callback.onFlyDataError(msg);
                }

            }

            @Override
            public void onSuccess(BaseModel model) {
                if (callback != null) {
                    if (model.isSuccess()) {
                        // ResultExt is treated as a JSON array, and the parsed list is passed on
                        // with no null check.
                        callback.onFlyData(AppUtils2.parseJsonList(MAgentFlyParam.class, model.ResultExt));
                    } else {
                        callback.onFlyDataError(model.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Only delegates to the base class, keeping the same protected access.
     */
    @Override
    protected Callback.Cancelable getCancelable() {
        return super.getCancelable();
    }

    /**
     * Does nothing when no cancelable handle is available.
     */
    public void cancelRequest() {
        if (getCancelable() != null) {
            getCancelable().cancel();
        }
    }

    public void requestFlyData(String deviceIds) {
        // deviceIds goes into the URL as one string, so the caller sets its format, for example
        // how several ids are joined.
        getWithToken("https://api.dronecontrol.example/api/FlyData/GetFlyDataV2?deviceIds=" + deviceIds);
    }

    public void setListener(FlyDataCallback callback) {
        this.callback = callback;
    }
}
