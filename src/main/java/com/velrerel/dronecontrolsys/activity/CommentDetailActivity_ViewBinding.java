/*
 * Binds CommentDetailActivity's layout views to its fields by resource id. It also attaches
 * debounced click listeners that call showEditComment, onShare and onBackClick. unbind clears the
 * fields and listeners and may run only once.
 */
package com.velrerel.dronecontrolsys.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.velrerel.dronecontrolsys.R;

public class CommentDetailActivity_ViewBinding implements Unbinder {

  private CommentDetailActivity target;

  private View viewPostDialog;
  private View viewExtAction;
  private View viewBack;

  @UiThread
  public CommentDetailActivity_ViewBinding(CommentDetailActivity target) {
    // With no explicit source, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentDetailActivity_ViewBinding(CommentDetailActivity target, View source) {
    this.target = target;

    target.mRecyView = Utils.findRequiredViewAsType(source, R.id.recycler_aerail_point_info, "field 'mRecyView'", RecyclerView.class);
    target.mPullToRefreshScrollView = Utils.findRequiredViewAsType(source, R.id.pullscrollview, "field 'mPullToRefreshScrollView'", PullToRefreshScrollView.class);
    target.mReplyListRecyView = Utils.findRequiredViewAsType(source, R.id.recycler_reply_list, "field 'mReplyListRecyView'", RecyclerView.class);
    // The post-reply card is both stored in mEditCommentView and made the trigger for
    // showEditComment.
    View view = Utils.findRequiredView(source, R.id.card_view_show_post_dialog, "field 'mEditCommentView' and method 'showEditComment'");
    target.mEditCommentView = view;
      viewPostDialog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showEditComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivExtAction, "field 'mShareView' and method 'onShare'");
    // The share view is cast to ImageView for the field, and its click calls onShare.
    target.mShareView = Utils.castView(view, R.id.ivExtAction, "field 'mShareView'", ImageView.class);
      viewExtAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShare();
      }
    });
      // The back button is used only for its click handler and is not stored in a field.
      view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });


  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDetailActivity target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;


    target.mRecyView = null;
    target.mPullToRefreshScrollView = null;
    target.mReplyListRecyView = null;
    target.mEditCommentView = null;
    target.mShareView = null;

    // Listeners are cleared so the views no longer call back into the activity after unbind.
    viewPostDialog.setOnClickListener(null);
      viewPostDialog = null;
    viewExtAction.setOnClickListener(null);
      viewExtAction = null;
    viewBack.setOnClickListener(null);
      viewBack = null;

  }
}
