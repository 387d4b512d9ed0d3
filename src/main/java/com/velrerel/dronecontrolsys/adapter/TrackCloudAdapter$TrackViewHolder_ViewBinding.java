/*
 * Binds a track row's seven views into a TrackViewHolder by resource id and clears them again on
 * unbind.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.widget.custom.TimeAxisView;

public class TrackCloudAdapter$TrackViewHolder_ViewBinding implements Unbinder {
  private TrackCloudAdapter.TrackViewHolder target;

  @UiThread
  public TrackCloudAdapter$TrackViewHolder_ViewBinding(TrackCloudAdapter.TrackViewHolder target, View source) {
    this.target = target;

    target.trackDeviceNameView = Utils.findRequiredViewAsType(source, R.id.track_device_name_view, "field 'trackDeviceNameView'", TextView.class);
    target.trackDeviceInfoView = Utils.findRequiredViewAsType(source, R.id.track_device_info_view, "field 'trackDeviceInfoView'", TextView.class);
    target.trackTimeView = Utils.findRequiredViewAsType(source, R.id.track_time_view, "field 'trackTimeView'", TextView.class);
    target.trackDownloadView = Utils.findRequiredViewAsType(source, R.id.track_download_view, "field 'trackDownloadView'", ImageView.class);
    target.trackPlaybackView = Utils.findRequiredViewAsType(source, R.id.track_playback_view, "field 'trackPlaybackView'", ImageView.class);
    target.timeAxisView = Utils.findRequiredViewAsType(source, R.id.timeAxisView, "field 'timeAxisView'", TimeAxisView.class);
    target.hsv = Utils.findRequiredViewAsType(source, R.id.hsv, "field 'hsv'", HorizontalScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackCloudAdapter.TrackViewHolder target = this.target;
    // The target is cleared before the fields, so a second unbind reaches this check and fails
    // with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row's views.
    target.trackDeviceNameView = null;
    target.trackDeviceInfoView = null;
    target.trackTimeView = null;
    target.trackDownloadView = null;
    target.trackPlaybackView = null;
    target.timeAxisView = null;
    target.hsv = null;
  }
}
