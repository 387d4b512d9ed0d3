package com.velrerel.dronecontrolsys.event;

/**
 * @Description 绘制直线事件
 */
public class DrawingLineEvent {
}
