/*
 * Event object carrying one boolean flag in a public, mutable field.
 */
package com.velrerel.dronecontrolsys.event;

public class MapControllCivilAviationEvent {
    public boolean flag;

    public MapControllCivilAviationEvent(boolean flag) {
        this.flag = flag;
    }
}
