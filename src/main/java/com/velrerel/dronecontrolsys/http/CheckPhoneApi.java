/*
 * Asks the server whether a phone number passes its check and reports a boolean plus the server
 * message through a CheckPhoneListener. The request is sent with get, not getWithToken.
 */
package com.velrerel.dronecontrolsys.http;

import android.text.TextUtils;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.utils.Logger;

public class CheckPhoneApi extends BaseHttpHelper {
    private static final String TAG = "WSCheckPhoneNumber->";

    private CheckPhoneListener listener;

    public CheckPhoneApi() {
        setListener(new HttpListener() {
            @Override
            public void onFailure(String error) {
                Logger.debug(TAG + "onError", error);
                if (listener != null) {
                    listener.onFailure(error);
                }
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                // A null reply produces neither onResult nor onFailure.
                if (listener == null || baseModel == null) {
                    return;
                }
                // The flag is true only when ResultExt is exactly the string "true"; "True",
                // "false" or a null ResultExt all give false. isSuccess is not consulted, so a
                // rejected reply also arrives through onResult.
                listener.onResult(TextUtils.equals(Boolean.toString(true), baseModel.ResultExt), baseModel.getMsg());
            }
        });
    }

    public void checkPhoneNumber(String phone) {
        StringBuilder sb = new StringBuilder();
        sb.append("https://api.dronecontrol.example/api/Account/CheckPhoneNumber?");
        // For phone "123" the URL ends in CheckPhoneNumber?tel=123.
        sb.append("tel=").append(phone);
        get(sb.toString());
    }

    public void setListener(CheckPhoneListener listener) {
        this.listener = listener;
    }

    public interface CheckPhoneListener {
        void onResult(boolean result, String msg);

        void onFailure(String errorMsg);
    }
}
