/*
 * Calls the UpLevelCompleted endpoint and reports the outcome. upLevelCompleted sends the request
 * through getWithToken. The HttpListener installed in the constructor passes the server message to
 * onLevelCompleted on success, or to onFailure otherwise.
 */
package com.velrerel.dronecontrolsys.http;

import android.text.TextUtils;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;

/**
 * UpLevelCompleted 请求
 */
public class UpLevelRequest extends BaseHttpHelper {

    public interface UpLevelListener {
        void onLevelCompleted(String msg);

        void onFailure(String errorMsg);
    }

    private UpLevelListener upLevelListener;

    public UpLevelRequest() {

        setListener(new HttpListener() {
            @Override
            public void onFailure(String errorMsg) {

                if (upLevelListener != null) {
                    upLevelListener.onFailure(errorMsg);
                }
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                if (upLevelListener != null) {
                    if (baseModel.isSuccess()) {
                        // No payload is parsed; the server message is the whole result.
                        upLevelListener.onLevelCompleted(baseModel.getMsg());
                    } else {
                        // A failed response with an empty message triggers no callback.
                        if (!TextUtils.isEmpty(baseModel.getMsg())) {
                            upLevelListener.onFailure(baseModel.getMsg());
                        }
                    }
                }
            }
        });
    }

    public void upLevelCompleted() {
        getWithToken("https://api.service.example/api/Account/UpLevelCompleted");

    }

    /**
     * Stores the caller's callback. The constructor's setListener call is the base-class overload.
     */
    public void setListener(UpLevelListener listener) {
        this.upLevelListener = listener;
    }
}
