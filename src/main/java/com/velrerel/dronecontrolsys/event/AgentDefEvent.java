/*
 * Carries agent ids as one string plus a tag; both fields are public and also have setters.
 */
package com.velrerel.dronecontrolsys.event;

public class AgentDefEvent {
    public String agentIds;
    public String tag;

    public AgentDefEvent(String agentIds, String tag) {
        this.agentIds = agentIds;
        this.tag = tag;
    }

    public String getAgentIds() {
        return agentIds;
    }

    public String getTag() {
        return tag;
    }

    public void setAgentIds(String agentIds) {
        this.agentIds = agentIds;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
