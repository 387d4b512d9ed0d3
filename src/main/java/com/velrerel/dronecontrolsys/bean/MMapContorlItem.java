package com.velrerel.dronecontrolsys.bean;

/**
 * One switch of the map control panel: its label, preference key, icon and state.
 */
public class MMapContorlItem {
    public String name;
    public String controlKey;
    public int iconId;
    public boolean check;

    public void setName(String name) {
        this.name = name;
    }

    public void setControlKey(String controlKey) {
        this.controlKey = controlKey;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
