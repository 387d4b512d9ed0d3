// Stand-in for the PullToRefresh library fork's RecyclerView extra: PullToRefreshBase holding a
// RecyclerView. Written from the app's calls.
package com.handmark.pulltorefresh.library.extras.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {
    public PullToRefreshRecyclerView(Context context) { super(context); }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new RecyclerView(context);
    }
}
