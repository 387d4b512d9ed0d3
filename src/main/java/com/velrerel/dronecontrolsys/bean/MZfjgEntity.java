/*
 * Area record with id, status, parent type, validity text, geometry, heights, colours, distance
 * and name, all held as strings.
 */
package com.velrerel.dronecontrolsys.bean;

public class MZfjgEntity {
    public String id;
    public String status;
    public String parentType;
    public String validTime;
    public String geojson_str;
    public String AirPortHeight;
    public String Mh;
    public String lineColor;
    public String fillColor;
    public String distance;
    public String name;
}
