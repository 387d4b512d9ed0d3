/*
 * Connects MyCommentAerialActivity's annotated fields and back-button click to the views of its
 * layout, and disconnects them again. The constructor looks up each required view under source and
 * stores it on the activity. The back view gets a debouncing listener that calls onBackClick, and
 * the view is also kept here so unbind can remove that listener. unbind nulls the activity's
 * fields and may run only once.
 */
package com.velrerel.dronecontrolsys.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.velrerel.dronecontrolsys.R;

public class MyCommentAerialActivity_ViewBinding implements Unbinder
{
  private MyCommentAerialActivity target;

  private View backView;

  @UiThread
  public MyCommentAerialActivity_ViewBinding(MyCommentAerialActivity activity)
  {
    // Uses the window's decor view as root, so it must run after setContentView.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MyCommentAerialActivity_ViewBinding(final MyCommentAerialActivity target, View source)
  {
    this.target = target;

    View view;
    target.mPullToRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_aerail_point_list, "field 'mPullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitleView'", TextView.class);
    // findRequiredView fails with an error naming this description if the id is absent from
    // source.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mBackView' and method 'onBackClick'");
    target.mBackView = view;
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onBackClick();
      }
    });
    target.noMsgView = Utils.findRequiredView(source, R.id.iv_now_no_msg, "field 'noMsgView'");
  }

  @Override
  @CallSuper
  public void unbind()
  {
    MyCommentAerialActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullToRefreshRecyclerView = null;
    target.mTitleView = null;
    target.mBackView = null;
    target.noMsgView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
