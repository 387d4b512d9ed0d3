/*
 * Key/value pair tagged with an int Type. All three fields are set and read through plain
 * accessors with no checks, and Type reads 0 when unset.
 */
package com.velrerel.dronecontrolsys.bean;

public class MRegionEntity {
    private String Value;
    private String Key;
    private int Type;

    public String getValue() {
        return Value;
    }

    public String getKey() {
        return Key;
    }

    public int getType() {
        return Type;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public void setType(int Type) {
        this.Type = Type;
    }
}
