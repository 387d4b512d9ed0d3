/*
 * Asks the server for an app URL of a given type and passes the raw ResultExt string, unparsed, to
 * an AppUrlCallback. Transport failures and unsuccessful responses both end in onAppUrlError. The
 * text for an unsuccessful response comes from getFailMsg, not getMsg.
 */
package com.velrerel.dronecontrolsys.http;


import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;

public class AppUrlRequest extends BaseHttpHelper {

    public interface AppUrlCallback {
        void onAppUrlError(String error);

        void onAppUrl(String appUrl);
    }

    private AppUrlCallback callback;

    public AppUrlRequest() {
        setListener(new HttpListener() {
            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    callback.onAppUrlError(msg);
                }
            }

            @Override
            public void onSuccess(BaseModel model) {
                if (callback != null) {
                    if (model.isSuccess()) {
                        callback.onAppUrl(model.ResultExt);
                    } else {
                        // Every unsuccessful response is reported here, with no check on whether
                        // the message is empty.
                        callback.onAppUrlError(model.getFailMsg());
                    }
                }

            }
        });
    }

    public void requestAppUrl(String urlType) {
        // urlType is appended to the query string exactly as given.
        getWithToken("https://api.dronecontrol.example/api/SysParam/GetAppUrl?urlType=" + urlType);
    }

    /**
     * Only stores the result callback; it overloads the base setListener, and the HTTP listener
     * stays the one set in the constructor.
     */
    public void setListener(AppUrlCallback callback) {
        this.callback = callback;
    }
}
