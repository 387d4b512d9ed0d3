/*
 * Deletes an image by id and hands back the server message together with the image's name. The
 * name is not sent; deleteImage keeps it in a field, sends the request, and the adapter reads it
 * back when the reply arrives.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;

public class DeleteImageApi extends BaseHttpHelper {
    /**
     * Holds only the name from the latest deleteImage call, so with two calls in flight on one
     * instance both replies report the second name.
     */
    private String imageName;

    private DeleteImageListener listener;

    public DeleteImageApi() {
        setListener(new HttpListener() {
            @Override
            public void onFailure(String error) {
                if (listener != null) {
                    listener.onFailure(error);
                }
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                if (baseModel == null) {
                    if (listener != null) {
                        listener.onFailure("解析数据失败");
                    }
                    return;
                }

                if (listener != null) {
                    if (baseModel.isSuccess()) {
                        listener.onResult(baseModel.getMsg(), imageName);
                    } else {
                        // Rejections use getFailMsg, while accepted replies use getMsg.
                        listener.onFailure(baseModel.getFailMsg());
                    }
                }
            }
        });
    }

    public void deleteImage(String imageId, String imageName) {
        // Stored before the request is issued so the adapter can read it when the reply arrives.
        this.imageName = imageName;
        getWithToken("https://api.dronecontrol.example/api/License/DeleteImageById?imageId=" + imageId);
    }

    public void setListener(DeleteImageListener listener) {
        this.listener = listener;
    }

    public interface DeleteImageListener {
        void onResult(String msg, String imageName);

        void onFailure(String errorMsg);
    }
}
