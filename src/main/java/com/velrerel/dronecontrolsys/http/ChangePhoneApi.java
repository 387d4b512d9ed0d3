/*
 * Submits a new mobile number with its verification code and reports the server's message back
 * through a ChangePhoneListener. The constructor wires an internal HttpListener into the base
 * helper. changePhone posts the two fields, and the adapter turns the reply's success flag into
 * onSuccess or onFailure, both carrying the server message.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.base.BaseRequestParams;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.utils.Logger;

public class ChangePhoneApi extends BaseHttpHelper {
    private static final String TAG = "WSChangePhone->";

    /**
     * Looked up only when a reply arrives; with no listener set, transport errors are still logged
     * but nothing else happens.
     */
    private ChangePhoneListener listener;

    public ChangePhoneApi() {
        setListener(new HttpListener() {
            @Override
            public void onFailure(String error) {
                // Logged before forwarding, so the raw error is kept even when no listener is set.
                Logger.debug(TAG, error);
                if (listener != null) {
                    listener.onFailure(error);
                }
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                if (listener != null) {
                    if (baseModel.isSuccess() == true) {
                        // Both branches pass getMsg(), so the caller tells acceptance from
                        // rejection only by which method is called.
                        listener.onSuccess(baseModel.getMsg());
                    } else {
                        listener.onFailure(baseModel.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Parameter order is newPhone first, then verificationCode; both are strings, so a swapped
     * call still compiles.
     */
    public void changePhone(String newPhone, String verificationCode) {
        BaseRequestParams params = new BaseRequestParams("https://api.dronecontrol.example/api/Account/ChangeMobilePhone");
        params.putParam("VerificationCode", verificationCode);
        params.putParam("MobilePhone", newPhone);
        postWithToken(params);
    }

    public void setListener(ChangePhoneListener listener) {
        this.listener = listener;
    }

    public interface ChangePhoneListener {
        void onSuccess(String msg);

        void onFailure(String errorMsg);
    }
}
