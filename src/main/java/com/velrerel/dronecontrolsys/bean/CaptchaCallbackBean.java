/*
 * Carries the five string results of a captcha check, mapped by Gson from snake_case JSON keys to
 * camelCase fields; values are only stored and returned, never checked.
 */
package com.velrerel.dronecontrolsys.bean;

import com.google.gson.annotations.SerializedName;

public class CaptchaCallbackBean {

    /**
     * Gson reads and writes each field under the key in its annotation, so renaming a Java field
     * leaves the JSON format unchanged, while changing an annotation string breaks it.
     */
    @SerializedName("captcha_id")
    private String captchaId;

    @SerializedName("captcha_output")
    private String captchaOutput;

    @SerializedName("gen_time")
    private String genTime;

    @SerializedName("lot_number")
    private String lotNumber;

    @SerializedName("pass_token")
    private String passToken;

    public String getCaptchaId() {
        return this.captchaId;
    }

    public String getCaptchaOutput() {
        return this.captchaOutput;
    }

    public String getGenTime() {
        return this.genTime;
    }

    public String getLotNumber() {
        return this.lotNumber;
    }

    public String getPassToken() {
        return this.passToken;
    }

    public void setCaptchaId(String captchaId) {
        this.captchaId = captchaId;
    }

    public void setCaptchaOutput(String captchaOutput) {
        this.captchaOutput = captchaOutput;
    }

    public void setGenTime(String genTime) {
        this.genTime = genTime;
    }

    public void setLotNumber(String lotNumber) {
        this.lotNumber = lotNumber;
    }

    public void setPassToken(String passToken) {
        this.passToken = passToken;
    }

    /**
     * Lists captchaId, lotNumber, passToken, genTime and captchaOutput, an order unlike the
     * declaration order.
     */
    public String toString() {
        return "CaptchaCallbackBean{captchaId='" + this.captchaId + "', lotNumber='" + this.lotNumber + "', passToken='" + this.passToken + "', genTime='" + this.genTime + "', captchaOutput='" + this.captchaOutput + "'}";
    }
}
