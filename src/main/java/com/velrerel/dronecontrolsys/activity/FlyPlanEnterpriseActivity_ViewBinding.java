/*
 * Connects FlyPlanEnterpriseActivity to its layout's views and removes that link on unbind. The
 * constructor finds each required view by id under the given root and assigns it to the activity's
 * field. The add-plan icon and the call icon also get debounced click listeners that forward the
 * clicked view to onPlanAddClick and onCallClick. Those two views are kept here so unbind can
 * detach their listeners. A second unbind throws.
 */
package com.velrerel.dronecontrolsys.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrerel.dronecontrolsys.R;

public class FlyPlanEnterpriseActivity_ViewBinding implements Unbinder {
  private FlyPlanEnterpriseActivity target;

  private View viewExtAction;

  private View viewCallPhone;

  @UiThread
  public FlyPlanEnterpriseActivity_ViewBinding(FlyPlanEnterpriseActivity target) {
    // The decor view is the search root, so setContentView must already have run or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlyPlanEnterpriseActivity_ViewBinding(final FlyPlanEnterpriseActivity target,
      View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.pagerView = Utils.findRequiredViewAsType(source, R.id.pager_view, "field 'pagerView'", ViewPager.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // Looked up as a plain View first because this one view is both stored as pageShow and given
    // the click listener.
    view = Utils.findRequiredView(source, R.id.ivExtAction, "field 'pageShow' and method 'onPlanAddClick'");
    target.pageShow = Utils.castView(view, R.id.ivExtAction, "field 'pageShow'", ImageView.class);
    viewExtAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is passed through to the activity's handler.
        target.onPlanAddClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_call_phone, "field 'ivCall' and method 'onCallClick'");
    target.ivCall = Utils.castView(view, R.id.iv_call_phone, "field 'ivCall'", ImageView.class);
    viewCallPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FlyPlanEnterpriseActivity target = this.target;
    // A repeated unbind finds target already null and fails here instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.pagerView = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.pageShow = null;
    target.ivCall = null;

    // Detaching the listeners lets the views stop referencing the activity through the anonymous
    // listener classes.
    viewExtAction.setOnClickListener(null);
    viewExtAction = null;
    viewCallPhone.setOnClickListener(null);
    viewCallPhone = null;
  }
}
