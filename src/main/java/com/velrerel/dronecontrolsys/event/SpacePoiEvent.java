/*
 * Wraps one MRangeQuery in a private field with getmRangeQuery and setmRangeQuery accessors; the
 * constructor stores the reference unchanged.
 */
package com.velrerel.dronecontrolsys.event;

import com.velrerel.dronecontrolsys.bean.MRangeQuery;

public class SpacePoiEvent {

    private MRangeQuery mRangeQuery;

    public SpacePoiEvent(MRangeQuery  mRangeQuery){
        this.mRangeQuery = mRangeQuery;
    }

    public MRangeQuery  getmRangeQuery() {
        return mRangeQuery;
    }

    public void setmRangeQuery(MRangeQuery  mRangeQuery) {
        this.mRangeQuery = mRangeQuery;
    }
}
