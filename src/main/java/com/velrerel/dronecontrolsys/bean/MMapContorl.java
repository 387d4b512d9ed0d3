package com.velrerel.dronecontrolsys.bean;

import java.util.ArrayList;

/**
 * The public fields and the accessors share one value. items stays null until set.
 */
public class MMapContorl {
    public String contorlTpye;

    public ArrayList<MMapContorlItem> items;

    public String getContorlTpye() {
        return contorlTpye;
    }

    public void setContorlTpye(String contorlTpye) {
        this.contorlTpye = contorlTpye;
    }

    public ArrayList<MMapContorlItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<MMapContorlItem> items) {
        this.items = items;
    }
}
