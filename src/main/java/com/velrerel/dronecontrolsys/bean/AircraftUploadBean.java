/*
 * Models one aircraft record together with its supporting documents and device readings. Four
 * document groups (aircraft, airworthiness, insurance and radio station) each pair a String of
 * accessory ids with an ImageInfoEntity. That entity's DownloadImageList in turn holds
 * AircraftImageBean items, so a full record is read by walking from this bean to ImageInfoEntity
 * to the list. The nested AgentDetailEntity groups device status readings. Every member is a plain
 * field with a getter and setter; nothing is validated, derived or cross-checked, so callers
 * decide which fields are filled.
 */
package com.velrerel.dronecontrolsys.bean;

import java.util.List;

public class AircraftUploadBean {

    private String AccountName;
    /**
     * Left null until set, and getAgentDetail then returns null, so callers reading device values
     * must check for it.
     */
    private AgentDetailEntity AgentDetail;
    /**
     * Each document group has an id string and an ImageInfoEntity of file changes. Three groups
     * also carry a separate text field (AirworthinessCertificate, InsuranceMaterial,
     * RadioStationLicense), but the aircraft group has none. The id string and the info object are
     * set independently and never reconciled.
     */
    private String AircraftAccessoryIds;
    private ImageInfoEntity AircraftAccessoryInfo;
    /**
     * AircraftNo and AircraftType are plain Strings with no format or uniqueness check.
     */
    private String AircraftNo;
    private String AircraftType;
    private String AirworthinessAccessoryIds;
    private ImageInfoEntity AirworthinessAccessoryInfo;
    private String AirworthinessCertificate;
    /**
     * AuditStatus is a free String, so no set of permitted states is enforced here.
     */
    private String AuditStatus;
    private String CreateTime;
    /**
     * DeleteFlag defaults to false and DeleteTime to null; setting one does not touch the other.
     */
    private boolean DeleteFlag;
    private String DeleteTime;
    /**
     * FlyId, Id and OguId are separate identifier Strings; none is generated or checked against
     * the others here.
     */
    private String FlyId;
    private String Id;
    private String InsuranceAccessoryIds;
    private ImageInfoEntity InsuranceAccessoryInfo;
    private String InsuranceMaterial;
    private String Manufacturer;
    private String OguId;
    private String RadioStationAccessoryIds;
    private ImageInfoEntity RadioStationAccessoryInfo;
    private String RadioStationLicense;
    private String Remark;
    private String UpdateAccouunt;
    private String UpdateTime;
    /**
     * UseStatus is an int, so an unset record reads as 0, which cannot be told apart from an
     * explicit 0.
     */
    private int UseStatus;

    public String getAccountName() {
        return AccountName;
    }

    public AgentDetailEntity getAgentDetail() {
        return AgentDetail;
    }

    public String getAircraftAccessoryIds() {
        return AircraftAccessoryIds;
    }

    public ImageInfoEntity getAircraftAccessoryInfo() {
        return AircraftAccessoryInfo;
    }

    public String getAircraftNo() {
        return AircraftNo;
    }

    public String getAircraftType() {
        return AircraftType;
    }

    public String getAirworthinessAccessoryIds() {
        return AirworthinessAccessoryIds;
    }

    public ImageInfoEntity getAirworthinessAccessoryInfo() {
        return AirworthinessAccessoryInfo;
    }

    public String getAirworthinessCertificate() {
        return AirworthinessCertificate;
    }

