/*
 * Two public strings with no behaviour, naming one airspace entry and giving its height.
 */
package com.velrerel.dronecontrolsys.bean;

public class MOtherSpaceInfo {
    /**
     * 空域名称or空域编码
     */
    public String name;
    /**
     * 空域高度
     */
    public String value;
}
