/*
 * Reports an execution name and its result, both held as strings.
 */
package com.velrerel.dronecontrolsys.event;

public class DeviceExecuteEvent {
    private String executeName;
    private String result;

    public DeviceExecuteEvent(String executeName, String result) {
        this.executeName = executeName;
        this.result = result;
    }

    public String getExecuteName() {
        return executeName;
    }

    public String getResult() {
        return result;
    }

    public void setExecuteName(String executeName) {
        this.executeName = executeName;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Wraps both values in single quotes: for example, name run and result ok print as
     * DeviceExecuteEvent{executeName='run', result='ok'}.
     */
    @Override
    public String toString() {
        return "DeviceExecuteEvent{" +
                "executeName='" + executeName + '\'' +
                ", result='" + result + '\'' +
                '}';
    }
}
