/*
 * Fieldless event; its empty constructor is its only member.
 */
package com.velrerel.dronecontrolsys.event;

public class PlanEnterpriseCloseEvent {

    public PlanEnterpriseCloseEvent() {
    }
}
