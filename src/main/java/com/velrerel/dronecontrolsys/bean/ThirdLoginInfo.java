/*
 * Holds the values of a third-party login as twelve public string fields, each also reachable
 * through a getter and setter over the same storage. Nothing here fills, checks or sends the
 * values, and a field stays null until a caller assigns it by either route.
 */
package com.velrerel.dronecontrolsys.bean;

public class ThirdLoginInfo {

    /**
     * AccessToken, OpenId and UnionId are stored exactly as given, with no trimming or format
     * check.
     */
    public String AccessToken;
    public String AppId;
    public String AppName;
    public String AppVersion;
    public String LoginDevice;
    public String LoginType;
    /**
     * MacAddress and MachineNo are plain strings, so whatever device identifier form a caller
     * chooses is kept unchanged.
     */
    public String MacAddress;
    public String MachineNo;
    public String OpenId;
    public String PushNO;
    public String ThirdType;
    public String UnionId;

    public String getAccessToken() {
        return AccessToken;
    }

    public String getAppId() {
        return AppId;
    }

    public String getAppName() {
        return AppName;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public String getLoginDevice() {
        return LoginDevice;
    }

    public String getLoginType() {
        return LoginType;
    }

    public String getMacAddress() {
        return MacAddress;
    }

    public String getMachineNo() {
        return MachineNo;
    }

    public String getOpenId() {
        return OpenId;
    }

    public String getPushNO() {
        return PushNO;
    }

    public String getThirdType() {
        return ThirdType;
    }

    public String getUnionId() {
        return UnionId;
    }

    /**
     * Each setter's parameter has the same name as its field, so the assignment needs this. to
     * reach the field instead of the parameter.
     */
    public void setAccessToken(String AccessToken) {
        this.AccessToken = AccessToken;
    }

    public void setAppId(String AppId) {
        this.AppId = AppId;
    }

    public void setAppName(String AppName) {
        this.AppName = AppName;
    }

    public void setAppVersion(String AppVersion) {
        this.AppVersion = AppVersion;
    }

    public void setLoginDevice(String LoginDevice) {
        this.LoginDevice = LoginDevice;
    }

    public void setLoginType(String LoginType) {
        this.LoginType = LoginType;
    }

    public void setMacAddress(String MacAddress) {
        this.MacAddress = MacAddress;
    }

    public void setMachineNo(String MachineNo) {
        this.MachineNo = MachineNo;
    }

    public void setOpenId(String OpenId) {
        this.OpenId = OpenId;
    }

    public void setPushNO(String PushNO) {
        this.PushNO = PushNO;
    }

    public void setThirdType(String ThirdType) {
        this.ThirdType = ThirdType;
    }

    public void setUnionId(String UnionId) {
        this.UnionId = UnionId;
    }
}
