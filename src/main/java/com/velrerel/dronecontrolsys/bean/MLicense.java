/*
 * A licence item as key, issuing organisation and value.
 */
package com.velrerel.dronecontrolsys.bean;

public class MLicense {
    public String Key;
    public String IssuingOrg;
    public String Value;
}
