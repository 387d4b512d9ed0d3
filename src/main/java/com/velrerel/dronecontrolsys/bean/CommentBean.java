/*
 * Holds one page of comment results with the same paging counters as CommentAerialPoint, but the
 * list is typed as the List interface, so any List implementation can be set.
 */
package com.velrerel.dronecontrolsys.bean;

import java.util.List;

public class CommentBean {

    private int PageIndex;
    private int PageSize;
    private int TotalRecords;
    private int PageCount;
    /**
     * The field named List sits beside the imported type java.util.List; Java keeps field names
     * and type names apart, so both resolve.
     */
    private List<AerialCommentBean> List;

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

    public List<AerialCommentBean> getList() {
        return List;
    }

    public void setList(List<AerialCommentBean> List) {
        this.List = List;
    }

}
