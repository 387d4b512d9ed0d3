/*
 * Updates a license record by posting its fields to the update endpoint with postWithToken. The
 * result is reported through LicenseUpdateCallback. The listener sends a parse failure, a server
 * rejection and a transport failure all to onLicenseUpdateError. A transport failure always
 * arrives there with a fixed message, while the raw error goes to the log. Parameter names and
 * request keys differ in several places, so changes have to keep the mapping inside updateLicense
 * in step with the signature.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.base.BaseRequestParams;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.utils.Logger;

public class LicenseUpdateRequest extends BaseHttpHelper {
    //region 构造函数
    private static final String TAG = "WSUpdateLicense->";

    public LicenseUpdateRequest() {
        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel model) {
                // A null model gets a fixed "failed to parse data" message and returns before
                // isSuccess() is reached.
                if (model == null) {
                    if (callback != null) {
                        callback.onLicenseUpdateError("解析数据失败");
                    }
                    return;
                }
                if (callback != null) {
                    if (model.isSuccess()) {
                        callback.onSuccess(model.getMsg());
                    } else {
                        callback.onLicenseUpdateError(model.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                Logger.debug(TAG, error);
                if (callback != null) {
                    // The callback receives a fixed text meaning "update failed", not the raw
                    // error, which is only logged under TAG.
                    callback.onLicenseUpdateError("更新失败");
                }
            }
        });
    }
    //endregion

    //region 属性
    private LicenseUpdateCallback callback;
    //endregion

    //region 方法
    public void setCallback(LicenseUpdateCallback callback) {
        this.callback = callback;
    }

    public void updateLicense(String licenseId, String licenseName, String licenseType, String licenseNo,
                              int gender, String birthday, String idDate, String validityTime,
                              String issueUnit, String accountRealName, String licenseLevel, String imageList) {
        String url = "https://api.service.example/api/License/UpdateLicense";
        final BaseRequestParams params = new BaseRequestParams(url);
        params.putParam("LicenseId", licenseId);
        // Several parameters are sent under different names: idDate goes out as IssueDate,
        // validityTime as NewValidityTime and issueUnit as IssuingAuthority. The signature also
        // takes licenseName before licenseType, so callers must follow the parameter order, not
        // the key order.
        params.putParam("LicenseType", licenseType);
        params.putParam("LicenseName", licenseName);
        params.putParam("LicenseNo", licenseNo);
        params.putParam("Gender", gender);
        params.putParam("Birthday", birthday);
        params.putParam("IssueDate", idDate);
        params.putParam("NewValidityTime", validityTime);
        params.putParam("IssuingAuthority", issueUnit);
        params.putParam("AccountRealName", accountRealName);
        params.putParam("LicenseLevel", licenseLevel);
        // This value is fixed at true whatever the arguments, and Remark below is always sent
        // empty.
        params.putParam("IsRecTime", true); // 是否录入时间
        params.putParam("Remark", "");
        // imageList is a single string, so if several images are sent, combining them into that
        // one string is up to the caller.
        params.putParam("UploadImageList", imageList);
        postWithToken(params);
    }

    public interface LicenseUpdateCallback {
        void onSuccess(String msg);
        void onLicenseUpdateError(String error);
    }
    //endregion
}
