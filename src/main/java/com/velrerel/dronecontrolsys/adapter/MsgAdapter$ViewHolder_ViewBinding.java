/*
 * Copies the views of one message list row into the fields of a MsgAdapter.ViewHolder and clears
 * them again later. The constructor looks up each of twelve view ids in the row and stores each
 * view in the holder field of the same name. unbind sets all those fields back to null and may run
 * only once per binding.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrerel.dronecontrolsys.R;

/**
 * Holds the target holder only between construction and unbind, so a null target marks a binding
 * that has already been cleared.
 */
public class MsgAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MsgAdapter.ViewHolder target;

  @UiThread
  public MsgAdapter$ViewHolder_ViewBinding(MsgAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or the view is not of the
    // given class; the quoted text names the field in that error.
    target.msgDotView = Utils.findRequiredViewAsType(source, R.id.msg_dot_view, "field 'msgDotView'", ImageView.class);
    target.msgDotAir = Utils.findRequiredViewAsType(source, R.id.msg_dot_air, "field 'msgDotAir'", ImageView.class);
    target.msgTitleView = Utils.findRequiredViewAsType(source, R.id.msg_title_view, "field 'msgTitleView'", TextView.class);
    target.msgTimeView = Utils.findRequiredViewAsType(source, R.id.msg_time_view, "field 'msgTimeView'", TextView.class);
    target.msgContentView = Utils.findRequiredViewAsType(source, R.id.msg_content_view, "field 'msgContentView'", TextView.class);
    target.msgPushView = Utils.findRequiredViewAsType(source, R.id.msg_push_view, "field 'msgPushView'", TextView.class);
    target.accountName = Utils.findRequiredViewAsType(source, R.id.accountName, "field 'accountName'", TextView.class);
    target.textstatu = Utils.findRequiredViewAsType(source, R.id.textstatu, "field 'textstatu'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.accountImg = Utils.findRequiredViewAsType(source, R.id.accountImg, "field 'accountImg'", ImageView.class);
    target.Aerialpoint = Utils.findRequiredViewAsType(source, R.id.Aerialpoint, "field 'Aerialpoint'", LinearLayout.class);
    target.normal = Utils.findRequiredViewAsType(source, R.id.normal, "field 'normal'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgAdapter.ViewHolder target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer keeps the
    // holder reachable.
    this.target = null;

    target.msgDotView = null;
    target.msgDotAir = null;
    target.msgTitleView = null;
    target.msgTimeView = null;
    target.msgContentView = null;
    target.msgPushView = null;
    target.accountName = null;
    target.textstatu = null;
    target.content = null;
    target.accountImg = null;
    target.Aerialpoint = null;
    target.normal = null;
  }
}
