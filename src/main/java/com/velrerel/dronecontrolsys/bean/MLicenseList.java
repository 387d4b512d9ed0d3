/*
 * Carries one license record in public fields, each mirrored by a plain getter and setter that
 * read or assign the field directly, with no checks or conversion. Because the fields are public,
 * code can bypass the accessors, and both paths see the same value. Unset object fields stay null,
 * while ApprovalStatus and Gender start at 0, FlyTime at 0.0 and IsRecTime at false.
 */
package com.velrerel.dronecontrolsys.bean;

import java.util.ArrayList;

public class MLicenseList {
    public String AccountName;
    public String AccountRealName;
    public String ApprovalOpinion;
    /**驾驶执照审核状态*/
    public int ApprovalStatus;
    public String BackgroundColor;
    public String Birthday;
    public String CreateTime;
    /**
     * Image ids are held in one String, not a list, and this class does no splitting of it into
     * separate ids.
     */
    public String DeleteImageIds;
    /**下载已经上传的图片*/
    public ArrayList<AircraftImageBean> DownloadImageList;
    /**
     * FlyTime is numeric (double, 0.0 until set), whereas SortieCount below is held as text, so
     * the two need different handling when compared or summed.
     */
    public double FlyTime;
    public int Gender;
    public String IssueDate;
    public String IssuingAuthority;
    public String LicenseId;
    /**执照等级*/
    public String LicenseLevel;
    /**驾驶员姓名*/
    public String LicenseName;
    /**驾驶执照编号*/
    public String LicenseNo;
    /**类别*/
    public String LicenseType;
    public String LicenseTypeIconUrl;
    public String NewValidityTime;
    public String Remark;
    public String SortieCount;
    /**
     * UploadImageList is a single String, while downloaded images are held as a typed list in
     * DownloadImageList.
     */
    public String UploadImageList;
    /**
     * Its accessors are named isRecTime and setRecTime, so bean-style introspection sees the
     * property as recTime, not IsRecTime.
     */
    public boolean IsRecTime;

    /**
     * Declared apart from getSortieCount further down; the pair still forms one sortieCount
     * property, because bean naming ignores member order.
     */
    public void setSortieCount(String sortieCount) {
        SortieCount = sortieCount;
    }

    public String getAccountName() {
        return AccountName;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public String getAccountRealName() {
        return AccountRealName;
    }

    public void setAccountRealName(String accountRealName) {
        AccountRealName = accountRealName;
    }

    public String getApprovalOpinion() {
        return ApprovalOpinion;
    }

    public void setApprovalOpinion(String approvalOpinion) {
        ApprovalOpinion = approvalOpinion;
    }

    /**
     * Returns 0 when the status was never set, since int fields start at 0.
     */
    public int getApprovalStatus() {
        return ApprovalStatus;
    }

    public void setApprovalStatus(int approvalStatus) {
        ApprovalStatus = approvalStatus;
    }

    public String getBackgroundColor() {
        return BackgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        BackgroundColor = backgroundColor;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getDeleteImageIds() {
        return DeleteImageIds;
    }

    public void setDeleteImageIds(String deleteImageIds) {
        DeleteImageIds = deleteImageIds;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by this record too.
     */
    public ArrayList<AircraftImageBean> getDownloadImageList() {
        return DownloadImageList;
    }

    /**
     * Keeps the caller's list reference rather than copying it; passing null leaves the field
     * null.
     */
    public void setDownloadImageList(ArrayList<AircraftImageBean> downloadImageList) {
        DownloadImageList = downloadImageList;
    }

    public double getFlyTime() {
        return FlyTime;
    }

    public void setFlyTime(double flyTime) {
        FlyTime = flyTime;
    }

    /**
     * Gender is an int with no range check here; an unset value reads 0.
     */
    public int getGender() {
        return Gender;
    }

    public void setGender(int gender) {
        Gender = gender;
    }

    public String getIssueDate() {
        return IssueDate;
    }

    public void setIssueDate(String issueDate) {
        IssueDate = issueDate;
    }

    public String getIssuingAuthority() {
        return IssuingAuthority;
    }

    public void setIssuingAuthority(String issuingAuthority) {
        IssuingAuthority = issuingAuthority;
    }

    public String getLicenseId() {
        return LicenseId;
    }

    public void setLicenseId(String licenseId) {
        LicenseId = licenseId;
    }

    public String getLicenseLevel() {
        return LicenseLevel;
    }

    public void setLicenseLevel(String licenseLevel) {
        LicenseLevel = licenseLevel;
    }

    public String getLicenseName() {
        return LicenseName;
    }

    public void setLicenseName(String licenseName) {
        LicenseName = licenseName;
    }

    public String getLicenseNo() {
        return LicenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        LicenseNo = licenseNo;
    }

    public String getLicenseType() {
        return LicenseType;
    }

    public void setLicenseType(String licenseType) {
        LicenseType = licenseType;
    }

    public String getLicenseTypeIconUrl() {
        return LicenseTypeIconUrl;
    }

    public void setLicenseTypeIconUrl(String licenseTypeIconUrl) {
        LicenseTypeIconUrl = licenseTypeIconUrl;
    }

    public String getNewValidityTime() {
        return NewValidityTime;
    }

    public void setNewValidityTime(String newValidityTime) {
        NewValidityTime = newValidityTime;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getSortieCount() {
        return SortieCount;
    }

    public String getUploadImageList() {
        return UploadImageList;
    }

    public void setUploadImageList(String uploadImageList) {
        UploadImageList = uploadImageList;
    }

    public boolean isRecTime() {
        return IsRecTime;
    }

    public void setRecTime(boolean recTime) {
        IsRecTime = recTime;
    }
}
