/*
 * Holds no state; an instance is only a signal to its subscribers.
 */
package com.velrerel.dronecontrolsys.event;

/**
 * @Description 退出登录事件 -> 关闭主页面
 */
public class LogoutToCloseMainPageEvent {

    public LogoutToCloseMainPageEvent() {
    }
}
