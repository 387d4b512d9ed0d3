package com.velrerel.dronecontrolsys.utils;

/**
 * computeSweepParams returns the number of strips and the latitude height of each.
 */
public class IndexedValue {
    public int stripCount;
    public double stripHeight;

    public IndexedValue(int stripCount, double stripHeight) {
        this.stripCount = stripCount;
        this.stripHeight = stripHeight;
    }
}
