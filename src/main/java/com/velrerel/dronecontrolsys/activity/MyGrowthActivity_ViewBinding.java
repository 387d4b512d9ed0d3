/*
 * Connects MyGrowthActivity's fields and its single click handler to the views of its layout, and
 * disconnects them again. The constructor finds each required view under source and casts and
 * stores fourteen of them on the activity. It attaches a debouncing click listener to six views,
 * each calling onViewClicked with the clicked view so the activity can switch on its id. The five
 * buttons other than the back view are held only here, so unbind can clear their listeners. unbind
 * nulls the activity's fields and listeners and may run only once.
 */
package com.velrerel.dronecontrolsys.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.widget.custom.CustomRecyclerView;

public class MyGrowthActivity_ViewBinding implements Unbinder
{
  private MyGrowthActivity target;

  /**
   * References to every view given a listener, kept solely so unbind can remove that listener.
   */
  private View titleBackView;
  private View qualificationView;
  private View exclusiveView;
  private View massiveView;
  private View priorityView;
  private View moreView;

  @UiThread
  public MyGrowthActivity_ViewBinding(MyGrowthActivity activity)
  {
    // Uses the window's decor view as root, so it must run after setContentView.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MyGrowthActivity_ViewBinding(final MyGrowthActivity target, View source)
  {
    this.target = target;

    View view;
    // The back view is both a field and a click target. findRequiredView fails with this
    // description if the id is missing, and castView then requires it to be an ImageView.
    view = Utils.findRequiredView(source, R.id.title_back_view, "field 'titleBackView' and method 'onViewClicked'");
    target.titleBackView = Utils.castView(view, R.id.title_back_view, "field 'titleBackView'", ImageView.class);
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        // The view itself is passed on so onViewClicked can tell which of the six buttons was
        // pressed.
        target.onViewClicked(v);
      }
    });
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivUser'", ImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvUsercontent = Utils.findRequiredViewAsType(source, R.id.tv_usercontent, "field 'tvUsercontent'", TextView.class);
    target.tvGrowthLevel = Utils.findRequiredViewAsType(source, R.id.tv_growth_level, "field 'tvGrowthLevel'", TextView.class);
    target.tvExp = Utils.findRequiredViewAsType(source, R.id.tv_exp, "field 'tvExp'", TextView.class);
    target.ivLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'ivLevel'", ImageView.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
    target.progressbarFlyNum = Utils.findRequiredViewAsType(source, R.id.progressbar_fly_num, "field 'progressbarFlyNum'", ProgressBar.class);
    target.tvCurrentLevel = Utils.findRequiredViewAsType(source, R.id.tv_current_level, "field 'tvCurrentLevel'", TextView.class);
    target.tvNextLevel = Utils.findRequiredViewAsType(source, R.id.tv_next_level, "field 'tvNextLevel'", TextView.class);
    target.tvNeedExperience = Utils.findRequiredViewAsType(source, R.id.tv_need_experience, "field 'tvNeedExperience'", TextView.class);
    target.customRecyclerView = Utils.findRequiredViewAsType(source, R.id.customRecyclerView, "field 'customRecyclerView'", CustomRecyclerView.class);
    // The remaining five buttons have no activity field; each gets the same kind of debounced
    // listener, which forwards to onViewClicked.
    view = Utils.findRequiredView(source, R.id.btn_qualification_certificate, "method 'onViewClicked'");
    qualificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exclusive_identification, "method 'onViewClicked'");
    exclusiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_massive_integration, "method 'onViewClicked'");
    massiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_priority_display, "method 'onViewClicked'");
    priorityView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_more, "method 'onViewClicked'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind()
  {
    MyGrowthActivity target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBackView = null;
    target.titleTextView = null;
    target.ivUser = null;
    target.tvUsername = null;
    target.tvUsercontent = null;
    target.tvGrowthLevel = null;
    target.tvExp = null;
    target.ivLevel = null;
    target.tvPercent = null;
    target.progressbarFlyNum = null;
    target.tvCurrentLevel = null;
    target.tvNextLevel = null;
    target.tvNeedExperience = null;
    target.customRecyclerView = null;

    // Clearing the listeners drops the references to the activity that they hold through the
    // captured target.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    qualificationView.setOnClickListener(null);
    qualificationView = null;
    exclusiveView.setOnClickListener(null);
    exclusiveView = null;
    massiveView.setOnClickListener(null);
    massiveView = null;
    priorityView.setOnClickListener(null);
    priorityView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
