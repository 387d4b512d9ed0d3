/*
 * Summary of one flight sortie: account, ids, takeoff and land times, status, and min, max and
 * average height and speed, all held as strings.
 */
package com.velrerel.dronecontrolsys.bean;

/**
 * AccountName: 系统账号
 *
 * AvgSpeed: 平均飞行速度
 *
 * MaxHeight： 飞行最高高度
 */

public class MSortieList {
    public String AccountName;
    public String AvgSpeed;
    public String LandTime;
    public String MID;
    public String Id;
    public String TakeoffTime;

    public String FlyStatus;
    public String MinHeight;
    public String MaxHeight;
    public String MinSpeed;

    public String MaxSpeed;
    public String AvgHeight;

}
