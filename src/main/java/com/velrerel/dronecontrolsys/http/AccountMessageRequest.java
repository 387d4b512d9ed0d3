/*
 * Loads one page of account messages from a base URL supplied by the caller. On success it gives
 * AccountMessageCallback the parsed MAccMessage list along with the server's message text. Server
 * rejections and transport failures never reach the callback. Instead they are shown as a toast on
 * the Context passed to the constructor, which the listener keeps for the life of this object.
 */
package com.velrerel.dronecontrolsys.http;

import android.content.Context;

import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MAccMessage;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.Logger;

import java.util.ArrayList;

public class AccountMessageRequest extends BaseHttpHelper {
    //region 构造函数
    public AccountMessageRequest(final Context context, String baseUrl) {
        this.baseUrl = baseUrl;
        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel model) {
                if (callback != null) {
                    if (model.isSuccess()) {
                        ArrayList<MAccMessage> messages = AppUtils2.parseJsonList(MAccMessage.class, model.ResultExt);
                        // The interface names this second argument count, and it is filled from
                        // model.getMsg().
                        callback.onMessagesLoaded(messages, model.getMsg());
                    } else {
                        // A rejection shows a toast only if a callback is set, because this branch
                        // sits inside the callback check.
                        AndroidUtils.showToast(context, model.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                Logger.debug("ContentValues",error);
                // Transport errors are logged and toasted whether or not a callback is set.
                AndroidUtils.showToast(context, error);
            }
        });
    }
    //endregion

    //region 属性
    private String baseUrl;
    private AccountMessageCallback callback;
    //endregion

    //region 公有方法
    public void getMessages(String messageType, int pageIndex, int pageSize){
        // Only the paging parameters get their own "&", so baseUrl must already end in a query
        // prefix that messageType can follow. For example, baseUrl "...?type=", messageType "2",
        // page 1 and size 20 give "...?type=2&pageIndex=1&pageSize=20".
        String url = baseUrl + messageType + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize;
        getWithToken(url);
    }

    public void setCallback(AccountMessageCallback callback) {
        this.callback = callback;
    }

    public interface AccountMessageCallback {
        void onMessagesLoaded(ArrayList<MAccMessage> messages, String count);
    }
    //endregion
}
