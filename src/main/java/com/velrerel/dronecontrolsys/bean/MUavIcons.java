/*
 * Wraps a list of MMarkerImg entries under uavIcons.
 */
package com.velrerel.dronecontrolsys.bean;

import java.util.ArrayList;

public class MUavIcons {

    public ArrayList<MMarkerImg> uavIcons;
}
