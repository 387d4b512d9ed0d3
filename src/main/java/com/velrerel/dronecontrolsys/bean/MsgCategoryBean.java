/*
 * One message category entry: id, name, icon, latest content, push time, and an unread count. Each
 * value is read and written through a plain getter and setter pair, with no checks.
 */
package com.velrerel.dronecontrolsys.bean;

public class MsgCategoryBean {

    private String Content;
    private String MsgCategoryIcon;
    private String MsgCategoryId;
    private String MsgCategoryName;
    /**
     * PushTime is kept as text and is not parsed here.
     */
    private String PushTime;
    /**
     * A primitive int, so an unset count reads 0. The setter accepts any value, negatives
     * included.
     */
    private int UnReadCount;

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getMsgCategoryIcon() {
        return MsgCategoryIcon;
    }

    public void setMsgCategoryIcon(String MsgCategoryIcon) {
        this.MsgCategoryIcon = MsgCategoryIcon;
    }

    public String getMsgCategoryId() {
        return MsgCategoryId;
    }

    public void setMsgCategoryId(String MsgCategoryId) {
        this.MsgCategoryId = MsgCategoryId;
    }

    public String getMsgCategoryName() {
        return MsgCategoryName;
    }

    public void setMsgCategoryName(String MsgCategoryName) {
        this.MsgCategoryName = MsgCategoryName;
    }

    public String getPushTime() {
        return PushTime;
    }

    public void setPushTime(String PushTime) {
        this.PushTime = PushTime;
    }

    public int getUnReadCount() {
        return UnReadCount;
    }

    public void setUnReadCount(int UnReadCount) {
        this.UnReadCount = UnReadCount;
    }
}
