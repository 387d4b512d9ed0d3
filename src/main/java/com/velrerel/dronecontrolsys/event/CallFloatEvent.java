package com.velrerel.dronecontrolsys.event;

public class CallFloatEvent {
    private int status;
    private int progress;

    public CallFloatEvent(int status, int progress) {
        this.status = status;
        this.progress = progress;
    }

    public int getNumpro() {
        return progress;
    }

    public int getStatue() {
        return status;
    }

    public void setNumpro(int progress) {
        this.progress = progress;
    }

    public void setStatue(int status) {
        this.status = status;
    }
}
