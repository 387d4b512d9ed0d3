/*
 * Holds one page of comment results: the page index and size, total records and page count, and
 * that page's comments as an ArrayList of AerialCommentBean. It matches CommentBean except that
 * the list is declared as ArrayList, so setList accepts only that class and its subclasses.
 */
package com.velrerel.dronecontrolsys.bean;

import java.util.ArrayList;

public class CommentAerialPoint  {

    private int PageIndex;
    private int PageSize;
    private int TotalRecords;
    private int PageCount;
    private ArrayList<AerialCommentBean> List;

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public int getTotalRecords() {
        return TotalRecords;
    }

    public void setTotalRecords(int TotalRecords) {
        this.TotalRecords = TotalRecords;
    }

    public int getPageCount() {
        return PageCount;
    }

    public void setPageCount(int PageCount) {
        this.PageCount = PageCount;
    }

    public ArrayList<AerialCommentBean> getList() {
        return List;
    }

    public void setList(ArrayList<AerialCommentBean> list) {
        List = list;
    }
}
