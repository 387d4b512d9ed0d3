/*
 * Event object with an int type, fixed at construction and only read afterwards.
 */
package com.velrerel.dronecontrolsys.event;

public class DrawingNextEvent {
    private int type;

    public DrawingNextEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
