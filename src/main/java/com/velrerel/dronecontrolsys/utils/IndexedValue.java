package com.velrerel.dronecontrolsys.utils;

/**
 * A count paired with a weight: computeSweepParams returns the number of strips and the latitude
 * height of each.
 */
public class IndexedValue {
    public int index;
    public double weight;

    public IndexedValue(int index, double weight) {
        this.index = index;
        this.weight = weight;
    }
}
