/*
 * Holds two int map dimensions, both 0 until assigned.
 */
package com.velrerel.dronecontrolsys.bean;

public class MMapSize {
    public int mapWidth; //地图的宽度
    public int mapHeight; //地图的高度
}
