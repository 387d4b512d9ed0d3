/*
 * Connects UserActivity's annotated fields to views found by id and attaches click listeners that
 * forward to onUserChangeClicked or onViewClicked. Each lookup throws if the id is missing from
 * the layout or the view has the wrong type, so the constructor either binds everything or fails.
 * Each view that gets a listener is also kept in a field, so that unbind can detach it. unbind
 * then clears the target's fields and may run only once per binding.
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
import com.velrerel.dronecontrolsys.widget.custom.CustomListView;

public class UserActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which nulls it; a null value means the bindings were already cleared.
   */
  private UserActivity target;

  /**
   * The view fields below exist only so that unbind can reach the listeners again.
   */
  private View viewUserChangeType;

  private View viewMyShare;

  private View viewMyCollection;

  private View viewMyLicense;

  private View viewUserEdit;

  private View viewMembershipLevel;

  private View viewMyPoints;

  private View viewTaskIssue;

  @UiThread
  public UserActivity_ViewBinding(UserActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserActivity_ViewBinding(final UserActivity target, View source) {
    this.target = target;

    // Reused for each view that needs a click listener, with or without a field.
    View view;
    target.userNameView = Utils.findRequiredViewAsType(source, R.id.user_name_view, "field 'userNameView'", TextView.class);
    target.userIconView = Utils.findRequiredViewAsType(source, R.id.user_icon_view, "field 'userIconView'", ImageView.class);
    target.userOperationListView = Utils.findRequiredViewAsType(source, R.id.user_operation_list_view, "field 'userOperationListView'", CustomListView.class);
    target.userChangeContentView = Utils.findRequiredViewAsType(source, R.id.user_change_content_view, "field 'userChangeContentView'", TextView.class);
    // The description names both the field and the method, so a failed lookup reports which
    // binding needed the view.
    view = Utils.findRequiredView(source, R.id.user_change_type_layout, "field 'userChangeTypeLayout' and method 'onUserChangeClicked'");
    target.userChangeTypeLayout = Utils.castView(view, R.id.user_change_type_layout, "field 'userChangeTypeLayout'", LinearLayout.class);
    viewUserChangeType = view;
    // DebouncingOnClickListener ignores a further click that arrives before the first one has been
    // handled, so a double tap opens the screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserChangeClicked();
      }
    });
    target.tvshare = Utils.findRequiredViewAsType(source, R.id.tvshare, "field 'tvshare'", TextView.class);
    view = Utils.findRequiredView(source, R.id.myshare, "field 'myshare' and method 'onViewClicked'");
    target.myshare = Utils.castView(view, R.id.myshare, "field 'myshare'", LinearLayout.class);
    viewMyShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on, so onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
    target.tvcollection = Utils.findRequiredViewAsType(source, R.id.tvcollection, "field 'tvcollection'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mycollection, "field 'mycollection' and method 'onViewClicked'");
    target.mycollection = Utils.castView(view, R.id.mycollection, "field 'mycollection'", LinearLayout.class);
    viewMyCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvlicense = Utils.findRequiredViewAsType(source, R.id.tvlicense, "field 'tvlicense'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mylicense, "field 'mylicense' and method 'onViewClicked'");
    target.mylicense = Utils.castView(view, R.id.mylicense, "field 'mylicense'", LinearLayout.class);
    viewMyLicense = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvFabulous = Utils.findRequiredViewAsType(source, R.id.tv_fabulous, "field 'tvFabulous'", TextView.class);
    target.titleBackView = Utils.findRequiredViewAsType(source, R.id.title_back_view, "field 'titleBackView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_edit, "field 'userEdit' and method 'onViewClicked'");
    target.userEdit = Utils.castView(view, R.id.user_edit, "field 'userEdit'", LinearLayout.class);
    viewUserEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.numUnfinish = Utils.findRequiredViewAsType(source, R.id.id_unfinish_num, "field 'numUnfinish'", TextView.class);
    // Membership level, points and task issue have no field in the activity; they are bound only
    // for clicks, and onViewClicked tells them apart by id.
    view = Utils.findRequiredView(source, R.id.id_membership_level, "method 'onViewClicked'");
    viewMembershipLevel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_my_points, "method 'onViewClicked'");
    viewMyPoints = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_task_issue, "method 'onViewClicked'");
    viewTaskIssue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this version.
   */
  @CallSuper
  @Override
  public void unbind() {
    UserActivity target = this.target;
    // A second call finds target already null and throws instead of touching cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected even if the activity object outlives its
    // layout.
    target.userNameView = null;
    target.userIconView = null;
    target.userOperationListView = null;
    target.userChangeContentView = null;
    target.userChangeTypeLayout = null;
    target.tvshare = null;
    target.myshare = null;
    target.tvcollection = null;
    target.mycollection = null;
    target.tvlicense = null;
    target.mylicense = null;
    target.tvFabulous = null;
    target.titleBackView = null;
    target.titleTextView = null;
    target.userEdit = null;
    target.numUnfinish = null;

    // Removing the listeners stops the views from holding callbacks into the activity.
    viewUserChangeType.setOnClickListener(null);
    viewUserChangeType = null;
    viewMyShare.setOnClickListener(null);
    viewMyShare = null;
    viewMyCollection.setOnClickListener(null);
    viewMyCollection = null;
    viewMyLicense.setOnClickListener(null);
    viewMyLicense = null;
    viewUserEdit.setOnClickListener(null);
    viewUserEdit = null;
    viewMembershipLevel.setOnClickListener(null);
    viewMembershipLevel = null;
    viewMyPoints.setOnClickListener(null);
    viewMyPoints = null;
    viewTaskIssue.setOnClickListener(null);
    viewTaskIssue = null;
  }
}
