package com.velrerel.dronecontrolsys.event;

public class CallFloatEvent {
    private int statue;
    private int numpro;

    public CallFloatEvent(int statue, int numpro) {
        this.statue = statue;
        this.numpro = numpro;
    }

    public int getNumpro() {
        return numpro;
    }

    public int getStatue() {
        return statue;
    }

    public void setNumpro(int numpro) {
        this.numpro = numpro;
    }

    public void setStatue(int statue) {
        this.statue = statue;
    }
}
