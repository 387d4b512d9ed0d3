/*
 * Holds a flight zone check result: a count, the zone's id and name, and two flags, all behind
 * getters and setters.
 */
package com.velrerel.dronecontrolsys.bean;

/**
 * 飞行区域检测
 */

public class ZoneCheckBean {

    private int Count;
    /**
     * Both flags start false, so until their setters run, isIsCanApply and isIsOpen return false
     * and Count returns 0.
     */
    private boolean IsCanApply;
    private boolean IsOpen;
    private String ZoneId;
    private String ZoneName;

    public int getCount() {
        return Count;
    }

    public String getZoneId() {
        return ZoneId;
    }

    public String getZoneName() {
        return ZoneName;
    }

    public boolean isIsCanApply() {
        return IsCanApply;
    }

    public boolean isIsOpen() {
        return IsOpen;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public void setIsCanApply(boolean IsCanApply) {
        this.IsCanApply = IsCanApply;
    }

    public void setIsOpen(boolean IsOpen) {
        this.IsOpen = IsOpen;
    }

    public void setZoneId(String ZoneId) {
        this.ZoneId = ZoneId;
    }

    public void setZoneName(String ZoneName) {
        this.ZoneName = ZoneName;
    }
}
