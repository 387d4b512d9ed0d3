/*
 * Holds the same airspace shape as MCreateFlightInfo, a point, line or polygon with a radius. Here
 * the vertices are raw double arrays instead of map LatLng objects.
 */
package com.velrerel.dronecontrolsys.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MFlightInfo implements Serializable {
    private static final long serialVersionUID = -8377387852164401771L;
    //空中类型：点，线，面
    public static final String AIR_SPACETYPE_POINT = "Point";
    public static final String AIR_SPACETYPE_LINESTRING = "LineString";
    public static final String AIR_SPACETYPE_POLYGON = "Polygon";
    public String airSpaceType;
    /**
     * Each array is one vertex; this class does not fix its length or which index holds latitude.
     */
    public ArrayList<double[]> pointLists;
    public double CrcularrRadiu; //半径
}
