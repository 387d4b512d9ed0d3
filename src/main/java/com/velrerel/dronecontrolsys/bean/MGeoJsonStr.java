/*
 * One feature in GeoJSON layout: properties, geometry and type.
 */
package com.velrerel.dronecontrolsys.bean;

public class MGeoJsonStr {
    public MProperties properties;
    public MGeoQueryJson geometry;
    public String type;
}
