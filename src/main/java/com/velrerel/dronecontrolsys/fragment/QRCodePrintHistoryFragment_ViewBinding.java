/*
 * Connects the fragment's annotated fields to views in the inflated layout and routes taps on five
 * of them to its onViewClick. The constructor looks up each view by id and assigns it; for each
 * clickable view it also keeps a reference of its own and attaches a debouncing listener. unbind
 * reverses all of this, and only once. The fragment creates this through ButterKnife.bind in
 * onCreateView and calls unbind from onDestroyView.
 */
package com.velrerel.dronecontrolsys.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrerel.dronecontrolsys.R;

public class QRCodePrintHistoryFragment_ViewBinding implements Unbinder {
  private QRCodePrintHistoryFragment target;

  /**
   * Clickable views are held here as well as in the fragment so that unbind can still detach their
   * listeners after it has cleared the fragment's fields.
   */
  private View butThanksView;

  private View butGoView;

  private View dialogContentView;

  private View rlAddDeviceView;

  private View tvGoPrintView;

  @UiThread
  public QRCodePrintHistoryFragment_ViewBinding(
      final QRCodePrintHistoryFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from the layout or the view has another
    // type; the quoted field text goes into that error message.
    target.mIvNowNoMsg = Utils.findRequiredViewAsType(source, R.id.iv_now_no_msg, "field 'mIvNowNoMsg'", ImageView.class);
    target.tvNowNoMsg = Utils.findRequiredViewAsType(source, R.id.tv_now_no_msg, "field 'tvNowNoMsg'", TextView.class);
    target.rlEmptyContent = Utils.findRequiredViewAsType(source, R.id.rl_empty_content, "field 'rlEmptyContent'", LinearLayout.class);
    target.tvDialogMessage = Utils.findRequiredViewAsType(source, R.id.tv_dialog_message, "field 'tvDialogMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.but_thanks, "field 'butThanks' and method 'onViewClick'");
    target.butThanks = Utils.castView(view, R.id.but_thanks, "field 'butThanks'", Button.class);
    butThanksView = view;
    // The debouncing listener ignores further clicks, on this or any other debounced view, until
    // the main thread has handled the first one, so a double tap calls onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.but_go, "field 'butGo' and method 'onViewClick'");
    target.butGo = Utils.castView(view, R.id.but_go, "field 'butGo'", Button.class);
    butGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_content, "field 'dialogContent' and method 'onViewClick'");
    target.dialogContent = Utils.castView(view, R.id.dialog_content, "field 'dialogContent'", RelativeLayout.class);
    dialogContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    // Views without a click handler are only assigned, with no listener and no extra reference.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.mImageAddDevice = Utils.findRequiredViewAsType(source, R.id.image_add_device, "field 'mImageAddDevice'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_add_device, "field 'rlAddDevice' and method 'onViewClick'");
    target.rlAddDevice = Utils.castView(view, R.id.rl_add_device, "field 'rlAddDevice'", RelativeLayout.class);
    rlAddDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_print, "field 'mTvGoPrint' and method 'onViewClick'");
    target.mTvGoPrint = Utils.castView(view, R.id.tv_go_print, "field 'mTvGoPrint'", TextView.class);
    tvGoPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QRCodePrintHistoryFragment target = this.target;
    // A second unbind throws because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields lets the fragment let go of its view hierarchy after the view is
    // destroyed.
    target.mIvNowNoMsg = null;
    target.tvNowNoMsg = null;
    target.rlEmptyContent = null;
    target.tvDialogMessage = null;
    target.butThanks = null;
    target.butGo = null;
    target.dialogContent = null;
    target.recyclerView = null;
    target.mImageAddDevice = null;
    target.rlAddDevice = null;
    target.mTvGoPrint = null;

    // Removing the listeners stops the views from holding a reference back to the fragment through
    // them.
    butThanksView.setOnClickListener(null);
    butThanksView = null;
    butGoView.setOnClickListener(null);
    butGoView = null;
    dialogContentView.setOnClickListener(null);
    dialogContentView = null;
    rlAddDeviceView.setOnClickListener(null);
    rlAddDeviceView = null;
    tvGoPrintView.setOnClickListener(null);
    tvGoPrintView = null;
  }
}
