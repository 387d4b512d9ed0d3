/*
 * Carries one flight plan as shown in a plan list. It holds identifiers, applicant and contact,
 * created, start, end and submission times, status, route and airspace text, airports, aircraft,
 * pilot and approval details. Every field is public and there is no logic, so each value is
 * exactly what whoever fills it set.
 */
package com.velrerel.dronecontrolsys.bean;

import java.util.ArrayList;

/**
 * 描    述： 飞行计划列表 飞行计划信息类
 */
public class MAviationPlanInfo {

    public AsaApprovalDocBean AsaApprovalDoc;

    public String AsaApprovalDocId;
    public String PlanId;
    public String PlanName;
    public String ContactPhone;

    public String AccountName;
    public String CreateTime;
    public String StartTime;
    public String EndTime;
    /**
     * Status is a numeric code, while AcceptStatus beside it is kept as text.
     */
    public int PlanStatus;
    public String AcceptStatus;

    /**
     * Route and airspace geometry are kept as raw strings rather than typed objects.
     */
    public String AirSpaceRouteEntity;

    public String AirSpaceEntity;

    public String Remark;

    public String Contacts;                         //联系人
    public String FlyingRemark;
    public String OfficialDocumentId;
    public String TakeoffAirport;
    public String BulletinZone;
    public String FlyingTime;
    public boolean LateFlag;
    public String LandAirport;
    public String ExpectLandTime;
    public String RealEndTime;
    public String TaskType;
    public String AircraftNo;
    public String AircraftType;

    /**
     * Groups of ids are held as single strings; this class does not split them.
     */
    public String BulletinZoneIds;
    public String NotifiedZoneIds;
    public String AircraftBatch;
    public String FlyCenter;
    public String Sorties;
    public boolean IsHighSeas;
    public String SentCompany;
    public String ToReportCompany;
    public String FrameNumber;
    public String Driver;
    public String Height;
    public String TakeOffTime;
    public String TakeOffRemark;
    public String RejectRemark;
    public String RevokeRemark;
    public String UploadAccessoryList;
    public String RemoveAccessoryIds;
    public String SubmitTime;
    public String OguId;
    public String OguName;
    public String applyName;
    /**
     * Element type is Object, so entries carry whatever the filler put in and readers must cast.
     */
    public ArrayList<Object> DownloadAccessoryList;
}
