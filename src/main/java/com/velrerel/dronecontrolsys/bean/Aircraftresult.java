/*
 * Bundles two String identifiers, HId and HcId, with one MShareTemplate value. The type is written
 * with its full package name even though it lives in the same package, and the class only stores
 * and returns these values.
 */
package com.velrerel.dronecontrolsys.bean;

public class Aircraftresult {
    private String HId;
    private String HcId;
    private com.velrerel.dronecontrolsys.bean.MShareTemplate ShareModel;

    public String getHId() {
        return HId;
    }

    public String getHcId() {
        return HcId;
    }

    public com.velrerel.dronecontrolsys.bean.MShareTemplate getShareModel() {
        return ShareModel;
    }

    public void setHId(String HId) {
        this.HId = HId;
    }

    public void setHcId(String HcId) {
        this.HcId = HcId;
    }

    public void setShareModel(com.velrerel.dronecontrolsys.bean.MShareTemplate ShareModel) {
        this.ShareModel = ShareModel;
    }
}
