/*
 * Draws a latitude/longitude grid of 11 meridians, 11 parallels and a checkerboard of
 * degree-minute-second labels over a map reached through MapBridge, and keeps it in step with the
 * map camera. Listener callbacks (setupMap, onMapTapped, onCameraMoved and EventBus layer events)
 * lead to refreshGrid or calculateGrid, which measure the visible latitude span, pick a grid step
 * in arc-seconds from fixed bands, snap the screen centre down to that step and hand it to
 * drawGrid. drawGrid keeps the existing overlays when the step is unchanged and the screen still
 * fits inside the last grid's bounds, and otherwise clears and rebuilds them. All overlay handles
 * live in four lists so clearGridItems can remove them, and a gridInterval of zero marks that no
 * grid is drawn, which forces the next draw. Nothing is drawn until setupMap supplies the map.
 */
package com.velrerel.dronecontrolsys.overlay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.location.Location;
import android.util.Log;
import android.view.View;

import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.MMultPoint;
import com.velrerel.dronecontrolsys.callbacks.MapBridge;
import com.velrerel.dronecontrolsys.callbacks.MapEventListener;
import com.velrerel.dronecontrolsys.event.MapControllDefEvent;
import com.velrerel.dronecontrolsys.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class LatLngGridOverlay implements MapEventListener {
    /**
     * Bridge to the map; null until setupMap assigns it, and onMapTapped and onCameraMoved skip
     * their work while it is null.
     */
    private MapBridge map;
    /**
     * Copy of the "key_latlng_gridding" preference, refreshed each time onMapTapped runs; defaults
     * to false.
     */
    private boolean gridEnabled;
    private Context context;
    
    // 网格线和标签对象列表
    private ArrayList<Object> lonLines = new ArrayList();
    /**
     * These four lists hold the handles returned by addPolyline and addTextLabel so clearGridItems
     * can pass each back to clearOverlay; a full grid holds 11 meridians, 11 parallels, 61
     * longitude labels and 60 latitude labels.
     */
    private ArrayList<Object> latLines = new ArrayList();
    private ArrayList<Object> lonLabels = new ArrayList();
    private ArrayList<Object> latLabels = new ArrayList();
    
    // 网格经纬度间隔
    public double gridInterval = 0.0D;

    // 上一次的地图缩放比例
    private float lastScale;
    // 是否需要重新绘制网格
    public boolean needsRedraw = false;
    
    // 网格边界点（左上、右上、左下、右下）
    private double[] topLeftBounds;
    /**
     * Each bounds array is {latitude, longitude} of one corner of the last drawn grid, five steps
     * out from its snapped start; they are assigned only in drawGrid and before gridInterval, so a
     * non-zero gridInterval means all four are set.
     */
    private double[] topRightBounds;
    private double[] bottomLeftBounds;
    private double[] bottomRightBounds;
    
    // 屏幕尺寸
    public int screenWidth;
    /**
     * Pixel size of the screen, set on each calculateGrid call and reused by gridNeedsRedraw to
     * project the right and bottom screen corners; both stay zero until the first calculateGrid.
     */
    public int screenHeight;
    
    // 颜色常量
    private static final int RED_COLOR   = Color.RED;      // 红色
    private static final int BLUE_COLOR  = Color.BLUE;       // 蓝色
    
    // 网格线数量（11条经线和11条纬线）
    private static final int GRID_LINE_COUNT = 11;
    /**
     * Shared by every text label drawn in drawGrid, together with the red and blue text colours
     * above.
     */
    private static final int LABEL_BACKGROUND_COLOR = Color.parseColor("#f0eff5"); /*标注背景颜色*/
    private static final int LABEL_TEXT_SIZE = 22; /*标注文字大小*/

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException.
     * Registering with EventBus lets onLayerChangeEvent receive MapControllDefEvent posts.
     */
    public LatLngGridOverlay(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
        SearchWeatherLayer.releaseOnDestroy((Activity) context, this);
        // map is still null at this point, so this call only loads the grid preference into
        // gridEnabled and draws nothing.
        onMapTapped();
    }

    /*
      检查点是否超出了某个角落的边界
       point: 要检查的点坐标
       bounds: 边界坐标
       cornerType: 角落类型（top_left, top_right, bottom_left, bottom_right）
       return: 如果点超出了角落边界则返回true，否则返回false
     */    
    private boolean isOutsideCorner(double[] point, double[] bounds, String cornerType) {
        // point and bounds are both {latitude, longitude}. For each corner the test is true when
        // the point lies beyond either of that corner's two edges: north of the north edge, south
        // of the south edge, west of the west edge or east of the east edge. Example: top_left
        // bounds {36, 116} and a screen corner at {36.4, 117} give 36.4 > 36, so true. An
        // unrecognised cornerType matches no case and returns false.
        boolean isOutside = false;

        switch (cornerType) {
            case "top_left":
                // 左上角：第一个分量大于边界，或者第二个分量小于边界
                isOutside = point[0] > bounds[0] || point[1] < bounds[1];
                break;
            case "top_right":
                // 右上角：第一个分量大于边界，或者第二个分量大于边界
                isOutside = point[0] > bounds[0] || point[1] > bounds[1];
                break;
            case "bottom_left":
                // 左下角：第一个分量小于边界，或者第二个分量小于边界
                isOutside = point[0] < bounds[0] || point[1] < bounds[1];
                break;
            case "bottom_right":
                // 右下角：第一个分量小于边界，或者第二个分量大于边界
                isOutside = point[0] < bounds[0] || point[1] > bounds[1];
                break;
        }
        return isOutside;
    }

    /**
     * 绘制经纬度网格
     * @param lonDms 经度坐标
     * @param latDms 纬度坐标
     * @param step 步长（秒）
     */
    private void drawGrid(DmsCoordinate lonDms, DmsCoordinate latDms, double step) {
        // 创建起始坐标副本
        DmsCoordinate westEdge = new DmsCoordinate(lonDms.degrees, lonDms.minutes, lonDms.seconds);
        // Separate copies are needed because add and subtract change a DmsCoordinate in place.
        // With a 1° step, 5 * step is 18000 seconds, so the west and east edges land five degrees
        // either side of the snapped longitude.
        DmsCoordinate eastEdge = new DmsCoordinate(lonDms.degrees, lonDms.minutes, lonDms.seconds);
        DmsCoordinate northEdge = new DmsCoordinate(latDms.degrees, latDms.minutes, latDms.seconds);
        DmsCoordinate southEdge = new DmsCoordinate(latDms.degrees, latDms.minutes, latDms.seconds);
        
        // 扩展边界以包含更多网格线（+5个网格单位）
        westEdge.subtract(5 * step);
        // Each of the four edges ends up five steps from the snapped start.
        eastEdge.add(5 * step);
        northEdge.add(5 * step);
        southEdge.subtract(5 * step);
        
        // 创建绘制网格线的坐标
        DmsCoordinate lonLineStart = new DmsCoordinate(westEdge.degrees, westEdge.minutes, westEdge.seconds);
        DmsCoordinate latLineStart = new DmsCoordinate(northEdge.degrees, northEdge.minutes, northEdge.seconds);
        
        // 创建标签位置坐标
        DmsCoordinate labelLon = new DmsCoordinate(westEdge.degrees, westEdge.minutes, westEdge.seconds);
        DmsCoordinate labelLat = new DmsCoordinate(northEdge.degrees, northEdge.minutes, northEdge.seconds);
        
        // 创建角落标记坐标
        DmsCoordinate topLeftCorner = new DmsCoordinate(lonDms.degrees, lonDms.minutes, lonDms.seconds);
        // These eight values repeat the edge values (latitude plus or minus five steps, longitude
        // plus or minus five steps) and are used only to fill the four bounds arrays below.
        DmsCoordinate topRightCorner = new DmsCoordinate(lonDms.degrees, lonDms.minutes, lonDms.seconds);
        DmsCoordinate bottomLeftCorner = new DmsCoordinate(latDms.degrees, latDms.minutes, latDms.seconds);
        DmsCoordinate bottomRightCorner = new DmsCoordinate(latDms.degrees, latDms.minutes, latDms.seconds);
        DmsCoordinate leftTopCorner = new DmsCoordinate(lonDms.degrees, lonDms.minutes, lonDms.seconds);
        DmsCoordinate rightTopCorner = new DmsCoordinate(lonDms.degrees, lonDms.minutes, lonDms.seconds);
        DmsCoordinate leftBottomCorner = new DmsCoordinate(latDms.degrees, latDms.minutes, latDms.seconds);
        DmsCoordinate rightBottomCorner = new DmsCoordinate(latDms.degrees, latDms.minutes, latDms.seconds);
        
        // 扩展角落标记范围（+5个网格单位）
        bottomLeftCorner.add(5 * step);
        topLeftCorner.subtract(5 * step);
        bottomRightCorner.add(5 * step);
        topRightCorner.add(5 * step);
        leftBottomCorner.subtract(5 * step);
        leftTopCorner.subtract(5 * step);
        rightBottomCorner.subtract(5 * step);
        rightTopCorner.add(5 * step);

        // 验证网格是否需要重新绘制
        if (!gridNeedsRedraw(step)) {
            return;
        }

        // 构建边界框坐标数组
        // Each bounds array is {latitude, longitude}. For example, a 1° grid snapped at 31°N 121°E
        // gives topLeftBounds = {36, 116} and bottomRightBounds = {26, 126}.
        topLeftBounds = new double[]{bottomLeftCorner.decimalDegrees, topLeftCorner.decimalDegrees};
        topRightBounds = new double[]{bottomRightCorner.decimalDegrees, topRightCorner.decimalDegrees};
        bottomLeftBounds = new double[]{leftBottomCorner.decimalDegrees, leftTopCorner.decimalDegrees};
        bottomRightBounds = new double[]{rightBottomCorner.decimalDegrees, rightTopCorner.decimalDegrees};

        // 更新网格间隔
        gridInterval = step;

        // 清除现有的网格项
        clearGridItems();
        
        // 绘制经线
        for (int i = 0; i < GRID_LINE_COUNT; i++) {
            // 创建经线的坐标点
            ArrayList<double[]> lonLinePoints = new ArrayList<>();
            // Points are {latitude, longitude}. Each meridian runs from northEdge (five steps
            // north) to southEdge (five steps south) at the current longitude.
            double[] lonLineStartPoint = {northEdge.decimalDegrees, lonLineStart.decimalDegrees};
            lonLinePoints.add(lonLineStartPoint);
            double[] lonLineEndPoint = {southEdge.decimalDegrees, lonLineStart.decimalDegrees};
            lonLinePoints.add(lonLineEndPoint);
            
            // 添加经线到地图
            Object lonLine = map.addPolyline(lonLinePoints, Color.BLACK, 4);
            // The handle is stored so clearGridItems can remove this line later.
            lonLines.add(lonLine);
            // After ten steps the meridian sits on eastEdge, so the eleventh line closes the grid
            // on its east side.
            lonLineStart.add(step); // 移动一个网格单位
        }
        
        // 绘制纬线
        for (int i = 0; i < GRID_LINE_COUNT; i++) {
            // 创建纬线的坐标点
            ArrayList<double[]> latLinePoints = new ArrayList<>();
            // Each parallel runs from westEdge to eastEdge at the current latitude.
            double[] latLineStartPoint = {latLineStart.decimalDegrees, westEdge.decimalDegrees};
            latLinePoints.add(latLineStartPoint);
            double[] latLineEndPoint = {latLineStart.decimalDegrees, eastEdge.decimalDegrees};
            latLinePoints.add(latLineEndPoint);
            
            // 添加纬线到地图
            Object latLine = map.addPolyline(latLinePoints, Color.BLACK, 4);
            latLines.add(latLine);
            // Ten steps south of northEdge is southEdge, so the last parallel closes the grid on
            // its south side.
            latLineStart.subtract(step); // 移动一个网格单位
        }

        // 绘制经纬度标签，经度标签与纬度标签交替放置
        for (int i = 0; i < 5; i++) {
            // Each of the 11×11 intersections gets exactly one label, in a checkerboard. Count
            // rows from the north and columns from the west: a longitude text (red) sits where
            // row+column is even, and a latitude text (blue) where it is odd. That gives 61
            // longitude and 60 latitude labels. labelLon walks longitude along a row, and
            // labelLat walks latitude down the rows. Each outer pass draws two rows, and the
            // block after this loop draws the eleventh.
            for (int j = 0; j < 5; j++) {
                // 经度标签（红色）
                Object lonTopLabelObj = map.addTextLabel(labelLat.decimalDegrees, labelLon.decimalDegrees, labelLon.text, Typeface.MONOSPACE, 6, LABEL_BACKGROUND_COLOR, LABEL_TEXT_SIZE, RED_COLOR, 90);
                lonLabels.add(lonTopLabelObj);
                labelLon.add(step);
                // 纬度标签（蓝色）
                Object latLeftLabelObj = map.addTextLabel(labelLat.decimalDegrees, labelLon.decimalDegrees, labelLat.text, Typeface.MONOSPACE, 6, LABEL_BACKGROUND_COLOR, LABEL_TEXT_SIZE, BLUE_COLOR, 0);
                latLabels.add(latLeftLabelObj);
                // After the inner loop labelLon has moved ten steps to eastEdge, so the row-end
                // longitude label below sits on the east edge.
                labelLon.add(step);
            }
            
            // 本行最后一个经度标签
            Object rowEndLonLabel = map.addTextLabel(labelLat.decimalDegrees, labelLon.decimalDegrees, labelLon.text, Typeface.MONOSPACE, 6, LABEL_BACKGROUND_COLOR, LABEL_TEXT_SIZE, RED_COLOR, 90);
            lonLabels.add(rowEndLonLabel);
            
            // 创建新的坐标用于下一行标签
            DmsCoordinate rowLon = new DmsCoordinate(westEdge.degrees, westEdge.minutes, westEdge.seconds);
            // A fresh copy starting at westEdge is needed because labelLon has already walked to
            // the east edge; the second row of each pass starts with a latitude label at the west
            // edge.
            labelLat.subtract(step); // 移动一个网格单位
            
            // This row mirrors the one above: a latitude label first, then a longitude label one
            // step east, keeping the checkerboard offset by one column.
            for (int k = 0; k < 5; k++) {
                // 纬度标签（蓝色）
                Object latLabel = map.addTextLabel(labelLat.decimalDegrees, rowLon.decimalDegrees, labelLat.text, Typeface.MONOSPACE, 6, LABEL_BACKGROUND_COLOR, LABEL_TEXT_SIZE, BLUE_COLOR, 0);
                latLabels.add(latLabel);
                rowLon.add(step);
                // 经度标签（红色）
                Object rightLonLabel = map.addTextLabel(labelLat.decimalDegrees, rowLon.decimalDegrees, rowLon.text, Typeface.MONOSPACE, 6, LABEL_BACKGROUND_COLOR, LABEL_TEXT_SIZE, RED_COLOR, 90);
                lonLabels.add(rightLonLabel);
                rowLon.add(step);
            }
            
            // 本行最后一个纬度标签
            Object rowEndLatLabel = map.addTextLabel(labelLat.decimalDegrees, rowLon.decimalDegrees, labelLat.text, Typeface.MONOSPACE, 6, LABEL_BACKGROUND_COLOR, LABEL_TEXT_SIZE, BLUE_COLOR, 0);
            latLabels.add(rowEndLatLabel);
            
            // 创建新的起始坐标
            labelLon = new DmsCoordinate(westEdge.degrees, westEdge.minutes, westEdge.seconds);
            // After five passes labelLat has moved ten steps south to southEdge, where the final
            // row below is drawn; labelLon has just been reset to westEdge for it.
            labelLat.subtract(step); // 移动一个网格单位
        }
        
        // 绘制最后一行标签
        for (int i = 0; i < 5; i++) {
            // 经度标签（红色）
            Object topLabel = map.addTextLabel(labelLat.decimalDegrees, labelLon.decimalDegrees, labelLon.text, Typeface.MONOSPACE, 6, LABEL_BACKGROUND_COLOR, LABEL_TEXT_SIZE, RED_COLOR, 90);
            lonLabels.add(topLabel);
            labelLon.add(step);
            // 纬度标签（蓝色）
            Object topLatLabel = map.addTextLabel(labelLat.decimalDegrees, labelLon.decimalDegrees, labelLat.text, Typeface.MONOSPACE, 6, LABEL_BACKGROUND_COLOR, LABEL_TEXT_SIZE, BLUE_COLOR, 0);
            latLabels.add(topLatLabel);
            labelLon.add(step);
        }
        
        // 添加最后一个经度标签（红色）
        Object lastTopLabel = map.addTextLabel(labelLat.decimalDegrees, labelLon.decimalDegrees, labelLon.text, Typeface.MONOSPACE, 6, LABEL_BACKGROUND_COLOR, LABEL_TEXT_SIZE, RED_COLOR, 90);
        lonLabels.add(lastTopLabel);
    }

    /**
     * 根据缩放级别刷新网格
     * @param zoom 地图缩放级别
     */
    private void refreshGrid(float zoom) {
        // needsRedraw is set by onCameraMoved after it redraws and cleared by onMapTapped, so
        // while it is true refreshGrid does nothing.
        if (this.needsRedraw) {
            return;
        }

        // At zoom 5 or below the grid is removed. Zeroing gridInterval makes the next
        // gridNeedsRedraw call force a full redraw.
        if (zoom > 5.0F) {
            calculateGrid();
        } else {
            this.gridInterval = 0.0D;
            clearGridItems();
        }

    }

    /**
     * 根据屏幕覆盖的坐标范围绘制网格
     * @param scale 屏幕左上角与右下角坐标的差值
     * @param center 屏幕中心点坐标
     */
    private void drawGridForScale(double scale, double[] center) {
        // scale is the visible latitude span in degrees, as measured by calculateGrid, and center
        // is {latitude, longitude}. Each band below maps a span to a step in arc-seconds and to a
        // start point snapped down to a multiple of that step.
        double lon = center[1];
        double lat = center[0];
        // Above 70 degrees of span no grid is drawn; the loops below remove the overlays and empty
        // the lists just as clearGridItems does, and zeroing gridInterval forces a full redraw
        // later.
        if (70.0D < scale) {
            for(int i = 0; i < this.lonLines.size(); ++i) {
                this.map.clearOverlay(this.lonLines.get(i));
            }

            for(int i = 0; i < this.latLines.size(); ++i) {
                this.map.clearOverlay(this.latLines.get(i));
            }
            for(int i = 0; i < this.lonLabels.size(); ++i) {
                this.map.clearOverlay(this.lonLabels.get(i));
            }

            for(int i = 0; i < this.latLabels.size(); ++i) {
                this.map.clearOverlay(this.latLabels.get(i));
            }
            this.lonLines.clear();
            this.latLines.clear();
            this.lonLabels.clear();
            this.latLabels.clear();
            this.gridInterval = 0.0D;
            return;
        }

        // 初始化绘制变量
        double startLatMinutes = 0.0D;   // 纬度分
        double startLonMinutes = 0.0D;    // 经度分
        double startLatSeconds = 0.0D;   // 纬度秒
        double startLonSeconds = 0.0D;    // 经度秒
        double startLat = 0;      // 起始纬度度
        double startLon = 0;      // 起始经度度
        double step = 0;          // 网格步长（秒）

        // 根据不同的范围设置网格参数
        if (30.0D < scale && scale <= 70.0D) {
            // 10度网格
            startLat = lat - lat % 10;
            // Java's % keeps the sign of the dividend, so lat - lat % 10 truncates toward zero:
            // 31.4 gives 30, and -23 gives -23 - (-3) = -20.
            startLon = lon - lon % 10;
            step = 36000.0D; // 10度 = 36000秒
        } else if ((12.0D < scale) && (scale <= 30.0D)) {
            // 5度网格
            startLat = lat - lat % 5;
            startLon = lon - lon % 5;
            step = 18000.0D; // 5度 = 18000秒
        } else if ((6.0D < scale) && (scale <= 12.0D)) {
            // 2度网格
            startLat = lat - lat % 2; 
            startLon = lon - lon % 2;
            step = 7200.0D; // 2度 = 7200秒
        } else if ((3.0D < scale) && (scale <= 6.0D)) {
            // 1度网格
            startLat = lat - lat % 1; 
            startLon = lon - lon % 1;
            step = 3600.0D; // 1度 = 3600秒
        } else if ((2.0D < scale) && (scale <= 3.0D)) {
            // 半度网格（30分钟）
            startLat = lat - lat % 1;  // 向下取整到度
            startLon = lon - lon % 1;

            // Minute bands snap the whole degree first, then the fractional part in minutes.
            // Example for a 30' grid at latitude 31.7: startLat = 31, latMinutes = 42, so
            // startLatMinutes = 42 - 12 = 30 and the grid starts at 31°30'.
            double latMinutes = (lat % 1) * 60;  // 转换为分钟
            double lonMinutes = (lon % 1) * 60;  // 转换为分钟

            startLatMinutes = latMinutes - latMinutes % 30; // 向下取整到30分钟
            startLonMinutes = lonMinutes - lonMinutes % 30; // 向下取整到30分钟
            step = 1800.0D; // 30分钟 = 1800秒
        } else if ((1.0D < scale) && (scale <= 2.0D)) {
            // 20'网格
            startLat = lat - lat % 1; // 向下取整到度
            startLon = lon - lon % 1;

            double latMinutes = (lat % 1) * 60; // 转换为分钟
            double lonMinutes = (lon % 1) * 60; // 转换为分钟

            startLatMinutes = latMinutes - latMinutes % 20; // 向下取整到20分钟
            startLonMinutes = lonMinutes - lonMinutes % 20; // 向下取整到20分钟
            step = 1200.0D; // 20分钟
        } else if ((0.5D < scale) && (scale <= 1.0D)) {
            // 10'网格
            startLat = lat - lat % 1;  // 向下取整到度
            startLon = lon - lon % 1;

            double latMinutes = (lat % 1) * 60;  // 转换为分钟
            double lonMinutes = (lon % 1) * 60;  // 转换为分钟

            startLatMinutes = latMinutes - latMinutes % 10; // 向下取整到10分钟
            startLonMinutes = lonMinutes - lonMinutes % 10; // 向下取整到10分钟
            step = 600.0D; // 10分钟
        } else if ((0.2D < scale) && (scale <= 0.5D)) {
            // 5'网格
            startLat = lat - lat % 1; // 向下取整到度
            startLon = lon - lon % 1;

            double latMinutes = (lat % 1) * 60; // 转换为分钟
            double lonMinutes = (lon % 1) * 60; // 转换为分钟

            startLatMinutes = latMinutes - latMinutes % 5; // 向下取整到5分钟
            startLonMinutes = lonMinutes - lonMinutes % 5; // 向下取整到5分钟
            step = 300.0D; // 5分钟
        } else if ((0.1D < scale) && (scale <= 0.2D)) {
            // 2'网格
            startLat = lat - lat % 1; // 向下取整到度
            startLon = lon - lon % 1;

            double latMinutes = (lat % 1) * 60; // 转换为分钟
            double lonMinutes = (lon % 1) * 60; // 转换为分钟

            startLatMinutes = latMinutes - latMinutes % 2; // 向下取整到2分钟
            startLonMinutes = lonMinutes - lonMinutes % 2; // 向下取整到2分钟
            step = 120.0D; // 2分钟
        } else if ((0.05D < scale) && (scale <= 0.1D)) {
            // 1'网格
            startLat = lat - lat % 1;  // 向下取整到度
            startLon = lon - lon % 1;
            
            double latMinutes = (lat % 1) * 60;  // 转换为分钟
            double lonMinutes = (lon % 1) * 60;  // 转换为分钟
            
            startLatMinutes = latMinutes - latMinutes % 1; // 向下取整到1分钟
            startLonMinutes = lonMinutes - lonMinutes % 1;  // 向下取整到1分钟
            step = 60.0D; // 1分钟 = 60秒
        } else if ((0.0334D < scale) && (scale <= 0.05D)) {
            // 30秒网格
            startLat = lat - lat % 1;
            startLon = lon - lon % 1;

            double latMinutes = (lat % 1) * 60;  // 转换为分钟
            double lonMinutes = (lon % 1) * 60;  // 转换为分钟

            // Second bands also remove the snapped minutes before measuring seconds. Example for a
            // 30" grid at latitude 31.3712: startLat = 31, latMinutes = 22.272, startLatMinutes =
            // 22, latSeconds = (0.3712 - 22/60) * 3600, about 16.3, which snaps down to 0.
            startLatMinutes = latMinutes - latMinutes % 1;
            double latSeconds = (lat - startLat - startLatMinutes / 60) * 3600; // 转换为秒并减去分钟数
            startLonMinutes = lonMinutes - lonMinutes % 1;
            double lonSeconds = (lon - startLon - startLonMinutes / 60) * 3600; // 转换为秒并减去分钟数
            step = 30.0D; // 30秒

            startLatSeconds = latSeconds - latSeconds % 30; // 向下取整到30秒
            startLonSeconds = lonSeconds - lonSeconds % 30; // 向下取整到30秒
        } else if ((0.01667D < scale) && (scale <= 0.0334D)) {
            // 20秒网格
            startLat = lat - lat % 1;
            startLon = lon - lon % 1;

            double latMinutes = (lat % 1) * 60;  // 转换为分钟
            double lonMinutes = (lon % 1) * 60;  // 转换为分钟

            startLatMinutes = latMinutes - latMinutes % 1;
            double latSeconds = (lat - startLat - startLatMinutes / 60) * 3600; // 转换为秒并减去分钟数
            startLonMinutes = lonMinutes - lonMinutes % 1;
            double lonSeconds = (lon - startLon - startLonMinutes / 60) * 3600; // 转换为秒并减去分钟数
            step = 20.0D; // 20秒

            startLatSeconds = latSeconds - latSeconds % 20; // 向下取整到20秒
            startLonSeconds = lonSeconds - lonSeconds % 20; // 向下取整到20秒
        } else if ((0.008334D < scale) && (scale <= 0.01667D)) {
            // 10秒网格
            startLat = lat - lat % 1;  // 向下取整到度
            startLon = lon - lon % 1;

            double latMinutes = (lat % 1) * 60;  // 转换为分钟
            double lonMinutes = (lon % 1) * 60;  // 转换为分钟

            startLatMinutes = latMinutes - latMinutes % 1; // 向下取整到1分钟
            double latSeconds = (lat - startLat - startLatMinutes / 60) * 3600; // 转换为秒并减去分钟数
            startLonMinutes = lonMinutes - lonMinutes % 1; // 向下取整到1分钟
            double lonSeconds = (lon - startLon - startLonMinutes / 60) * 3600; // 转换为秒并减去分钟数
            step = 10.0D; // 10秒

            startLatSeconds = latSeconds - latSeconds % 10; // 向下取整到10秒
            startLonSeconds = lonSeconds - lonSeconds % 10; // 向下取整到10秒
        } else if ((0.003334D < scale) && (scale <= 0.008334D)) {
            // 5秒网格
            startLat = lat - lat % 1;  // 向下取整到度
            startLon = lon - lon % 1;

            double latMinutes = (lat % 1) * 60;  // 转换为分钟
            double lonMinutes = (lon % 1) * 60;  // 转换为分钟

            startLatMinutes = latMinutes - latMinutes % 1; // 向下取整到1分钟
            double latSeconds = (lat - startLat - startLatMinutes / 60) * 3600; // 转换为秒并减去分钟数
            startLonMinutes = lonMinutes - lonMinutes % 1; // 向下取整到1分钟
            double lonSeconds = (lon - startLon - startLonMinutes / 60) * 3600; // 转换为秒并减去分钟数
            step = 5.0D; // 5秒

            startLatSeconds = latSeconds - latSeconds % 5; // 向下取整到5秒
            startLonSeconds = lonSeconds - lonSeconds % 5; // 向下取整到5秒
        } else if ((0.001667D < scale) && (scale <= 0.003334D)) {
            // 2秒网格
            startLat = lat - lat % 1;  // 向下取整到度
            startLon = lon - lon % 1;

            double latMinutes = (lat % 1) * 60;  // 转换为分钟
            double lonMinutes = (lon % 1) * 60;  // 转换为分钟

            startLatMinutes = latMinutes - latMinutes % 1;
            double latSeconds = (lat - startLat - startLatMinutes / 60) * 3600; // 转换为秒并减去分钟数
            startLonMinutes = lonMinutes - lonMinutes % 1;
            double lonSeconds = (lon - startLon - startLonMinutes / 60) * 3600; // 转换为秒并减去分钟数
            step = 2.0D; // 2秒

            startLatSeconds = latSeconds - latSeconds % 2; // 向下取整到2秒
            startLonSeconds = lonSeconds - lonSeconds % 2; // 向下取整到2秒
        } else {
            // 1秒网格
            startLat = lat - lat % 1;
            // Every span at or below 0.001667, including a span of zero, falls into this
            // one-second band.
            startLon = lon - lon % 1;

            double latMinutes = (lat % 1) * 60;  // 转换为分钟
            double lonMinutes = (lon % 1) * 60;  // 转换为分钟

            startLatMinutes = latMinutes - latMinutes % 1;
            double latSeconds = (lat - startLat - startLatMinutes / 60) * 3600; // 转换为秒并减去分钟数
            startLonMinutes = lonMinutes - lonMinutes % 1;
            double lonSeconds = (lon - startLon - startLonMinutes / 60) * 3600; // 转换为秒并减去分钟数
            step = 1.0D; // 1秒

            startLatSeconds = latSeconds - latSeconds % 1; // 向下取整到1秒
            startLonSeconds = lonSeconds - lonSeconds % 1; // 向下取整到1秒
        }

        // 创建起始坐标并绘制网格
        DmsCoordinate lonDms = new DmsCoordinate(startLon, startLonMinutes, startLonSeconds);
        DmsCoordinate latDms = new DmsCoordinate(startLat, startLatMinutes, startLatSeconds);
        // lonDms and latDms together give the snapped start, which drawGrid treats as the centre
        // of an 11-line grid reaching five steps to each side.
        drawGrid(lonDms, latDms, step);
    }

    /**
     * 验证网格是否需要重新绘制
     * @param step 网格步长
     * @return true表示网格无效需要重新绘制，false表示网格有效
     */
    private boolean gridNeedsRedraw(double step) {
        // 检查网格间隔是否变化
        if (this.gridInterval != 0.0D && this.gridInterval == step) {
            // 逐一检查屏幕四个角落是否超出网格边界
            if (!isOutsideCorner(this.map.screenToLatLng(new Point(0, 0)), this.topLeftBounds, "top_left")
                    && !isOutsideCorner(this.map.screenToLatLng(new Point(this.screenWidth, 0)), this.topRightBounds, "top_right")
                    && !isOutsideCorner(this.map.screenToLatLng(new Point(0, this.screenHeight)), this.bottomLeftBounds, "bottom_left")
                    && !isOutsideCorner(this.map.screenToLatLng(new Point(this.screenWidth, this.screenHeight)), this.bottomRightBounds, "bottom_right")) {
                // Reached only when gridInterval is non-zero, which also guarantees that an
                // earlier drawGrid set all four bounds arrays.
                return false;
            }
        }

        // True when no grid is drawn, the step has changed, or any corner check fails. Example:
        // with a 1° grid bounded at longitude 126, a bottom-right screen corner at longitude 126.2
        // is outside, so the grid is rebuilt.
        return true;
    }

    /**
     * 计算并绘制网格
     */
    public void calculateGrid() {
        // The screen size is read again on every call, so any later change in the reported size is
        // used when projecting the corners.
        Log.i("grid", "calMerNPar: 绘制");
        // 获取屏幕尺寸
        this.screenWidth = AndroidUtils.getScreenWidth(this.context);
        this.screenHeight = AndroidUtils.getScreenHeight(this.context);
        Point topLeft = new Point(0, 0);
        Point bottomRight = new Point(this.screenWidth, this.screenHeight);
        Point center = new Point(this.screenWidth / 2, this.screenHeight / 2);
        double[] topLeftLatLng = this.map.screenToLatLng(topLeft);
        double[] bottomRightLatLng = this.map.screenToLatLng(bottomRight);
        double[] centerLatLng = this.map.screenToLatLng(center);
        // Only the latitude span picks the band. Example: a top-left corner at latitude 31.8 and a
        // bottom-right corner at 27.6 give 4.2, which falls in the 3 to 6 band and yields a 1°
        // grid.
        double latDiff = Math.abs(topLeftLatLng[0] - bottomRightLatLng[0]);
        this.drawGridForScale(latDiff, centerLatLng);
    }

    /**
     * 清除所有网格项
     */
    public void clearGridItems() {
        // Removes every stored handle through clearOverlay and then empties the lists; empty lists
        // are simply skipped. gridInterval is left unchanged, so callers that want the next draw
        // forced zero it themselves, as onMapTapped, refreshGrid and onMapLoaded do, while
        // drawGrid calls this after setting the new step and keeps it.
        int i;
        if (this.lonLines.size() > 0) {
            for (i = 0; i < this.lonLines.size(); ++i) {
                this.map.clearOverlay(this.lonLines.get(i));
            }
        }

        if (this.latLines.size() > 0) {
            for (i = 0; i < this.latLines.size(); ++i) {
                this.map.clearOverlay(this.latLines.get(i));
            }
        }

        if (this.lonLabels.size() > 0) {
            for (i = 0; i < this.lonLabels.size(); ++i) {
                this.map.clearOverlay(this.lonLabels.get(i));
            }
        }

        if (this.latLabels.size() > 0) {
            for (i = 0; i < this.latLabels.size(); ++i) {
                this.map.clearOverlay(this.latLabels.get(i));
            }
        }

        this.lonLines.clear();
        this.latLines.clear();
        this.lonLabels.clear();
        this.latLabels.clear();
    }

    /**
     * 度分秒格式的坐标
     */
    private class DmsCoordinate {
        // 度分秒格式的坐标值
        double degrees;
        /**
         * degrees, minutes and seconds are kept separately so steps can be applied in whole
         * seconds; decimalDegrees and text are derived from them by refresh and must be recomputed
         * after any change, which add and subtract do.
         */
        double minutes;
        double seconds;
        // 十进制度数
        public double decimalDegrees;
        // 格式化的文本表示
        public String text = "";
        // 余数
        private double remainder;

        /**
         * 构造函数
         * @param deg 度
         * @param min 分
         * @param sec 秒
         */
        DmsCoordinate(double deg, double min, double sec) {
            // refresh runs at once so decimalDegrees and text are valid from construction.
            this.degrees = deg;
            this.minutes = min;
            this.seconds = sec;
            this.refresh();
        }

        /**
         * 刷新十进制度数和文本表示
         */
        void refresh() {
            // 计算十进制度数
            this.decimalDegrees = this.degrees + this.minutes / 60.0D + this.seconds / 3600.0D;
            this.text = ""; // 清空文本
            // The pattern "#00.##" prints at least two integer digits and at most two decimals, so
            // 5 becomes "05" and 30.5 stays "30.5"; the values 121, 5, 0 read 121° 05' 00" and
            // give decimalDegrees 121.0833...
            NumberFormat formatter = new DecimalFormat("#00.##");

            // 格式化度
            this.text += formatter.format(this.degrees) + "°";
            // 格式化分
            this.text += " " + formatter.format(this.minutes) + "'";
            // 格式化秒
            this.text += " " + formatter.format(this.seconds) + "\"";
        }

        /**
         * 从当前坐标减去指定秒数
         * @param sec 要减去的秒数
         */
        void subtract(double sec) {
            // 计算度的变化
            this.degrees -= Math.floor(sec / 3600.0D);
            // The step is split into whole degrees, whole minutes and leftover seconds, and each
            // part is taken from its own field. Example: 31°00'00" minus 600 leaves degrees alone
            // and takes 10 from minutes, giving -10, and the borrow below turns this into
            // 30°50'00".
            this.remainder = sec % 3600.0D;

            // 计算分的变化
            this.minutes -= Math.floor(this.remainder / 60.0D);
            this.remainder %= 60.0D;

            // 计算秒的变化
            this.seconds -= this.remainder;

            // 处理借位
            if (this.seconds < 0.0D) {
                // Each field borrows at most once; the seconds borrow comes first, so a minute
                // taken there is caught by the minutes check that follows.
                this.seconds += 60.0D; // 借位
                this.minutes -= 1.0D; // 分钟减1
            }

            if (this.minutes < 0.0D) {
                this.minutes += 60.0D; // 借位
                this.degrees -= 1.0D; // 度减1
            }

            this.refresh();
        }

        /**
         * 向当前坐标加上指定秒数
         * @param sec 要加上的秒数
         */
        void add(double sec) {
            // 计算度的变化
            this.degrees += Math.floor(sec / 3600.0D);
            // Mirror of subtract. Example: 121°55'00" plus 600 makes minutes 65, and the carry
            // below gives 122°05'00".
            this.remainder = sec % 3600.0D;

            // 计算分的变化
            this.minutes += Math.floor(this.remainder / 60.0D);
            this.remainder %= 60.0D;

            // 计算秒的变化
            this.seconds += this.remainder;

            // 处理进位
            if (this.seconds >= 60.0D) {
                this.seconds -= 60.0D; // 进位
                this.minutes += 1.0D; // 分钟加1
            }

            // Each field carries at most once, after the seconds carry, so a minute added there is
            // caught by this check.
            if (this.minutes >= 60.0D) {
                this.minutes -= 60.0D; // 进位
                this.degrees += 1.0D; // 度加1
            }

            this.refresh();
        }
    }

    @Subscribe
    public void onLayerChangeEvent(MapControllDefEvent event) {
        // Values "1" and "2" are passed to setMapType as integers when a map is present; any other
        // value re-reads the grid preference and redraws or clears through onMapTapped.
        if (!"1".equals((event).getValue()) && !"2".equals((event).getValue())) {
            this.onMapTapped();
        } else if (this.map != null) {
            this.map.setMapType(Integer.valueOf(event.getValue()));
        }

    }

    @Override
    public void onMapTapped() {
        // The preference is read on every call, so a change to the grid setting takes effect at
        // the next tap or layer event.
        this.gridEnabled = SpUtils.getBoolean(this.context, "key_latlng_gridding", false);
        if (this.map == null) {
            return;
        } else {
            if (this.gridEnabled) {
                // Clearing needsRedraw first lets refreshGrid run even after a camera-driven
                // redraw has set it.
                this.needsRedraw = false;
                this.refreshGrid(this.map.getZoomLevel());
            } else {
                this.gridInterval = 0;
                this.clearGridItems();
            }

        }
    }

    /**
     * Does nothing; the map handle is taken only in setupMap.
     */
    @Override
    public void initMap(Context context, MapBridge map) {

    }

    @Override
    public void setupMap(Context context, MapBridge map) {
        // This is where the map handle arrives, so if the grid preference was already on, the
        // first grid is drawn here.
        this.map = map;
        float scale = map.getScalePerPixel();
        float zoom = map.getZoomLevel();
        if (this.gridEnabled) {
            // refreshGrid runs before needsRedraw is cleared, so if a camera redraw had left the
            // flag true, this call draws nothing.
            this.refreshGrid(zoom);
            this.needsRedraw = false;
        }

        // Baseline for the zoom-ratio test in onCameraMoved.
        this.lastScale = scale;
    }

    @Override
    public void bindMap(MapBridge map) {

    }

    @Override
    public void onCameraMoved(double lat, double lng) {
        if (this.gridEnabled && this.map != null) {
            float currentScale = this.map.getScalePerPixel();
            // A zero baseline is replaced so the ratio below starts at 1 instead of dividing by
            // zero.
            if (this.lastScale == 0.0F) {
                this.lastScale = currentScale;
            }

            // Only a scale change beyond a factor of two triggers a redraw: from 10 to 25 the
            // ratio is 2.5 and the grid is recalculated, while from 10 to 15 it is 1.5 and nothing
            // happens, so panning alone never redraws here.
            if (currentScale / this.lastScale > 2.0F || currentScale / this.lastScale < 0.5D) {
                this.calculateGrid();
                // Marks the grid as camera-driven so refreshGrid skips until onMapTapped clears
                // the flag; calculateGrid itself ignores the flag, so later camera moves still
                // redraw.
                this.needsRedraw = true;
                this.lastScale = currentScale;
            }
        }

    }

    @Override
    public void onPointSelected(double[] latLng) {

    }

    @Override
    public void onMapLoaded() {
        // Zeroing the interval forces the next draw past gridNeedsRedraw.
        this.gridInterval = 0;
        this.clearGridItems();
    }

    @Override
    public void onLocationChanged(Context context, Location location) {

    }

    @Override
    public void showInfoCard(String title, String custom, String cover, String warn, String power, String yaw, String camera, String info) {

    }

    @Override
    public View createInfoView(String title) {
        // No info view is supplied; callers get null.
        return null;
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showMultiPoint(Context context, MMultPoint points) {

    }

    @Override
    public void onMarkerDragStarted(Object overlay) {

    }

    @Override
    public void onMarkerTapped(Object overlayId) {

    }

    @Override
    public void onMarkerDragEnded(Object overlay) {

    }
}
