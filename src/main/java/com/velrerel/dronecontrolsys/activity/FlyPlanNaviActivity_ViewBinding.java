/*
 * Connects FlyPlanNaviActivity to its layout: it finds each required view by id, assigns the
 * activity fields, and puts debounced click listeners on the add-plan and call buttons that call
 * onPlanAddClick and onCallClick. unbind reverses all of this and may run only once.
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

public class FlyPlanNaviActivity_ViewBinding implements Unbinder {
  private FlyPlanNaviActivity target;

  private View viewExtAction;

  private View viewCallPhone;

  @UiThread
  public FlyPlanNaviActivity_ViewBinding(FlyPlanNaviActivity target) {
    // With no source view given, the lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlyPlanNaviActivity_ViewBinding(final FlyPlanNaviActivity target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.pagerView = Utils.findRequiredViewAsType(source, R.id.pager_view, "field 'pagerView'", ViewPager.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // ivExtAction is both a field and a click target, so it is looked up once, cast for the field,
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.ivExtAction, "field 'pageShow' and method 'onPlanAddClick'");
    target.pageShow = Utils.castView(view, R.id.ivExtAction, "field 'pageShow'", ImageView.class);
    viewExtAction = view;
    // ButterKnife's DebouncingOnClickListener ignores repeated clicks that come in quick
    // succession, which limits duplicate plan-add requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlanAddClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_call_phone, "method 'onCallClick'");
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
    FlyPlanNaviActivity target = this.target;
    // target is nulled first, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.pagerView = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.pageShow = null;

    // The listeners are removed before the view references are dropped, so the views no longer
    // hold the activity through the click callbacks.
    viewExtAction.setOnClickListener(null);
    viewExtAction = null;
    viewCallPhone.setOnClickListener(null);
    viewCallPhone = null;
  }
}