    public String getAuditStatus() {
        return AuditStatus;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public boolean isDeleteFlag() {
        return DeleteFlag;
    }

    public String getDeleteTime() {
        return DeleteTime;
    }

    public String getFlyId() {
        return FlyId;
    }

    public String getId() {
        return Id;
    }

    public String getInsuranceAccessoryIds() {
        return InsuranceAccessoryIds;
    }

    public ImageInfoEntity getInsuranceAccessoryInfo() {
        return InsuranceAccessoryInfo;
    }

    public String getInsuranceMaterial() {
        return InsuranceMaterial;
    }

    public String getManufacturer() {
        return Manufacturer;
    }

    public String getOguId() {
        return OguId;
    }

    public String getRadioStationAccessoryIds() {
        return RadioStationAccessoryIds;
    }

    public ImageInfoEntity getRadioStationAccessoryInfo() {
        return RadioStationAccessoryInfo;
    }

    public String getRadioStationLicense() {
        return RadioStationLicense;
    }

    public String getRemark() {
        return Remark;
    }

    public String getUpdateAccouunt() {
        return UpdateAccouunt;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public int getUseStatus() {
        return UseStatus;
    }

    /**
     * Setters assign their argument directly, so null is accepted for every object field and
     * overwrites any earlier value.
     */
    public void setAccountName(String AccountName) {
        this.AccountName = AccountName;
    }

    public void setAgentDetail(AgentDetailEntity AgentDetail) {
        this.AgentDetail = AgentDetail;
    }

    public void setAircraftAccessoryIds(String AircraftAccessoryIds) {
        this.AircraftAccessoryIds = AircraftAccessoryIds;
    }

    public void setAircraftAccessoryInfo(ImageInfoEntity AircraftAccessoryInfo) {
        this.AircraftAccessoryInfo = AircraftAccessoryInfo;
    }

    public void setAircraftNo(String AircraftNo) {
        this.AircraftNo = AircraftNo;
    }

    public void setAircraftType(String AircraftType) {
        this.AircraftType = AircraftType;
    }

    public void setAirworthinessAccessoryIds(String AirworthinessAccessoryIds) {
        this.AirworthinessAccessoryIds = AirworthinessAccessoryIds;
    }

    public void setAirworthinessAccessoryInfo(ImageInfoEntity AirworthinessAccessoryInfo) {
        this.AirworthinessAccessoryInfo = AirworthinessAccessoryInfo;
    }

    public void setAirworthinessCertificate(String AirworthinessCertificate) {
        this.AirworthinessCertificate = AirworthinessCertificate;
    }

    public void setAuditStatus(String AuditStatus) {
        this.AuditStatus = AuditStatus;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public void setDeleteFlag(boolean DeleteFlag) {
        this.DeleteFlag = DeleteFlag;
    }

    public void setDeleteTime(String DeleteTime) {
        this.DeleteTime = DeleteTime;
    }

    public void setFlyId(String FlyId) {
        this.FlyId = FlyId;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setInsuranceAccessoryIds(String InsuranceAccessoryIds) {
        this.InsuranceAccessoryIds = InsuranceAccessoryIds;
    }

    public void setInsuranceAccessoryInfo(ImageInfoEntity InsuranceAccessoryInfo) {
        this.InsuranceAccessoryInfo = InsuranceAccessoryInfo;
    }

    public void setInsuranceMaterial(String InsuranceMaterial) {
        this.InsuranceMaterial = InsuranceMaterial;
    }

    public void setManufacturer(String Manufacturer) {
        this.Manufacturer = Manufacturer;
    }

    public void setOguId(String OguId) {
        this.OguId = OguId;
    }

    public void setRadioStationAccessoryIds(String RadioStationAccessoryIds) {
        this.RadioStationAccessoryIds = RadioStationAccessoryIds;
    }

    public void setRadioStationAccessoryInfo(ImageInfoEntity RadioStationAccessoryInfo) {
        this.RadioStationAccessoryInfo = RadioStationAccessoryInfo;
    }

    public void setRadioStationLicense(String RadioStationLicense) {
        this.RadioStationLicense = RadioStationLicense;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public void setUpdateAccouunt(String UpdateAccouunt) {
        this.UpdateAccouunt = UpdateAccouunt;
    }

    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

    public void setUseStatus(int UseStatus) {
        this.UseStatus = UseStatus;
    }

    /**
     * This is a static nested class, so instances are created without an outer AircraftUploadBean
     * and attached later with setAgentDetail.
     */
    public static class AgentDetailEntity {

        private int DeviceStatus;
        /**
         * GPS_C and GSM_S are ints defaulting to 0, while Power is kept as a String rather than a
         * number.
         */
        private int GPS_C;
        private int GSM_S;
        private String Power;

        public int getDeviceStatus() {
            return DeviceStatus;
        }

        public int getGPS_C() {
            return GPS_C;
        }

        public int getGSM_S() {
            return GSM_S;
        }

        public String getPower() {
            return Power;
        }

        public void setDeviceStatus(int DeviceStatus) {
            this.DeviceStatus = DeviceStatus;
        }

        public void setGPS_C(int GPS_C) {
            this.GPS_C = GPS_C;
        }

        public void setGSM_S(int GSM_S) {
            this.GSM_S = GSM_S;
        }

        public void setPower(String Power) {
            this.Power = Power;
        }
    }

    /**
     * A static nested class describing the file changes for one document group. The same type
     * backs all four groups, so a change here affects each of them.
     */
    public static class ImageInfoEntity {

        /**
         * DeleteImageIds and UploadImageList are single Strings, while DownloadImageList is a
         * typed list; any list format inside the two Strings is left to callers.
         */
        private String DeleteImageIds;
        /**
         * The setter stores and the getter returns the same List reference without copying. Edits
         * made through a list obtained from getDownloadImageList therefore show up in this object,
         * and a null list stays null.
         */
        private List<AircraftImageBean> DownloadImageList;
        private String UploadImageList;

        public String getDeleteImageIds() {
            return DeleteImageIds;
        }

        public List<AircraftImageBean> getDownloadImageList() {
            return DownloadImageList;
        }

        public String getUploadImageList() {
            return UploadImageList;
        }

        public void setDeleteImageIds(String DeleteImageIds) {
            this.DeleteImageIds = DeleteImageIds;
        }

        public void setDownloadImageList(List<AircraftImageBean> DownloadImageList) {
            this.DownloadImageList = DownloadImageList;
        }

        public void setUploadImageList(String UploadImageList) {
            this.UploadImageList = UploadImageList;
        }

    }
}
