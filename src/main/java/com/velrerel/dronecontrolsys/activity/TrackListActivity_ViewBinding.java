/*
 * Connects TrackListActivity's two date labels and list view to the activity's fields and routes
 * label clicks to its picker handlers. The constructor looks up each view under the given root,
 * assigns the fields and installs debounced click listeners. unbind clears the fields and
 * listeners and may run only once.
 */
package com.velrerel.dronecontrolsys.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.velrerel.dronecontrolsys.R;

public class TrackListActivity_ViewBinding implements Unbinder {
  private TrackListActivity target;

  /**
   * Kept so unbind can detach the listeners installed on these views.
   */
  private View startTimeSource;
  private View endTimeSource;

  @UiThread
  public TrackListActivity_ViewBinding(TrackListActivity target) {
    // Searches the window's decor view, so it must run after the activity has its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrackListActivity_ViewBinding(final TrackListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the text names the field and method for that
    // error message.
    view = Utils.findRequiredView(source, R.id.track_start_time_view, "field 'trackStartTimeView' and method 'onStartTimeClicked'");
    target.trackStartTimeView = Utils.castView(view, R.id.track_start_time_view, "field 'trackStartTimeView'", TextView.class);
    startTimeSource = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one burst of clicks opens one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartTimeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.track_end_time_view, "field 'trackEndTimeView' and method 'onEndTimeClicked'");
    target.trackEndTimeView = Utils.castView(view, R.id.track_end_time_view, "field 'trackEndTimeView'", TextView.class);
    endTimeSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEndTimeClicked();
      }
    });
    target.trackListView = Utils.findRequiredViewAsType(source, R.id.track_list_view, "field 'trackListView'", PullToRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackListActivity target = this.target;
    // A second call throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trackStartTimeView = null;
    target.trackEndTimeView = null;
    target.trackListView = null;

    // Removing the listeners stops the views from holding the activity through these callbacks.
    startTimeSource.setOnClickListener(null);
    startTimeSource = null;
    endTimeSource.setOnClickListener(null);
    endTimeSource = null;
  }
}
