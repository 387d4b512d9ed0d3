/*
 * Holds four aerial counters for a home page (collection, comment, comment-like and point counts),
 * each a double with a getter and setter that pass the value through unchanged.
 */
package com.velrerel.dronecontrolsys.bean;

public class HomePageNumBean {

    /**
     * The counts are doubles and default to 0.0, so format or cast them before showing them as
     * whole numbers; 12.0 would otherwise print as "12.0".
     */
    private double AerialCollectionCount;
    private double AerialCommentCount;
    private double AerialCommentLikeCount;
    private double AerialPointCount;

    public double getAerialCollectionCount() {
        return AerialCollectionCount;
    }

    public double getAerialCommentCount() {
        return AerialCommentCount;
    }

    public double getAerialCommentLikeCount() {
        return AerialCommentLikeCount;
    }

    public double getAerialPointCount() {
        return AerialPointCount;
    }

    public void setAerialCollectionCount(double AerialCollectionCount) {
        this.AerialCollectionCount = AerialCollectionCount;
    }

    public void setAerialCommentCount(double AerialCommentCount) {
        this.AerialCommentCount = AerialCommentCount;
    }

    public void setAerialCommentLikeCount(double AerialCommentLikeCount) {
        this.AerialCommentLikeCount = AerialCommentLikeCount;
    }

    public void setAerialPointCount(double AerialPointCount) {
        this.AerialPointCount = AerialPointCount;
    }
}
