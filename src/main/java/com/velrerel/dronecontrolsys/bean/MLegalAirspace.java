/*
 * One airspace rule set by regulation: name, level, publisher, start, limits, province, unit, URL
 * and law name, plus lists of airspace shapes and POI groups.
 */
package com.velrerel.dronecontrolsys.bean;

import java.util.ArrayList;

/**
 * 描       述： 法律法规规定空域
 */
public class MLegalAirspace {
    public String name;
    public String level;
    public String publish;
    public String start;
    public String limitList;
    public String province;
    public String unit;
    public String url;
    public String lawName;
    public ArrayList<MAirEntity> airSpace;
    public ArrayList<MJsgzEntity> pois;
}
