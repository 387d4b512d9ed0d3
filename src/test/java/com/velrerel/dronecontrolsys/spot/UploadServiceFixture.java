package com.velrerel.dronecontrolsys.spot;

import com.velrerel.dronecontrolsys.service.DemoService;
import com.velrerel.dronecontrolsys.support.StandIn;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ServiceController;

/** The spot tests that run the upload service: the stand-in, ButterKnife's click guard, and the service torn down after. */
abstract class UploadServiceFixture {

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
