/*
 * One certification outcome: account, creation time, operator, result text and remark.
 */
package com.velrerel.dronecontrolsys.bean;

/**
 * 描       述：认证实体
 */
public class MCertifica {
    public String AccountName;
    public String CreateTime;
    public String OperUserName;
    public String CertificationResult;
    public String Remark;
}
