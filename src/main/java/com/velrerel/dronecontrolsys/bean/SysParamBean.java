/*
 * Holds one parameter entry as five strings: its id, key and value, plus the id and name of its
 * type, each set and read through plain accessors.
 */
package com.velrerel.dronecontrolsys.bean;

public class SysParamBean {

    private String ParameterId;
    private String ParameterKey;
    private String ParameterTypeId;
    private String ParameterTypeName;
    /**
     * The value is always a string, whatever the parameter type says; callers convert it
     * themselves, and it is null until set.
     */
    private String ParameterValue;

    public String getParameterId() {
        return ParameterId;
    }

    public String getParameterKey() {
        return ParameterKey;
    }

    public String getParameterTypeId() {
        return ParameterTypeId;
    }

    public String getParameterTypeName() {
        return ParameterTypeName;
    }

    public String getParameterValue() {
        return ParameterValue;
    }

    public void setParameterId(String ParameterId) {
        this.ParameterId = ParameterId;
    }

    public void setParameterKey(String ParameterKey) {
        this.ParameterKey = ParameterKey;
    }

    public void setParameterTypeId(String ParameterTypeId) {
        this.ParameterTypeId = ParameterTypeId;
    }

    public void setParameterTypeName(String ParameterTypeName) {
        this.ParameterTypeName = ParameterTypeName;
    }

    public void setParameterValue(String ParameterValue) {
        this.ParameterValue = ParameterValue;
    }
}
