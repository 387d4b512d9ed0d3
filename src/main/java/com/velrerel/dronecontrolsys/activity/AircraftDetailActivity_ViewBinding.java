/*
 * Attaches an AircraftDetailActivity's view fields to the views in its layout, and detaches them
 * again. The one-argument constructor searches the activity window's decor view, while the
 * two-argument constructor accepts any root view. For each field it looks up the view id, casts
 * the view to the field's declared type and stores it on the target. unbind works only once: it
 * drops its own reference first, then nulls each field the constructor set.
 */
package com.velrerel.dronecontrolsys.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.widget.custom.ImageRecyclerView;

public class AircraftDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value is what marks the bindings as already
   * cleared.
   */
  private AircraftDetailActivity target;

  @UiThread
  public AircraftDetailActivity_ViewBinding(AircraftDetailActivity target) {
    // The decor view is the window's root, so every id in the activity's content layout can be
    // found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AircraftDetailActivity_ViewBinding(AircraftDetailActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong class fails here, and the
    // quoted field description names the field in that error.
    target.titleBackView = Utils.findRequiredViewAsType(source, R.id.title_back_view, "field 'titleBackView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.titleRightView = Utils.findRequiredViewAsType(source, R.id.title_right_view, "field 'titleRightView'", TextView.class);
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
    target.titleRight2View = Utils.findRequiredViewAsType(source, R.id.title_right2_view, "field 'titleRight2View'", TextView.class);
    target.icAgentRight = Utils.findRequiredViewAsType(source, R.id.ic_agent_right, "field 'icAgentRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AircraftDetailActivity target = this.target;
    // A second call to unbind throws here rather than nulling fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a later call takes the exception path above.
    this.target = null;

    target.titleBackView = null;
    target.titleTextView = null;
    target.titleRightView = null;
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
    target.titleRight2View = null;
    target.icAgentRight = null;
  }
}
