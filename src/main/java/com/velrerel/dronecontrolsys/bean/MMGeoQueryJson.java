package com.velrerel.dronecontrolsys.bean;

import java.util.ArrayList;

/**
 * GeoJSON geometry of an MMGeoJsonStr feature.
 */
public class MMGeoQueryJson {
    public String type;
    public ArrayList coordinates;
}
