/*
 * Entry with remark, image URL, type, a text query flag, and a nested list of entries.
 */
package com.velrerel.dronecontrolsys.bean;

import java.util.ArrayList;

public class MJsgzEntity {
    public String remark;
    public String imgUrl;
    public String type;
    public String isQuery;
    public ArrayList<MZfjgEntity> list;
}
