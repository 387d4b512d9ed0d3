/*
 * Connects a DrawerContentView to its inflated views. The constructor finds each view by id,
 * checks its type and stores it in the drawer's fields. It also gives the avatar, identity label
 * and more arrow debounced click listeners that call the drawer's handlers. unbind clears all of
 * this, and may be called only once.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrerel.dronecontrolsys.R;

public class DrawerContentView_ViewBinding implements Unbinder {
  private DrawerContentView target;

  /**
   * The three clickable views are kept here, so unbind can remove their listeners after the
   * drawer's fields are nulled.
   */
  private View viewPersonImg;

  private View viewIdentity;

  private View viewMore;

  @UiThread
  public DrawerContentView_ViewBinding(DrawerContentView target) {
    // The drawer is its own search root, because its layout is inflated into itself.
    this(target, target);
  }

  @UiThread
  public DrawerContentView_ViewBinding(final DrawerContentView target, View source) {
    this.target = target;

    View view;
    // Lookups throw with the quoted field and method names when an id is missing or the view has
    // another type.
    view = Utils.findRequiredView(source, R.id.drawer_person_img_view, "field 'drawerPersonImgView' and method 'goPersonInfoActivity'");
    target.drawerPersonImgView = Utils.castView(view, R.id.drawer_person_img_view, "field 'drawerPersonImgView'", ImageView.class);
    viewPersonImg = view;
    // Debouncing drops a repeat tap right after the first, so one tap opens UserActivity only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.goPersonInfoActivity(clickedView);
      }
    });
    target.drawerPersonTypeView = Utils.findRequiredViewAsType(source, R.id.drawer_person_type_view, "field 'drawerPersonTypeView'", ImageView.class);
    target.drawerNameView = Utils.findRequiredViewAsType(source, R.id.drawer_name_view, "field 'drawerNameView'", TextView.class);
    target.drawerDotView = Utils.findRequiredViewAsType(source, R.id.drawer_dot_view, "field 'drawerDotView'", RedPoint.class);
    view = Utils.findRequiredView(source, R.id.drawer_identity_view, "field 'drawerIdentityView' and method 'goPersonIdentityActivity'");
    target.drawerIdentityView = Utils.castView(view, R.id.drawer_identity_view, "field 'drawerIdentityView'", TextView.class);
    viewIdentity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.goPersonIdentityActivity(clickedView);
      }
    });
    target.drawerItemListView = Utils.findRequiredViewAsType(source, R.id.drawer_item_list_view, "field 'drawerItemListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.drawer_more_view, "field 'drawerMoreView' and method 'onMoreClicked'");
    target.drawerMoreView = Utils.castView(view, R.id.drawer_more_view, "field 'drawerMoreView'", ImageView.class);
    viewMore = view;
    // Forwards to onMoreClicked, which toggles the bottom panel and its expanded flag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMoreClicked();
      }
    });
    target.drawerBottomGridView = Utils.findRequiredViewAsType(source, R.id.drawer_bottom_grid_view, "field 'drawerBottomGridView'", GridView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrawerContentView target = this.target;
    // Throws on a second call, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerPersonImgView = null;
    target.drawerPersonTypeView = null;
    target.drawerNameView = null;
    target.drawerDotView = null;
    target.drawerIdentityView = null;
    target.drawerItemListView = null;
    target.drawerMoreView = null;
    target.drawerBottomGridView = null;
    target.bottomLayout = null;

    // The listeners are removed so these views no longer call back into the drawer.
    viewPersonImg.setOnClickListener(null);
    viewPersonImg = null;
    viewIdentity.setOnClickListener(null);
    viewIdentity = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
  }
}
