/*
 * Three public strings named Md5, Addr and No, with no logic.
 */
package com.velrerel.dronecontrolsys.bean;

public class MVerInfo {
    public String Md5;
    public String Addr;
    public String No;
}
