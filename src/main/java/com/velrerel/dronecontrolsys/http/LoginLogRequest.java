/*
 * Records a login event on the server and returns the stored entry as an MLoginLog. addLoginLog
 * posts five account and client fields with postWithToken. The listener logs transport failures
 * and gives the caller a fixed message instead. It treats a null model as a parse failure and
 * parses ResultExt into the entry on success.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.base.BaseRequestParams;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MLoginLog;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.Logger;

public class LoginLogRequest extends BaseHttpHelper {
    public interface LoginLogCallback {
        void onLoginLogAdded(MLoginLog loginLog);

        void onError(String error);

    }

    private static final String TAG = "WSAddLoginLog->";
    /**
     * Read by the listener when the reply arrives; while it is null, every outcome is dropped.
     */
    private LoginLogCallback callback;

    public LoginLogRequest() {
        setListener(new HttpListener() {
            @Override
            public void onFailure(String msg) {
                Logger.debug(TAG, msg);
                if (callback != null) {
                    // A fixed literal replaces msg for the caller; the real failure text appears
                    // only in the debug log.
                    callback.onError("登录信息提交失败");
                }

            }

            @Override
            public void onSuccess(BaseModel model) {
                // A null model is reported with a fixed literal message instead of reaching
                // isSuccess.
                if (model == null) {
                    if (callback != null) {
                        callback.onError("解析数据失败");
                    }
                } else {
                    if (callback != null) {
                        if (model.isSuccess()) {
                            // The result of parseObject goes to onLoginLogAdded with no null
                            // check, so the callback must handle whatever it returns.
                            callback.onLoginLogAdded(AppUtils2.parseObject(MLoginLog.class, model.ResultExt));
                        } else {
                            // Unsuccessful replies are reported even when their message is empty.
                            callback.onError(model.getMsg());
                        }
                    }
                }
            }
        });
    }

    /**
     * Each argument becomes one parameter under a capitalised key and is passed through unchanged.
     */
    public void addLoginLog(String accountName, String loginType, String loginDevice, String appVersion, String machineNo) {
        BaseRequestParams params = new BaseRequestParams("https://api.dronecontrol.example/api/Account/AddLoginLog");
        params.putParam("AccountName", accountName);
        params.putParam("LoginType", loginType);
        params.putParam("LoginDevice", loginDevice);
        params.putParam("AppVersion", appVersion);
        params.putParam("MachineNo", machineNo);
        postWithToken(params);
    }

    public void setCallback(LoginLogCallback callback) {
        this.callback = callback;
    }
}
