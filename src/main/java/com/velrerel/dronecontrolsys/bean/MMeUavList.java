/*
 * Holds one UAV's ids and name with its type details; isChecked starts true.
 */
package com.velrerel.dronecontrolsys.bean;

public class MMeUavList {
    public String CreateTime;
    public String UavId;
    public String UavName;
    public String UavSn;
    public String UavTypeId;
    public MMeUavTypeInfo UavTypeInfo;

    public boolean isChecked = true;
}
