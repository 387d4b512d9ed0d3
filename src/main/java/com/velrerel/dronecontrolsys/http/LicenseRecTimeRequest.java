/*
 * Sets a license's record-time flag on the server. A GET request carries the license id and a
 * boolean, and the server's message is relayed through LicenseRecTimeCallback. A null parse result
 * is reported as an error. Any other response is reported as success.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;

public class LicenseRecTimeRequest extends BaseHttpHelper {
    //region 构造函数
    public LicenseRecTimeRequest() {
        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel model) {
                if (model == null) {
                    if (callback != null) {
                        callback.onRecTimeUpdateError("解析数据失败");
                    }
                    return;
                }
                if (callback != null) {
                    // isSuccess is not checked here. Any non-null model reaches onRecTimeUpdated
                    // with its message, a server rejection included.
                    callback.onRecTimeUpdated(model.getMsg());
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onRecTimeUpdateError(error);
                }
            }
        });
    }
    //endregion

    //region 属性
    private LicenseRecTimeCallback callback;
    //endregion

    //region 方法
    public void setCallback(LicenseRecTimeCallback callback) {
        this.callback = callback;
    }

    public void updateRecTime(String licenseId, boolean isOk){
        // Java writes the boolean as "true" or "false". For example, licenseId "42" with isOk
        // false gives "...?licenseId=42&isRecTime=false".
        String url = "https://api.service.example/api/License/UpdateIsRecTime" + "?licenseId=" + licenseId + "&isRecTime=" + isOk;
        getWithToken(url);
    }

    public interface LicenseRecTimeCallback {
        void onRecTimeUpdated(String s);
        void onRecTimeUpdateError(String error);
    }
    //endregion
}
