/*
 * Describes one device record, combining status readings, UAV type details, follow information and
 * several selection flags in public fields. Most fields also have a plain getter and setter that
 * assign or return the value unchanged, so direct field access and the accessors see the same
 * data. The class is Serializable with a fixed serialVersionUID, and toString dumps most fields.
 * Numeric-looking values such as UnReadCount, Power and IsDelete are kept as Strings, so any
 * arithmetic needs parsing by the caller.
 */
package com.velrerel.dronecontrolsys.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MMyDeviceInfo implements Serializable {

    /**
     * A fixed UID keeps serialized data readable after compatible field changes; without one, Java
     * derives a UID from the class shape, and a change then causes InvalidClassException on read.
     * Changing this value makes previously written data unreadable.
     */
    private static final long serialVersionUID = -513478383134660609L;

    public String CaacQrCodeUrl;

    public String UnReadCount;//未读消息数
    public String DeviceStatus;//设备状态

    /**
     * GPS_C and GSM_S are ints starting at 0, so an unreported reading cannot be told apart from a
     * real 0.
     */
    public int GPS_C;
    public int GSM_S;

    public String Power;//设备电池电量
    public String IMEI;
    public String UavTypeName;//机型名称

    public MUavTypeInfo UavTypeInfo;//机型相关内容
    /**
     * Serialization writes UavTypeInfo, FlyDataSource and AgentsVersionInfo along with this
     * object; any non-null value in them must itself be Serializable, or writing fails with
     * NotSerializableException.
     */
    public ArrayList<MFlyDataSource> FlyDataSource;

    public String DeviceId;
    public String OwnerName; //设备拥有者
    public String DeviceType; //设备品牌
    public String DeviceName; //我的设备名称
    public String FlyId; //设备所属无人机

    public ArrayList<MVerInfo> AgentsVersionInfo;

    public String VerNum;
    /**
     * UvaTypeId and UavTypeId are separate fields with separate accessors; setting one leaves the
     * other unchanged, and toString prints only UvaTypeId.
     */
    public String UvaTypeId;
    public String UavTypeId;
    public String Remark;
    public String CreateTime;
    public String IsDelete; //是否删除
    public String DeleteTime; //删除的时间

    public String FollowDeviceId;
    public String DeviceRemark;
    public String FollowName;
    /**
     * IsRead and HaveAuth are exposed through isRead and isHaveAuth, so bean introspection names
     * the properties read and haveAuth.
     */
    public boolean IsRead;
    public boolean HaveAuth;
    public String DeviceFlag;//设备标识
    public String FollowAvatarURL;

    /**
     * Starts false here, unlike the checked flags in MMeAgentList and MMeUavList, which start
     * true.
     */
    public boolean isChecked = false;
    public String SnCode;
    public String RealNameRegisterCode;
    public boolean IsCAACCheck;
    public boolean IsUpdate;
    /**
     * isSelect has no accessors, so it is read and written only through the public field; it
     * starts false.
     */
    public boolean isSelect;

    /**
     * The accessors isCAACCheck and setCAACCheck give the bean property name CAACCheck, since a
     * name whose first two letters are capitals keeps its case.
     */
    public boolean isCAACCheck() {
        return IsCAACCheck;
    }

    public void setCAACCheck(boolean CAACCheck) {
        IsCAACCheck = CAACCheck;
    }

    public String getRealNameRegisterCode() {
        return RealNameRegisterCode;
    }

    public void setRealNameRegisterCode(String realNameRegisterCode) {
        RealNameRegisterCode = realNameRegisterCode;
    }

    public String getSnCode() {
        return SnCode;
    }

    public void setSnCode(String snCode) {
        SnCode = snCode;
    }

    /**
     * The bean property here is update; IsUpdate is not printed by toString.
     */
    public boolean isUpdate() {
        return IsUpdate;
    }

    public void setUpdate(boolean update) {
        IsUpdate = update;
    }

    public String getCaacQrCodeUrl() {
        return CaacQrCodeUrl;
    }

    public void setCaacQrCodeUrl(String caacQrCodeUrl) {
        CaacQrCodeUrl = caacQrCodeUrl;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getUnReadCount() {
        return UnReadCount;
    }

    public void setUnReadCount(String unReadCount) {
        UnReadCount = unReadCount;
    }

    public String getFollowAvatarURL() {
        return FollowAvatarURL;
    }

    public void setFollowAvatarURL(String followAvatarURL) {
        FollowAvatarURL = followAvatarURL;
    }

    public String getDeviceFlag() {
        return DeviceFlag;
    }

    public void setDeviceFlag(String deviceFlag) {
        DeviceFlag = deviceFlag;
    }

    public boolean isHaveAuth() {
        return HaveAuth;
    }

    public void setHaveAuth(boolean haveAuth) {
        HaveAuth = haveAuth;
    }

    public String getFollowDeviceId() {
        return FollowDeviceId;
    }

    public void setFollowDeviceId(String followDeviceId) {
        FollowDeviceId = followDeviceId;
    }

    public String getDeviceRemark() {
        return DeviceRemark;
    }

    public void setDeviceRemark(String deviceRemark) {
        DeviceRemark = deviceRemark;
    }

    public String getFollowName() {
        return FollowName;
    }

    public void setFollowName(String followName) {
        FollowName = followName;
    }

    public boolean isRead() {
        return IsRead;
    }

    public void setRead(boolean read) {
        IsRead = read;
    }

    public String getDeviceStatus() {
        return DeviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        DeviceStatus = deviceStatus;
    }

    public int getGPS_C() {
        return GPS_C;
    }

    public void setGPS_C(int GPS_C) {
        this.GPS_C = GPS_C;
    }

    public int getGSM_S() {
        return GSM_S;
    }

    public void setGSM_S(int GSM_S) {
        this.GSM_S = GSM_S;
    }

    public String getPower() {
        return Power;
    }

    public void setPower(String power) {
        Power = power;
    }

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public String getUavTypeName() {
        return UavTypeName;
    }

    public void setUavTypeName(String uavTypeName) {
        UavTypeName = uavTypeName;
    }

    public MUavTypeInfo getUavTypeInfo() {
        return UavTypeInfo;
    }

    public void setUavTypeInfo(MUavTypeInfo uavTypeInfo) {
        UavTypeInfo = uavTypeInfo;
    }

    /**
     * Returns the stored list reference, not a copy, so caller edits reach this object.
     */
    public ArrayList<MFlyDataSource> getFlyDataSource() {
        return FlyDataSource;
    }

    public void setFlyDataSource(ArrayList<MFlyDataSource> flyDataSource) {
        FlyDataSource = flyDataSource;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public String getOwnerName() {
        return OwnerName;
    }

    public void setOwnerName(String ownerName) {
        OwnerName = ownerName;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(String deviceType) {
        DeviceType = deviceType;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public String getFlyId() {
        return FlyId;
    }

    public void setFlyId(String flyId) {
        FlyId = flyId;
    }

    public ArrayList<MVerInfo> getAgentsVersionInfo() {
        return AgentsVersionInfo;
    }

    public void setAgentsVersionInfo(ArrayList<MVerInfo> agentsVersionInfo) {
        AgentsVersionInfo = agentsVersionInfo;
    }

    public String getVerNum() {
        return VerNum;
    }

    public void setVerNum(String verNum) {
        VerNum = verNum;
    }

    public String getUvaTypeId() {
        return UvaTypeId;
    }

    public void setUvaTypeId(String uvaTypeId) {
        UvaTypeId = uvaTypeId;
    }

    public String getUavTypeId() {
        return UavTypeId;
    }

    public void setUavTypeId(String uavTypeId) {
        UavTypeId = uavTypeId;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    /**
     * IsDelete is text, not a boolean, and the getter keeps the Is prefix, giving the bean
     * property isDelete.
     */
    public String getIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(String isDelete) {
        IsDelete = isDelete;
    }

    public String getDeleteTime() {
        return DeleteTime;
    }

    public void setDeleteTime(String deleteTime) {
        DeleteTime = deleteTime;
    }

    /**
     * Concatenates fields in a fixed order, with Strings in single quotes, while nested objects
     * and lists print through their own toString and null prints as null. AgentsVersionInfo,
     * VerNum, UavTypeId and IsUpdate are left out. For example GPS_C 5 with nothing else set
     * yields GPS_C=5, GSM_S=0, Power='null' in the middle of the output.
     */
    @Override
    public String toString() {
        return "MMyDeviceInfo{" +
                "CaacQrCodeUrl='" + CaacQrCodeUrl + '\'' +
                ", UnReadCount='" + UnReadCount + '\'' +
                ", DeviceStatus='" + DeviceStatus + '\'' +
                ", GPS_C=" + GPS_C +
                ", GSM_S=" + GSM_S +
                ", Power='" + Power + '\'' +
                ", IMEI='" + IMEI + '\'' +
                ", UavTypeName='" + UavTypeName + '\'' +
                ", UavTypeInfo=" + UavTypeInfo +
                ", FlyDataSource=" + FlyDataSource +
                ", DeviceId='" + DeviceId + '\'' +
                ", OwnerName='" + OwnerName + '\'' +
                ", DeviceType='" + DeviceType + '\'' +
                ", DeviceName='" + DeviceName + '\'' +
                ", FlyId='" + FlyId + '\'' +
                ", UvaTypeId='" + UvaTypeId + '\'' +
                ", Remark='" + Remark + '\'' +
                ", CreateTime='" + CreateTime + '\'' +
                ", IsDelete='" + IsDelete + '\'' +
                ", DeleteTime='" + DeleteTime + '\'' +
                ", FollowDeviceId='" + FollowDeviceId + '\'' +
                ", DeviceRemark='" + DeviceRemark + '\'' +
                ", FollowName='" + FollowName + '\'' +
                ", IsRead=" + IsRead +
                ", HaveAuth=" + HaveAuth +
                ", DeviceFlag='" + DeviceFlag + '\'' +
                ", FollowAvatarURL='" + FollowAvatarURL + '\'' +
                ", isChecked=" + isChecked +
                ", SnCode='" + SnCode + '\'' +
                ", RealNameRegisterCode='" + RealNameRegisterCode + '\'' +
                ", IsCAACCheck=" + IsCAACCheck +
                ", isSelect=" + isSelect +
                '}';
    }
}
