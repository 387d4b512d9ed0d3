/*
 * Logs a user in by posting account details as JSON and delivers the parsed MUserInfo to a
 * LoginCallback. login builds the parameters and passes the password through a UTF-8 URL-encoding
 * helper. It also adds a fixed login type and the device model, then sends everything with
 * postJson. The constructor's listener turns a null model into a parse-failure error, parses
 * ResultExt on success and forwards server messages on failure.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.base.BaseRequestParams;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

import java.io.UnsupportedEncodingException;

public class LoginRequest extends BaseHttpHelper {

    public interface LoginCallback {
        void onError(String error);

        void onLoggedIn(MUserInfo userInfo);

    }

    private LoginCallback callback;

    public LoginRequest() {
        setListener(new HttpListener() {
            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }

            }

            @Override
            public void onSuccess(BaseModel model) {
                // A null model gets a fixed literal error message before isSuccess is ever called.
                if (model == null) {
                    if (callback != null) {
                        callback.onError("解析数据失败");
                    }
                } else {
                    if (callback != null) {
                        if (model.isSuccess()) {
                            // The parsed user info is handed on with no null check.
                            MUserInfo userInfo = AppUtils2.parseObject(MUserInfo.class, model.ResultExt);
                            callback.onLoggedIn(userInfo);
                        } else {
                            callback.onError(model.getMsg());
                        }
                    }
                }
            }
        });
    }

    /**
     * Either accountName or mobilePhone may identify the user; both are sent as given, alongside
     * the client details.
     */
    public void login(String accountName, String mobilePhone, String accountPwd, String appVersion, String machineNo, String pushNo) {
        try {
            BaseRequestParams params = new BaseRequestParams("https://api.dronecontrol.example/api/Account/Login");
            params.putParam("AccountName", accountName);
            params.putParam("MobilePhone", mobilePhone);
            // The password goes through AppUtils2.urlEncodeUtf8 before it is put in the body, so
            // the server receives the encoded form, not the typed text.
            params.putParam("AccountPassword", AppUtils2.urlEncodeUtf8(accountPwd));
            // The login type is the constant Android, not something the caller chooses.
            params.putParam("LoginType", "Android");
            // The device model comes from AndroidUtils.getModel, so the caller does not supply it.
            params.putParam("LoginDevice", AndroidUtils.getModel());
            params.putParam("AppVersion", appVersion);
            params.putParam("MachineNo", machineNo);
            params.putParam("PushNO", pushNo);
            postJson(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

}
