/*
 * Identifies a flight data source by type, device and flight ids, a numeric id, and an unread
 * count.
 */
package com.velrerel.dronecontrolsys.bean;

public class MFlyDataSource {

    public String FlyDataType;
    public String DeviceId;
    public String FlyId;
    public int Id;
    public int UnReadCount;
}
