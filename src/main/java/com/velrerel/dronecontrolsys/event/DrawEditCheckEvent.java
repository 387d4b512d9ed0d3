/*
 * Event object carrying one checked flag in a public, mutable field.
 */
package com.velrerel.dronecontrolsys.event;

public class DrawEditCheckEvent {
    public boolean isChecked;

    public DrawEditCheckEvent(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
