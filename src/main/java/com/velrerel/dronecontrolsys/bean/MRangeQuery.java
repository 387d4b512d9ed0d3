/*
 * One range-query hit: id, name, type, city code, geometry string and distance as text, plus an
 * isDraw flag that starts false.
 */
package com.velrerel.dronecontrolsys.bean;

public class MRangeQuery {
    //是否绘制了
    public boolean isDraw;
    public String id;
    public String name;
    public String typeCode;
    public String typeName;
    public String geojson_str;
    public String distance;
    public String cityCode;
}
