package com.velrerel.dronecontrolsys.event;

/**
 * @Description 清除绘制事件
 */
public class DrawingClearEvent {
}
