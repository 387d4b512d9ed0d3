/*
 * Carries the login session values (token, machine number, app version, login device and login
 * type) plus a logout flag as one bean. Every field is public and also has a getter and setter, so
 * callers may read or write either way with the same effect.
 */
package com.velrerel.dronecontrolsys.bean;

public class AccontLoginModel {
    public String token;
    public String MachineNo;
    public String AppVersion;
    public String LoginDevice;
    public String LoginType;
    //退出登录
    public boolean isLogout;

    public String getAppVersion() {
        return AppVersion;
    }

    public String getLoginDevice() {
        return LoginDevice;
    }

    public String getLoginType() {
        return LoginType;
    }

    public String getMachineNo() {
        return MachineNo;
    }

    public String getToken() {
        return token;
    }

    /**
     * Reads the isLogout field, which stays false until setLogout(true) is called.
     */
    public boolean isLogout() {
        return isLogout;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }

    public void setLoginDevice(String loginDevice) {
        LoginDevice = loginDevice;
    }

    public void setLoginType(String loginType) {
        LoginType = loginType;
    }

    public void setLogout(boolean logout) {
        isLogout = logout;
    }

    public void setMachineNo(String machineNo) {
        MachineNo = machineNo;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
