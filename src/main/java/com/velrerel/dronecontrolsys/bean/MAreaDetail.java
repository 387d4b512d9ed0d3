/*
 * Bundles an area POI query result: map size, bounding-box string, coordinate, POIs and a point.
 */
package com.velrerel.dronecontrolsys.bean;

/**
 * 描    述：区域POI查询 返回
 */
public class MAreaDetail {
    public MMapSize mapSize;
    public String bbox;
    public MLngLat lngLat;
    public MRangeQuery poi;
    public MPointInfo point;
}
