/*
 * Asks the server to send a verification code to a phone number and reports the outcome through
 * VerifyCodeCallback. The request goes out through postJson, which differs from the postWithToken
 * used by the other posting classes here. Every failure reaches onError. A null model gets a fixed
 * parse message, a rejection gets getFailMsg, and a transport error gets a fixed message while the
 * raw text is logged.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.base.BaseRequestParams;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.utils.Logger;

public class VerifyCodeRequest extends BaseHttpHelper {
    //region 构造函数
    private static final String TAG = "WSVerifyCode->";

    public VerifyCodeRequest() {
        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel model) {
                if (callback != null) {
                    // The null check sits inside the callback check, so when no callback is set a
                    // null model is ignored without any error.
                    if (model == null) {
                        callback.onError("验证码解析失败");
                        return;
                    }
                    if (model.isSuccess()) {
                        callback.onSuccess(model.getMsg());
                    } else {
                        callback.onError(model.getFailMsg());
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // The raw error is logged under a literal tag rather than TAG.
                Logger.debug("WSVerifyCode->onError", error);
                if (callback != null) {
                    // The callback receives a fixed text meaning "failed to get the verification
                    // code", not the transport error.
                    callback.onError("获取验证码失败");
                }
            }
        });
    }
    //endregion

    //region 属性
    private VerifyCodeCallback callback;
    //endregion

    //region 方法
    public void requestVerifyCode(String tel) {
        String url = "https://api.service.example/api/Account/getVCode";
        final BaseRequestParams params = new BaseRequestParams(url);
        params.putParam("tel", tel);
        // vCodeType is always "register", so every code requested through this class has the
        // registration type, whatever the caller's purpose.
        params.putParam("vCodeType", "register");
        postJson(params);
    }

    public void setCallback(VerifyCodeCallback callback) {
        this.callback = callback;
    }

    public interface VerifyCodeCallback {
        void onSuccess(String msg);
        void onError(String error);
    }
    //endregion
}
