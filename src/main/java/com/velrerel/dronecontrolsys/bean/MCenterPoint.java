package com.velrerel.dronecontrolsys.bean;

/**
 * Coordinate with X, Y, Z, an M value and an ordinate count, all doubles.
 */
public class MCenterPoint {
    public double X;
    public double Y;
    public double Z;
    public double M;
    public double NumOrdinates;
}
