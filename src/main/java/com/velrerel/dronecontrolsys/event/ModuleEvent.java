/*
 * Holds one int state, exposed through getType and setType rather than through accessors named
 * after state.
 */
package com.velrerel.dronecontrolsys.event;

public class ModuleEvent {
    public int state;

    public ModuleEvent(int state) {
        this.state = state;
    }

    public int getType() {
        return state;
    }

    public void setType(int state) {
        this.state = state;
    }
}
