/*
 * Display and identity properties of one map shape: ids and names, hide flags for the shape, name
 * and dash line, radius, fill, stroke and line colours, line width, and an image.
 */
package com.velrerel.dronecontrolsys.bean;

public class MProperties {
    public String GeoID;
    public String name;
    public String centreName;
    public String centreNP;
    //是否隐藏
    public boolean isHidden;

    /**
     * radius is a double and lineWidth a float; both are 0 until set.
     */
    public double radius;
    public String fillColor;
    public String strokeColor; // 图形边框颜色
    public float lineWidth;
    //是否隐藏名字
    public boolean isNameHidden;
    //是否隐藏点划线
    public boolean isDashLineHidden;
    public String image;
    public String lineColor;
}
