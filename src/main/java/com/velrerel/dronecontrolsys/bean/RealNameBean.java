/*
 * Holds a real-name record of four strings, exposed both as public fields and through getters and
 * setters, so a write by either route reaches the same storage.
 */
package com.velrerel.dronecontrolsys.bean;

/**
 * 增加实名制
 */

public class RealNameBean {


    public String AccountImg;
    public String AccountRealName;
    /**
     * Certificate type and code are both stored as strings, with no check that the code fits the
     * type; unset values stay null.
     */
    public String CertificatesCode;
    public String CertificatesType;

    public String getAccountImg() {
        return AccountImg;
    }

    public String getAccountRealName() {
        return AccountRealName;
    }

    public String getCertificatesCode() {
        return CertificatesCode;
    }

    public String getCertificatesType() {
        return CertificatesType;
    }

    public void setAccountImg(String AccountImg) {
        this.AccountImg = AccountImg;
    }

    public void setAccountRealName(String AccountRealName) {
        this.AccountRealName = AccountRealName;
    }

    public void setCertificatesCode(String CertificatesCode) {
        this.CertificatesCode = CertificatesCode;
    }

    public void setCertificatesType(String CertificatesType) {
        this.CertificatesType = CertificatesType;
    }
}
