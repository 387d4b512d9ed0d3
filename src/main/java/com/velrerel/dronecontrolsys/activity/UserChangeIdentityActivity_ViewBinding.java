/*
 * Connects the three views of the identity switch screen to the activity's fields and disconnects
 * them again. The one-argument constructor searches the activity's window decor view, and unbind
 * clears the fields and may run only once per binding.
 */
package com.velrerel.dronecontrolsys.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrerel.dronecontrolsys.R;

public class UserChangeIdentityActivity_ViewBinding implements Unbinder {

  private UserChangeIdentityActivity target;

  @UiThread
  public UserChangeIdentityActivity_ViewBinding(UserChangeIdentityActivity target) {
    // Passing the decor view makes every lookup search the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserChangeIdentityActivity_ViewBinding(UserChangeIdentityActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field if the id is absent or
    // the view has another type.
    target.identityImgView = Utils.findRequiredViewAsType(source, R.id.identity_img_view, "field \'identityImgView\'", ImageView.class);
    target.identityTextView = Utils.findRequiredViewAsType(source, R.id.identity_text_view, "field \'identityTextView\'", TextView.class);
    target.identityChangeButton = Utils.findRequiredViewAsType(source, R.id.identity_change_button, "field \'identityChangeButton\'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserChangeIdentityActivity target = this.target;
    // target is set to null on the first call, so a second call fails here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.identityImgView = null;
    target.identityTextView = null;
    target.identityChangeButton = null;
  }
}
