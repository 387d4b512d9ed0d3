/*
 * Fieldless event; its constructor takes and stores nothing.
 */
package com.velrerel.dronecontrolsys.event;

/**
 * 标识 token过期
 */
public class TokenExpiredEvent {

    public TokenExpiredEvent() {
    }
}
