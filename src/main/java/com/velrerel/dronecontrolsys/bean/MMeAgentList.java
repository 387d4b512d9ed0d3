/*
 * Holds agent details as public Strings plus two selection flags with different starting values.
 */
package com.velrerel.dronecontrolsys.bean;

public class MMeAgentList {
    public String Agent_ID;
    public String Pro_Num;
    public String Sim_Num;
    public String Value;
    public String Ver_Num;
    public String Key;
    public String Mobile_Type;
    public String Service_Time;

    /**
     * Starts true, so a new entry counts as checked until setChecked(false) is called.
     */
    private boolean isChecked = true;
    public boolean AgentTag = false;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

}
