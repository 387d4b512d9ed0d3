/*
 * Binds the only WebView of AgentBuyActivity with ButterKnife and clears it on unbind.
 * findRequiredViewAsType throws if web_view is missing or is not a WebView.
 */
package com.velrerel.dronecontrolsys.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrerel.dronecontrolsys.R;

public class AgentBuyActivity_ViewBinding implements Unbinder {
  private AgentBuyActivity target;

  @UiThread
  public AgentBuyActivity_ViewBinding(AgentBuyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgentBuyActivity_ViewBinding(AgentBuyActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgentBuyActivity target = this.target;
    // A second unbind throws here because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
