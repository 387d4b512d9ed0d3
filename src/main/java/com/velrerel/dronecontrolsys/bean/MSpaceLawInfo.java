/*
 * Airspace check result for one shape: type, level, distance and geometry, with law entries, other
 * airspace entries and advice text.
 */
package com.velrerel.dronecontrolsys.bean;

import java.util.ArrayList;

public class MSpaceLawInfo {
    //点/线/面
    public String type;
    //等级
    public String name;
    //距离
    public String distance;
    public String geojsonStr;
    ///法律规范列表
    public ArrayList<MLawInfo> lawList;
    ///其他空域信息
    public ArrayList<MOtherSpaceInfo> other;
    ///建议
    public String advise;
}
