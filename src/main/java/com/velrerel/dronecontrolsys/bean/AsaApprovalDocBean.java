/*
 * Holds one airspace approval document as flat fields: the applying account and organisation, the
 * requested airspace and flight limits, the contact, the approval outcome and the validity window.
 * It also lists files to upload, download or delete, for both the application and the approval.
 * Many list-like values (files, devices, licences) are kept as single Strings rather than
 * collections, so parsing them is left to callers. The class stores and returns each value without
 * validation, and isSelect is a separate boolean whose accessors come after the rest.
 */
package com.velrerel.dronecontrolsys.bean;

public class AsaApprovalDocBean {

    /**
     * accountId and accountOrgId identify the applicant and its organisation independently.
     * accountOrgFullName is stored as given, not looked up from the id here.
     */
    private String accountId;
    private String accountOrgFileList;
    private String accountOrgFullName;
    private String accountOrgId;
    /**
     * airspaceData and airspacesDesc are independent Strings; the description is not derived from
     * the data.
     */
    private String airspaceData;
    private String airspacesDesc;
    private String applyName;
    /**
     * A code and its display text are kept side by side here, as are
     * approvalStatus/approvalStatusName and zoneId/zoneName. Setting a code never updates its
     * name, so both must be set together to stay consistent.
     */
    private String applyType;
    private String applyTypeName;
    private String approvalDocCode;
    private String approvalRemarks;
    private String approvalStatus;
    private String approvalStatusName;
    /**
     * asaAirspaceApplyId and asaApprovalDocId are separate identifiers; the bean does not link or
     * check them.
     */
    private String asaAirspaceApplyId;
    private String asaApprovalDocId;
    /**
     * contactName and contactMobile are free Strings with no format check.
     */
    private String contactMobile;
    private String contactName;
    private String createName;
    /**
     * The application and the approval both use the same three-way split of file changes: upload,
     * download and delete, each held as a single String. This differs from
     * AircraftUploadBean.ImageInfoEntity, whose download side is a typed list.
     */
    private String deleteApplyFileList;
    private String deleteApprovalFileList;
    private String deviceList;
    private String downloadApplyFileList;
    private String downloadApprovalFileList;
    /**
     * A bare double that defaults to 0.0. Its meaning depends on flyHeightUnit, which is stored
     * separately and never used to convert it, so a value of 120.0 can only be read together with
     * that unit string.
     */
    private double flyHeightMax;
    private String flyHeightUnit;
    private String flyTaskType;
    /**
     * highSeasFlag is a String, while lockFlag and usableFlag below are booleans, so its accepted
     * values are not constrained here.
     */
    private String highSeasFlag;
    /**
     * licenseIdList and licenseList are held apart, so nothing ties an id in one to an entry in
     * the other.
     */
    private String licenseIdList;
    private String licenseList;
    /**
     * Both boolean flags start false, so a newly created bean reads as unlocked and not usable
     * until they are set.
     */
    private boolean lockFlag;
    private String remarks;
    private String uploadApplyFileList;
    private String uploadApprovalFileList;
    private boolean usableFlag;
    /**
     * useStartDate and useEndDate are Strings; nothing here parses them or checks that the start
     * comes before the end.
     */
    private String useEndDate;
    private String useStartDate;
    private String zoneId;
    private String zoneName;
    /**
     * Accessed through isSelect and setSelect, which JavaBeans introspection exposes as the
     * property select; it starts false.
     */
    private boolean isSelect;

    public String getAccountId() {
        return accountId;
    }

    public String getAccountOrgFileList() {
        return accountOrgFileList;
    }

    public String getAccountOrgFullName() {
        return accountOrgFullName;
    }

    public String getAccountOrgId() {
        return accountOrgId;
    }

    public String getAirspaceData() {
        return airspaceData;
    }

    public String getAirspacesDesc() {
        return airspacesDesc;
    }

    public String getApplyName() {
        return applyName;
    }

    public String getApplyType() {
        return applyType;
    }

    public String getApplyTypeName() {
        return applyTypeName;
    }

    public String getApprovalDocCode() {
        return approvalDocCode;
    }

    public String getApprovalRemarks() {
        return approvalRemarks;
    }

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public String getApprovalStatusName() {
        return approvalStatusName;
    }

    public String getAsaAirspaceApplyId() {
        return asaAirspaceApplyId;
    }

