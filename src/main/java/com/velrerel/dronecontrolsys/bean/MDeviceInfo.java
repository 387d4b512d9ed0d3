/*
 * Describes one registered device: ids, names, type, status, IMEI, timestamps, deletion flag as
 * text, remark, unread count and its UAV type details.
 */
package com.velrerel.dronecontrolsys.bean;

public class MDeviceInfo {
    public String DeviceId;
    public String UavTypeId;
    public String DeviceName;
    public String OwnerName;
    public String DeviceType;
    public String UavTypeName;
    public String DeviceStatus;
    public String IMEI;
    public String CreateTime;
    public String DeleteTime;
    public String IsDelete;
    public String Remark;
    public String FlyId;
    public String UnReadCount;
    public MUavTypeInfo UavTypeInfo;

}
