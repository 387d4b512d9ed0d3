/*
 * Binds the three views of a SettingsItemAdapter.ViewHolder by id on construction and sets them
 * back to null on unbind. Utils.findRequiredViewAsType throws when a view is missing or has
 * another type, and the quoted field name appears in that message. unbind may run only once; a
 * second call finds the target already cleared and throws IllegalStateException.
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

public class SettingsItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SettingsItemAdapter.ViewHolder target;

  @UiThread
  public SettingsItemAdapter$ViewHolder_ViewBinding(SettingsItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.settingsItemImgView = Utils.findRequiredViewAsType(source, R.id.settings_item_img_view, "field 'settingsItemImgView'", ImageView.class);
    target.settingsItemTextView = Utils.findRequiredViewAsType(source, R.id.settings_item_text_view, "field 'settingsItemTextView'", LinearLayout.class);
    target.tv_item_content = Utils.findRequiredViewAsType(source, R.id.tv_item_content, "field 'tv_item_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingsItemImgView = null;
    target.settingsItemTextView = null;
    target.tv_item_content = null;
  }
}
