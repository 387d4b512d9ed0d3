/*
 * Adapter that shows each value as a rounded text tag whose colours follow the view's selected
 * state. addTags appends values and notifies observers so the host rebuilds its children. getView
 * restyles every view in full, so a recycled view carries nothing over from its previous position.
 * Selection is not tracked here: whatever marks a tag view as selected makes its state lists
 * switch to white text on orange, and otherwise grey text on light grey.
 */
package com.velrerel.dronecontrolsys.widget.flowTag;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * FlowTagLayout的标签适配器，每个数据项显示为一个圆角文字标签，选中时高亮
 */
public class TagAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> tags = new ArrayList<>();

    public TagAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends without clearing, so passing the same list twice shows every value twice.
     */
    public void addTags(List<T> list) {
        tags.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public T getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView that is not a TextView is dropped and a fresh TextView is created.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        // String.valueOf turns a null item into the text "null" instead of throwing.
        view.setText(String.valueOf(tags.get(position)));
        view.setTextSize(13);
        // Padding is in dp: at density 2 this is 24 px on each side and 10 px above and below.
        view.setPadding((int) (12 * density), (int) (5 * density), (int) (12 * density), (int) (5 * density));
        // The selected entry must come before the empty catch-all state set, because the first
        // state set that matches wins; in the reverse order the tag would never turn white.
        view.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{Color.WHITE, Color.parseColor("#666666")}));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, shape(Color.parseColor("#FF8A00"), density));
        background.addState(new int[]{}, shape(Color.parseColor("#F2F2F2"), density));
        view.setBackground(background);
        return view;
    }

    private static GradientDrawable shape(int color, float density) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The corner radius is 14 dp, so at density 3 it is 42 px.
        drawable.setCornerRadius(14 * density);
        return drawable;
    }
}
