/*
 * Posts a latitude and longitude pair with postWithToken and reports the result to a
 * LoginLocationCallback. The listener logs the original transport failure text and then gives the
 * caller a fixed message instead. A null model is treated as a parse failure. Otherwise the server
 * message goes to the success or error method.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.base.BaseRequestParams;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.utils.Logger;

public class LoginLocationRequest extends BaseHttpHelper {
    public interface LoginLocationCallback {
        void onError(String error);

        void onLocationPosted(String message);
    }

    private static final String TAG = "WSPlanExe->";
    private LoginLocationCallback callback;

    public LoginLocationRequest() {
        setListener(new HttpListener() {
            @Override
            public void onFailure(String msg) {
                Logger.debug(TAG, msg);
                if (callback != null) {
                    // The callback receives a fixed literal, not msg; the original failure text is
                    // kept only in the log.
                    callback.onError("认证失败");
                }

            }

            @Override
            public void onSuccess(BaseModel model) {
                // Checked before the callback so a null model never reaches isSuccess.
                if (model == null) {
                    if (callback != null) {
                        callback.onError("解析数据失败");
                    }
                } else {
                    if (callback != null) {
                        if (model.isSuccess()) {
                            // Success carries only the server message, with no parsed payload.
                            callback.onLocationPosted(model.getMsg());
                        } else {
                            callback.onError(model.getMsg());
                        }
                    }
                }
            }
        });
    }

    public void postLocation(double latitude, double longitude) {
        BaseRequestParams params = new BaseRequestParams("https://api.dronecontrol.example/api/LoginLocation/Post");
        // Concatenating with an empty string turns each double into text with Double.toString, so
        // 22.5 becomes "22.5" and 1.0E-5 stays in exponent form.
        params.putParam("latitude", "" + latitude);
        params.putParam("longitude", "" + longitude);
        postWithToken(params);
    }

    public void setCallback(LoginLocationCallback callback) {
        this.callback = callback;
    }
}
