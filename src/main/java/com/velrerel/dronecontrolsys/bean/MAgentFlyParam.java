/*
 * Carries one flight data point and formats it for display. Altitude, height and speed come back
 * as strings rounded to one decimal place, direction comes back in its plain string form, and
 * latitude and longitude are converted from WGS-84 to GCJ-02 on every read.
 */
package com.velrerel.dronecontrolsys.bean;

import com.velrerel.dronecontrolsys.utils.CoordTransform;
import com.velrerel.dronecontrolsys.utils.NumberUtils;

public class MAgentFlyParam {

    public int id;
    public String FlyID;
    public double Lon;
    public double Lat;
    public String Time;
    public double Speed;
    public double Alt;
    public double Height;
    public int FlyDataType;
    public boolean IsOwn;
    public double Direction;
    public String DataSource;
    public String FType;

    // 获取至一位小数
    public String getAlt() {
        // Returns null, not an empty string, if rounding throws; getHeight and getSpeed do the
        // same.
        String retStr = null;
        try {
            retStr = "" + NumberUtils.roundToScale(Alt, 1);
        } catch (NumberFormatException e) {
        }
        return retStr;
    }

    /**
     * Direction is not rounded, unlike altitude, height and speed; for example, 87.456 comes back
     * as "87.456".
     */
    public String getDirection() {
        return "" + Direction;
    }

    public String getHeight() {
        String retStr = null;
        try {
            retStr = "" + NumberUtils.roundToScale(Height, 1);
        } catch (NumberFormatException e) {
        }
        return retStr;
    }

    /**
     * Each call runs the full conversion on both stored values and keeps one component, so reading
     * both getLat and getLon converts twice, while the raw fields still hold WGS-84 values.
     */
    public double getLat() {
        return CoordTransform.wgs84ToGcj02(Lon, Lat)[1];
    }

    public double getLon() {
        return CoordTransform.wgs84ToGcj02(Lon, Lat)[0];
    }

    public String getSpeed() {
        String retStr = null;
        try {
            retStr = "" + NumberUtils.roundToScale(Speed, 1);
        } catch (NumberFormatException e) {
        }
        return retStr;
    }
}
