/*
 * Requests a system parameter list for a caller-given type name and parses every entry as
 * MLicense. The result goes to LicenseListCallback. Which parameter list comes back depends
 * entirely on the typeName passed to getParamList. The single listener from the constructor
 * reports a parsed list on success and a string on either kind of failure.
 */
package com.velrerel.dronecontrolsys.http;


import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MLicense;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

import java.util.ArrayList;

public class LicenseListRequest extends BaseHttpHelper {
    //region 构造函数
    public LicenseListRequest() {
        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel model) {
                if (callback != null) {
                    if (model.isSuccess()) {
                        ArrayList<MLicense> licenses = AppUtils2.parseJsonList(MLicense.class, model.ResultExt);
                        callback.onSuccess(licenses);
                    } else {
                        // Rejections forward getFailMsg, not getMsg, so onError receives the
                        // server's failure text.
                        callback.onError(model.getFailMsg());
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    // Transport failures pass the raw error text through unchanged.
                    callback.onError(error);
                }
            }
        });
    }
    //endregion

    //region 属性
    private LicenseListCallback callback;
    //endregion

    //region 方法
    public void getParamList(String typeName) {
        // typeName is concatenated onto the query string without encoding.
        String url = "https://api.service.example/api/SysParam/GetParamList?typeName=" + typeName;
        getWithToken(url);
    }

    public void setCallback(LicenseListCallback callback) {
        this.callback = callback;
    }

    public interface LicenseListCallback {
        void onSuccess(ArrayList<MLicense> licenses);
        void onError(String error);
    }
    //endregion
}
