/*
 * Groups a list of MRymjEntity items with query-flag, remark, type and image-URL text.
 */
package com.velrerel.dronecontrolsys.bean;

import java.util.ArrayList;

public class MAirEntity {

    public String isQuery;
    public String remark;
    public String type;
    public String imgUrl;
    public ArrayList<MRymjEntity> list;
}
