/*
 * Holds UAV type attributes all as Strings, including weight and manufacture date, so no numeric
 * or date parsing happens here.
 */
package com.velrerel.dronecontrolsys.bean;

public class MMeUavTypeInfo {
    public String OguId;
    public String UavManageType;
    public String UavTypeId;
    public String UavWeightType;
    public String UavWeight;
    public String UavModelNumber;
    public String MainParts;
    public String Manufacturer;
    public String ManufacturerDate;
    public String ControlMode;
}
