/*
 * Temporary credentials exposed unchanged through getters. Expiration stays a string and is
 * neither parsed nor checked here.
 */
package com.velrerel.dronecontrolsys.bean;

/**
 * Temporary OSS credentials returned by GetSTS.
 */
public class StsBean {
    public String AccessKeyId;
    public String AccessKeySecret;
    public String SecurityToken;
    public String Expiration;

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public String getExpiration() {
        return Expiration;
    }
}
