/*
 * Binds the two text views of a PoiSearchAdapter.ViewHolder from a row view, failing at once if
 * either id is missing or is not a TextView. unbind hands the views back by nulling the holder's
 * fields.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrerel.dronecontrolsys.R;

public class PoiSearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PoiSearchAdapter.ViewHolder target;

  @UiThread
  public PoiSearchAdapter$ViewHolder_ViewBinding(PoiSearchAdapter.ViewHolder target, View source) {
    this.target = target;

    target.poiNameView = Utils.findRequiredViewAsType(source, R.id.poi_name_view, "field 'poiNameView'", TextView.class);
    target.poiDistrictView = Utils.findRequiredViewAsType(source, R.id.poi_district_view, "field 'poiDistrictView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The binding is one-shot: target is cleared before the fields, so a second unbind call hits
    // the exception instead of silently passing.
    PoiSearchAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.poiNameView = null;
    target.poiDistrictView = null;
  }
}
