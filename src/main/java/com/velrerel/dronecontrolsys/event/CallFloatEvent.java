/*
 * Pairs a status code with a progress value, both plain ints whose range is not checked here.
 */
package com.velrerel.dronecontrolsys.event;

public class CallFloatEvent {
    private int status;
    private int progress;

    public CallFloatEvent(int status, int progress) {
        this.status = status;
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public int getStatus() {
        return status;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
