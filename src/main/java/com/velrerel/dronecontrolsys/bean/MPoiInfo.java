/*
 * Plain point-of-interest record: name, type code and type name, city code, and a geometry string
 * in geojson_str.
 */
package com.velrerel.dronecontrolsys.bean;

public class MPoiInfo {
    public String cityCode;
    public String geojson_str;
    public String name;
    public String typeCode;
    public String typeName;
}
