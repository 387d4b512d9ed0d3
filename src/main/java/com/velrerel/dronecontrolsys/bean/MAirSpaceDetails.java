/*
 * Wraps a list of MSpaceLawInfo entries under detailList.
 */
package com.velrerel.dronecontrolsys.bean;

import java.util.ArrayList;

public class MAirSpaceDetails {
    public ArrayList<MSpaceLawInfo> detailList;
}
