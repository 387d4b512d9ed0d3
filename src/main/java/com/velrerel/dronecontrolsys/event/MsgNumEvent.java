/*
 * Carries one int count in ADSBNum, read through getADSBNum and replaceable through its setter.
 */
package com.velrerel.dronecontrolsys.event;

public class MsgNumEvent {
    private int ADSBNum;

    public MsgNumEvent(int ADSBNum) {
        this.ADSBNum = ADSBNum;
    }

    public int getADSBNum() {
        return ADSBNum;
    }

    public void setADSBNum(int ADSBNum) {
        this.ADSBNum = ADSBNum;
    }
}
