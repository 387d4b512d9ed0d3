/*
 * Wraps an int plan type in a package-private field, so code outside the package uses the
 * accessors.
 */
package com.velrerel.dronecontrolsys.event;

public class PlanTypeEvent {
    int planType;

    public PlanTypeEvent(int planType) {
        this.planType = planType;
    }

    public int getPlanType() {
        return planType;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
    }
}
