// Stand-in for the PullToRefresh library fork (handmark package): a container that holds one
// refreshable view and reports pull-down / pull-up gestures at its edges. Written from the app's calls.
package com.handmark.pulltorefresh.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;
        public static final Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;
        public static final Mode PULL_UP_TO_REFRESH = PULL_FROM_END;

        boolean allowsStart() { return this == PULL_FROM_START || this == BOTH; }
        boolean allowsEnd() { return this == PULL_FROM_END || this == BOTH; }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView header, footer;
    private final int touchSlop, threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private OnRefreshListener2<T> listener2;
    private boolean scrollingWhileRefreshing = false, pullUpFriction = true;
    private boolean refreshing, dragging;
    private int direction; // 1 = pulling from the start (down), -1 = pulling from the end (up)
    private float downY;

    public PullToRefreshBase(Context context) { this(context, (AttributeSet) null); }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * dp);
        header = label(context, Gravity.TOP, "下拉刷新");
        footer = label(context, Gravity.BOTTOM, "上拉加载");
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private TextView label(Context context, int gravity, String text) {
        TextView t = new TextView(context);
        t.setGravity(Gravity.CENTER);
        t.setText(text);
        t.setVisibility(GONE);
        addView(t, new LayoutParams(LayoutParams.MATCH_PARENT, threshold, gravity));
        return t;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected boolean isReadyForPullStart() { return !refreshableView.canScrollVertically(-1); }

    protected boolean isReadyForPullEnd() { return !refreshableView.canScrollVertically(1); }

    public final T getRefreshableView() { return refreshableView; }

    public final Mode getMode() { return mode; }

    public final void setMode(Mode mode) { this.mode = mode == null ? Mode.DISABLED : mode; }

    /**
     * Both kinds of listener can be set at once and both are called on a refresh, whereas in the
     * library setting one kind clears the other.
     */
    public final void setOnRefreshListener(OnRefreshListener<T> listener) { this.listener = listener; }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) { this.listener2 = listener; }

    public final void setScrollingWhileRefreshingEnabled(boolean enabled) { scrollingWhileRefreshing = enabled; }

    public final void setHasPullUpFriction(boolean friction) { pullUpFriction = friction; }

    public final boolean isRefreshing() { return refreshing; }

    /** Ends the refresh; the header/footer briefly tells whether it succeeded. */
    public final void onRefreshComplete(boolean success) {
        if (!refreshing) return;
        refreshing = false;
        (direction > 0 ? header : footer).setText(success ? "刷新成功" : "刷新失败");
        moveContent(0);
    }

    public final void onRefreshComplete() { onRefreshComplete(true); }

    private void hideLabels() {
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
        header.setText("下拉刷新");
        footer.setText("上拉加载");
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) return !scrollingWhileRefreshing;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && mode.allowsStart() && isReadyForPullStart()) startDrag(1);
                else if (-dy > touchSlop && mode.allowsEnd() && isReadyForPullEnd()) startDrag(-1);
                break;
        }
        return dragging;
    }

    private void startDrag(int dir) {
        dragging = true;
        direction = dir;
        (dir > 0 ? header : footer).setVisibility(VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) return !scrollingWhileRefreshing;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return mode != Mode.DISABLED;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) onInterceptTouchEvent(ev);
                if (dragging) {
                    float offset = pullOffset(ev.getY() - downY);
                    setContentOffset(offset);
                    boolean past = Math.abs(offset) >= threshold;
                    if (direction > 0) header.setText(past ? "释放刷新" : "下拉刷新");
                    else footer.setText(past ? "释放加载" : "上拉加载");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return false;
                dragging = false;
                float offset = pullOffset(ev.getY() - downY);
                // A lift past the threshold refreshes even when no listener is set, and a cancel
                // never refreshes; the library refreshes only with a listener set and treats a
                // cancel past the threshold like a lift.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(offset) >= threshold) {
                    refreshing = true;
                    (direction > 0 ? header : footer).setText(direction > 0 ? "正在刷新..." : "正在加载...");
                    moveContent(direction * threshold);
                    callListeners();
                } else {
                    moveContent(0);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Moves everything but the header and footer (the refreshable view, an empty view). */
    private void setContentOffset(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) child.setTranslationY(offset);
        }
    }

    private void moveContent(float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(refreshableView.getTranslationY(), to).setDuration(150);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator a) { setContentOffset((Float) a.getAnimatedValue()); }
        });
        if (to == 0) animator.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator a) { if (!refreshing && !dragging) hideLabels(); }
        });
        animator.start();
    }

    /** Pull-down always has friction (half the finger travel); pull-up only when asked for. */
    private float pullOffset(float dy) {
        float offset = direction > 0 ? Math.max(0, dy) : Math.min(0, dy);
        return direction > 0 || pullUpFriction ? offset / 2 : offset;
    }

    private void callListeners() {
        if (listener != null) listener.onRefresh(this);
        if (listener2 != null) {
            if (direction > 0) listener2.onPullDownToRefresh(this);
            else listener2.onPullUpToRefresh(this);
        }
    }
}
