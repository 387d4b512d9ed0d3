/*
 * Same int-state shape as ModuleEvent; the presenter posts it with 1 after the re-login dialog.
 */
package com.velrerel.dronecontrolsys.event;

public class ModuleStateEvent {
    public int state;

    public ModuleStateEvent(int state) {
        this.state = state;
    }

    public int getType() {
        return state;
    }

    public void setType(int state) {
        this.state = state;
    }
}
