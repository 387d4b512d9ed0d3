package com.velrerel.dronecontrolsys.bean;

import com.amap.api.maps.model.LatLng;

/**
 * Wraps a map coordinate with a checked flag. Both fields are private behind accessors, and the
 * flag starts false until setCheck is called.
 */
public class MLatLng {
    private LatLng latLng;
    private boolean isCheck;

    public LatLng getLatLng() {
        return latLng;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        this.isCheck = check;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }
}
