/*
 * Connects the four @BindView fields of TaskUploadActivity to views found by id under a root view,
 * and clears them again on unbind. The one-argument constructor uses the window's decor view as
 * root. findRequiredViewAsType fails when a view is missing or has the wrong type.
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
import butterknife.internal.Utils;

import com.velrerel.dronecontrolsys.R;

public class TaskUploadActivity_ViewBinding implements Unbinder {
  private TaskUploadActivity target;

  @UiThread
  public TaskUploadActivity_ViewBinding(TaskUploadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskUploadActivity_ViewBinding(TaskUploadActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.pagerView = Utils.findRequiredViewAsType(source, R.id.pager_view, "field 'pagerView'", ViewPager.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskUploadActivity target = this.target;
    // A second unbind finds target null and throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.pagerView = null;
    target.ivBack = null;
    target.tvTitle = null;
  }
}
