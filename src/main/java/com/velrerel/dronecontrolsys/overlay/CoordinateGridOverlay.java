/*
 * Overlays a labelled degree, minute and second grid on an AMap map. refresh reads the screen size
 * and projects the screen's corners and center to coordinates. updateGrid turns the visible
 * latitude span into a step in arc seconds and snaps the center down to that step. drawGrid then
 * lays 11 meridian and 11 parallel segments around the snapped center and labels each crossing.
 * The cached grid corners and spacing are shared between drawGrid and needsRedraw, so a later
 * refresh rebuilds the grid only once the screen leaves it or the step changes.
 */
package com.velrerel.dronecontrolsys.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;
import com.velrerel.dronecontrolsys.base.AndroidUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class CoordinateGridOverlay {
    /**
     * Label colors: red marks longitude labels and blue marks latitude labels in drawGrid.
     */
    private static final int red = Color.RED;
    private static final int blue = Color.BLUE;
    /**
     * Applied as the background of every red and blue label.
     */
    private static final int backgroundColor = Color.parseColor("#f0eff5");
    private static final int fontSize = 22;
    /**
     * Grid lines per direction; with 11 the grid reaches (11 - 1) / 2 = 5 steps on each side of
     * the snapped center, giving 11 x 11 = 121 crossings.
     */
    private static final int lineCount = 11;
    private Context context;
    private AMap map;
    private Projection projection;
    /**
     * Screen size in pixels, set by refresh and reused by needsRedraw to project the screen
     * corners; both stay 0 until refresh runs.
     */
    public int width;
    public int height;
    /**
     * Geographic corners of the grid last drawn; drawGrid sets them together with spacing, and
     * needsRedraw compares the current screen corners against them.
     */
    private LatLng topLeft;
    private LatLng topRight;
    private LatLng bottomLeft;
    private LatLng bottomRight;
    /**
     * Map objects created by drawGrid, kept so clearOverlays and updateGrid can remove them from
     * the map again.
     */
    private ArrayList<Polyline> horizontalLines = new ArrayList<>();
    private ArrayList<Polyline> verticalLines = new ArrayList<>();
    private ArrayList<Text> redLabels = new ArrayList<>();
    private ArrayList<Text> blueLabels = new ArrayList<>();
    /**
     * Step in arc seconds of the grid on screen, for example 3600 for one degree. 0 means no grid
     * is drawn and makes needsRedraw report true.
     */
    public double spacing = 0;

    public CoordinateGridOverlay(Context context, AMap aMap) {
        this.context = context;
        map = aMap;
        // The projection is fetched once here and reused for every screen-to-coordinate conversion
        // in refresh and needsRedraw.
        projection = map.getProjection();
    }

    /**
     * Tells whether a screen corner lies beyond the matching grid corner: north is a larger
     * latitude and east a larger longitude, so top_left is out when the screen corner is further
     * north or further west. Either axis alone is enough. An unrecognised direction string yields
     * false.
     */
    private boolean isOutsideCorner(LatLng screenCorner, LatLng gridCorner, String direction) {
        boolean result = false;
        switch (direction) {
            case "top_left":
                result = screenCorner.latitude > gridCorner.latitude || screenCorner.longitude < gridCorner.longitude;
                break;
            case "top_right":
                result = screenCorner.latitude > gridCorner.latitude || screenCorner.longitude > gridCorner.longitude;
                break;
            case "bottom_left":
                result = screenCorner.latitude < gridCorner.latitude || screenCorner.longitude < gridCorner.longitude;
                break;
            case "bottom_right":
                result = screenCorner.latitude < gridCorner.latitude || screenCorner.longitude > gridCorner.longitude;
                break;
        }
        return result;
    }

    /**
     * Returns true when there is no grid, when the requested step differs from the drawn one, or
     * when any screen corner has moved past the grid's corner. Example: with spacing 3600 and
     * space 1800 after zooming in, it returns true without projecting anything.
     */
    private boolean needsRedraw(double space) {
        // Checking spacing first matters: spacing only becomes non-zero in drawGrid after the four
        // corners are assigned, so the corner checks below never see unset corners.
        if (spacing == 0 || spacing != space) {
            return true;
        }
        // A redraw is needed once any screen corner leaves the drawn grid
        return isOutsideCorner(projection.fromScreenLocation(new Point(0, 0)), topLeft, "top_left")
                || isOutsideCorner(projection.fromScreenLocation(new Point(width, 0)), topRight, "top_right")
                || isOutsideCorner(projection.fromScreenLocation(new Point(0, height)), bottomLeft, "bottom_left")
                || isOutsideCorner(projection.fromScreenLocation(new Point(width, height)), bottomRight, "bottom_right");
    }

    /**
     * Builds the grid around the snapped center, given as longitude and latitude in DMS, with
     * lines space arc seconds apart. The outer extent is computed first, then needsRedraw decides
     * whether to keep the current overlay. On a redraw the old objects are removed, 22 polylines
     * are added, and each of the 121 crossings gets exactly one label.
     */
    private void drawGrid(DmsCoordinate lngDms, DmsCoordinate latDms, double space) {
        DmsCoordinate minLngDms = new DmsCoordinate(lngDms.degrees, lngDms.minutes, lngDms.seconds);
        DmsCoordinate maxLngDms = new DmsCoordinate(lngDms.degrees, lngDms.minutes, lngDms.seconds);
        DmsCoordinate maxLatDms = new DmsCoordinate(latDms.degrees, latDms.minutes, latDms.seconds);
        DmsCoordinate minLatDms = new DmsCoordinate(latDms.degrees, latDms.minutes, latDms.seconds);
        // Half the grid width in arc seconds: (11 - 1) / 2 * space, so with space 3600 and a
        // center longitude of 116° 00' 00" the meridians run from 111° to 121°.
        double expandDistance = (lineCount - 1) / 2.0 * space;
        minLngDms.shiftBackward(expandDistance);
        maxLngDms.shiftForward(expandDistance);
        maxLatDms.shiftForward(expandDistance);
        minLatDms.shiftBackward(expandDistance);
        // Separate cursors are needed because shifting mutates the object. The line cursors start
        // at the west and north edges, and the label cursors start at the north-west crossing.
        DmsCoordinate verticalLngDms = new DmsCoordinate(minLngDms.degrees, minLngDms.minutes, minLngDms.seconds);
        DmsCoordinate labelLngDms = new DmsCoordinate(minLngDms.degrees, minLngDms.minutes, minLngDms.seconds);
        DmsCoordinate horizontalLatDms = new DmsCoordinate(maxLatDms.degrees, maxLatDms.minutes, maxLatDms.seconds);
        DmsCoordinate labelLatDms = new DmsCoordinate(maxLatDms.degrees, maxLatDms.minutes, maxLatDms.seconds);
        // The corner copies shift by the same distance as the extremes above, so each corner
        // equals the matching pair of minimum or maximum latitude and longitude.
        DmsCoordinate topLeftLngDms = new DmsCoordinate(lngDms.degrees, lngDms.minutes, lngDms.seconds);
        DmsCoordinate topRightLngDms = new DmsCoordinate(lngDms.degrees, lngDms.minutes, lngDms.seconds);
        DmsCoordinate bottomLeftLngDms = new DmsCoordinate(lngDms.degrees, lngDms.minutes, lngDms.seconds);
        DmsCoordinate bottomRightLngDms = new DmsCoordinate(lngDms.degrees, lngDms.minutes, lngDms.seconds);
        DmsCoordinate topLeftLatDms = new DmsCoordinate(latDms.degrees, latDms.minutes, latDms.seconds);
        DmsCoordinate topRightLatDms = new DmsCoordinate(latDms.degrees, latDms.minutes, latDms.seconds);
        DmsCoordinate bottomLeftLatDms = new DmsCoordinate(latDms.degrees, latDms.minutes, latDms.seconds);
        DmsCoordinate bottomRightLatDms = new DmsCoordinate(latDms.degrees, latDms.minutes, latDms.seconds);
        double cornerExpandDistance = (lineCount - 1) / 2.0 * space;
        topLeftLatDms.shiftForward(cornerExpandDistance);
        topLeftLngDms.shiftBackward(cornerExpandDistance);
        topRightLatDms.shiftForward(cornerExpandDistance);
        topRightLngDms.shiftForward(cornerExpandDistance);
        bottomLeftLatDms.shiftBackward(cornerExpandDistance);
        bottomLeftLngDms.shiftBackward(cornerExpandDistance);
        bottomRightLatDms.shiftBackward(cornerExpandDistance);
        bottomRightLngDms.shiftForward(cornerExpandDistance);
        // With the same step and the screen still inside the grid, the existing lines and labels
        // stay on the map untouched.
        if (!needsRedraw(space)) {
            return;
        }
        // Corners and spacing are stored before drawing, so the next needsRedraw call compares
        // against this grid.
        topLeft = new LatLng(topLeftLatDms.dec, topLeftLngDms.dec);
        topRight = new LatLng(topRightLatDms.dec, topRightLngDms.dec);
        bottomLeft = new LatLng(bottomLeftLatDms.dec, bottomLeftLngDms.dec);
        bottomRight = new LatLng(bottomRightLatDms.dec, bottomRightLngDms.dec);
        spacing = space;
        // Old objects go first; without this, each redraw would stack another full set of lines
        // and labels on the map.
        clearOverlays();
        // Meridian segments from the north edge to the south edge, moving one step east per line.
        for (int i = 0;i < lineCount; i++) {
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.color(Color.BLACK);
            polylineOptions.width(4);
            polylineOptions.add(new LatLng(maxLatDms.dec, verticalLngDms.dec));
            polylineOptions.add(new LatLng(minLatDms.dec, verticalLngDms.dec));
            Polyline line = map.addPolyline(polylineOptions);
            verticalLines.add(line);
            verticalLngDms.shiftForward(space);
        }
        // Parallel segments from the west edge to the east edge, moving one step south per line
        // from the north edge.
        for (int j = 0;j < lineCount; j++) {
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.color(Color.BLACK);
            polylineOptions.width(4);
            polylineOptions.add(new LatLng(horizontalLatDms.dec, minLngDms.dec));
            polylineOptions.add(new LatLng(horizontalLatDms.dec, maxLngDms.dec));
            Polyline line = map.addPolyline(polylineOptions);
            horizontalLines.add(line);
            horizontalLatDms.shiftBackward(space);
        }
        // Labels form a checkerboard over the crossings. Counting rows from the north and columns
        // from the west, a crossing where row plus column is even gets a red longitude label, and
        // an odd one gets a blue latitude label. Each pass of this loop writes one even row and
        // the odd row below it, covering rows 0 to 9; row 10 follows after the loop.
        for (int k = 0;k < 5; k++) {
            for (int l = 0;l < 5; l++) {
                TextOptions o = new TextOptions();
                // A red label shows the longitude of its meridian and is rotated 90 degrees to run
                // along that line.
                o.position(new LatLng(labelLatDms.dec, labelLngDms.dec))
                        .text(labelLngDms.text)
                        .typeface(Typeface.MONOSPACE)
                        .zIndex(6)
                        .backgroundColor(backgroundColor)
                        .fontSize(fontSize)
                        .fontColor(red)
                        .rotate(90f);
                Text text = map.addText(o);
                redLabels.add(text);
                // Step one column east; that crossing in this even row has an odd sum and takes a
                // blue label.
                labelLngDms.shiftForward(space);
                o = new TextOptions();
                o.position(new LatLng(labelLatDms.dec, labelLngDms.dec))
                        .text(labelLatDms.text)
                        .typeface(Typeface.MONOSPACE)
                        .zIndex(6)
                        .backgroundColor(backgroundColor)
                        .fontSize(fontSize)
                        .fontColor(blue);
                text = map.addText(o);
                blueLabels.add(text);
                labelLngDms.shiftForward(space);
            }
            // After five red-blue pairs the cursor is at column 10, which is even, so the row
            // closes with a sixth red label.
            TextOptions o = new TextOptions();
            o.position(new LatLng(labelLatDms.dec, labelLngDms.dec))
                    .text(labelLngDms.text)
                    .typeface(Typeface.MONOSPACE)
                    .zIndex(6)
                    .backgroundColor(backgroundColor)
                    .fontSize(fontSize)
                    .fontColor(red)
                    .rotate(90f);
            Text text = map.addText(o);
            redLabels.add(text);
            // labelLngDms is still at column 10, so the odd row walks with its own cursor starting
            // from the west edge.
            DmsCoordinate rowLngDms = new DmsCoordinate(minLngDms.degrees, minLngDms.minutes, minLngDms.seconds);
            // One step south to the odd row, where even columns take blue labels and odd columns
            // red ones.
            labelLatDms.shiftBackward(space);
            for (int m = 0; m < 5; m++) {
                o = new TextOptions();
                o.position(new LatLng(labelLatDms.dec, rowLngDms.dec))
                        .text(labelLatDms.text)
                        .typeface(Typeface.MONOSPACE)
                        .zIndex(6)
                        .backgroundColor(backgroundColor)
                        .fontSize(fontSize)
                        .fontColor(blue);
                text = map.addText(o);
                blueLabels.add(text);
                rowLngDms.shiftForward(space);
                o = new TextOptions();
                o.position(new LatLng(labelLatDms.dec, rowLngDms.dec))
                        .text(rowLngDms.text)
                        .typeface(Typeface.MONOSPACE)
                        .zIndex(6)
                        .backgroundColor(backgroundColor)
                        .fontSize(fontSize)
                        .fontColor(red)
                        .rotate(90f);
                text = map.addText(o);
                redLabels.add(text);
                rowLngDms.shiftForward(space);
            }
            // Column 10 in an odd row has an odd row-plus-column sum, so the row ends with a blue
            // label.
            o = new TextOptions();
            o.position(new LatLng(labelLatDms.dec, rowLngDms.dec))
                    .text(labelLatDms.text)
                    .typeface(Typeface.MONOSPACE)
                    .zIndex(6)
                    .backgroundColor(backgroundColor)
                    .fontSize(fontSize)
                    .fontColor(blue);
            text = map.addText(o);
            blueLabels.add(text);
            // Rewind the longitude cursor to the west edge and step south again for the next even
            // row.
            labelLngDms = new DmsCoordinate(minLngDms.degrees, minLngDms.minutes, minLngDms.seconds);
            labelLatDms.shiftBackward(space);
        }
        // labelLatDms now sits on row 10, the south edge, which is even and gets the same pattern
        // as row 0.
        for (int g = 0;g < 5; g++) {
            TextOptions o = new TextOptions();
            o.position(new LatLng(labelLatDms.dec, labelLngDms.dec))
                    .text(labelLngDms.text)
                    .typeface(Typeface.MONOSPACE)
                    .zIndex(6)
                    .backgroundColor(backgroundColor)
                    .fontSize(fontSize)
                    .fontColor(red)
                    .rotate(90f);
            Text text = map.addText(o);
            redLabels.add(text);
            labelLngDms.shiftForward(space);
            o = new TextOptions();
            o.position(new LatLng(labelLatDms.dec, labelLngDms.dec))
                    .text(labelLatDms.text)
                    .typeface(Typeface.MONOSPACE)
                    .zIndex(6)
                    .backgroundColor(backgroundColor)
                    .fontSize(fontSize)
                    .fontColor(blue);
            text = map.addText(o);
            blueLabels.add(text);
            labelLngDms.shiftForward(space);
        }
        // The south-east crossing closes the last row; in all, 61 red and 60 blue labels are
        // added.
        TextOptions o = new TextOptions();
        o.position(new LatLng(labelLatDms.dec, labelLngDms.dec))
                .text(labelLngDms.text)
                .typeface(Typeface.MONOSPACE)
                .zIndex(6)
                .backgroundColor(backgroundColor)
                .fontSize(fontSize)
                .fontColor(red)
                .rotate(90f);
        Text text = map.addText(o);
        redLabels.add(text);
    }

    // Picks a grid step in arc seconds from the visible latitude span and snaps the center to it
    private void updateGrid(double heightDistance, LatLng location) {
        // heightDistance is the latitude span in degrees that refresh measured, and location is
        // the screen center.
        double centerLng = location.longitude;
        double centerLat = location.latitude;
        // Above 70 degrees no grid is shown. The map objects are removed and spacing is reset, so
        // the next draw rebuilds the grid.
        if (heightDistance > 70.0) {
            if (verticalLines.size() > 0) {
                for (int i = 0; i < verticalLines.size(); i++) {
                    verticalLines.get(i).remove();
                }
            }
            if (horizontalLines.size() > 0) {
                for (int j = 0;j < horizontalLines.size(); j++) {
                    horizontalLines.get(j).remove();
                }
            }
            if (redLabels.size() > 0) {
                for (int k = 0;k < redLabels.size(); k++) {
                    redLabels.get(k).remove();
                }
            }
            if (blueLabels.size() > 0) {
                for (int l = 0;l < blueLabels.size(); l++) {
                    blueLabels.get(l).remove();
                }
            }
            verticalLines.clear();
            horizontalLines.clear();
            redLabels.clear();
            blueLabels.clear();
            spacing = 0;
            return;
        }
        // Minutes and seconds start at 0, so the degree-only bands yield whole-degree centers.
        double lngDegrees;
        double lngMinutes = 0;
        double lngSeconds = 0;
        double latDegrees;
        double latMinutes = 0;
        double latSeconds = 0;
        double space;
        // Degree bands floor the center to a multiple of the step. Example: a span of 20 with
        // center longitude 116.4 takes the 5 degree band; 116.4 % 5 = 1.4, giving 115° and space
        // 18000.
        if (30.0 < heightDistance && heightDistance <= 70.0) {
            // Java's % keeps the sign of the dividend, so for a negative coordinate this moves
            // toward zero: -123.4 % 10 is -3.4, giving -120.
            lngDegrees = centerLng - (centerLng % 10.0);
            latDegrees = centerLat - (centerLat % 10.0);
            space = 36000.0;
        } else if (12.0 < heightDistance && heightDistance <= 30.0) {
            lngDegrees = centerLng - (centerLng % 5.0);
            latDegrees = centerLat - (centerLat % 5.0);
            space = 18000.0;
        } else if (6.0 < heightDistance && heightDistance <= 12.0) {
            lngDegrees = centerLng - (centerLng % 2.0);
            latDegrees = centerLat - (centerLat % 2.0);
            space = 7200.0;
        } else if (3.0 < heightDistance && heightDistance <= 6.0) {
            lngDegrees = centerLng - (centerLng % 1);
            latDegrees = centerLat - (centerLat % 1);
            space = 3600.0;
        } else if (2.0 < heightDistance && heightDistance <= 3.0) {
            double lngFraction = centerLng % 1;
            double latFraction = centerLat % 1;
            lngDegrees = centerLng - lngFraction;
            latDegrees = centerLat - latFraction;
            lngMinutes = lngFraction * 60 - (lngFraction * 60) % 30;
            latMinutes = latFraction * 60 - (latFraction * 60) % 30;
            space = 1800.0;
        } else if (1.0 < heightDistance && heightDistance <= 2.0) {
            double lngFraction = centerLng % 1;
            double latFraction = centerLat % 1;
            lngDegrees = centerLng - lngFraction;
            latDegrees = centerLat - latFraction;
            lngMinutes = lngFraction * 60 - (lngFraction * 60) % 20;
            latMinutes = latFraction * 60 - (latFraction * 60) % 20;
            space = 1200.0;
        } else if (0.5 < heightDistance && heightDistance <= 1.0) {
            double lngFraction = centerLng % 1;
            double latFraction = centerLat % 1;
            lngDegrees = centerLng - lngFraction;
            latDegrees = centerLat - latFraction;
            lngMinutes = lngFraction * 60 - (lngFraction * 60) % 10;
            latMinutes = latFraction * 60 - (latFraction * 60) % 10;
            space = 600.0;
        } else if (0.2 < heightDistance && heightDistance <= 0.5) {
            double lngFraction = centerLng % 1;
            double latFraction = centerLat % 1;
            lngDegrees = centerLng - lngFraction;
            latDegrees = centerLat - latFraction;
            lngMinutes = lngFraction * 60 - (lngFraction * 60) % 5;
            latMinutes = latFraction * 60 - (latFraction * 60) % 5;
            space = 300.0;
        } else if (0.1 < heightDistance && heightDistance <= 0.2) {
            double lngFraction = centerLng % 1;
            double latFraction = centerLat % 1;
            lngDegrees = centerLng - lngFraction;
            latDegrees = centerLat - latFraction;
            lngMinutes = lngFraction * 60 - (lngFraction * 60) % 2;
            latMinutes = latFraction * 60 - (latFraction * 60) % 2;
            space = 120.0;
        } else if (0.05 < heightDistance && heightDistance <= 0.1) {
            double lngFraction = centerLng % 1;
            double latFraction = centerLat % 1;
            lngDegrees = centerLng - lngFraction;
            latDegrees = centerLat - latFraction;
            lngMinutes = lngFraction * 60 - (lngFraction * 60) % 1;
            latMinutes = latFraction * 60 - (latFraction * 60) % 1;
            space = 60.0;
        } else if (0.0334 < heightDistance && heightDistance <= 0.05) {
            double lngFraction = centerLng % 1;
            double latFraction = centerLat % 1;
            lngDegrees = centerLng - lngFraction;
            latDegrees = centerLat - latFraction;
            lngMinutes = lngFraction * 60 - (lngFraction * 60) % 1;
            latMinutes = latFraction * 60 - (latFraction * 60) % 1;
            double lngRest = (centerLng - lngDegrees - lngMinutes / 60) * 3600;
            double latRest = (centerLat - latDegrees - latMinutes / 60) * 3600;
            lngSeconds = lngRest - lngRest % 30;
            latSeconds = latRest - latRest % 30;
            space = 30.0;
        } else if (0.01667 < heightDistance && heightDistance <= 0.0334) {
            double lngFraction = centerLng % 1;
            double latFraction = centerLat % 1;
            lngDegrees = centerLng - lngFraction;
            latDegrees = centerLat - latFraction;
            lngMinutes = lngFraction * 60 - (lngFraction * 60) % 1;
            latMinutes = latFraction * 60 - (latFraction * 60) % 1;
            double lngRest = (centerLng - lngDegrees - lngMinutes / 60) * 3600;
            double latRest = (centerLat - latDegrees - latMinutes / 60) * 3600;
            lngSeconds = lngRest - lngRest % 20;
            latSeconds = latRest - latRest % 20;
            space = 20.0;
        } else if (0.008334 < heightDistance && heightDistance <= 0.01667) {
            double lngFraction = centerLng % 1;
            double latFraction = centerLat % 1;
            lngDegrees = centerLng - lngFraction;
            latDegrees = centerLat - latFraction;
            lngMinutes = lngFraction * 60 - (lngFraction * 60) % 1;
            latMinutes = latFraction * 60 - (latFraction * 60) % 1;
            double lngRest = (centerLng - lngDegrees - lngMinutes / 60) * 3600;
            double latRest = (centerLat - latDegrees - latMinutes / 60) * 3600;
            lngSeconds = lngRest - lngRest % 10;
            latSeconds = latRest - latRest % 10;
            space = 10.0;
        } else if (0.003334 < heightDistance && heightDistance <= 0.008334) {
            double lngFraction = centerLng % 1;
            double latFraction = centerLat % 1;
            lngDegrees = centerLng - lngFraction;
            latDegrees = centerLat - latFraction;
            lngMinutes = lngFraction * 60 - (lngFraction * 60) % 1;
            latMinutes = latFraction * 60 - (latFraction * 60) % 1;
            double lngRest = (centerLng - lngDegrees - lngMinutes / 60) * 3600;
            double latRest = (centerLat - latDegrees - latMinutes / 60) * 3600;
            lngSeconds = lngRest - lngRest % 5;
            latSeconds = latRest - latRest % 5;
            space = 5.0;
        } else if (0.001667 < heightDistance && heightDistance <= 0.003334) {
            double lngFraction = centerLng % 1;
            double latFraction = centerLat % 1;
            lngDegrees = centerLng - lngFraction;
            latDegrees = centerLat - latFraction;
            lngMinutes = lngFraction * 60 - (lngFraction * 60) % 1;
            latMinutes = latFraction * 60 - (latFraction * 60) % 1;
            double lngRest = (centerLng - lngDegrees - lngMinutes / 60) * 3600;
            double latRest = (centerLat - latDegrees - latMinutes / 60) * 3600;
            lngSeconds = lngRest - lngRest % 2;
            latSeconds = latRest - latRest % 2;
            space = 2.0;
        } else {
            double lngFraction = centerLng % 1;
            double latFraction = centerLat % 1;
            lngDegrees = centerLng - lngFraction;
            latDegrees = centerLat - latFraction;
            lngMinutes = lngFraction * 60 - (lngFraction * 60) % 1;
            latMinutes = latFraction * 60 - (latFraction * 60) % 1;
            double lngRest = (centerLng - lngDegrees - lngMinutes / 60) * 3600;
            double latRest = (centerLat - latDegrees - latMinutes / 60) * 3600;
            lngSeconds = lngRest - lngRest % 1;
            latSeconds = latRest - latRest % 1;
            space = 1.0;
        }
        // The snapped center is converted to DMS so drawGrid can step it in whole arc seconds.
        DmsCoordinate lngDms = new DmsCoordinate(lngDegrees, lngMinutes, lngSeconds);
        DmsCoordinate latDms = new DmsCoordinate(latDegrees, latMinutes, latSeconds);
        drawGrid(lngDms, latDms, space);
    }

    /**
     * Measures the visible area and feeds it to updateGrid. The width and height stored here are
     * also what needsRedraw projects.
     */
    public void refresh() {
        width = AndroidUtils.getScreenWidth(context);
        height = AndroidUtils.getScreenHeight(context);
        Point northWestPoint = new Point(0, 0);
        Point southEastPoint = new Point(width, height);
        Point centerPoint = new Point(width / 2, height / 2);
        LatLng northWest = projection.fromScreenLocation(northWestPoint);
        LatLng southEast = projection.fromScreenLocation(southEastPoint);
        LatLng center = projection.fromScreenLocation(centerPoint);
        // Only the latitude span between the top-left and bottom-right points picks the step; the
        // longitude span does not enter into it.
        double distance = Math.abs(northWest.latitude - southEast.latitude);
        updateGrid(distance, center);
    }

    /**
     * Removes every polyline and label from the map and empties the lists. spacing and the cached
     * corners are left as they are.
     */
    public void clearOverlays() {
        if (verticalLines.size() > 0) {
            for (int i = 0; i < verticalLines.size(); i++) {
                verticalLines.get(i).remove();
            }
        }
        if (horizontalLines.size() > 0) {
            for (int j = 0;j < horizontalLines.size(); j++) {
                horizontalLines.get(j).remove();
            }
        }
        if (redLabels.size() > 0) {
            for (int k = 0;k < redLabels.size(); k++) {
                redLabels.get(k).remove();
            }
        }
        if (blueLabels.size() > 0) {
            for (int l = 0;l < blueLabels.size(); l++) {
                blueLabels.get(l).remove();
            }
        }
        // The lists are emptied after all their objects have been removed, so a later call finds
        // nothing left to remove.
        verticalLines.clear();
        horizontalLines.clear();
        redLabels.clear();
        blueLabels.clear();
    }

    // Degrees/minutes/seconds value with its decimal form and display text
    private class DmsCoordinate {
        /**
         * The display text and decimal degrees are both rebuilt by updateValues after every
         * change.
         */
        public String text = "";
        public double dec;
        /**
         * After a shift, minutes and seconds stay in [0, 60) if they started there; the degrees
         * absorb any carry or borrow.
         */
        double degrees;
        double minutes;
        double seconds;
        /**
         * Scratch value for the shift methods; it holds no state that matters between calls.
         */
        private double remainder;

        /**
         * Takes the three parts as given and derives dec and text at once.
         */
        DmsCoordinate(double degrees, double minutes, double seconds) {
            this.degrees = degrees;
            this.minutes = minutes;
            this.seconds = seconds;
            updateValues();
        }
        /**
         * dec adds the parts as degrees + minutes / 60 + seconds / 3600, so 39° 30' 00" gives
         * 39.5.
         */
        void updateValues() {
            this.dec = this.degrees + this.minutes / 60.0 + this.seconds / 3600.0;
            this.text = "";
            // The pattern pads to at least two integer digits and keeps up to two decimals, so 5
            // minutes reads 05 and 116 degrees stays 116.
            NumberFormat format = new DecimalFormat("#00.##");
            this.text += format.format(this.degrees) + "°";
            this.text += " " + format.format(this.minutes) + "'";
            this.text += " " + format.format(this.seconds) + "\"";
        }

        /**
         * Subtracts a distance in arc seconds by splitting it into whole degrees, whole minutes
         * and leftover seconds. Example: 39° 10' 00" minus 1800 takes 0 degrees and 30 minutes, so
         * the minutes become -20, and the borrow below turns that into 38° 40' 00".
         */
        void shiftBackward(double distance) {
            this.degrees -= Math.floor(distance / 3600.0);
            this.remainder = distance % 3600.0;
            this.minutes -= Math.floor(this.remainder / 60.0);
            this.remainder %= 60.0;
            this.seconds -= this.remainder;
            // One borrow is enough: seconds start below 60 and lose less than 60, so they cannot
            // fall under -60. The same holds for minutes after the seconds borrow.
            if (this.seconds < 0) {
                this.seconds = this.seconds + 60.0;
                this.minutes -= 1;
            }
            if (this.minutes < 0) {
                this.minutes = this.minutes + 60.0;
                this.degrees -= 1;
            }
            updateValues();
        }

        /**
         * Adds a distance in arc seconds the same way. Example: 116° 23' 30" plus 150 adds 2
         * minutes and 30 seconds; the seconds reach 60 and carry, giving 116° 26' 00".
         */
        void shiftForward(double distance) {
            this.degrees += Math.floor(distance / 3600.0);
            this.remainder = distance % 3600.0;
            this.minutes += Math.floor(this.remainder / 60.0);
            this.remainder %= 60.0;
            this.seconds += this.remainder;
            // A single carry is enough for fields that start below 60, since each addition is
            // under 60.
            if (this.seconds >= 60.0) {
                this.seconds = this.seconds - 60.0;
                this.minutes += 1;
            }
            if (this.minutes >= 60) {
                this.minutes = this.minutes - 60.0;
                this.degrees += 1;
            }
            updateValues();
        }
    }


}
