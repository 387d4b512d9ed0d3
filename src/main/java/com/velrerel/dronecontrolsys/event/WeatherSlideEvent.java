/*
 * Pairs a can-slide flag with a Rect; both fields are package-private, and the Rect is stored by
 * reference, so later changes to it show through.
 */
package com.velrerel.dronecontrolsys.event;

import android.graphics.Rect;

public class WeatherSlideEvent {

    boolean isCanSlide;
    Rect rect;

    public WeatherSlideEvent(boolean isCanSlide, Rect rect) {
        this.isCanSlide = isCanSlide;
        this.rect = rect;
    }

    public Rect getRect() {
        return rect;
    }

    public boolean isCanSlide() {
        return isCanSlide;
    }

    public void setCanSlide(boolean canSlide) {
        isCanSlide = canSlide;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }
}
