/*
 * Wraps one MAirSpaceDetails object, stored by reference, so subscribers share the instance that
 * the poster passed in.
 */
package com.velrerel.dronecontrolsys.event;

import com.velrerel.dronecontrolsys.bean.MAirSpaceDetails;

public class PoiDataEvent {
    private MAirSpaceDetails spaceDetails;

    public PoiDataEvent(MAirSpaceDetails spaceDetails) {
        this.spaceDetails = spaceDetails;
    }

    public MAirSpaceDetails getSpaceDetails() {
        return spaceDetails;
    }

    public void setSpaceDetails(MAirSpaceDetails spaceDetails) {
        this.spaceDetails = spaceDetails;
    }
}
