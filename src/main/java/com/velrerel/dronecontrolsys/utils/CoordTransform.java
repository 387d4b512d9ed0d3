/*
 * Shifts WGS-84 coordinates into GCJ-02 with the widely used polynomial-plus-sine offset model.
 * wgs84ToGcj02 first returns points outside a rough bounding box unchanged. Otherwise it takes raw
 * offsets from transformLat and transformLon, measured from 105°E, 35°N, and turns them into
 * degrees with the Krasovsky ellipsoid's semi-major axis and eccentricity.
 */
package com.velrerel.dronecontrolsys.utils;

/**
 * WGS-84 to GCJ-02 (the offset coordinates the AMap map uses). Points outside China are returned
 * unchanged.
 */
public class CoordTransform {
    private static final double SEMI_MAJOR_AXIS = 6378245.0;
    private static final double ECCENTRICITY_SQUARED = 0.00669342162296594323;

    /**
     * @return [0] longitude, [1] latitude
     */
    public static double[] wgs84ToGcj02(double lon, double lat) {
        // The test is a rectangle, so it can differ from the national border near the edges.
        // Example: lon 139.7, lat 35.7 exceeds 137.8347 and comes back unchanged.
        if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[]{lon, lat};
        }
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - ECCENTRICITY_SQUARED * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Converts the latitude offset to degrees by dividing by the meridian radius of curvature,
        // a(1−e²)/(1−e²sin²φ)^1.5, times π/180.
        dLat = (dLat * 180.0) / ((SEMI_MAJOR_AXIS * (1 - ECCENTRICITY_SQUARED)) / (magic * sqrtMagic) * Math.PI);
        // Longitude uses the prime-vertical radius a/√(1−e²sin²φ) times cos φ, so the same raw
        // offset gives more degrees at higher latitudes.
        dLon = (dLon * 180.0) / (SEMI_MAJOR_AXIS / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lon + dLon, lat + dLat};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320.0 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
