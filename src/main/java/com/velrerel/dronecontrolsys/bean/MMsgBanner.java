/*
 * Pairs a banner's Content text with its LinkUrl, both null until set.
 */
package com.velrerel.dronecontrolsys.bean;

public class MMsgBanner {
    public String Content;
    public String LinkUrl;
}
