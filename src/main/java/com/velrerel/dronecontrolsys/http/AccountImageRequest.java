/*
 * Fetches the real-name images stored for one account and hands them to AccountImageCallback as a
 * parsed MRealNameInfo list. The constructor installs one listener, and that listener reads the
 * callback field only when a response arrives. A callback set before getAccountImage is therefore
 * seen, and with none set the response is dropped. Parse failures, server rejections and transport
 * errors all go to onAccountImageError, except a rejection that carries no message.
 */
package com.velrerel.dronecontrolsys.http;

import android.content.ContentResolver;
import android.text.TextUtils;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MRealNameInfo;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.Logger;

import java.util.ArrayList;

public class AccountImageRequest extends BaseHttpHelper {
    //region 构造函数
    private static final String TAG = "WSAccountImage->";

    public AccountImageRequest() {

        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel model) {
                // A null model means the response could not be turned into a BaseModel. The
                // callback gets a fixed "failed to parse data, please retry later" text, and the
                // early return keeps model.isSuccess() from being reached.
                if (model == null) {
                    if (callback!= null) {
                        callback.onAccountImageError("解析数据失败，请稍后重试");
                    }
                    return;
                }
                if (callback != null) {
                    if (model.isSuccess()) {
                        // The list comes from ResultExt; the message text is not used on success.
                        ArrayList<MRealNameInfo> realNameImages = AppUtils2.parseJsonList(MRealNameInfo.class, model.ResultExt);
                        callback.onSuccess(realNameImages);
                    } else if(!TextUtils.isEmpty(model.getMsg())){
                        callback.onAccountImageError(model.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // Transport errors are logged under TAG, and the same raw text is forwarded
                // unchanged.
                Logger.debug(TAG, error);
                if (callback != null) {
                    callback.onAccountImageError(error);
                }
            }
        });
    }
    //endregion

    //region 属性
    private AccountImageCallback callback;
    private ContentResolver resolver;
    //endregion

    //region 方法
    public void getAccountImage(String accountName) {
        // accountName is joined straight onto the query string, so any URL encoding has to be done
        // by the caller.
        String url = "https://api.service.example/api/Account/GetImageByAccount?accountName=" + accountName;
        getWithToken(url);
    }

    public void setCallback(AccountImageCallback callback) {
        this.callback = callback;
    }

    public interface AccountImageCallback {
        void onSuccess(ArrayList<MRealNameInfo> realNameImages);
        void onAccountImageError(String errorMsg);
    }
    //endregion
}
