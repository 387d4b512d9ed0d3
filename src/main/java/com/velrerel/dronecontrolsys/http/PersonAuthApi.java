/*
 * Submits real-name authentication details and reports the server's message through a
 * PersonAuthListener. authenticate posts four fields. The constructor's adapter logs transport
 * errors and replaces them with a fixed message. It reports a null reply as a parse failure, and
 * otherwise chooses onSuccess or onFailure from the success flag.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.base.BaseRequestParams;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.utils.Logger;

public class PersonAuthApi extends BaseHttpHelper {
    private static final String TAG = "WSPersonAuthenticate->";

    private PersonAuthListener listener;

    public PersonAuthApi() {
        setListener(new HttpListener() {
            @Override
            public void onFailure(String error) {
                // The raw error reaches only the log; the listener always gets the same fixed
                // text, so callers cannot show the underlying cause.
                Logger.debug(TAG, error);
                if (listener != null) {
                    listener.onFailure("认证失败");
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
                        // Both branches pass getMsg, so only the method called tells acceptance
                        // from rejection.
                        listener.onSuccess(baseModel.getMsg());
                    } else {
                        listener.onFailure(baseModel.getMsg());
                    }
                }
            }
        });
    }


    /**
     * All four arguments are strings: certType and certNum map to CertificatesType and
     * CertificatesCode, and swapping them is not detected here. img is sent as AccountImg exactly
     * as passed.
     */
    public void authenticate(String realName, String certType, String certNum, String img) {
        BaseRequestParams params = new BaseRequestParams("https://api.dronecontrol.example/api/Account/RealNameAuthentication");
        params.putParam("AccountRealName", realName);
        params.putParam("CertificatesType", certType);
        params.putParam("CertificatesCode", certNum);
        params.putParam("AccountImg", img);
        postWithToken(params);
    }

    public void setListener(PersonAuthListener listener) {
        this.listener = listener;
    }

    public interface PersonAuthListener {
        void onSuccess(String msg);

        void onFailure(String errorMsg);
    }
}
