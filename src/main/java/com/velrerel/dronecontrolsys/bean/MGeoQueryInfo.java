/*
 * One geometry query hit: shape, airport height and type, id, name, query type, geometry text,
 * closest point and distance, integer codes, and three display toggles.
 */
package com.velrerel.dronecontrolsys.bean;

public class MGeoQueryInfo {
    public String ShapeType;
    public double AirPortHeight;//机场高程
    public int AirPortType;
    public String GeoObjectID;
    public String name;
    public int querytype;
    public String geojson_str;
    public String ClosestPoint;
    /**
     * Distance is a double here, whereas MFlyAirspace keeps it as text.
     */
    public double ClosestDistance;
    public int EMH;
    public int SMH;
    public int G_Type;
    public boolean isHidden;
    public boolean isNameHidden;
    public boolean isDashLineHidden;
}
