/*
 * Event object pairing a string key with a string value. Both are fixed at construction and
 * exposed only through getters.
 */
package com.velrerel.dronecontrolsys.event;

public class MapControllDefEvent {
    private String key;
    private String value;

    public MapControllDefEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
