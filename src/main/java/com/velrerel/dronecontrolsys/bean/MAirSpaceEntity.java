/*
 * Describes a drawn airspace shape as a type code, a list of outline points, a centre point and a
 * radius. Its getters and setters read and write the public fields directly.
 */
package com.velrerel.dronecontrolsys.bean;

import java.util.ArrayList;

public class MAirSpaceEntity {

    public ArrayList<MAirSearchGeoEntity> Coordinates;
    public MCenterPoint CenterPoint;
    public int GraphicsType;
    /**
     * Radius and CenterPoint sit beside the point list; this class does not interpret
     * GraphicsType, so it does not decide which of them a shape uses.
     */
    public double Radius;

    public MCenterPoint getCenterPoint() {
        return CenterPoint;
    }

    public ArrayList<MAirSearchGeoEntity> getCoordinates() {
        return Coordinates;
    }

    public int getGraphicsType() {
        return GraphicsType;
    }

    public double getRadius() {
        return Radius;
    }

    public void setCenterPoint(MCenterPoint centerPoint) {
        this.CenterPoint = centerPoint;
    }

    public void setCoordinates(ArrayList<MAirSearchGeoEntity> coordinates) {
        this.Coordinates = coordinates;
    }

    public void setGraphicsType(int graphicsType) {
        this.GraphicsType = graphicsType;
    }

    public void setRadius(double radius) {
        this.Radius = radius;
    }
}
