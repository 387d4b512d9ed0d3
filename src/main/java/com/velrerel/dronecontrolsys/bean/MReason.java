/*
 * A key/value option with a description and a Required flag, read and written through plain
 * accessors with no checks.
 */
package com.velrerel.dronecontrolsys.bean;

public class MReason {
    private String Value;
    private String Key;
    private String Desc;
    private boolean Required;

    public String getValue() {
        return Value;
    }

    public String getKey() {
        return Key;
    }

    public String getDesc() {
        return Desc;
    }

    /**
     * Named getRequired rather than isRequired. An unset flag reads false.
     */
    public boolean getRequired() {
        return Required;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public void setRequired(boolean Required) {
        this.Required = Required;
    }
}
