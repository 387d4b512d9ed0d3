package com.velrerel.dronecontrolsys.event;

/**
 * @Description 绘制区域事件
 */
public class DrawingAreaEvent {
}
