/*
 * Holds a device id with one key and one value, all strings, stored and returned through plain
 * accessors; unset fields stay null.
 */
package com.velrerel.dronecontrolsys.bean;

public class UnbindBean {


    private String DeviceId;
    private String Key;
    private String Value;

    public String getDeviceId() {
        return DeviceId;
    }

    public String getKey() {
        return Key;
    }

    public String getValue() {
        return Value;
    }

    public void setDeviceId(String DeviceId) {
        this.DeviceId = DeviceId;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }
}
