/*
 * Public-field record of account extras: counts, level details, organisation name, flight time and
 * progress values.
 */
package com.velrerel.dronecontrolsys.bean;

public class MAccountExtInfo {
    public int DeviceCount;
    public double SortieProgress;
    public double TimeProgress;
    public String LevelImgUrl;
    public String AccountLevel;
    public String OrgName;
    public int SortieCount;
    public double TotalProgress;
    public double FlyTime;
    public int LicenseCount;
    public int LevelId;


}
