package com.velrerel.dronecontrolsys.event;

/**
 * Stop request for the upload task keyed by keyStr.
 */
public class UploadStopKeyEvent {
    public String keyStr;
    public int size;

    public UploadStopKeyEvent(String keyStr, int size) {
        this.keyStr = keyStr;
        this.size = size;
    }

    public String getKeyStr() {
        return keyStr;
    }

    public int getSize() {
        return size;
    }
}
