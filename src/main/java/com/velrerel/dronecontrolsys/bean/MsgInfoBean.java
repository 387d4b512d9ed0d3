/*
 * Holds one system message as eleven text fields, written and read only through the paired setters
 * and getters below; no method computes, parses or checks anything. Every field starts as null and
 * stays null until its setter runs, so code reading a bean must handle null for any value that was
 * never set.
 */
package com.velrerel.dronecontrolsys.bean;

/**
 * 系统消息
 */

public class MsgInfoBean {
    /**
     * The fields use capitalized names while each setter's parameter is lower-case, so the setters
     * can assign by simple name without this., because the two names never collide.
     */
    private String MessageImgUrl;
    private String MessageLinkUrl;
    private String MsgAccountId;
    private String MsgCategoryId;
    private String MsgContent;
    /**
     * The push time is kept as the raw string given to the setter; nothing here converts it to a
     * date or orders messages by it.
     */
    private String MsgPushTime;
    private String MsgTitle;
    private String PushAccountImgUrl;
    private String Receiver;
    private String RelContent;
    private String TitleLinkUrl;

    public String getMessageImgUrl() {
        return MessageImgUrl;
    }

    public String getMessageLinkUrl() {
        return MessageLinkUrl;
    }

    public String getMsgAccountId() {
        return MsgAccountId;
    }

    public String getMsgCategoryId() {
        return MsgCategoryId;
    }

    public String getMsgContent() {
        return MsgContent;
    }

    public String getMsgPushTime() {
        return MsgPushTime;
    }

    public String getMsgTitle() {
        return MsgTitle;
    }

    public String getPushAccountImgUrl() {
        return PushAccountImgUrl;
    }

    public String getReceiver() {
        return Receiver;
    }

    public String getRelContent() {
        return RelContent;
    }

    public String getTitleLinkUrl() {
        return TitleLinkUrl;
    }

    public void setMessageImgUrl(String messageImgUrl) {
        MessageImgUrl = messageImgUrl;
    }

    public void setMessageLinkUrl(String messageLinkUrl) {
        MessageLinkUrl = messageLinkUrl;
    }

    public void setMsgAccountId(String msgAccountId) {
        MsgAccountId = msgAccountId;
    }

    public void setMsgCategoryId(String msgCategoryId) {
        MsgCategoryId = msgCategoryId;
    }

    public void setMsgContent(String msgContent) {
        MsgContent = msgContent;
    }

    public void setMsgPushTime(String msgPushTime) {
        MsgPushTime = msgPushTime;
    }

    public void setMsgTitle(String msgTitle) {
        MsgTitle = msgTitle;
    }

    public void setPushAccountImgUrl(String pushAccountImgUrl) {
        PushAccountImgUrl = pushAccountImgUrl;
    }

    public void setReceiver(String receiver) {
        Receiver = receiver;
    }

    public void setRelContent(String relContent) {
        RelContent = relContent;
    }

    public void setTitleLinkUrl(String titleLinkUrl) {
        TitleLinkUrl = titleLinkUrl;
    }


}
