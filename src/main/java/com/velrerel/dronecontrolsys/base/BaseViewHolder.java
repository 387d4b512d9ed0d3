/*
 * RecyclerView row holder that inflates an item layout and caches its child views by id, so
 * repeated findView calls on a rebound row skip the view-tree search. create builds a holder from
 * a layout id, findView fills the cache on first lookup, and the two click helpers attach
 * listeners to the whole row or to one cached child.
 */
package com.velrerel.dronecontrolsys.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * BaseAdapter的条目Holder，按id缓存子控件
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * @param layoutId 条目布局，BaseAdapter把它当作类型传入
     */
    public static BaseViewHolder create(Context context, ViewGroup parent, int layoutId) {
        // Passing false for attachToRoot lets the RecyclerView attach the row itself, while parent
        // still supplies the layout params.
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked, so asking for the wrong view type throws ClassCastException at
        // the caller's assignment.
        return (T) view;
    }

    public View getItemView() {
        return itemView;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }

    public void setChildClickListener(int id, View.OnClickListener listener) {
        // An id absent from the row layout makes findView return null, and this call then throws
        // NullPointerException.
        findView(id).setOnClickListener(listener);
    }
}
