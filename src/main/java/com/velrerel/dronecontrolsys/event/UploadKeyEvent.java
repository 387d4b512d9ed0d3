/*
 * Event object carrying one string key fixed at construction.
 */
package com.velrerel.dronecontrolsys.event;

public class UploadKeyEvent {
    private String key;

    public UploadKeyEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
