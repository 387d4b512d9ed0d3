/*
 * Fills the activity's injected view fields from a view tree and clears them again on unbind.
 * Every field is looked up as a required view of a fixed type, so a missing id or a wrong view
 * class fails at bind time, not on first use. Unbind clears the target first, so only the first
 * call succeeds.
 */
package com.velrerel.dronecontrolsys.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.widget.custom.ImageRecyclerView;

public class AircraftAddActivity_ViewBinding implements Unbinder {
    private AircraftAddActivity target;

    /**
     * Uses the window's decor view as the root, so the activity's content view must already be
     * set.
     */
    @UiThread
    public AircraftAddActivity_ViewBinding(AircraftAddActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AircraftAddActivity_ViewBinding(AircraftAddActivity target, View source) {
        this.target = target;

        target.deviceTypeView = Utils.findRequiredViewAsType(source, R.id.device_type_view, "field 'deviceTypeView'", EditText.class);
        target.deviceManufacturerView = Utils.findRequiredViewAsType(source, R.id.device_manufacturer_view, "field 'deviceManufacturerView'", EditText.class);
        target.agentView = Utils.findRequiredViewAsType(source, R.id.agent_view, "field 'agentView'", TextView.class);
        target.agentLayout = Utils.findRequiredViewAsType(source, R.id.agent_layout, "field 'agentLayout'", LinearLayout.class);
        target.nationalityView = Utils.findRequiredViewAsType(source, R.id.nationality_view, "field 'nationalityView'", EditText.class);
        target.imageNationalityView = Utils.findRequiredViewAsType(source, R.id.image_nationality_view, "field 'imageNationalityView'", ImageRecyclerView.class);
        target.airworthinessView = Utils.findRequiredViewAsType(source, R.id.airworthiness_view, "field 'airworthinessView'", EditText.class);
        target.imageAirworthinessView = Utils.findRequiredViewAsType(source, R.id.image_airworthiness_view, "field 'imageAirworthinessView'", ImageRecyclerView.class);
        target.stationView = Utils.findRequiredViewAsType(source, R.id.station_view, "field 'stationView'", EditText.class);
        target.imageStationView = Utils.findRequiredViewAsType(source, R.id.image_station_view, "field 'imageStationView'", ImageRecyclerView.class);
        target.imageInsuranceView = Utils.findRequiredViewAsType(source, R.id.image_insurance_view, "field 'imageInsuranceView'", ImageRecyclerView.class);
        target.titleRightView = Utils.findRequiredViewAsType(source, R.id.title_right_view, "field 'titleRightView'", TextView.class);
    }

    /**
     * The target is cleared before the fields, so a second call finds it null and throws
     * IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        AircraftAddActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to the views.
        target.deviceTypeView = null;
        target.deviceManufacturerView = null;
        target.agentView = null;
        target.agentLayout = null;
        target.nationalityView = null;
        target.imageNationalityView = null;
        target.airworthinessView = null;
        target.imageAirworthinessView = null;
        target.stationView = null;
        target.imageStationView = null;
        target.imageInsuranceView = null;
        target.titleRightView = null;
    }
}
