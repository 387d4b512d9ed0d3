/*
 * Plain data holder for one message, pairing the fields read from message data with a local owner
 * that marks whose stored copy it is. MsgManager writes owner on insert and filters on owner and
 * MsgType, so those two fields decide which lists a message appears in. Apart from getters and
 * setters, the class only formats the push time for display.
 */
package com.velrerel.dronecontrolsys.greendao.entity;

public class Msg {
    /**
     * Set by MsgManager.insertMsg from its owner argument, not taken from the message data.
     */
    private String owner; //所有者,本地数据标识

    private String MsgAccountId;
    private String PushType;
    private String Receiver;
    /**
     * Compared against MsgManager.MSG_TYPE_SENT and MSG_TYPE_INBOX; any other value matches
     * neither query.
     */
    private int MsgType;
    private String MsgTitle;
    private String MsgContent;
    private String PushDept;
    private String MsgPushTime;
    private String ExpiredTime;
    private String PushAccountId;
    /**
     * Two getter and setter pairs reach this one field, getIsRead/setIsRead and isRead/setRead,
     * and all four read or write the same value.
     */
    private boolean isRead;
    private int MsgSubType;
    private String RelId;
    private String PushAccountNickName;
    private String PushAccountImgUrl;
    private String Message_Img_Url;
    private String Message_Link_Url;
    private String MsgSubContent;


    /**
     * Leaves every string null, both ints zero and isRead false.
     */
    public Msg() {
    }

    /**
     * Parameter order differs from field order: owner comes twelfth, right after isRead.
     * Positional calls must follow this list, not the order the fields are declared in.
     */
    public Msg(String MsgAccountId, String PushType, String Receiver,
            int MsgType, String MsgTitle, String MsgContent, String PushDept,
            String MsgPushTime, String ExpiredTime, String PushAccountId,
            boolean isRead, String owner, int MsgSubType, String RelId, String PushAccountNickName,
            String PushAccountImgUrl, String Message_Img_Url,
            String Message_Link_Url, String MsgSubContent) {
        this.MsgAccountId = MsgAccountId;
        this.PushType = PushType;
        this.Receiver = Receiver;
        this.MsgType = MsgType;
        this.MsgTitle = MsgTitle;
        this.MsgContent = MsgContent;
        this.PushDept = PushDept;
        this.MsgPushTime = MsgPushTime;
        this.ExpiredTime = ExpiredTime;
        this.PushAccountId = PushAccountId;
        this.isRead = isRead;
        this.owner = owner;
        this.MsgSubType = MsgSubType;
        this.RelId = RelId;
        this.PushAccountNickName = PushAccountNickName;
        this.PushAccountImgUrl = PushAccountImgUrl;
        this.Message_Img_Url = Message_Img_Url;
        this.Message_Link_Url = Message_Link_Url;
        this.MsgSubContent = MsgSubContent;
    }

    public String getExpiredTime() {
        return ExpiredTime;
    }

    public boolean getIsRead() {
        return this.isRead;
    }

    public String getMessage_Img_Url() {
        return Message_Img_Url;
    }

    public String getMessage_Link_Url() {
        return Message_Link_Url;
    }

    public String getMsgAccountId() {
        return MsgAccountId;
    }

    public String getMsgContent() {
        return MsgContent;
    }

    public String getMsgPushTime() {
        return MsgPushTime;
    }

    public String getMsgSubContent() {
        return MsgSubContent;
    }

    public int getMsgSubType() {
        return MsgSubType;
    }

    public String getMsgTitle() {
        return MsgTitle;
    }

    public int getMsgType() {
        return MsgType;
    }

    public String getOwner() {
        return owner;
    }

    public String getPushAccountId() {
        return PushAccountId;
    }

    public String getPushAccountImgUrl() {
        return PushAccountImgUrl;
    }

    public String getPushAccountNickName() {
        return PushAccountNickName;
    }

    public String getPushDept() {
        return PushDept;
    }

    public String getPushType() {
        return PushType;
    }

    public String getReceiver() {
        return Receiver;
    }

    public String getRelId() {
        return RelId;
    }

    /**
     * split takes a regex, so the dot is escaped to split on a literal dot. The method keeps the
     * text before the first dot and replaces every capital T with a space, so "aTb.c" becomes "a
     * b". Text with no dot is kept whole apart from that replacement, and a null push time gives
     * an empty string.
     */
    public String getShowTimeStr(){
        if(MsgPushTime != null)
            return MsgPushTime.split("\\.")[0].replace("T"," ");
        return "";
    }

    /**
     * Returns false without reading Message_Img_Url or any other field.
     */
    public boolean hasImg(){
        return false;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setExpiredTime(String expiredTime) {
        this.ExpiredTime = expiredTime;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setMessage_Img_Url(String message_Img_Url) {
        this.Message_Img_Url = message_Img_Url;
    }

    public void setMessage_Link_Url(String message_Link_Url) {
        this.Message_Link_Url = message_Link_Url;
    }

    public void setMsgAccountId(String msgAccountId) {
        this.MsgAccountId = msgAccountId;
    }

    public void setMsgContent(String msgContent) {
        this.MsgContent = msgContent;
    }

    public void setMsgPushTime(String msgPushTime) {
        this.MsgPushTime = msgPushTime;
    }

    public void setMsgSubContent(String msgSubContent) {
        this.MsgSubContent = msgSubContent;
    }

    public void setMsgSubType(int msgSubType) {
        this.MsgSubType = msgSubType;
    }

    public void setMsgTitle(String msgTitle) {
        this.MsgTitle = msgTitle;
    }

    public void setMsgType(int msgType) {
        this.MsgType = msgType;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setPushAccountId(String pushAccountId) {
        this.PushAccountId = pushAccountId;
    }

    public void setPushAccountImgUrl(String pushAccountImgUrl) {
        this.PushAccountImgUrl = pushAccountImgUrl;
    }

    public void setPushAccountNickName(String pushAccountNickName) {
        this.PushAccountNickName = pushAccountNickName;
    }

    public void setPushDept(String pushDept) {
        this.PushDept = pushDept;
    }

    public void setPushType(String pushType) {
        this.PushType = pushType;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public void setReceiver(String receiver) {
        Receiver = receiver;
    }

    public void setRelId(String relId) {
        this.RelId = relId;
    }
}
