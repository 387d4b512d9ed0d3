/*
 * Event object whose int type, fixed at construction, selects a draw style.
 */
package com.velrerel.dronecontrolsys.event;

public class DrawStyleEvent {
    private int type;

    public DrawStyleEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
