/*
 * Resets a forgotten password by posting the phone number, verification code and new password with
 * postJson, which, unlike the other helpers used in these requests, carries no token in its name.
 * The constructor's base HttpListener turns a null reply into a fixed parse-error message, and a
 * parsed reply into onSuccess or onError with the server message. Transport failures are logged,
 * and the caller only gets a fixed message. The caller's listener is stored through the other
 * setListener overload.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.base.BaseRequestParams;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.utils.Logger;

/**
 * @Description: 忘记密码
 */
public class PasswordResetRequest extends BaseHttpHelper {
    private static final String logTag = "WSResetPwd->";
    private PasswordResetListener listener;

    public interface PasswordResetListener {
        void onSuccess(String result);
        void onError(String error);
    }

    public PasswordResetRequest() {
        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel result) {
                // A null BaseModel is reported as a fixed error instead of being dereferenced.
                if(result == null){
                    if (listener != null) listener.onError("解析数据失败");
                } else {
                    if (listener != null) {
                        if(result.isSuccess()){
                            listener.onSuccess(result.getMsg());
                        }else{
                            listener.onError(result.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
                Logger.debug(logTag, errMsg);
                // The transport error text is only logged, so the caller receives the same fixed
                // message for every failure.
                if (listener != null) listener.onError("注册失败");
            }
        });
    }

    public void resetPassword(final String MobilePhone, final String VerificationCode,final String NewPassWord) {
        BaseRequestParams params = new BaseRequestParams("https://api.service.example/api/Account/ResetPassword");
        params.putParam("NewPassword", NewPassWord);
        // The new password is also sent as its own confirmation, so the two fields always match.
        params.putParam("PasswordConfirm", NewPassWord);
        params.putParam("VerificationCode", VerificationCode);
        params.putParam("MobilePhone", MobilePhone);
        postJson(params);
    }

    public void setListener(PasswordResetListener listener) {
        this.listener = listener;
    }

}
