/*
 * Binds the views of a PrintRegisterQRCodeActivity layout to its fields and routes back-button
 * clicks to target.onClick(), then undoes all of this in unbind(). The constructor finds each
 * required view by id under the source view and assigns it to the target. unbind() clears the same
 * fields, detaches the click listener and may run only once.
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

public class PrintRegisterQRCodeActivity_ViewBinding implements Unbinder {
  private PrintRegisterQRCodeActivity target;

  /**
   * The back view is kept here so unbind() can remove its listener after the target's fields are
   * already cleared.
   */
  private View viewIvBack;

  @UiThread
  public PrintRegisterQRCodeActivity_ViewBinding(PrintRegisterQRCodeActivity target) {
    // Uses the activity window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrintRegisterQRCodeActivity_ViewBinding(final PrintRegisterQRCodeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source, so a layout without iv_back fails
    // at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so rapid taps call
    // onClick() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mIvExtAction = Utils.findRequiredViewAsType(source, R.id.ivExtAction, "field 'mIvExtAction'", ImageView.class);
    target.mVpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mVpContent'", ViewPager.class);
    target.msgTabLayout = Utils.findRequiredViewAsType(source, R.id.msg_tab_layout, "field 'msgTabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrintRegisterQRCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated unbind() hits the check above and throws.
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mIvExtAction = null;
    target.mVpContent = null;
    target.msgTabLayout = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
