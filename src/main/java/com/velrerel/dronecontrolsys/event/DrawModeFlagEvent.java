/*
 * Event object carrying an int draw mode type fixed at construction.
 */
package com.velrerel.dronecontrolsys.event;

public class DrawModeFlagEvent {
    private int type;

    public DrawModeFlagEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
