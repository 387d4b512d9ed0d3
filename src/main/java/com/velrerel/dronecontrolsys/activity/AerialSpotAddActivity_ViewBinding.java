/*
 * Binds the views and click handlers of AerialSpotAddActivity with ButterKnife, and removes that
 * binding again. The constructor looks up each id in the source view, checks its type and assigns
 * it straight to the activity's field. Six of these views also get listeners that forward clicks
 * to onBackClicked, onClickedSearch or one of the two onViewClicked methods. Those six views are
 * also kept here so that unbind can detach their listeners. unbind may run only once, and
 * afterwards the activity's bound fields are null.
 */
package com.velrerel.dronecontrolsys.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.widget.custom.ImageRecyclerView2;
import com.velrerel.dronecontrolsys.widget.custom.RatingBar;

/**
 * ButterKnife view binding for AerialSpotAddActivity.
 */
public class AerialSpotAddActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. unbind sets it to null, so a non-null value means the bindings are
     * still live.
     */
    private AerialSpotAddActivity target;

    /**
     * Each view* field holds a view that was given a click listener. It is kept only so that
     * unbind can clear that listener and drop the reference.
     */
    private View viewIvBack;

    private View viewProhibit;

    private View viewTvAction;

    private View viewSearchPosition;

    private View viewFit;

    private View viewLimit;

    /**
     * Binds against the window's decor view, so each id below must exist somewhere in the
     * activity's full view tree. Call this only after the activity has set its layout.
     */
    @UiThread
    public AerialSpotAddActivity_ViewBinding(AerialSpotAddActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * source is the root that is searched for every id. The fields are assigned directly on
     * target, so they cannot be private in the activity.
     */
    @UiThread
    public AerialSpotAddActivity_ViewBinding(final AerialSpotAddActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing. The quoted text names the field and
        // method and only ends up in that error message. castView then checks that the view really
        // is an ImageView.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onBackClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        // DebouncingOnClickListener ignores clicks that arrive before the previous debounced click
        // has been reset on the main thread. A fast double tap therefore reaches onBackClicked
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClicked();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        // tvAction calls the no-argument onViewClicked. The three FrameLayouts further down call
        // the overload that receives the clicked view.
        view = Utils.findRequiredView(source, R.id.tvAction, "field 'tvAction' and method 'onViewClicked'");
        target.tvAction = Utils.castView(view, R.id.tvAction, "field 'tvAction'", TextView.class);
        viewTvAction = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.ivExtAction = Utils.findRequiredViewAsType(source, R.id.ivExtAction, "field 'ivExtAction'", ImageView.class);
        target.tvAerialPosition = Utils.findRequiredViewAsType(source, R.id.tv_aerial_position, "field 'tvAerialPosition'", TextView.class);
        view = Utils.findRequiredView(source, R.id.id_search_position, "field 'idSearchPosition' and method 'onClickedSearch'");
        target.idSearchPosition = Utils.castView(view, R.id.id_search_position, "field 'idSearchPosition'", LinearLayout.class);
        viewSearchPosition = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickedSearch();
            }
        });
        target.idAirExplain = Utils.findRequiredViewAsType(source, R.id.id_air_explain, "field 'idAirExplain'", TextView.class);
        // findRequiredViewAsType does the lookup and the cast in one call and is used for views
        // without listeners. It fails if the layout's view is of another type, for example a plain
        // RecyclerView under id_image_list.
        target.imageListView = Utils.findRequiredViewAsType(source, R.id.id_image_list, "field 'imageListView'", ImageRecyclerView2.class);
        target.totalBar = Utils.findRequiredViewAsType(source, R.id.id_total_bar, "field 'totalBar'", RatingBar.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
        target.signalBar = Utils.findRequiredViewAsType(source, R.id.id_signal_bar, "field 'signalBar'", RatingBar.class);
        target.tvSignal = Utils.findRequiredViewAsType(source, R.id.tv_signal, "field 'tvSignal'", TextView.class);
        target.sceneryBar = Utils.findRequiredViewAsType(source, R.id.id_scenery_bar, "field 'sceneryBar'", RatingBar.class);
        target.tvScenery = Utils.findRequiredViewAsType(source, R.id.tv_scenery, "field 'tvScenery'", TextView.class);
        target.viewBar = Utils.findRequiredViewAsType(source, R.id.id_view_bar, "field 'viewBar'", RatingBar.class);
        target.tvView = Utils.findRequiredViewAsType(source, R.id.tv_view, "field 'tvView'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.id_poin_content, "field 'content'", EditText.class);
        target.llDetailed = Utils.findRequiredViewAsType(source, R.id.id_detailed_comments, "field 'llDetailed'", LinearLayout.class);
        target.noflyReason = Utils.findRequiredViewAsType(source, R.id.point_nofly_reason, "field 'noflyReason'", LinearLayout.class);
        target.llAirComment = Utils.findRequiredViewAsType(source, R.id.id_air_comment, "field 'llAirComment'", LinearLayout.class);
        // idFit, idLimit and idProhibit share one handler. Each passes its own view v, so
        // onViewClicked(View) can tell them apart, for example by v.getId().
        view = Utils.findRequiredView(source, R.id.id_fit, "field 'idFit' and method 'onViewClicked'");
        target.idFit = Utils.castView(view, R.id.id_fit, "field 'idFit'", FrameLayout.class);
        viewFit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_limit, "field 'idLimit' and method 'onViewClicked'");
        target.idLimit = Utils.castView(view, R.id.id_limit, "field 'idLimit'", FrameLayout.class);
        viewLimit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_prohibit, "field 'idProhibit' and method 'onViewClicked'");
        target.idProhibit = Utils.castView(view, R.id.id_prohibit, "field 'idProhibit'", FrameLayout.class);
        viewProhibit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mRecycleView'", RecyclerView.class);
        target.tvwords = Utils.findRequiredViewAsType(source, R.id.tvwords, "field 'tvwords'", TextView.class);
        target.ivArrowRight = Utils.findRequiredViewAsType(source, R.id.ic_arrow_right, "field 'ivArrowRight'", ImageView.class);
    }

    /**
     * Clears every field the constructor set so that the activity no longer holds its views. Call
     * it once, on the UI thread, once the views are no longer used.
     */
    @Override
    @CallSuper
    public void unbind() {
        AerialSpotAddActivity target = this.target;
        // A second call finds target already null and throws here, before it would reach the
        // listener fields that the first call nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.tvAction = null;
        target.ivExtAction = null;
        target.tvAerialPosition = null;
        target.idSearchPosition = null;
        target.idAirExplain = null;
        target.imageListView = null;
        target.totalBar = null;
        target.tvTotal = null;
        target.signalBar = null;
        target.tvSignal = null;
        target.sceneryBar = null;
        target.tvScenery = null;
        target.viewBar = null;
        target.tvView = null;
        target.content = null;
        target.llDetailed = null;
        target.noflyReason = null;
        target.llAirComment = null;
        target.idFit = null;
        target.idLimit = null;
        target.idProhibit = null;
        target.mRecycleView = null;
        target.tvwords = null;
        target.ivArrowRight = null;

        // Listeners are removed from the views themselves because each anonymous listener holds
        // target. Leaving them in place would keep the activity reachable through its views.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewTvAction.setOnClickListener(null);
        viewTvAction = null;
        viewSearchPosition.setOnClickListener(null);
        viewSearchPosition = null;
        viewFit.setOnClickListener(null);
        viewFit = null;
        viewLimit.setOnClickListener(null);
        viewLimit = null;
        viewProhibit.setOnClickListener(null);
        viewProhibit = null;
    }
}
