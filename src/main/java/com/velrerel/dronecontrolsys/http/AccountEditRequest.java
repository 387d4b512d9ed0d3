/*
 * Sends a single key/value account edit to the server as a JSON body and reports the outcome to an
 * AccountEditListener. editAccount wraps the pair in an UnbindBean, serialises it and subscribes
 * to the observable that AccountApi returns. The result is routed to onSuccess, onError with the
 * server message, or onError with a fixed message when a Throwable arrives. setListener must have
 * been called before the reply comes in.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.api.AccountApi;
import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.UnbindBean;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.functions.Action1;

public class AccountEditRequest extends BaseHttpHelper {
    private static final String logTag = "WSEditAcc->";

    /**
     * Wraps an already serialised JSON string in an OkHttp body whose media type is UTF-8 JSON.
     */
    public static RequestBody toJsonBody(String json) {
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
    }

    public interface AccountEditListener {
        void onSuccess(String result);
        void onError(String error);
    }


    public void editAccount( String key,String value) {
        UnbindBean bean=new UnbindBean();
        bean.setKey(key);
        bean.setValue(value);
        AccountApi.uploadPhoto(toJsonBody(AppUtils2.toJson(bean))).subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel baseModel) {
                // A reply that parses but reports failure still goes to onError, carrying the
                // server's own message.
                if (baseModel.isSuccess()){
                    listener.onSuccess(baseModel.getMsg());
                }else{
                    listener.onError(baseModel.getMsg());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
               // Any Throwable is reduced to one fixed message, and its detail is not passed on.
               listener.onError("编辑失败");
            }
        });
    }

    private AccountEditListener listener;

    public void setListener(AccountEditListener listener) {
        this.listener = listener;
    }

}
