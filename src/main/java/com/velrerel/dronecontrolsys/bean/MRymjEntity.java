/*
 * Airspace permit record: id, status, start and end times, geometry string, name, heights,
 * validity text, colours and distance.
 */
package com.velrerel.dronecontrolsys.bean;

public class MRymjEntity {
    /**
     * 许可编号
     */
    public String id;
    /**
     * 许可类型
     */
    public String status;
    /**
     * 起始时间
     */
    public String startTime;
    /**
     * 截至时间
     */
    public String endTime;
    public String geojson_str;
    public String name;
    /**
     * 高度路面起算
     */
    public float AirPortHeight;
    /**
     * 空域高度
     */
    public String Mh;

    public String validTime;
    public int EMH;
    public int SMH;
    public String lineColor;
    public String fillColor;
    public String distance;
}
