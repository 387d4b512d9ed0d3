/*
 * Deletes one or more push messages by sending their ids in the query string of a
 * token-authenticated GET. The reply is mapped by the base HttpListener set in the constructor:
 * success and refusal both pass the server message on, to onSuccess or onError. Transport errors
 * are logged and then forwarded. The caller's listener is set through the other overload.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.utils.Logger;

public class MessageDeleteRequest extends BaseHttpHelper {
    private static final String logTag = "WSFlyPlanList->";
    private MessageDeleteListener listener;

    public interface MessageDeleteListener {
        void onSuccess(String result);
        void onError(String error);
    }

    public MessageDeleteRequest() {
        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel result) {
                if (listener != null) {
                    if(result.isSuccess()){
                        listener.onSuccess(result.getMsg());
                    }else{
                        listener.onError(result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
                Logger.debug(logTag, errMsg);
                if (listener != null) listener.onError(errMsg);
            }
        });
    }

    /**
     * @param MsgIds 多个或单个消息id
     */
    public void deleteMessages(String MsgIds) {
        // MsgIds is appended as a single string, so the caller must already have joined several
        // ids into it; "abc" gives ...DeleteMsgAccountsByIds?msgIds=abc.
        StringBuilder build=new StringBuilder();
        build.append("https://api.service.example/api/PushAccountMessage/DeleteMsgAccountsByIds");
        build.append("?msgIds=");
        build.append(MsgIds);
        getWithToken(build.toString());
    }

    public void setListener(MessageDeleteListener listener) {
        this.listener = listener;
    }

}
