/*
 * Pairs an operation name from the EVENT_ constants with a result from the STATUS_ constants; both
 * are plain strings and are not validated.
 */
package com.velrerel.dronecontrolsys.event;

public class AerialPointMsgEvent {
    public String event; //操作类型
    public String status; //操作的结果

    // 操作类型
    public static final String EVENT_CLICK_LIKE = "CLICK_LIKE"; //点赞
    public static final String EVENT_MODIFY_AERIAL_POINT = "MODIFY_AERIAL_POINT"; //空点修改
    public static final String EVENT_DELETE_COMMENT = "DELETE_COMMENT"; //删除评论
    public static final String EVENT_DELETE_REPLY = "DELETE_REPLY"; //删除回复

    // 请求的结果
    public static final String STATUS_OK = "STATUS_OK";  //成功
    public static final String STATUS_FAILED = "STATUS_FAILED"; //失败

    /**
     * Leaves event and status null for the caller to set.
     */
    public AerialPointMsgEvent() {
    }

    public AerialPointMsgEvent(String event, String status) {
        this.event = event;
        this.status = status;
    }
}
