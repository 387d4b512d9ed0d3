/*
 * Carries one message string, which cannot change once the event is constructed.
 */
package com.velrerel.dronecontrolsys.event;

public class FlyPlanEnterpriseEvent {

    public final String message;

    public FlyPlanEnterpriseEvent(String message) {
        this.message = message;
    }

}
