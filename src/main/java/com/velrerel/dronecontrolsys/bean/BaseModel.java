package com.velrerel.dronecontrolsys.bean;

import android.text.TextUtils;

/**
 * Common response envelope. Success, Msg and ResultExt carry the api/... replies (ResultExt holds
 * the inner JSON as a string); success, hint and data carry the front/... replies.
 */
public class BaseModel {
    public boolean Success;
    public String Msg;
    public String ResultExt;

    public boolean success;
    public String hint;
    public Object data;

    public boolean isSuccess() {
        return Success;
    }

    public String getMsg() {
        return Msg;
    }

    /** Msg for an error callback that shows it, or 请求失败 when the server sent none. */
    public String getFailMsg() {
        return TextUtils.isEmpty(Msg) ? "请求失败" : Msg;
    }

    public String getResultExt() {
        return ResultExt;
    }

    public String getHint() {
        return hint;
    }

    public Object getData() {
        return data;
    }
}
