/*
 * Holds one point as X, Y, Z and M values plus an ordinate count. getX and getY return the GCJ-02
 * conversion of the stored pair, while the setters and the remaining getters pass values through
 * unchanged.
 */
package com.velrerel.dronecontrolsys.bean;

import com.velrerel.dronecontrolsys.utils.CoordTransform;

public class MAirSearchGeoEntity {
    public double M;
    public int NumOrdinates;
    public double X;
    public double Y;
    public double Z;

    public double getM() {
        return M;
    }

    public int getNumOrdinates() {
        return NumOrdinates;
    }

    public double getX() {
        // X goes in the longitude position of wgs84ToGcj02, matching how MAgentFlyParam passes Lon
        // before Lat.
        return CoordTransform.wgs84ToGcj02(X,Y)[0];
    }

    public double getY() {
        return CoordTransform.wgs84ToGcj02(X,Y)[1];
    }

    public double getZ() {
        return Z;
    }

    public void setM(double m) {
        M = m;
    }

    public void setNumOrdinates(int numOrdinates) {
        NumOrdinates = numOrdinates;
    }

    public void setX(double x) {
        X = x;
    }

    public void setY(double y) {
        Y = y;
    }

    public void setZ(double z) {
        Z = z;
    }
}
