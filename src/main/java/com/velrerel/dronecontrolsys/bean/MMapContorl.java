/*
 * Pairs a controlType string with a list of MMapContorlItem entries.
 */
package com.velrerel.dronecontrolsys.bean;

import java.util.ArrayList;

public class MMapContorl {
    public String controlType;

    public ArrayList<MMapContorlItem> items;

    public String getControlType() {
        return controlType;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    /**
     * Returns the list reference itself, so caller edits change this object's items.
     */
    public ArrayList<MMapContorlItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<MMapContorlItem> items) {
        this.items = items;
    }
}
