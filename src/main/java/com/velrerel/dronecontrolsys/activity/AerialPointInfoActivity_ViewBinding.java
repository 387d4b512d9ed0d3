/*
 * Connects AerialPointInfoActivity's annotated fields and click methods to views found under a
 * source view, and detaches them again in unbind. Each lookup requires the view to exist and, for
 * typed fields, to have the declared type; the description string names the field or method in the
 * resulting error. Clicks go through DebouncingOnClickListener so a rapid second tap is dropped.
 * Each view that gets a click listener is also kept in a private field, so unbind can remove the
 * listener after clearing the activity's fields.
 */
package com.velrerel.dronecontrolsys.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.widget.custom.StarBar;
import com.youth.banner.Banner;

public class AerialPointInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * cleared.
   */
  private AerialPointInfoActivity target;

  /**
   * These fields hold the clickable views themselves, including back, location and write-comment,
   * which have no matching field in the activity. They let unbind reach every listener it must
   * remove.
   */
  private View showMoreView;

  private View loveView;

  private View shareView;

  private View viewMoreView;

  private View backView;

  private View locationView;

  private View writeCommentView;

  @UiThread
  public AerialPointInfoActivity_ViewBinding(AerialPointInfoActivity target) {
    // Binding from an activity searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AerialPointInfoActivity_ViewBinding(final AerialPointInfoActivity target, View source) {
    this.target = target;

    View view;
    // Fails at bind time when the view is missing or has the wrong type, instead of leaving a null
    // field to fail later.
    target.mRecyView = Utils.findRequiredViewAsType(source, R.id.recycler_aerail_point_info, "field 'mRecyView'", RecyclerView.class);
    // One lookup serves both the field and the click handler, so the description names both for
    // the error message.
    view = Utils.findRequiredView(source, R.id.ll_show_more, "field 'moreView' and method 'showMoreComments'");
    target.moreView = view;
    showMoreView = view;
    // Debounced so a quick double tap does not run showMoreComments twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showMoreComments(v);
      }
    });
    target.mAreaView = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mAreaView'", TextView.class);
    target.mCommentView = Utils.findRequiredViewAsType(source, R.id.tv_commnet_num, "field 'mCommentView'", TextView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'mRatingBar'", StarBar.class);
    target.mSceneryView = Utils.findRequiredViewAsType(source, R.id.tv_scenery, "field 'mSceneryView'", TextView.class);
    target.mSignalView = Utils.findRequiredViewAsType(source, R.id.tv_signal, "field 'mSignalView'", TextView.class);
    target.mVisualField = Utils.findRequiredViewAsType(source, R.id.tv_visual_field, "field 'mVisualField'", TextView.class);
    target.mAccountView = Utils.findRequiredViewAsType(source, R.id.tv_createAccount, "field 'mAccountView'", TextView.class);
    target.mAllCommentsNum = Utils.findRequiredViewAsType(source, R.id.tv_all_comments_num, "field 'mAllCommentsNum'", TextView.class);
    target.mRecycleViewTag = Utils.findRequiredViewAsType(source, R.id.recycleview_tag, "field 'mRecycleViewTag'", RecyclerView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_love, "field 'mLoveView' and method 'onLoveClick'");
    // The view was found untyped for the listener, so castView checks it against ImageView before
    // assigning the field.
    target.mLoveView = Utils.castView(view, R.id.iv_love, "field 'mLoveView'", ImageView.class);
    loveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'mShareView' and method 'onShare'");
    target.mShareView = Utils.castView(view, R.id.iv_share, "field 'mShareView'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_view_more, "field 'mMoreView' and method 'openMoreView'");
    target.mMoreView = Utils.castView(view, R.id.tv_view_more, "field 'mMoreView'", TextView.class);
    viewMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openMoreView();
      }
    });
    target.icVideoType = Utils.findRequiredViewAsType(source, R.id.icVideoType, "field 'icVideoType'", ImageView.class);
    // This view, like the location and write-comment views, only triggers a method and is not
    // stored in any activity field.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_location, "method 'showLocationActivity'");
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showLocationActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_write_comment, "method 'OnWriteCommentClick'");
    writeCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnWriteCommentClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled before anything is cleared, so a
    // second unbind call hits the exception above.
    AerialPointInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's view fields keeps it from holding views once unbound; code that
    // reads them afterwards sees null.
    target.mRecyView = null;
    target.moreView = null;
    target.mAreaView = null;
    target.mCommentView = null;
    target.mBanner = null;
    target.mRatingBar = null;
    target.mSceneryView = null;
    target.mSignalView = null;
    target.mVisualField = null;
    target.mAccountView = null;
    target.mAllCommentsNum = null;
    target.mRecycleViewTag = null;
    target.mAddress = null;
    target.mLoveView = null;
    target.mShareView = null;
    target.mMoreView = null;
    target.icVideoType = null;

    // Removing each listener drops the anonymous class's reference to the activity, and the local
    // view fields are nulled as well.
    showMoreView.setOnClickListener(null);
    showMoreView = null;
    loveView.setOnClickListener(null);
    loveView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    viewMoreView.setOnClickListener(null);
    viewMoreView = null;
    backView.setOnClickListener(null);
    backView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    writeCommentView.setOnClickListener(null);
    writeCommentView = null;
  }
}
