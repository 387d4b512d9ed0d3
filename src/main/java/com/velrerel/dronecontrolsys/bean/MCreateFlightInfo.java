/*
 * Describes an airspace drawn while creating a flight plan. It holds its type, expected to be one
 * of the three constants below, its vertices as AMap LatLng points, and a radius, CrcularrRadiu.
 */
package com.velrerel.dronecontrolsys.bean;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描    述：飞行计划创建 信息
 */
public class MCreateFlightInfo implements Serializable {
    private static final long serialVersionUID = -8377387852164401771L;
    //空中类型：点，线，面
    public static final String AIR_SPACETYPE_POINT = "Point";
    public static final String AIR_SPACETYPE_LINESTRING = "LineString";
    public static final String AIR_SPACETYPE_POLYGON = "Polygon";

    public String airSpaceType;
    public ArrayList<LatLng> pointLists;
    public double CrcularrRadiu; //半径

}
