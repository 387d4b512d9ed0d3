package com.velrerel.dronecontrolsys.bean;

import java.util.ArrayList;

/**
 * GeoJSON geometry. coordinates nests one to four levels of lists depending on type.
 */
public class MGeoQueryJson {
    public String type;
    public ArrayList coordinates;
}
