/*
 * Carries a page size and a page number, both set only through the constructor, as paging
 * parameters.
 */
package com.velrerel.dronecontrolsys.bean;

public class GrowthBody {
   public int pageSize;
   public int pageNum;

    public GrowthBody(int pageSize, int pageNum) {
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }
}
