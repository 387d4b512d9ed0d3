/*
 * Connects FlyDeviceActivity to the views in its layout and undoes that link on unbind. The
 * constructor looks up each required view by id under the given root and stores it in the
 * activity's matching field. The empty-state text and the title back icon also get click listeners
 * that call the activity's onViewClicked and onBackClicked. Those two views are kept in this
 * object so unbind can remove their listeners. unbind can run only once per binding: it clears
 * every field it set, and a second call throws.
 */
package com.velrerel.dronecontrolsys.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.widget.indicator.SpringIndicator;

public class FlyDeviceActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and a null value is how a repeated unbind is
   * detected.
   */
  private FlyDeviceActivity target;

  /**
   * Kept only so unbind can remove the click listener from the empty-state view.
   */
  private View viewDeviceEmpty;

  private View viewTitleBack;

  @UiThread
  public FlyDeviceActivity_ViewBinding(FlyDeviceActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlyDeviceActivity_ViewBinding(final FlyDeviceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view is not the given
    // class; the quoted text names the field in that error.
    target.deviceTabLayout = Utils.findRequiredViewAsType(source, R.id.device_tab_layout, "field 'deviceTabLayout'", TabLayout.class);
    target.deviceMeViewPager = Utils.findRequiredViewAsType(source, R.id.device_me_view_pager, "field 'deviceMeViewPager'", ViewPager.class);
    target.deviceMeIndicator = Utils.findRequiredViewAsType(source, R.id.device_me_indicator, "field 'deviceMeIndicator'", SpringIndicator.class);
    target.deviceMeLayout = Utils.findRequiredViewAsType(source, R.id.device_me_layout, "field 'deviceMeLayout'", LinearLayout.class);
    target.deviceFollowViewPager = Utils.findRequiredViewAsType(source, R.id.device_follow_view_pager, "field 'deviceFollowViewPager'", ViewPager.class);
    target.deviceFollowIndicator = Utils.findRequiredViewAsType(source, R.id.device_follow_indicator, "field 'deviceFollowIndicator'", SpringIndicator.class);
    target.deviceFollowLayout = Utils.findRequiredViewAsType(source, R.id.device_follow_layout, "field 'deviceFollowLayout'", LinearLayout.class);
    target.deviceEmptyLayout = Utils.findRequiredViewAsType(source, R.id.device_empty_layout, "field 'deviceEmptyLayout'", LinearLayout.class);
    // Fetched as a plain View first because the same view is both cast into the field and given a
    // click listener.
    view = Utils.findRequiredView(source, R.id.device_empty_view, "field 'deviceEmptyView' and method 'onViewClicked'");
    target.deviceEmptyView = Utils.castView(view, R.id.device_empty_view, "field 'deviceEmptyView'", TextView.class);
    viewDeviceEmpty = view;
    // A debouncing listener drops further clicks that arrive before the current one has finished
    // being handled, so a fast double tap fires onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mPullRefreshScrollView = Utils.findRequiredViewAsType(source, R.id.DeviceRefresh, "field 'mPullRefreshScrollView'", PullToRefreshScrollView.class);
    target.deviceAircraftViewPager = Utils.findRequiredViewAsType(source, R.id.device_aircraft_view_pager, "field 'deviceAircraftViewPager'", ViewPager.class);
    target.deviceAircraftIndicator = Utils.findRequiredViewAsType(source, R.id.device_aircraft_indicator, "field 'deviceAircraftIndicator'", SpringIndicator.class);
    target.deviceAircraftLayout = Utils.findRequiredViewAsType(source, R.id.device_aircraft_layout, "field 'deviceAircraftLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.title_back_view, "field 'titleBackView' and method 'onBackClicked'");
    target.titleBackView = Utils.castView(view, R.id.title_back_view, "field 'titleBackView'", ImageView.class);
    viewTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.titleImgView = Utils.findRequiredViewAsType(source, R.id.title_img_view, "field 'titleImgView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlyDeviceActivity target = this.target;
    // A second unbind finds target already null and fails here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceTabLayout = null;
    target.deviceMeViewPager = null;
    target.deviceMeIndicator = null;
    target.deviceMeLayout = null;
    target.deviceFollowViewPager = null;
    target.deviceFollowIndicator = null;
    target.deviceFollowLayout = null;
    target.deviceEmptyLayout = null;
    target.deviceEmptyView = null;
    target.mPullRefreshScrollView = null;
    target.deviceAircraftViewPager = null;
    target.deviceAircraftIndicator = null;
    target.deviceAircraftLayout = null;
    target.titleBackView = null;
    target.titleTextView = null;
    target.titleImgView = null;

    // Removing the listeners drops the anonymous classes' hold on the activity, so the views no
    // longer keep it alive after unbind.
    viewDeviceEmpty.setOnClickListener(null);
    viewDeviceEmpty = null;
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
  }
}
