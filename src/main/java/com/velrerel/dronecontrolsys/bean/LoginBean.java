/*
 * Gathers the values a login-style request may carry: account name and password, app id, name and
 * version, device and machine identifiers, coordinates, login type, password-change fields, a
 * verification code, a mobile number, and third-party identifiers (open id, union id, access token
 * and third type). Every field is a String with a matching getter and setter that store or return
 * it unchanged, with no validation, trimming or defaulting. Fields that are never set stay null.
 */
package com.velrerel.dronecontrolsys.bean;

public class LoginBean {
    private String AccountName;
    /**
     * This is held as plain text in memory, and the setter stores exactly what it is given.
     */
    private String AccountPassword;
    private String AppId;
    private String AppName;
    private String AppVersion;
    /**
     * Latitude and Longitude are strings rather than numbers, so no numeric range check happens
     * here; any formatting or range check must happen before the setter is called.
     */
    private String Latitude;
    private String LoginDevice;
    private String LoginType;
    private String Longitude;
    private String MachineNo;
    /**
     * NewPassword and PasswordConfirm are stored independently, and nothing in this class compares
     * them.
     */
    private String NewPassword;
    private String PasswordConfirm;
    private String PushNO;
    /**
     * The verification code is kept as text, so any leading zeros survive.
     */
    private String VerificationCode;
    private String OpenId;
    /**
     * The mobile number is kept as a String, which keeps leading zeros or a plus sign that a
     * numeric type would drop.
     */
    private String MobilePhone;
    private String AccessToken;
    private String ThirdType;
    public String getAccountName() {
        return AccountName;
    }

    public String getAccountPassword() {
        return AccountPassword;
    }

    public String getAppName() {
        return AppName;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public String getLatitude() {
        return Latitude;
    }

    public String getLoginDevice() {
        return LoginDevice;
    }

    public String getLoginType() {
        return LoginType;
    }

    public String getLongitude() {
        return Longitude;
    }

    public String getMachineNo() {
        return MachineNo;
    }

    public String getNewPassword() {
        return NewPassword;
    }

    public String getPasswordConfirm() {
        return PasswordConfirm;
    }

    public String getPushNO() {
        return PushNO;
    }

    public String getVerificationCode() {
        return VerificationCode;
    }

    public String getOpenId() {
        return OpenId;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public String getAccessToken() {
        return AccessToken;
    }
    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public void setAccountPassword(String accountPassword) {
        AccountPassword = accountPassword;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public void setLoginDevice(String loginDevice) {
        LoginDevice = loginDevice;
    }

    public void setLoginType(String loginType) {
        LoginType = loginType;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public void setMachineNo(String machineNo) {
        MachineNo = machineNo;
    }

    public void setNewPassword(String newPassword) {
        NewPassword = newPassword;
    }

    public void setPasswordConfirm(String passwordConfirm) {
        PasswordConfirm = passwordConfirm;
    }

    public void setPushNO(String pushNO) {
        PushNO = pushNO;
    }

    public void setVerificationCode(String verificationCode) {
        VerificationCode = verificationCode;
    }

    public void setOpenId(String openId) {
        OpenId = openId;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    public void setAccessToken(String accessToken) {
        AccessToken = accessToken;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }

    public String getAppId() {
        return AppId;
    }
    public void setThirdType(String thirdType) {
        ThirdType = thirdType;
    }

    public String getThirdType() {
        return ThirdType;
    }

    /**
     * UnionId is declared after the accessors but behaves like the other fields: it is null until
     * setUnionId is called.
     */
    private String UnionId;

    public void setUnionId(String unionId) {
        UnionId = unionId;
    }

    public String getUnionId() {
        return UnionId;
    }
}
