/*
 * Per-point value arrays for altitude, height, attitude, direction, speed and times. The two
 * getters read time entries by index without failing on missing data.
 */
package com.velrerel.dronecontrolsys.bean;

import java.io.Serializable;

public class MTrackSortieParams implements Serializable {
    public double[] alt;
    public double[] height;
    public double[] roll;
    public double[] yaw;
    public double[] pitch;
    public double[] direction;
    public double[] speed;
    public long[] time;
    public long[] uploadingTime;

    /**
     * Returns -1 when time is null or the index is past the end: with length 3, index 3 gives -1.
     * A negative index passes the check and throws.
     */
    public long getTimestamp(int index) {
        if (time != null && time.length > index) {
            return time[index];
        }
        return -1;
    }

    /**
     * Same rule applied to uploadingTime.
     */
    public long getUploadingTime(int index) {
        if (uploadingTime != null && uploadingTime.length > index) {
            return uploadingTime[index];
        }
        return -1;
    }
}
