/*
 * Summary row for a flight plan list: ids, name, detail, task, account, times, level, process
 * node, status, remark, linked aircraft, pilots, airspace and region, weather, user, and crew and
 * aircraft counts.
 */
package com.velrerel.dronecontrolsys.bean;

/**
 * 描       述： 飞行计划列表 飞行计划信息类
 */
public class MFlyPlanList {
    public String PlanId;
    public String PlanName;
    public String PlanDetail;
    public String TaskType;
    public String AccountName;
    public String EndTime;
    public String PlanLevel;
    public String PlanProcessNode;
    public int PlanStatus;
    public String StartTime;
    public String Remark;
    public String AircraftIds;    //航空器Ids
    public String DriverIds;    //操作手Ids
    public String AirSpaceId;
    public String PlanRegionID; //多边形
    public String Weather;
    public String UserID;
    /**
     * Both counts are strings, not numbers.
     */
    public String AirCrewCount;//机组人数
    public String AircraftCount;//航空器数量
}
