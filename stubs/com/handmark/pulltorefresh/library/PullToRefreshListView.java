// Stand-in for the PullToRefresh library fork: PullToRefreshBase holding a ListView. Written from the app's calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    public PullToRefreshListView(Context context) { super(context); }

    public PullToRefreshListView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        return listView;
    }

    public void setAdapter(ListAdapter adapter) { getRefreshableView().setAdapter(adapter); }

    /** The empty view is moved into this container, so pulling works on it too. */
    public void setEmptyView(View emptyView) {
        if (emptyView != null && emptyView.getParent() != this) {
            if (emptyView.getParent() instanceof ViewGroup) ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        getRefreshableView().setEmptyView(emptyView);
    }
}
