/*
 * Extends ScrollLayout to report, after each scroll change, whether the viewport has reached the
 * bottom of its first child, through a listener set with setScrollToBottomListener.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class CustomScrollLayout extends ScrollLayout {

    /**
     * Callback invoked on every scroll change, not only when the state changes, so either method
     * may fire many times in a row.
     */
    public interface ScrollToBottomListener {
        void onReachedBottom();

        void onNotAtBottom();
    }

    private String viewName = "wan_view";

    public CustomScrollLayout(Context context) {
        super(context);
    }

    public CustomScrollLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View contentView = getChildAt(0);
        // The bottom is reached when the top offset plus the viewport height covers the child's
        // measured height. For example, with a height of 800 and a child of 2000, the bottom is
        // reached at t = 1200. This check needs a first child to be present.
        if (t + getHeight() >= contentView.getMeasuredHeight()) {
            // 已经滑动到底部
            if (scrollBottomListener != null) {
                scrollBottomListener.onReachedBottom();
            }
        } else {
            if (scrollBottomListener != null) {
                scrollBottomListener.onNotAtBottom();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return false;
    }

    private ScrollToBottomListener scrollBottomListener;

    public void setScrollToBottomListener(ScrollToBottomListener scrollBottomListener) {
        this.scrollBottomListener = scrollBottomListener;
    }
}
