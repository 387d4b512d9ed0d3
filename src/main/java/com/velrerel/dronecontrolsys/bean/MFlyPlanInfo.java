/*
 * Full detail of one flight plan. It holds ids and names, planned versus actual times, contact,
 * weather and location, take-off and landing points, licence data, aircraft and pilot, the
 * approval department, height limits, process node and level. Apart from the approval document,
 * the numeric status and two boolean flags, every field is a plain public string.
 */
package com.velrerel.dronecontrolsys.bean;

/**
 * 飞行计划详情实体类
 */

public class MFlyPlanInfo {
    public AsaApprovalDocBean AsaApprovalDoc;

    public String AsaApprovalDocId;
    public String PlanId;
    public String PlanName;
    public String CompanyName;

    public String AccountName;
    public String StartTime;    //计划起始时间
    public String EndTime;      //计划结束时间
    public String RealStartTime; //实际开始时间
    public String RealEndTime;   //实际结束时间
    public String CreateTime;
    public String ExecuteTime;
    public String Contacts;
    public String Tel;

    public String Weather; //天气情况
    public String Location; //地点
    public String Remark;
    public String TakeOffPoint;
    public String LandPoint;
    public String LicenseImgUrls; //证照URL以逗号分割
    public String LicenseName;
    public String LicenseId;
    public String Operator;
    /**
     * Coordinates are strings, so they must be parsed before any arithmetic; for example,
     * Double.parseDouble on an empty string throws NumberFormatException.
     */
    public String TakeOffLat;
    public String TakeOffLon;
    public String LandPointLat;
    public String LandPointLon;
    public String AirSpaceEntity;
    public String Height;
    /**
     * Numeric status code, unlike PlanProcessNode and PlanLevel, which stay as text.
     */
    public int PlanStatus;
    public String Flier; //飞手
    public String DriverName;
    public String FlyCenter;
    public String UavManufacturer;
    public String UavTypeName;
    public String AircraftIds;  //航空器Ids
    public String ApprovalDeptName;
    public String ApprovalDeptId;
    public String DeviceId;
    public String MaxHeight;
    public String SubmitTime;
    public String OguId;
    public String TaskType;

    public String LocaleName;
    public String LocaleCode;
    public String UpdateAccount;
    public String PlanDetail;

    public String UpdateTime;
    public String PlanProcessNode;
    public String PlanLevel;

    public String applyName;
    public boolean IsSend;
    public boolean LateFlag;
}
