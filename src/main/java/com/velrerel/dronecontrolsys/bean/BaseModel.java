package com.velrerel.dronecontrolsys.bean;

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
