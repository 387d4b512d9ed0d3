/*
 * Binds PoiSearchActivity's views and click handlers by resource id, and undoes the binding on
 * unbind. The constructor looks up each required view under the given root and assigns it to the
 * activity field. It also wires the back, delete and history-clean views to the activity's click
 * methods. Those three clicked views are kept so unbind can detach their listeners. unbind may run
 * only once, because it nulls the target first and a second call throws IllegalStateException.
 */
package com.velrerel.dronecontrolsys.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.widget.custom.LabelsView;

public class PoiSearchActivity_ViewBinding implements Unbinder {
  private PoiSearchActivity target;

  private View backClickView;
  private View delClickView;
  private View cleanClickView;

  @UiThread
  public PoiSearchActivity_ViewBinding(PoiSearchActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PoiSearchActivity_ViewBinding(final PoiSearchActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the layout; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.search_back_view, "field 'searchBackView' and method 'onBackClicked'");
    target.searchBackView = Utils.castView(view, R.id.search_back_view, "field 'searchBackView'", ImageView.class);
    backClickView = view;
    // The debouncing listener filters rapid repeated clicks before calling onBackClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    target.searchEditView = Utils.findRequiredViewAsType(source, R.id.search_edit_view, "field 'searchEditView'", EditText.class);
    target.searchFocusLayout = Utils.findRequiredViewAsType(source, R.id.search_focus_layout, "field 'searchFocusLayout'", LinearLayout.class);
    target.searchHotTitleView = Utils.findRequiredViewAsType(source, R.id.search_hot_title_view, "field 'searchHotTitleView'", TextView.class);
    target.searchHotLabelView = Utils.findRequiredViewAsType(source, R.id.search_hot_label_view, "field 'searchHotLabelView'", LabelsView.class);
    target.searchHistoryLabelView = Utils.findRequiredViewAsType(source, R.id.search_history_label_view, "field 'searchHistoryLabelView'", LabelsView.class);
    target.searchHistoryLayout = Utils.findRequiredViewAsType(source, R.id.search_history_layout, "field 'searchHistoryLayout'", LinearLayout.class);
    target.searchResultListView = Utils.findRequiredViewAsType(source, R.id.search_result_list_view, "field 'searchResultListView'", ListView.class);
    // The delete and clean views are bound only for clicks; no activity field holds them.
    view = Utils.findRequiredView(source, R.id.search_del_view, "method 'onDelClicked'");
    delClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.history_clean_view, "method 'onCleanClicked'");
    cleanClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCleanClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PoiSearchActivity target = this.target;
    // Clearing target before the fields makes a second unbind fail at once instead of touching
    // nulled listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchBackView = null;
    target.searchEditView = null;
    target.searchFocusLayout = null;
    target.searchHotTitleView = null;
    target.searchHotLabelView = null;
    target.searchHistoryLabelView = null;
    target.searchHistoryLayout = null;
    target.searchResultListView = null;

    backClickView.setOnClickListener(null);
    backClickView = null;
    delClickView.setOnClickListener(null);
    delClickView = null;
    cleanClickView.setOnClickListener(null);
    cleanClickView = null;
  }
}
