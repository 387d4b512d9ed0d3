/*
 * Fetches the account's extended info with a GET through getWithToken and hands the outcome to a
 * callback set by the caller. The listener installed in the constructor sends transport failures
 * to onError. On success it parses ResultExt into MAccountExtInfo; otherwise it reports the server
 * message.
 */
package com.velrerel.dronecontrolsys.http;

import android.text.TextUtils;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MAccountExtInfo;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

public class AccountExtInfoRequest extends BaseHttpHelper {
    public interface AccountExtInfoCallback {
        void onError(String error);

        void onAccountExtInfo(MAccountExtInfo accountExtInfo);
    }

    /**
     * The listener reads this field when the reply arrives, so a callback set after the request
     * but before the reply still receives it. While it is null, every outcome is dropped.
     */
    private AccountExtInfoCallback callback;

    public AccountExtInfoRequest() {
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
                        callback.onAccountExtInfo(AppUtils2.parseObject(MAccountExtInfo.class, model.ResultExt));
                    } else if (!TextUtils.isEmpty(model.getMsg())) {
                        callback.onError(model.getMsg());
                    }

                }


            }
        });
    }

    public void requestAccountExtInfo() {
        getWithToken("https://api.dronecontrol.example/api/Account/GetAccountExtInfo");
    }

    public void setCallback(AccountExtInfoCallback callback) {
        this.callback = callback;
    }
}
