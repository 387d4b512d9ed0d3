/*
 * Wraps one PoiItemBean in a public field that is also reachable through getPoibean and
 * setPoibean; the constructor stores it as passed.
 */
package com.velrerel.dronecontrolsys.event;

import com.velrerel.dronecontrolsys.bean.PoiItemBean;

public class SearchPointEvent {
    public PoiItemBean poibean;

    public SearchPointEvent(PoiItemBean poibean){
        this.poibean = poibean;
    }

    public PoiItemBean getPoibean() {
        return poibean;
    }

    public void setPoibean(PoiItemBean poibean) {
        this.poibean = poibean;
    }
}
