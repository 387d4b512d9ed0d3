/*
 * A policy's title, publish time, publishing department and URL.
 */
package com.velrerel.dronecontrolsys.bean;

public class MLawsAndRules {
    public String PolicyTitle;
    public String PublishTime;
    public String PublishDept;
    public String Url;
}
