package com.velrerel.dronecontrolsys.support;

import com.velrerel.dronecontrolsys.service.DemoService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ServiceController;

/** Tests against the stand-in: it runs, ButterKnife's click guard is re-armed, and an upload service a test started is torn down after. */
public abstract class StandInFixture {

    protected ServiceController<DemoService> upload;

    @After
    public void tearDown() {
        if (upload != null) {
            upload.destroy();
        }
    }

    @Before
    public void setUp() {
        StandIn.server();
        StandIn.rearmClicks();
    }
}