    public String getAsaApprovalDocId() {
        return asaApprovalDocId;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public String getContactName() {
        return contactName;
    }

    public String getCreateName() {
        return createName;
    }

    public String getDeleteApplyFileList() {
        return deleteApplyFileList;
    }

    public String getDeleteApprovalFileList() {
        return deleteApprovalFileList;
    }

    public String getDeviceList() {
        return deviceList;
    }

    public String getDownloadApplyFileList() {
        return downloadApplyFileList;
    }

    public String getDownloadApprovalFileList() {
        return downloadApprovalFileList;
    }

    public double getFlyHeightMax() {
        return flyHeightMax;
    }

    public String getFlyHeightUnit() {
        return flyHeightUnit;
    }

    public String getFlyTaskType() {
        return flyTaskType;
    }

    public String getHighSeasFlag() {
        return highSeasFlag;
    }

    public String getLicenseIdList() {
        return licenseIdList;
    }

    public String getLicenseList() {
        return licenseList;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getUploadApplyFileList() {
        return uploadApplyFileList;
    }

    public String getUploadApprovalFileList() {
        return uploadApprovalFileList;
    }

    public String getUseEndDate() {
        return useEndDate;
    }

    public String getUseStartDate() {
        return useStartDate;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    /**
     * The getters for both booleans use the is prefix, so introspection names them lockFlag and
     * usableFlag.
     */
    public boolean isLockFlag() {
        return lockFlag;
    }

    public boolean isUsableFlag() {
        return usableFlag;
    }

    /**
     * Each setter assigns its argument directly, so null is accepted for String fields and
     * replaces any earlier value.
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAccountOrgFileList(String accountOrgFileList) {
        this.accountOrgFileList = accountOrgFileList;
    }

    public void setAccountOrgFullName(String accountOrgFullName) {
        this.accountOrgFullName = accountOrgFullName;
    }

    public void setAccountOrgId(String accountOrgId) {
        this.accountOrgId = accountOrgId;
    }

    public void setAirspaceData(String airspaceData) {
        this.airspaceData = airspaceData;
    }

    public void setAirspacesDesc(String airspacesDesc) {
        this.airspacesDesc = airspacesDesc;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    public void setApplyTypeName(String applyTypeName) {
        this.applyTypeName = applyTypeName;
    }

    public void setApprovalDocCode(String approvalDocCode) {
        this.approvalDocCode = approvalDocCode;
    }

    public void setApprovalRemarks(String approvalRemarks) {
        this.approvalRemarks = approvalRemarks;
    }

    public void setApprovalStatus(String approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public void setApprovalStatusName(String approvalStatusName) {
        this.approvalStatusName = approvalStatusName;
    }

    public void setAsaAirspaceApplyId(String asaAirspaceApplyId) {
        this.asaAirspaceApplyId = asaAirspaceApplyId;
    }

    public void setAsaApprovalDocId(String asaApprovalDocId) {
        this.asaApprovalDocId = asaApprovalDocId;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public void setDeleteApplyFileList(String deleteApplyFileList) {
        this.deleteApplyFileList = deleteApplyFileList;
    }

    public void setDeleteApprovalFileList(String deleteApprovalFileList) {
        this.deleteApprovalFileList = deleteApprovalFileList;
    }

    public void setDeviceList(String deviceList) {
        this.deviceList = deviceList;
    }

    public void setDownloadApplyFileList(String downloadApplyFileList) {
        this.downloadApplyFileList = downloadApplyFileList;
    }

    public void setDownloadApprovalFileList(String downloadApprovalFileList) {
        this.downloadApprovalFileList = downloadApprovalFileList;
    }

    public void setFlyHeightMax(double flyHeightMax) {
        this.flyHeightMax = flyHeightMax;
    }

    public void setFlyHeightUnit(String flyHeightUnit) {
        this.flyHeightUnit = flyHeightUnit;
    }

    public void setFlyTaskType(String flyTaskType) {
        this.flyTaskType = flyTaskType;
    }

    public void setHighSeasFlag(String highSeasFlag) {
        this.highSeasFlag = highSeasFlag;
    }

    public void setLicenseIdList(String licenseIdList) {
        this.licenseIdList = licenseIdList;
    }

    public void setLicenseList(String licenseList) {
        this.licenseList = licenseList;
    }

    public void setLockFlag(boolean lockFlag) {
        this.lockFlag = lockFlag;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setUploadApplyFileList(String uploadApplyFileList) {
        this.uploadApplyFileList = uploadApplyFileList;
    }

    public void setUploadApprovalFileList(String uploadApprovalFileList) {
        this.uploadApprovalFileList = uploadApprovalFileList;
    }

    public void setUsableFlag(boolean usableFlag) {
        this.usableFlag = usableFlag;
    }

    public void setUseEndDate(String useEndDate) {
        this.useEndDate = useEndDate;
    }

    public void setUseStartDate(String useStartDate) {
        this.useStartDate = useStartDate;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Writes the same field that isSelect returns. The parameter name differs from the field, so
     * no this qualifier is needed.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }
}
