/*
 * Connects the four views of a UserOperationAdapter.ViewHolder to the row layout and disconnects
 * them again on unbind. The constructor, reached through ButterKnife.bind, looks each view up by
 * id and checks its type. unbind clears the fields so the holder no longer refers to the views.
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

public class UserOperationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserOperationAdapter.ViewHolder target;

  @UiThread
  public UserOperationAdapter$ViewHolder_ViewBinding(UserOperationAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.userOperationIconView = Utils.findRequiredViewAsType(source, R.id.user_operation_icon_view, "field 'userOperationIconView'", ImageView.class);
    target.userOperationTitleView = Utils.findRequiredViewAsType(source, R.id.user_operation_title_view, "field 'userOperationTitleView'", TextView.class);
    target.userOperationContentView = Utils.findRequiredViewAsType(source, R.id.user_operation_content_view, "field 'userOperationContentView'", TextView.class);
    target.userOperationArrowView = Utils.findRequiredViewAsType(source, R.id.user_operation_arrow_view, "field 'userOperationArrowView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserOperationAdapter.ViewHolder target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userOperationIconView = null;
    target.userOperationTitleView = null;
    target.userOperationContentView = null;
    target.userOperationArrowView = null;
  }
}
