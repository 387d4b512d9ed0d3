/*
 * Bundles type, geometry and properties, the three members of a GeoJSON Feature.
 */
package com.velrerel.dronecontrolsys.bean;

public class MMGeoJsonStr {
    public MMproperties properties;
    public MMGeoQueryJson geometry;
    public String type;
}
