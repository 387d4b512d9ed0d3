/*
 * A RecyclerView holder for empty-list rows that fills its public aliases by searching the item
 * view rather than looking up ids. It therefore works with any layout that holds a TextView and an
 * ImageView.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表无数据时的Holder(item_no_msg / item_no_draft)。
 * 所有文字字段都指向布局中的第一个TextView，emptyView/iconView指向第一个ImageView。
 */
public class EmptyHolder extends RecyclerView.ViewHolder {
    public TextView emptyText, emptyTextView, messageText, messageView, textView, tipView, tvMsg;
    public View emptyView, iconView;

    public EmptyHolder(View itemView) {
        super(itemView);
        emptyText = emptyTextView = messageText = messageView = textView = tipView = tvMsg = find(itemView, TextView.class);
        emptyView = iconView = find(itemView, ImageView.class);
    }

    /**
     * Depth-first search in child order that returns the root itself if it matches. Subclasses
     * count, so a Button satisfies TextView, and null comes back when nothing matches.
     */
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
