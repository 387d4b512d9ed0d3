/*
 * Event object pairing plan info text with an int type. Both are set once in the constructor and
 * only read afterwards.
 */
package com.velrerel.dronecontrolsys.event;

public class PlanPersonEvent {
    private String planInfo;
    private int type;

    public PlanPersonEvent(String planInfo, int type) {
        this.planInfo = planInfo;
        this.type = type;
    }

    public String getPlanInfo() {
        return planInfo;
    }

    public int getType() {
        return type;
    }
}
