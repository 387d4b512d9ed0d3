/*
 * Maps one account message onto a row of a local xUtils database table, with every persisted value
 * kept as a String column named after its field. MsgAccountId is the id column, so it must be set
 * and distinct for each message before the message is stored. The getters and setters read and
 * write the public fields directly, so assigning a field and calling its setter have the same
 * effect. isCheck sits outside the mapped columns and lives only in memory.
 */
package com.velrerel.dronecontrolsys.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The name given here is the table's name inside the xUtils database, even though it ends in .db;
 * the database file itself is chosen by whichever DbManager configuration opens it.
 */
@Table(name = "accmsg.db")
public class MAccMessage {
    // ID
    @Column(name = "MsgAccountId", isId = true)
    public String MsgAccountId;

    // AccountName
    @Column(name = "AccountName")
    public String AccountName;

    // MsgTitle
    @Column(name = "MsgTitle")
    public String MsgTitle;

    // MsgContent
    @Column(name = "MsgContent")
    public String MsgContent;

    // PushType
    @Column(name = "PushType")
    public String PushType;

    // PushDept
    @Column(name = "PushDept")
    public String PushDept;

    // MsgType
    @Column(name = "MsgType")
    public String MsgType;

    // PushAccountId
    @Column(name = "PushAccountId")
    public String PushAccountId;

    // MsgPushTime
    @Column(name = "MsgPushTime")
    public String MsgPushTime;

    // Receiver
    @Column(name = "Receiver")
    public String Receiver;

    // ExpiredTime
    @Column(name = "ExpiredTime")
    public String ExpiredTime;

    public boolean isCheck;

    //accessor
    public String getAccountName() {
        return AccountName;
    }
    public String getExpiredTime() {
        return ExpiredTime;
    }
    public String getMsgAccountId() {
        return MsgAccountId;
    }
    public String getMsgContent() {
        return MsgContent;
    }
    public String getMsgPushTime() {
        // The push time and expiry time are plain text, so any ordering by time depends on the
        // string format the values arrive in.
        return MsgPushTime;
    }
    public String getMsgTitle() {
        return MsgTitle;
    }
    public String getMsgType() {
        return MsgType;
    }
    public String getPushAccountId() {
        return PushAccountId;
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
    //setter
    public void setAccountName(String accountName) {
        AccountName = accountName;
    }
    public void setExpiredTime(String expiredTime) {
        ExpiredTime = expiredTime;
    }
    public void setMsgAccountId(String msgAccountId) {
        MsgAccountId = msgAccountId;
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
    public void setMsgType(String msgType) {
        MsgType = msgType;
    }
    public void setPushAccountId(String pushAccountId) {
        PushAccountId = pushAccountId;
    }
    public void setPushDept(String pushDept) {
        PushDept = pushDept;
    }
    public void setPushType(String pushType) {
        PushType = pushType;
    }
    public void setReceiver(String receiver) {
        Receiver = receiver;
    }
}
