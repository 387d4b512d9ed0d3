/*
 * Holds a list of SubSection entries together with an isOver flag.
 */
package com.velrerel.dronecontrolsys.bean.timeaxis;

import java.util.ArrayList;

public class RecordEntity {
    public boolean isOver;
    public ArrayList<SubSection> mFlyList;
}
