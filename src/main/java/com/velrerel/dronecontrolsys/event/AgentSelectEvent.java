/*
 * Reports a change in checked state for agents: the ids as one string, the new checked flag and a
 * fly id.
 */
package com.velrerel.dronecontrolsys.event;

public class AgentSelectEvent {
    public String agentIds;
    public boolean checkState;
    public String FlyId;

    public AgentSelectEvent(String agentIds, boolean checkState, String flyId) {
        this.agentIds = agentIds;
        this.checkState = checkState;
        this.FlyId=flyId;
    }

    public String getAgentIds() {
        return agentIds;
    }

    public String getFlyId() {
        return FlyId;
    }

    public boolean isCheckState() {
        return checkState;
    }

    public void setAgentIds(String agentIds) {
        this.agentIds = agentIds;
    }

    public void setCheckState(boolean checkState) {
        this.checkState = checkState;
    }

    public void setFlyId(String flyId) {
        FlyId = flyId;
    }

    /**
     * Wraps both strings in single quotes, so a null FlyId prints as FlyId='null'.
     */
    @Override
    public String toString() {
        return "AgentSelectEvent{" +
                "agentIds='" + agentIds + '\'' +
                ", checkState=" + checkState +
                ", FlyId='" + FlyId + '\'' +
                '}';
    }
}
