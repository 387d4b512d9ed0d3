/*
 * Carries a space description as a JSON string, stored without parsing.
 */
package com.velrerel.dronecontrolsys.event;

public class PlanEnterpriseEvent {

    public String spaceJson;

    public PlanEnterpriseEvent(String spaceJson) {
        this.spaceJson = spaceJson;
    }

    public String getSpaceJson() {
        return spaceJson;
    }

    public void setSpaceJson(String spaceJson) {
        this.spaceJson = spaceJson;
    }

    /**
     * Prints the JSON inside single quotes, so a null value shows as spaceJson='null'.
     */
    @Override
    public String toString() {
        return "PlanEnterpriseEvent{" +
                "spaceJson='" + spaceJson + '\'' +
                '}';
    }
}
