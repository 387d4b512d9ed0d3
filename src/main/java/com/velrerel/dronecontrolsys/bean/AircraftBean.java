/*
 * Describes one aircraft record: ids, creation time, type, number, certificate, an int use status,
 * an image URL, power and device status strings, and two int values GSM_S and GPS_C. It implements
 * Serializable so instances can go through Java serialization, and every accessor copies one field
 * in or out.
 */
package com.velrerel.dronecontrolsys.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding,
 * removing or retyping fields changes it and stops older serialized instances from being read
 * back.
 */
public class AircraftBean implements Serializable {

    private String Id;
    private String FlyId;
    private String CreateTime;
    private String AircraftType;
    private String AircraftNo;
    private String AirworthinessCertificate;
    /**
     * UseStatus is an int while DeviceStatus and Power are Strings, and none of them is
     * range-checked.
     */
    private int UseStatus;
    private String ImageUrl;
    private String Power;
    private String DeviceStatus;
    /**
     * GSM_S and GPS_C are ints that default to 0 when never set.
     */
    private int GSM_S;
    private int GPS_C;

    public String getAircraftNo() {
        return AircraftNo;
    }

    public String getAircraftType() {
        return AircraftType;
    }

    public String getAirworthinessCertificate() {
        return AirworthinessCertificate;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getDeviceStatus() {
        return DeviceStatus;
    }


    public String getFlyId() {
        return FlyId;
    }

    public int getGPS_C() {
        return GPS_C;
    }

    public int getGSM_S() {
        return GSM_S;
    }

    public String getId() {
        return Id;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getPower() {
        return Power;
    }

    public int getUseStatus() {
        return UseStatus;
    }

    public void setAircraftNo(String aircraftNo) {
        AircraftNo = aircraftNo;
    }

    public void setAircraftType(String aircraftType) {
        AircraftType = aircraftType;
    }

    public void setAirworthinessCertificate(String airworthinessCertificate) {
        AirworthinessCertificate = airworthinessCertificate;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public void setDeviceStatus(String deviceStatus) {
        DeviceStatus = deviceStatus;
    }

    public void setFlyId(String flyId) {
        FlyId = flyId;
    }

    public void setGPS_C(int GPS_C) {
        this.GPS_C = GPS_C;
    }

    public void setGSM_S(int GSM_S) {
        this.GSM_S = GSM_S;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public void setPower(String power) {
        Power = power;
    }

    public void setUseStatus(int useStatus) {
        UseStatus = useStatus;
    }

}
