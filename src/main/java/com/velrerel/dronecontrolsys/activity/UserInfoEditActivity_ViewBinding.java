/*
 * Wires the edit screen's eight views into the activity's fields and routes taps on the avatar,
 * nickname and region rows to their handlers. Each clickable row is looked up once and cast to
 * LinearLayout for its field. The row is also kept in a private field so that unbind can remove
 * its listener. unbind nulls the activity's fields, detaches the three listeners, and throws if it
 * is called a second time.
 */
package com.velrerel.dronecontrolsys.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrerel.dronecontrolsys.R;

public class UserInfoEditActivity_ViewBinding implements Unbinder {

  private UserInfoEditActivity target;

  /**
   * These views are kept here, apart from the activity's fields, because unbind nulls those fields
   * first and still needs the views afterwards to clear their listeners.
   */
  private View userImgLayoutView;
  private View userNickLayoutView;
  private View userRegionLayoutView;

  @UiThread
  public UserInfoEditActivity_ViewBinding(UserInfoEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoEditActivity_ViewBinding(final UserInfoEditActivity target, View source) {
    this.target = target;

    View view;
    target.userImgView = Utils.findRequiredViewAsType(source, R.id.iv_head, "field \'userImgView\'", ImageView.class);
    // One findRequiredView lookup serves both the field and the click binding. The description
    // names both uses, so an error for a missing id points to each of them.
    view = Utils.findRequiredView(source, R.id.user_img_layout, "field \'userImgLayout\' and method \'onImgClicked\'");
    target.userImgLayout = Utils.castView(view, R.id.user_img_layout, "field \'userImgLayout\'", LinearLayout.class);
    userImgLayoutView = view;
    // DebouncingOnClickListener ignores further debounced clicks until the current one has been
    // handled and re-enabled on a later main-thread pass. A quick double tap therefore starts the
    // editor only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onImgClicked(clickedView);
      }
    });
    target.userNickView = Utils.findRequiredViewAsType(source, R.id.user_nick_view, "field \'userNickView\'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_nick_layout, "field \'userNickLayout\' and method \'onNickClicked\'");
    target.userNickLayout = Utils.castView(view, R.id.user_nick_layout, "field \'userNickLayout\'", LinearLayout.class);
    userNickLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNickClicked(clickedView);
      }
    });
    target.userRegionView = Utils.findRequiredViewAsType(source, R.id.user_region_view, "field \'userRegionView\'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_region_layout, "field \'userRegionLayout\' and method \'onRegionClicked\'");
    target.userRegionLayout = Utils.castView(view, R.id.user_region_layout, "field \'userRegionLayout\'", LinearLayout.class);
    userRegionLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRegionClicked(clickedView);
      }
    });
    target.userNameView = Utils.findRequiredViewAsType(source, R.id.user_name_view, "field \'userNameView\'", TextView.class);
    target.userNameLayout = Utils.findRequiredViewAsType(source, R.id.user_name_layout, "field \'userNameLayout\'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before touching anything else makes a repeated unbind fail at the check
    // above.
    this.target = null;

    target.userImgView = null;
    target.userImgLayout = null;
    target.userNickView = null;
    target.userNickLayout = null;
    target.userRegionView = null;
    target.userRegionLayout = null;
    target.userNameView = null;
    target.userNameLayout = null;

    // Removing the listeners drops the references that the anonymous listeners hold to the
    // activity through target.
    userImgLayoutView.setOnClickListener(null);
    userImgLayoutView = null;
    userNickLayoutView.setOnClickListener(null);
    userNickLayoutView = null;
    userRegionLayoutView.setOnClickListener(null);
    userRegionLayoutView = null;
  }
}
