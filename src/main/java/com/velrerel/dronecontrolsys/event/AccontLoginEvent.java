/*
 * Carries a login or logout to AirModeWebSocketPresenter.reportLogin, which sends type 3023 when
 * isLogout is set and 3020 otherwise. The constructor sets only token and isLogout. reportLogin
 * fills LoginDevice, LoginType, MachineNo and AppVersion before the object is serialized as
 * message content.
 */
package com.velrerel.dronecontrolsys.event;

public class AccontLoginEvent {
    public  String token;
    /**
     * Read through isLogout(), which picks the message type.
     */
    public boolean isLogout;
    public  String LoginDevice;
    public  String LoginType;
    public String MachineNo;
    public String AppVersion;
    public AccontLoginEvent(String token, boolean isLogout) {
        this.token = token;
        this.isLogout = isLogout;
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

    public String getMachineNo() {
        return MachineNo;
    }

    public String getToken() {
        return token;
    }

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
