package com.velrerel.dronecontrolsys.bean;

import java.util.ArrayList;

/**
 * Response wrapper: success flag, message, and a list of legal airspace entries.
 */
public class MBaseModeAir {
    public boolean Success;
    public String Msg;
    public ArrayList<MLegalAirspace> ResultExt;
}
