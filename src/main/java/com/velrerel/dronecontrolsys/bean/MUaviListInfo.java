/*
 * One aircraft list row: id, type, number and image URL.
 */
package com.velrerel.dronecontrolsys.bean;

public class MUaviListInfo {
    public String Id;
    public String AircraftType;
    public String AircraftNo;
    public String ImageUrl;
}
