/*
 * Callback that receives the layout and the positions of the tags currently selected in it.
 */
package com.velrerel.dronecontrolsys.widget.flowTag;

import java.util.List;

/**
 * 标签选中变化回调，selectedList为选中标签的位置
 */
public interface OnTagSelectListener {
    void onTagSelect(FlowTagLayout parent, List<Integer> selectedList);
}
