/*
 * A law's id, name and URL.
 */
package com.velrerel.dronecontrolsys.bean;

public class MLawInfo {
    public String lawId;
    public String lawName;
    public String url;
}
