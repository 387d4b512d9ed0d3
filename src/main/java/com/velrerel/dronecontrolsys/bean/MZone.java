/*
 * Zone node with sort, id, name, parent id and range id strings, plus a sOpen flag that starts
 * false.
 */
package com.velrerel.dronecontrolsys.bean;

public class MZone {
    public String Sort;
    public String ZoneId;
    public String ZoneName;
    public String ZoneParentid;
    public String ZoneRangeId;

    public boolean sOpen;
}
