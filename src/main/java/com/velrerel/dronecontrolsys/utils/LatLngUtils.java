/*
 * Turns a polygon of LatLng vertices into ordered waypoint lists for sweeping its area in parallel
 * strips. computeBounds gives the bounding box corners in the order NW, NE, SE, SW, and
 * computeSweepParams relies on indexes 0 and 3 being the west edge. That edge's length divided by
 * the sweep width gives the strip count and a latitude step. Each strip is a line of constant
 * latitude; intersectAtLatitude crosses it with every polygon edge. The two crossings are added in
 * alternating east/west order to build a back-and-forth route. generateRotatedRoute rotates the
 * polygon by -15 degrees first and rotates the result back by 15 degrees.
 */
package com.velrerel.dronecontrolsys.utils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图相关工具
 */
public class LatLngUtils {

    /**
     * 计算需要生成点的数量及容器单位
     */
    public static IndexedValue computeSweepParams(ArrayList<LatLng> vertices, double sweepWidth) {
        // The strip count is the west edge length divided by the sweep width, truncated toward
        // zero. Example: 1200 against 500 gives 2. An edge shorter than one width gives 0, and
        // callers' loops then produce no points.
        int containersNum = (int) (calculateDistance(vertices.get(0), vertices.get(3)) / sweepWidth);
        // The step is in degrees of latitude, from north to south. Example: a 0.01° tall box with
        // 2 strips gives a step of 0.005.
        double height = (vertices.get(0).latitude - vertices.get(3).latitude) / ((double) containersNum);
        return new IndexedValue(containersNum, height);
    }

    /**
     * 返回和指定纬度的直线相交的点
     */
    public static LatLng intersectAtLatitude(LatLng p1, LatLng p2, double lat) {
        double ity = lat;
        // Interpolates longitude along the segment from p1 to p2 at the given latitude. p1
        // (30,120), p2 (31,121) at 30.5 gives 120.5. A latitude outside the segment, or a segment
        // along a latitude line, gives null.
        if (lat < Math.min(p1.latitude, p2.latitude) || lat > Math.max(p1.latitude, p2.latitude) || p1.latitude == p2.latitude) {
            return null;
        }
        double itx = p1.longitude + (ity - p1.latitude) * (p1.longitude - p2.longitude) / (p1.latitude - p2.latitude);
        return new LatLng(ity, itx);
    }

