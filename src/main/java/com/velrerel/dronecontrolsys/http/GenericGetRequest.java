/*
 * Requests any URL the caller supplies and passes the raw ResultExt string back unparsed.
 * executeGet goes through getWithToken, and the constructor's HttpListener routes the response to
 * the GenericGetListener. cancelRequest stops the pending call through the base helper's
 * cancelable.
 */
package com.velrerel.dronecontrolsys.http;

import android.text.TextUtils;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;

/**
 * 通用Get请求
 */
public class GenericGetRequest extends BaseHttpHelper {
    public interface GenericGetListener {
        void onHttpGetSuccess(String returnStr);

        void onHttpGetFailure(String errorMsg);
    }

    private GenericGetListener getListener;

    public GenericGetRequest() {

        setListener(new HttpListener() {
            @Override
            public void onFailure(String errorMsg) {
                if (getListener != null) {
                    getListener.onHttpGetFailure(errorMsg);
                }
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                // Every response reaches the listener as either success or failure, unlike the
                // device requests.
                if (getListener != null) {
                    if (baseModel.isSuccess()) {
                        getListener.onHttpGetSuccess(baseModel.ResultExt);
                    } else {
                        if (!TextUtils.isEmpty(baseModel.getMsg())) {
                            getListener.onHttpGetFailure(baseModel.getMsg());
                        } else {
                            // Used when the server reports failure without a message, so the
                            // listener still gets a non-empty error.
                            getListener.onHttpGetFailure("获取失败");
                        }
                    }
                }
            }
        });
    }

    /**
     * 取消请求
     */
    public void cancelRequest() {
        // A null cancelable means there is nothing to cancel, so the call is skipped.
        if (getCancelable() != null) {
            getCancelable().cancel();
        }
    }

    public void executeGet(String url) {
        getWithToken(url);
    }

    public void setListener(GenericGetListener listener) {
        this.getListener = listener;
    }

}
