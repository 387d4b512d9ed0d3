/*
 * Holds one device's offline flight record: a device id, an int lastTime and an ordered list of
 * latitude/longitude points. Values are set and read through plain accessors, with no checks.
 */
package com.velrerel.dronecontrolsys.bean;

import java.util.List;

public class MOfflineFlyData {
    private String deviceId;
    private int lastTime;
    private List<FlyInfoDataListEntity> flyInfoDataList;

    public String getDeviceId() {
        return deviceId;
    }

    public int getLastTime() {
        return lastTime;
    }

    public List<FlyInfoDataListEntity> getFlyInfoDataList() {
        return flyInfoDataList;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLastTime(int lastTime) {
        this.lastTime = lastTime;
    }

    /**
     * The list is stored by reference and not copied, so later edits by the caller show through
     * getFlyInfoDataList.
     */
    public void setFlyInfoDataList(List<FlyInfoDataListEntity> flyInfoDataList) {
        this.flyInfoDataList = flyInfoDataList;
    }

    /**
     * One point of the track. Lat and Lon are doubles that start at 0.0, so a point that was never
     * set reads as 0,0 rather than as missing.
     */
    public static class FlyInfoDataListEntity {
        private double Lat;
        private double Lon;

        public double getLat() {
            return Lat;
        }

        public double getLon() {
            return Lon;
        }

        public void setLat(double Lat) {
            this.Lat = Lat;
        }

        public void setLon(double Lon) {
            this.Lon = Lon;
        }
    }
}
