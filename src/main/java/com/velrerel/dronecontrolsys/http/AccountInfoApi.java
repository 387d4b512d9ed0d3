/*
 * Fetches one account's profile by account name and hands the parsed MUserInfo, or a failure
 * message, to a caller-supplied AccountInfoListener. The constructor registers an internal
 * HttpListener with the base helper. fetchAccountInfo builds the query URL and sends it. The reply
 * comes back through that adapter, which turns each reply into one listener callback when a
 * listener is set.
 */
package com.velrerel.dronecontrolsys.http;


import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

public class AccountInfoApi extends BaseHttpHelper {

    /**
     * Read when the reply arrives, not when the request is sent, so it must be set before the
     * response comes back; while it is null, results are dropped.
     */
    private AccountInfoListener listener;

    public AccountInfoApi() {
        // Java picks the HttpListener overload here by argument type, so this registers the
        // adapter with the base helper and leaves the listener field untouched.
        setListener(new HttpListener() {
            @Override
            public void onFailure(String error) {
                if (listener != null) {
                    // Transport errors are replaced by a fixed message; the raw error text is not
                    // passed on.
                    listener.onFailure("获取个人信息失败");
                }
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                if (baseModel == null) {
                    if (listener != null) {
                        listener.onFailure("解析数据失败，请稍后重试");
                    }
                    return;
                }

                if (listener != null) {
                    if (baseModel.isSuccess() == true) {
                        MUserInfo info= AppUtils2.parseObject(MUserInfo.class, baseModel.ResultExt);
                        // A null parse result is reported as a parse failure instead of reaching
                        // onSuccess.
                        if(info == null){
                            listener.onFailure("解析数据失败，请稍后重试");
                        }else{
                            listener.onSuccess(info);
                        }
                    } else {
                        listener.onFailure(baseModel.getFailMsg());
                    }
                }
            }
        });
    }

    public void fetchAccountInfo(String accountName) {
        StringBuilder sb = new StringBuilder();
        sb.append("https://api.dronecontrol.example/api/Account/GetAccountInfo?");
        // accountName is appended as given; for "pilot01" the URL ends in
        // GetAccountInfo?accountName=pilot01.
        sb.append("accountName=").append(accountName);
        getWithToken(sb.toString());
    }

    public void setListener(AccountInfoListener listener) {
        this.listener = listener;
    }

    public interface AccountInfoListener {
        void onSuccess(MUserInfo bean);

        void onFailure(String errorMsg);
    }
}
