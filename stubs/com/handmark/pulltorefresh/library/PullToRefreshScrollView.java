// Stand-in for the PullToRefresh library fork: PullToRefreshBase holding a ScrollView; child views
// given in XML go into the ScrollView. Written from the app's calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {
    public PullToRefreshScrollView(Context context) { super(context); }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children inflated from a layout belong inside the scrolling view.
        ScrollView scrollView = getRefreshableView();
        if (scrollView != null && child != scrollView) scrollView.addView(child, params);
        else super.addView(child, index, params);
    }
}
