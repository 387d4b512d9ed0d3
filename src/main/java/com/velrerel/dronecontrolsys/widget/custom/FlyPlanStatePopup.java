/*
 * Pops up a vertical list of flight plan states to filter by, with an extra all row on top.
 * Tapping a row stores the chosen key and label in selectedKey and selectedLabel and then
 * dismisses the popup. The dismiss listener hands those two values to FilterCallback. Because the
 * report happens on dismiss, closing by an outside touch also reports, passing the earlier
 * selection, or nulls if none was made.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;

public class FlyPlanStatePopup extends PopupWindow {
    private Context context;
    private RecyclerView stateList;
    /**
     * Maps each state key to its display label, and ArrayMap orders entries by key hash rather
     * than insertion order, so row order follows the map's index, not the put calls.
     */
    private ArrayMap<String, String> stateMap;
    private FilterCallback listener;
    private String selectedKey;
    private String selectedLabel;


    /**
     * Builds the content at once with its own popup style, and the callback is called on every
     * dismiss.
     */
    public FlyPlanStatePopup(Context context, FilterCallback callback, AttributeSet attrs) {
        super(context, attrs, 0, R.style.ChooseMorePopWindowStyle);
        this.listener = callback;
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        View contentView = View.inflate(context, R.layout.layout_popupwindow_fly_plan_type, null);
        stateList = contentView.findViewById(R.id.rv_fly_plan_state);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        stateList.setLayoutManager(linearLayoutManager);
        stateMap = new ArrayMap<>();
        stateMap.put("Saved","已保存");
        stateMap.put("Submit", "已提交");
        stateMap.put("Processing", "审批中");
        stateMap.put("Ongoing", "执行中");
        stateMap.put("Approval", "已通过");
        stateMap.put("NotPass", "未通过");
        stateMap.put("Completed", "已完成");
        stateMap.put("OutOfDate","计划过期");
        stateList.setAdapter(new StateAdapter());
        setContentView(contentView);
        // Focusable and outside-touchable, so a tap elsewhere closes the popup and triggers the
        // report below.
        setOutsideTouchable(true);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable());
        // The current selection is reported whenever the popup closes
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onFilterSelected(selectedKey, selectedLabel);
            }
        });
    }

    interface FilterCallback {
        void onFilterSelected(String state, String label);
    }
    // Position 0 is the "all" entry, the states follow shifted by one
    class StateAdapter extends RecyclerView.Adapter<StateAdapter.StateItemHolder> {

        @Override
        public void onBindViewHolder(@NonNull StateItemHolder holder, final int position) {
            // Row n shows the label at map index n-1, so row 3 shows valueAt(2).
            if (position== 0) {
                holder.label.setText("全部");
            }else {
                holder.label.setText(stateMap.valueAt(position - 1));
            }
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The all row selects an empty key, and every other row takes key and label
                    // from the same index its label was bound from.
                    if (position == 0) {
                        selectedKey = "";
                        selectedLabel = "全部";
                    }else {
                        selectedKey = stateMap.keyAt(position - 1);
                        selectedLabel = stateMap.valueAt(position - 1);
                    }
                    dismiss();
                }
            });
        }

        @NonNull
        @Override
        public StateItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

            return new StateItemHolder(LayoutInflater.from(context).inflate(R.layout.item_text, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            // One extra row for the all entry, so eight states give nine rows.
            return stateMap.size() + 1;
        }

        class StateItemHolder extends RecyclerView.ViewHolder {
            private TextView label;
            StateItemHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.tv_text);
            }
        }
    }
}
