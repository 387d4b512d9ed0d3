/*
 * Holds four unread-count integers as public fields, with getters and setters over the same
 * storage; each count starts at 0.
 */
package com.velrerel.dronecontrolsys.bean;

/**
 * 未读系统消息条数
 */

public class MsgUnreadCountBean {

    public int Limit;
    public int Person;
    /**
     * Within this class the simple name System means this field, so any code added here must write
     * java.lang.System to reach the platform class.
     */
    public int System;
    public int Total;

    public int getLimit() {
        return Limit;
    }

    public int getPerson() {
        return Person;
    }

    public int getSystem() {
        return System;
    }

    public int getTotal() {
        return Total;
    }

    public void setLimit(int Limit) {
        this.Limit = Limit;
    }

    public void setPerson(int Person) {
        this.Person = Person;
    }

    public void setSystem(int System) {
        this.System = System;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

}
