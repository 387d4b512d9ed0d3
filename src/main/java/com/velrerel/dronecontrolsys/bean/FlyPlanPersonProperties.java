/*
 * Holds drawing flags and sizes: three hidden flags plus a line width and a radius, with a
 * toString that lists all five. The booleans start false and the doubles start at 0.0 until they
 * are set.
 */
package com.velrerel.dronecontrolsys.bean;

public class FlyPlanPersonProperties {
    private boolean isDashLineHidden;
    private boolean isHidden;
    private boolean isNameHidden;
    private double lineWidth;
    private double radius;

    public double getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(double lineWidth) {
        this.lineWidth = lineWidth;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public boolean isDashLineHidden() {
        return isDashLineHidden;
    }

    /**
     * The setter and getter names drop the is prefix of the field, so setDashLineHidden writes
     * isDashLineHidden; setHidden and setNameHidden follow the same pattern.
     */
    public void setDashLineHidden(boolean dashLineHidden) {
        isDashLineHidden = dashLineHidden;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public void setHidden(boolean hidden) {
        isHidden = hidden;
    }

    public boolean isNameHidden() {
        return isNameHidden;
    }

    public void setNameHidden(boolean nameHidden) {
        isNameHidden = nameHidden;
    }


    @Override
    public String toString() {
        return "FlyPlanPersonProperties{" +
                "isDashLineHidden=" + isDashLineHidden +
                ", isHidden=" + isHidden +
                ", isNameHidden=" + isNameHidden +
                ", lineWidth=" + lineWidth +
                ", radius=" + radius +
                '}';
    }
}
