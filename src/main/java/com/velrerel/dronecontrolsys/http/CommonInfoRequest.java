/*
 * Fetches the account's common info with a GET through getWithToken and reports it to a
 * CommonInfoCallback. On success the listener parses ResultExt into MCommonInfo; otherwise it
 * forwards the failure text to onError.
 */
package com.velrerel.dronecontrolsys.http;

import android.text.TextUtils;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MCommonInfo;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

public class CommonInfoRequest extends BaseHttpHelper {
    public interface CommonInfoCallback {
        void onError(String error);

        void onCommonInfo(MCommonInfo commonInfo);
    }

    /**
     * Read when the reply arrives; while it is null, results are dropped.
     */
    private CommonInfoCallback callback;

    public CommonInfoRequest() {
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
                        callback.onCommonInfo(AppUtils2.parseObject(MCommonInfo.class, model.ResultExt));
                    } else if (!TextUtils.isEmpty(model.getMsg())) {
                        callback.onError(model.getMsg());
                    }

                }


            }
        });
    }

    public void requestCommonInfo() {
        getWithToken("https://api.dronecontrol.example/api/Account/GetCommonInfo");
    }

    /**
     * Stores the callback used by the listener set in the constructor.
     */
    public void setCallback(CommonInfoCallback callback) {
        this.callback = callback;
    }
}
