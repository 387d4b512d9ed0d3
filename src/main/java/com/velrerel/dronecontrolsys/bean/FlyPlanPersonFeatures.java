/*
 * Pairs a FlyPlanPersonGeometry with a FlyPlanPersonProperties and a type string. toString nests
 * the toString of the geometry and the properties.
 */
package com.velrerel.dronecontrolsys.bean;

public class FlyPlanPersonFeatures {
    private FlyPlanPersonGeometry geometry;
    private FlyPlanPersonProperties properties;
    private String type;

    public FlyPlanPersonGeometry getGeometry() {
        return geometry;
    }

    public void setGeometry(FlyPlanPersonGeometry geometry) {
        this.geometry = geometry;
    }

    public FlyPlanPersonProperties getProperties() {
        return properties;
    }

    public void setProperties(FlyPlanPersonProperties properties) {
        this.properties = properties;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // String concatenation prints null for a null geometry or properties instead of throwing.
        return "FlyPlanPersonFeatures{" +
                "geometry=" + geometry +
                ", properties=" + properties +
                ", type='" + type + '\'' +
                '}';
    }
}
