/*
 * Butter Knife binding for the drawer row holder: the constructor fills its icon and title fields
 * from the row view, and unbind clears them and the stored target.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrerel.dronecontrolsys.R;

public class DrawerItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DrawerItemAdapter.ViewHolder target;

  @UiThread
  public DrawerItemAdapter$ViewHolder_ViewBinding(DrawerItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.drawerItemIconView = Utils.findRequiredViewAsType(source, R.id.drawer_item_icon_view, "field 'drawerItemIconView'", ImageView.class);
    target.drawerItemTitleView = Utils.findRequiredViewAsType(source, R.id.drawer_item_title_view, "field 'drawerItemTitleView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrawerItemAdapter.ViewHolder target = this.target;
    // A second unbind call throws, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerItemIconView = null;
    target.drawerItemTitleView = null;
  }
}
