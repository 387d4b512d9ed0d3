/*
 * Mutable longitude and latitude pair with public fields and no range checks.
 */
package com.velrerel.dronecontrolsys.bean;

public class MLngLat {
    public double lng;
    public double lat;
}
