/*
 * Registers a new account from phone, verification code, name, password and device details, then
 * reports the server message and the parsed MUserInfo through a RegisterListener. register posts
 * eleven fields with postJson, not postWithToken. The constructor's adapter logs and forwards
 * transport errors, and reports a null reply as a parse failure. On an accepted reply it parses
 * ResultExt into the user passed to onSuccess.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.base.BaseRequestParams;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.Logger;

public class RegisterApi extends BaseHttpHelper {
    private static final String TAG = "WSRegister->";

    private RegisterListener listener;

    public RegisterApi() {
        setListener(new HttpListener() {
            @Override
            public void onFailure(String error) {
                Logger.debug(TAG, error);
                if (listener != null) {
                    // Unlike PersonAuthApi, the raw transport error is forwarded to the listener
                    // as well as logged.
                    listener.onFailure(error);
                }
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                if (baseModel == null) {
                    if (listener != null) {
                        listener.onFailure("解析数据失败");
                    }
                    return;
                }

                if (listener != null) {
                    if (baseModel.isSuccess() == true) {
                        // The parse result is not null-checked, so onSuccess can receive a null
                        // user together with a success message.
                        MUserInfo user = AppUtils2.parseObject(MUserInfo.class, baseModel.ResultExt);
                        listener.onSuccess(baseModel.getMsg(), user);
                    } else {
                        listener.onFailure(baseModel.getMsg());
                    }
                }
            }
        });
    }


    /**
     * Argument order differs from the order in which fields are posted: phone and validCode come
     * before userName and pwd, so callers must pass the phone first. lat and lng are strings, sent
     * as Latitude and Longitude.
     */
    public void register(String phone, String validCode, String userName, String pwd, String loginDevice, String appVersion, String
            machineNo, String pushNo, String lat, String lng) {
        BaseRequestParams params = new BaseRequestParams("https://api.dronecontrol.example/api/Account/RegisterAccount");
        params.putParam("AccountName", userName);
        params.putParam("AccountPassword", pwd);
        params.putParam("MobilePhone", phone);
        params.putParam("VerificationCode", validCode);
        params.putParam("LoginDevice", loginDevice);
        // LoginType is fixed to "android"; it is the only posted value not taken from an argument,
        // so ten of the eleven fields come from the caller.
        params.putParam("LoginType", "android");
        params.putParam("AppVersion", appVersion);
        params.putParam("MachineNo", machineNo);
        params.putParam("PushNO", pushNo);
        params.putParam("Latitude", lat);
        params.putParam("Longitude", lng);
        // postJson is used here, while the other POST requests in this package use postWithToken.
        postJson(params);
    }

    public void setListener(RegisterListener listener) {
        this.listener = listener;
    }

    public interface RegisterListener {
        void onSuccess(String msg, MUserInfo userInfo);

        void onFailure(String errorMsg);
    }
}
