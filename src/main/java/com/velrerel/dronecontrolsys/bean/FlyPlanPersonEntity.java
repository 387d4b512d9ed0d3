/*
 * Holds one flight plan record: plan and device ids, aircraft maker and type, flier, location name
 * and location, execution, start and end times, air space entity, height, remark, status, account,
 * creation and update times, and a sent flag. Every field has a plain getter and setter with no
 * checks. The class does not override toString, so FlyPlanPersonRoot prints these records in the
 * default Object form of class name and hash.
 */
package com.velrerel.dronecontrolsys.bean;

public class FlyPlanPersonEntity {
    private String PlanId;
    private String DeviceId;
    private String UavManufacturer;
    private String UavTypeName;
    private String Flier;
    private String LocationName;
    /**
     * Kept apart from LocationName; both are plain strings, and no format is checked here.
     */
    private String Location;
    /**
     * All time fields are held as text; nothing here parses or compares them.
     */
    private String ExecuteTime;
    private String StartTime;
    private String EndTime;
    /**
     * Held as a String; this class does not parse it.
     */
    private String AirSpaceEntity;
    /**
     * Height and PlanStatus are ints, so both read 0 when never set.
     */
    private int Height;
    private String Remark;
    private int PlanStatus;
    private String AccountName;
    private String CreateTime;
    private String UpdateTime;
    /**
     * Read and written through isSend and setSend, whose names drop the Is of the field.
     */
    private boolean IsSend;

    public String getPlanId() {
        return PlanId;
    }

    public void setPlanId(String planId) {
        PlanId = planId;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public String getUavManufacturer() {
        return UavManufacturer;
    }

    public void setUavManufacturer(String uavManufacturer) {
        UavManufacturer = uavManufacturer;
    }

    public String getUavTypeName() {
        return UavTypeName;
    }

    public void setUavTypeName(String uavTypeName) {
        UavTypeName = uavTypeName;
    }

    public String getFlier() {
        return Flier;
    }

    public void setFlier(String flier) {
        Flier = flier;
    }

    public String getLocationName() {
        return LocationName;
    }

    public void setLocationName(String locationName) {
        LocationName = locationName;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getExecuteTime() {
        return ExecuteTime;
    }

    public void setExecuteTime(String executeTime) {
        ExecuteTime = executeTime;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getAirSpaceEntity() {
        return AirSpaceEntity;
    }

    public void setAirSpaceEntity(String airSpaceEntity) {
        AirSpaceEntity = airSpaceEntity;
    }

    public int getHeight() {
        return Height;
    }

    public void setHeight(int height) {
        Height = height;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public int getPlanStatus() {
        return PlanStatus;
    }

    public void setPlanStatus(int planStatus) {
        PlanStatus = planStatus;
    }

    public String getAccountName() {
        return AccountName;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }


    public boolean isSend() {
        return IsSend;
    }

    public void setSend(boolean send) {
        IsSend = send;
    }
}
