/*
 * Request body pairing a mobile value, two string codes and a nested captcha result, mapped to
 * JSON by Gson annotations. Callers build a CaptchaBean first and pass it to the four-argument
 * constructor, or set fields one by one after the no-argument constructor. toString nests the
 * captcha's own toString.
 */
package com.velrerel.dronecontrolsys.bean;

import com.google.gson.annotations.SerializedName;

public class VCodeRequest {

    @SerializedName("captcha")
    private CaptchaBean captcha;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("subSysInfoId")
    private String subSysInfoId;

    /**
     * The getter and setter are spelled VCodeType, but Gson reads the field itself through this
     * annotation, so the JSON key stays vCodeType.
     */
    @SerializedName("vCodeType")
    private String vCodeType;

    /**
     * Static nested class, so it can be created without an enclosing VCodeRequest. Its JSON keys
     * are camelCase, unlike the snake_case keys used for the same four names in
     * CaptchaCallbackBean, and it has no captcha id.
     */
    public static class CaptchaBean {

        @SerializedName("captchaOutput")
        private String captchaOutput;

        @SerializedName("genTime")
        private String genTime;

        @SerializedName("lotNumber")
        private String lotNumber;

        @SerializedName("passToken")
        private String passToken;

        /**
         * Explicit no-argument constructor, needed because declaring the four-argument one removes
         * the implicit default.
         */
        public CaptchaBean() {
        }

        /**
         * Argument order is lot number, output, pass token, generation time; all are Strings, so a
         * swapped argument compiles without error.
         */
        public CaptchaBean(String lotNumber, String captchaOutput, String passToken, String genTime) {
            this.lotNumber = lotNumber;
            this.captchaOutput = captchaOutput;
            this.passToken = passToken;
            this.genTime = genTime;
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

        public String toString() {
            return "CaptchaBean{lotNumber='" + this.lotNumber + "', captchaOutput='" + this.captchaOutput + "', passToken='" + this.passToken + "', genTime='" + this.genTime + "'}";
        }
    }

    public VCodeRequest() {
    }

    public VCodeRequest(String mobile, String subSysInfoId, String vCodeType, CaptchaBean captcha) {
        this.mobile = mobile;
        this.subSysInfoId = subSysInfoId;
        this.vCodeType = vCodeType;
        this.captcha = captcha;
    }

    public CaptchaBean getCaptcha() {
        return this.captcha;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getSubSysInfoId() {
        return this.subSysInfoId;
    }

    public String getVCodeType() {
        return this.vCodeType;
    }

    public void setCaptcha(CaptchaBean captcha) {
        this.captcha = captcha;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSubSysInfoId(String subSysInfoId) {
        this.subSysInfoId = subSysInfoId;
    }

    public void setVCodeType(String vCodeType) {
        this.vCodeType = vCodeType;
    }

    /**
     * A null captcha prints as captcha=null.
     */
    public String toString() {
        return "VCodeRequest{mobile='" + this.mobile + "', subSysInfoId='" + this.subSysInfoId + "', vCodeType='" + this.vCodeType + "', captcha=" + this.captcha + "}";
    }
}
