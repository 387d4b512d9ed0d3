/*
 * Retrieves the user agreement text and gives the raw ResultExt string to a UserPactCallback.
 * Transport failures pass their message to onUserPactError, while unsuccessful responses take
 * theirs from getFailMsg.
 */
package com.velrerel.dronecontrolsys.http;


import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;

public class UserPactRequest extends BaseHttpHelper {

    public interface UserPactCallback {
        void onUserPactError(String error);

        void onUserPact(String pact);
    }

    private UserPactCallback callback;


    public UserPactRequest() {
        setListener(new HttpListener() {
            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    callback.onUserPactError(msg);
                }

            }

            @Override
            public void onSuccess(BaseModel model) {
                if (callback != null) {
                    if (model.isSuccess()) {
                        callback.onUserPact(model.ResultExt);
                    } else {
                        // getFailMsg supplies the text here, unlike the request classes that use
                        // getMsg; no check is made for an empty message.
                        callback.onUserPactError(model.getFailMsg());
                    }
                }


            }
        });
    }

    public void requestUserPact() {
        getWithToken("https://api.dronecontrol.example/api/SysParam/GetUserPact");
    }

    /**
     * Stores only the result callback; the HTTP listener is the one set in the constructor.
     */
    public void setListener(UserPactCallback callback) {
        this.callback = callback;
    }
}
