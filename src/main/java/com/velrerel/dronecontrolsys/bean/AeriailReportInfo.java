/*
 * Holds three string values for a report: an id, a type and a reason, each with a plain getter and
 * setter and each null until set.
 */
package com.velrerel.dronecontrolsys.bean;

public class AeriailReportInfo {
    public String RelId;
    public String RelType;
    public String ReReason;

    public String getReReason() {
        return ReReason;
    }

    public String getRelId() {
        return RelId;
    }

    public String getRelType() {
        return RelType;
    }

    public void setReReason(String reReason) {
        ReReason = reReason;
    }

    public void setRelId(String relId) {
        RelId = relId;
    }

    public void setRelType(String relType) {
        RelType = relType;
    }
}
