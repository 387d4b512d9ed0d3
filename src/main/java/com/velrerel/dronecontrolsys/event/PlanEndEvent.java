/*
 * Carries plan information as one string, with a getter and a setter for that single field.
 */
package com.velrerel.dronecontrolsys.event;

public class PlanEndEvent {
    private String planInfo;

    public PlanEndEvent(String planInfo) {
        this.planInfo = planInfo;
    }

    public String getPlanInfo() {
        return planInfo;
    }

    public void setPlanInfo(String planInfo) {
        this.planInfo = planInfo;
    }
}
