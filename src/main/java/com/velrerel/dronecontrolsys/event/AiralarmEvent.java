/*
 * Wraps one alarm text string in a public field that also has a getter and a setter.
 */
package com.velrerel.dronecontrolsys.event;

public class AiralarmEvent {
    public String alarmStr;
    public AiralarmEvent(String alarmStr){
        this.alarmStr = alarmStr;
    }

    public String getAlarmStr() {
        return alarmStr;
    }

    public void setAlarmStr(String alarmStr) {
        this.alarmStr = alarmStr;
    }
}
