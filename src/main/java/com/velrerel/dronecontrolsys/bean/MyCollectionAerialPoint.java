/*
 * Holds one page of AerialPoint entries with its paging figures; the list and four integers are
 * stored and returned as given, and getList hands back the stored reference rather than a copy.
 */
package com.velrerel.dronecontrolsys.bean;

import java.util.ArrayList;

public class MyCollectionAerialPoint {

    private ArrayList<AerialPoint> List;
    private int PageCount;
    private int PageIndex;
    private int PageSize;
    /**
     * Nothing ties TotalRecords, PageCount or PageSize to the list's size; an unset list stays
     * null while the counts stay 0.
     */
    private int TotalRecords;

    public ArrayList<AerialPoint> getList() {
        return List;
    }

    public int getPageCount() {
        return PageCount;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public int getTotalRecords() {
        return TotalRecords;
    }

    public void setList(ArrayList<AerialPoint> List) {
        this.List = List;
    }

    public void setPageCount(int PageCount) {
        this.PageCount = PageCount;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public void setTotalRecords(int TotalRecords) {
        this.TotalRecords = TotalRecords;
    }


}
