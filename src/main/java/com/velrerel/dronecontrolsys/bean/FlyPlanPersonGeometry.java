/*
 * Plain holder of a geometry type string and a flat coordinate list, with a toString that prints
 * both for logging.
 */
package com.velrerel.dronecontrolsys.bean;

import java.util.List;

/**
 * Geometry of one plan feature: a type and one position (longitude before latitude).
 */
public class FlyPlanPersonGeometry {
    private String type;
    /**
     * The list is stored as given, so one with fewer than two values fails on index reads.
     */
    private List<Double> coordinates;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Double> getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(List<Double> coordinates) {
        this.coordinates = coordinates;
    }

    @Override
    public String toString() {
        return "FlyPlanPersonGeometry{" +
                "type='" + type + '\'' +
                ", coordinates=" + coordinates +
                '}';
    }
}
