package com.velrerel.dronecontrolsys.bean;

/**
 * A tapped multi-point item: latlng holds {latitude, longitude}.
 */
public class MMultPoint {
    /**
     * The array is stored and returned as the same reference, so changes made through getLatlng
     * alter this object.
     */
    private double[] latlng;
    private String title;
    private String snippet;

    public double[] getLatlng() {
        return latlng;
    }

    public void setLatlng(double[] latlng) {
        this.latlng = latlng;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }
}
