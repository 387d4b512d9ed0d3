/*
 * Deletes an image by id through a GET and reports the outcome to a DeleteImageCallback together
 * with a remark chosen by the caller. requestDeleteImage stores the remark before sending, and the
 * listener reads it back on success. The two methods therefore share that field.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;

public class DeleteImageRequest extends BaseHttpHelper {

    public interface DeleteImageCallback {
        void onDeleted(String msg, String remark);

        void onError(String error);
    }

    private DeleteImageCallback callback;

    // handed back unchanged to the callback when the deletion succeeds
    private String remark;

    public DeleteImageRequest() {
        setListener(new HttpListener() {
            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }

            }

            @Override
            public void onSuccess(BaseModel model) {
                // A null model is turned into an error with a fixed literal message instead of
                // reaching isSuccess.
                if (model == null) {
                    if (callback != null) {
                        callback.onError("解析数据失败");
                    }
                } else {
                    if (callback != null) {
                        if (model.isSuccess()) {
                            // The server message and the stored remark are delivered together.
                            callback.onDeleted(model.getMsg(), remark);
                        } else {
                            callback.onError(model.getMsg());
                        }
                    }
                }
            }
        });
    }

    public void requestDeleteImage(String imageId, String remark) {
        // Stored before the request goes out so the listener can read it. If a second deletion
        // starts before the first reply, the first reply carries the second remark.
        this.remark = remark;
        getWithToken("https://api.dronecontrol.example/api/Account/DeleteImageById?imageId=" + imageId);
    }

    public void setCallback(DeleteImageCallback callback) {
        this.callback = callback;
    }
}
