/*
 * One airspace outline near the user: id, name, query type, geometry text, shape, closest distance
 * and point, centre coordinates, height limit, and three display toggles.
 */
package com.velrerel.dronecontrolsys.bean;

/**
 * 描       述： 航线实体
 */
public class MFlyAirspace {
    public String GeoObjectID;
    public String name;
    public int    querytype;
    //轮廓几何数据
    public String geojson_str;
    //形状
    public String ShapeType;
    //轮廓距离用户的最近距离，单位米
    public String ClosestDistance;
    //轮廓距离用户最近点wkt数据
    public String ClosestPoint;
    //轨迹中心纬度数值
    public double cLattitude;
    //轨迹中心经度数值
    public double cLontitude;
    //法律法规高度限制
    public String Reg_HLimit;
    /**
     * These three flags start false and stay so until set.
     */
    public boolean isHidden;
    public boolean isNameHidden;
    public boolean isDashLineHidden;
}