    /**
     * 计算二维点集合的外接边界矩形
     */
    public static LatLngPath computeBounds(List<LatLng> points) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < points.size(); i++) {
            builder.include(points.get(i));
        }

        LatLngBounds bounds = builder.build();
        LatLng northeast = bounds.northeast;
        LatLng southwest = bounds.southwest;

        double north = northeast.latitude;
        double east = northeast.longitude;
        double south = southwest.latitude;
        double west = southwest.longitude;

        // The centre is the midpoint of the box, not the mean of the points. Both rotation passes
        // use it as the pivot.
        LatLng center = new LatLng((north + south) / 2.0f, (east + west) / 2.0f);
        LatLng northWest = new LatLng(north, west);
        LatLng southEast = new LatLng(south, east);
        /****顺时针接外接边界矩形的四个顶点********/
        ArrayList<LatLng> corners = new ArrayList<>();
        // Index 0 is the NW corner and index 3 the SW corner, which is what computeSweepParams
        // measures between.
        corners.add(northWest);
        corners.add(northeast);
        corners.add(southEast);
        corners.add(southwest);

        return new LatLngPath(center, corners);
    }

    /**
     * 旋转二维点集合角度
     */
    public static List<LatLng> rotatePoints(List<LatLng> points, LatLng center, double angle) {
        // The input list is left unchanged and new LatLng objects are returned.
        List<LatLng> tmpPoints = new ArrayList<>();

        for (int i = 0; i < points.size(); i++) {
            // Longitude is passed as x and latitude as y; xy[0] comes back as longitude.
            double[] xy = rotatePoint(points.get(i).longitude, points.get(i).latitude, center.longitude, center.latitude, angle, 1, 1);

            tmpPoints.add(new LatLng(xy[1], xy[0]));
        }
        return tmpPoints;
    }

    //计算两点间的距离
    public static float calculateDistance(LatLng start, LatLng end) {
        // The distance it returns is divided by the sweep widths 250 and 500, so both must use the
        // same unit.
        return AMapUtils.calculateLineDistance(start, end);
    }

    //填充算法
    public static ArrayList<LatLng> generateFillPoints(ArrayList<LatLng> vertices) {
        ArrayList<LatLng> fillPoints = new ArrayList<>();
        LatLng v0 = vertices.get(0);
        LatLng v3 = vertices.get(3);
        LatLng v1 = vertices.get(1);
        LatLng v2 = vertices.get(2);
        // Rows every 250 along the v0–v3 edge. With indexes laid out as in computeBounds, v0–v3 is
        // the west side and v1–v2 the east side.
        int containersNum = (int) (calculateDistance(v0, v3) / 250f);
        ArrayList<Double> columns = new ArrayList<>();
        double height = (v0.latitude - v3.latitude) / (double) containersNum;
        // Rows start at v0's latitude and step south; because i < count, the last row stays one
        // step above v3. Example: 4 rows sit at north, north−h, north−2h and north−3h.
        for (int i = 0; i < containersNum; i++) {
            columns.add(v0.latitude - i * height);
        }
        for (int i = 0; i < columns.size(); i++) {
            LatLng p1 = intersectAtLatitude(v0, v3, columns.get(i));
            LatLng p2 = intersectAtLatitude(v1, v2, columns.get(i));
            // Each row adds two entries, west-side first, exactly as intersectAtLatitude returned
            // them.
            fillPoints.add(p1);
            fillPoints.add(p2);
        }
        return fillPoints;
    }

    //填充算法
    public static List<LatLng> generateZigzagRoute(ArrayList<LatLng> vertices) {
        List<LatLng> fillPoints = new ArrayList<>();
        //外接边界盒子
        LatLngPath bounds = computeBounds(vertices);

        //计算容器和容器的高度
        IndexedValue params = computeSweepParams(bounds.points, 500);
        //切换点切割线上的点
        List<LatLng> itps = new ArrayList<>();

        // Scan lines run from the box's north edge (corner 0) southward, one per strip.
        for (int i = 0; i < params.stripCount; i++) {//依次切割线
            itps.clear();
            for (int j = 0; j < vertices.size(); j++) {
                LatLng p1 = vertices.get(j);
                // wrapIndex turns j+1 == size into 0, so the last vertex joins back to the first
                // and the polygon is closed.
                LatLng p2 = vertices.get(wrapIndex(j + 1, vertices.size()));

                // On the i = 0 line the scan touches the topmost vertex, and both edges meeting
                // there return that same point. The equal-longitude check below then skips the
                // row.
                LatLng itp = intersectAtLatitude(p1, p2, bounds.points.get(0).latitude - i * params.stripHeight);

                if (itp != null) {
                    itps.add(itp);
                }
            }
            // A scan line crossing fewer than two edges gives no segment.
            if (itps.size() < 2) {
                continue;
            }
            // Only the first two crossings found in vertex order are used.
            if (itps.get(0).longitude == itps.get(1).longitude) {//两交点重合
                continue;
            }
            // Even rows run west to east and odd rows east to west, so each row's end links to the
            // next row's start.
            switch (i % 2) {//通过奇偶性判断顺逆时针
                case 0:
                    if (itps.get(0).longitude < itps.get(1).longitude) {
                        fillPoints.add(itps.get(0));
                        fillPoints.add(itps.get(1));
                    } else {
                        fillPoints.add(itps.get(1));
                        fillPoints.add(itps.get(0));
                    }
                    break;
                case 1:
                    if (itps.get(0).longitude < itps.get(1).longitude) {
                        fillPoints.add(itps.get(1));
                        fillPoints.add(itps.get(0));
                    } else {
                        fillPoints.add(itps.get(0));
                        fillPoints.add(itps.get(1));
                    }
                    break;
            }

        }
        return fillPoints;
    }

    /**
     * Builds one row every 250 units across the full bounds with no polygon clipping.
     */
    public static ArrayList<LatLng> generateGridPoints(LatLngBounds bounds) {
        ArrayList<LatLng> fillPoints = new ArrayList<>();
        LatLng v0 = bounds.southwest;
        LatLng v1 = bounds.northeast;
        LatLng v2 = new LatLng(v1.latitude, v0.longitude);
        // v2 is the NW corner, so v2–v0 is the west edge. Its length sets the row count just as in
        // generateFillPoints.
        int containersNum = (int) (calculateDistance(v2, v0) / 250f);
        List<Double> columns = new ArrayList<>();
        double height = (v2.latitude - v0.latitude) / (double) containersNum;
        for (int i = 0; i < containersNum; i++) {
            columns.add(v2.latitude - i * height);
        }
        for (int i = 0; i < columns.size(); i++) {
            // Each row gives its west point then its east point. Unlike the zigzag routes, the
            // direction does not alternate.
            LatLng p1 = new LatLng(columns.get(i), v2.longitude);
            LatLng p2 = new LatLng(columns.get(i), v1.longitude);
            fillPoints.add(p1);
            fillPoints.add(p2);
        }
        return fillPoints;
    }

    /**
     * Wraps an index by one period only. Example: (5, 5) gives 0 and (-1, 5) gives 4; i must lie
     * in [-max, 2max).
     */
    private static int wrapIndex(int i, int max) {
        if (i > max - 1) {
            return i - max;
        }
        else if (i < 0) {
            return max + i;
        }
        return i;
    }

    //填充算法
    public static List<LatLng> generateRotatedRoute(List<LatLng> pre) {
        List<LatLng> itps = new ArrayList<>();
        List<LatLng> fillPoints = new ArrayList<>();
        LatLngPath bounds = computeBounds(pre);
        //进行倾斜
        List<LatLng> vertices = rotatePoints(pre, bounds.center, -15);
        //计算新外接矩形
        LatLngPath rotatedBounds = LatLngUtils.computeBounds(vertices);
        //计算容器和容器的高度
        IndexedValue params = computeSweepParams(rotatedBounds.points, 500);
        for (int i = 0; i < params.stripCount; i++) {
            itps.clear();
            for (int j = 0; j < vertices.size(); j++) {
                LatLng p1 = vertices.get(j);
                LatLng p2 = vertices.get(wrapIndex(j + 1, vertices.size()));
                // This is the same scan-line intersection and ordering as generateZigzagRoute,
                // applied to the rotated vertices.
                LatLng itp = LatLngUtils.intersectAtLatitude(p1, p2, rotatedBounds.points.get(0).latitude - i * params.stripHeight);
                if (itp != null) {
                    itps.add(itp);
                }
            }
            if (itps.size() < 2) {
                continue;
            }
            if (itps.get(0).longitude == itps.get(1).longitude) {//两交点重合
                continue;
            }
            switch (i % 2) {
                case 0:
                    if (itps.get(0).longitude < itps.get(1).longitude) {
                        fillPoints.add(itps.get(0));
                        fillPoints.add(itps.get(1));
                    } else {
                        fillPoints.add(itps.get(1));
                        fillPoints.add(itps.get(0));
                    }
                    break;
                case 1:
                    if (itps.get(0).longitude < itps.get(1).longitude) {
                        fillPoints.add(itps.get(1));
                        fillPoints.add(itps.get(0));
                    } else {
                        fillPoints.add(itps.get(0));
                        fillPoints.add(itps.get(1));
                    }
                    break;
            }
        }
        // Rotating the route back by +15 makes the strips run at 15 degrees to lines of latitude
        // over the original polygon.
        return rotatePoints(fillPoints, bounds.center, 15);
    }

    /**
     * 将一点绕旋转中心旋转指定角度
     *
     * @param longitude x 点经度
     * @param latitude  y 点纬度
     * @param mx        旋转中心点经度
     * @param my        旋转中心点纬度
     * @param angle     旋转角度
     * @param scale     缩放参数（未参与计算）
     * @param is        反转参数（未参与计算）
     */
    public static double[] rotatePoint(double longitude, double latitude, double mx, double my, double angle, int scale, int is) {
        //角度转弧度
        double radian = angle * Math.PI / 180;
        double m = 1;
        double x = longitude;
        double y = latitude;
        double mXi = mx;
        double mYi = my;
        // Offsets from the pivot, with longitude as x and latitude as y, in raw degrees.
        double currentX_t = x - mXi;//t
        double currentY_t = y - mYi;
        // A standard 2D rotation; a positive angle turns counter-clockwise. Example: (1, 0) about
        // (0, 0) by 90° gives about (0, 1). m is 1, so it does not scale anything.
        double x1 = mXi + (currentX_t * Math.cos(radian) - (currentY_t) * (Math.sin(radian)) * m);
        double y1 = mYi + (currentX_t * Math.sin(radian) + currentY_t * (Math.cos(radian)) * m);
        return new double[]{x1, y1};
    }
}
