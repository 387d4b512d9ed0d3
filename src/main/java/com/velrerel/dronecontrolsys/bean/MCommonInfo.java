package com.velrerel.dronecontrolsys.bean;

/**
 * 描       述： 公共的返回信息实体
 */
public class MCommonInfo {
    /**
     * 消息
     */
    public MsgUnreadCountBean MsgUnReadCountInfo;
    /**
     * 等级
     */
    public MLevelInfo LevelInfo;
}
