/*
 * Describes one app release as used for an update check: id, platform type, version name, integer
 * version code, where to fetch it, what changed, when, and whether updating is forced. Every field
 * is public and also has a getter and setter, so direct access and accessors read and write the
 * same state. APPTYPE_ANDROID gives the platform value as a constant string.
 */
package com.velrerel.dronecontrolsys.bean;

import java.io.Serializable;

/**
 * 版本更新 实体类
 */
public class MAppVersionModel implements Serializable {

    /**
     * Fixed serial version id; a serialized form with a different id is rejected on reading, so
     * change it only to break compatibility on purpose.
     */
    private static final long serialVersionUID = 2164786080405803254L;

    // 最新版本 默认为Android
    public static final String APPTYPE_ANDROID = "Android";
    public String Id;
    public String AppType;
    public String VersionName;
    /**
     * Held as an int, so comparisons are numeric: 12 is greater than 9, whereas the strings "12"
     * and "9" compare the other way round as text.
     */
    public int VersionCode;
    public String UpdateAddress;
    public String UpdateContents;
    public String UpdateTime;
    public boolean IsForced;

    public String getAppType() {
        return AppType;
    }

    public String getId() {
        return Id;
    }

    public String getUpdateAddress() {
        return UpdateAddress;
    }

    public String getUpdateContents() {
        return UpdateContents;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public int getVersionCode() {
        return VersionCode;
    }

    public String getVersionName() {
        return VersionName;
    }

    /**
     * 是否强制更新
     */
    public boolean isForced() {
        return IsForced;
    }

    public void setAppType(String appType) {
        AppType = appType;
    }

    /**
     * Pairs with isForced on the IsForced field; there is no getIsForced, so a tool that expects
     * that getter name will not find one.
     */
    public void setForced(boolean isForced) {
        IsForced = isForced;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setUpdateAddress(String updateAddress) {
        UpdateAddress = updateAddress;
    }

    public void setUpdateContents(String updateContents) {
        UpdateContents = updateContents;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public void setVersionCode(int versionCode) {
        VersionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        VersionName = versionName;
    }

    /**
     * Quotes every String field but not VersionCode or IsForced; a null string therefore prints as
     * 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "MAppVersionModel{" +
                "Id='" + Id + '\'' +
                ", AppType='" + AppType + '\'' +
                ", VersionName='" + VersionName + '\'' +
                ", VersionCode=" + VersionCode +
                ", UpdateAddress='" + UpdateAddress + '\'' +
                ", UpdateContents='" + UpdateContents + '\'' +
                ", UpdateTime='" + UpdateTime + '\'' +
                ", IsForced=" + IsForced +
                '}';
    }
}
