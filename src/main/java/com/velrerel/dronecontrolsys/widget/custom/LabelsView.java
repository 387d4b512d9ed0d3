/*
 * A FlowTagLayout that shows a list of strings through a TagAdapter and reports clicks by label
 * text. onTagClick is overridden without calling super, so the layout's check modes, selected
 * states and OnTagSelectListener have no effect here.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.velrerel.dronecontrolsys.widget.flowTag.FlowTagLayout;
import com.velrerel.dronecontrolsys.widget.flowTag.TagAdapter;

import java.util.ArrayList;

/**
 * 流式排列的文字标签(搜索热词、历史记录)，点击标签回调其文字与位置
 */
public class LabelsView extends FlowTagLayout {
    private ArrayList<String> labels = new ArrayList<>();
    private OnLabelClickListener onLabelClickListener;

    public interface OnLabelClickListener {
        void onLabelClick(View view, String label, int position);
    }

    public LabelsView(Context context) {
        super(context);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLabels(ArrayList<String> labels) {
        // The list is kept by reference and indexed by click position, so it must stay in step
        // with the adapter's tags.
        this.labels = labels;
        TagAdapter<String> adapter = new TagAdapter<>(getContext());
        adapter.addTags(labels);
        setAdapter(adapter);
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        onLabelClickListener = listener;
    }

    @Override
    protected void onTagClick(View tag, int position) {
        if (onLabelClickListener != null) {
            onLabelClickListener.onLabelClick(tag, labels.get(position), position);
        }
    }
}
