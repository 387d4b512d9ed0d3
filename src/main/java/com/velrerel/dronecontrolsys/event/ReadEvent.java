/*
 * Fieldless event whose only member is an empty constructor.
 */
package com.velrerel.dronecontrolsys.event;

/**
 * @Description 表示已读消息
 */
public class ReadEvent {
    public ReadEvent() {
    }
}
