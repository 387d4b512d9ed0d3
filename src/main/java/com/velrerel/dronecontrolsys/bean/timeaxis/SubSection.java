/*
 * Public-field data holder with ids, takeoff and land times as strings, speed and height
 * statistics as doubles, and an integer status.
 */
package com.velrerel.dronecontrolsys.bean.timeaxis;

public class SubSection {
    public String Id;
    public String TakeoffTime;
    public String LandTime;
    public String ShareUrl;
    public double AvgSpeed;
    public double MinSpeed;
    public double MaxSpeed;
    public String FlyID;
    public double MaxHeight;
    public double MinHeight;
    public double AvgHeight;
    public int FlyStatus;
}
