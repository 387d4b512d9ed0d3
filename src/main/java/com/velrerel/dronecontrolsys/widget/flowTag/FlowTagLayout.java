/*
 * A ViewGroup that builds one child per adapter item and places the children left to right,
 * starting a new row when the next child would pass the right edge. Measure and layout apply the
 * same wrap rule, so positions match the measured size when the final width equals the measured
 * one. A registered DataSetObserver rebuilds every child on each adapter change, which also clears
 * the checked positions; onTagClick updates those positions and reports them to the listener.
 */
package com.velrerel.dronecontrolsys.widget.flowTag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式标签布局：子控件按行排列，一行放不下时换行。
 * 标签由适配器提供；选中模式 0 不选中，1 单选，2 多选。
 */
public class FlowTagLayout extends ViewGroup {
    public static final int FLOW_TAG_CHECKED_NONE = 0;
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    public static final int FLOW_TAG_CHECKED_MULTI = 2;

    private int tagCheckMode = FLOW_TAG_CHECKED_NONE;
    private ListAdapter adapter;
    private OnTagSelectListener onTagSelectListener;
    /**
     * Checked state keyed by adapter position, which equals child index because reloadData adds
     * one child per item in order.
     */
    private final SparseBooleanArray checked = new SparseBooleanArray();
    /**
     * Gap used both between tags in a row and between rows.
     */
    private final int spacing;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadData();
        }
    };

    public FlowTagLayout(Context context) {
        this(context, null);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setTagCheckedMode(int mode) {
        tagCheckMode = mode;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        onTagSelectListener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering first stops a replaced adapter from triggering reloads of this layout; a
        // null adapter leaves the layout empty.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        reloadData();
    }

    private void reloadData() {
        removeAllViews();
        checked.clear();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // A null convertView means every tag view is created fresh on each reload.
            View tag = adapter.getView(i, null, this);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(v, position);
                }
            });
            addView(tag);
        }
    }

    /**
     * 标签点击：按选中模式更新选中状态并通知监听
     */
    protected void onTagClick(View tag, int position) {
        // With no check mode a click changes nothing and the listener is not called.
        if (tagCheckMode == FLOW_TAG_CHECKED_NONE) {
            return;
        }
        // Toggles, so in single mode clicking the checked tag unchecks it and leaves no tag
        // selected.
        boolean select = !checked.get(position);
        if (tagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
            // Single mode clears every position and every child's selected state before setting
            // the new one.
            checked.clear();
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(false);
            }
        }
        checked.put(position, select);
        tag.setSelected(select);
        if (onTagSelectListener != null) {
            // Positions are collected in ascending child order, e.g. checks on 4 then 1 are
            // reported as [1, 4].
            List<Integer> selected = new ArrayList<>();
            for (int i = 0; i < getChildCount(); i++) {
                if (checked.get(i)) {
                    selected.add(i);
                }
            }
            onTagSelectListener.onTagSelect(this, selected);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an unspecified width mode no wrap happens and every child goes in one row.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int lineWidth = 0, lineHeight = 0, usedWidth = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // Example with maxWidth 300, spacing 16 and tags 120, 120, 100: the row reaches 256,
            // then 256 + 16 + 100 = 372 passes 300, so the third tag starts a new row. lineWidth >
            // 0 keeps a too-wide tag alone on its row instead of leaving an empty one.
            if (lineWidth > 0 && !unbounded && lineWidth + spacing + w > maxWidth) {
                height += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? spacing : 0) + w;
            lineHeight = Math.max(lineHeight, h);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // The loop adds a row's height only when wrapping, so the last row is added here; with no
        // children the height is just the padding.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right limit in the layout's own coordinates, taken from its actual width rather than the
        // measure spec.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // x above paddingLeft means the row already holds a tag. x already includes the
            // trailing spacing, matching the lineWidth + spacing + w test in onMeasure.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
