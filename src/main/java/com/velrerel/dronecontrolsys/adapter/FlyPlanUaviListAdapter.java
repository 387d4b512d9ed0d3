/*
 * Renders aviation plans (MAviationPlanInfo) as cards that reuse the enterprise plan card layout,
 * or one placeholder row showing emptyMessage when the list is empty. setPlanList and
 * setEmptyMessage swap the adapter's state and redraw everything. getItemCount and getItemViewType
 * choose between no rows, the placeholder (type -1) and plan cards. onBindViewHolder maps
 * PlanStatus 0 to 8 to a label, a colour, the time range shown and the set of visible buttons,
 * using its own status numbering rather than that of FlyPlanEnterpriseListAdapter. Taps on the
 * card and its three buttons go to the OnUaviPlanActionListener along with the plan bound to that
 * card.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.bean.MAviationPlanInfo;
import com.velrerel.dronecontrolsys.utils.NumberUtils;
import com.velrerel.dronecontrolsys.widget.custom.EmptyHolder;

import java.util.ArrayList;

public class FlyPlanUaviListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null yields zero rows; an empty list yields one placeholder row.
     */
    private ArrayList<MAviationPlanInfo> planList;
    private Activity activity;
    private OnUaviPlanActionListener listener;
    /**
     * Placeholder text, blank until setEmptyMessage supplies some.
     */
    private String emptyMessage = "";

    public FlyPlanUaviListAdapter(Activity activity) {
        this.activity = activity;
    }

    // Converts a decimal degree value to degrees, minutes and seconds
    private String toDms(String input) {
        // Whole degrees are the floor of the value. Minutes are the fraction times 60, floored,
        // and seconds are the remainder times 60, floored. For "30.25": the floor is 30, fen1 is
        // 15.0, fen is 15 and miao is 0, giving 30 rounded by NumberUtils followed by °15′0″.
        // Unparseable or null input is caught and returns "".
        try {
            float temp = Float.valueOf(input);
            double du = temp;
            float fen1 = (temp - (int) Math.floor(du)) * 60;
            int fen = (int) Math.floor(fen1);
            float miao1 = (fen1 - fen) * 60;
            int miao = (int) Math.floor(miao1);
            return NumberUtils.roundToScale(Math.floor(du), 0) + "°" + fen + "′" + miao + "″";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the live list the adapter renders, not a copy.
     */
    public ArrayList<MAviationPlanInfo> getPlanList() {
        return planList;
    }

    public void setListener(OnUaviPlanActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type -1 arises only when the list is empty, so it gets the no-message layout.
        if (viewType == -1) {
            return new EmptyHolder(LayoutInflater.from(activity).inflate(R.layout.item_no_msg, parent, false));
        } else {
            // Inflates the same card layout as the enterprise adapter, so every id looked up in
            // UaviViewHolder must exist in that layout.
            return new UaviViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_fly_plan_enterprise, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyHolder) {
            ((EmptyHolder) holder).messageText.setText(emptyMessage);
        } else {
            // The cast holds because every type other than -1 builds a UaviViewHolder.
            UaviViewHolder viewHolder = (UaviViewHolder) holder;
            final MAviationPlanInfo plan = planList.get(position);
            viewHolder.contentText.setText(plan.PlanName);
            // Times are shown as the plan's raw strings, without date formatting, and a null field
            // prints as "null". Status 3 shows the takeoff time with an open end, status 5 shows
            // takeoff to real end, and all other statuses show planned start to end.
            if (plan.PlanStatus == 3) {
                viewHolder.timeText.setText(plan.TakeOffTime + " ~  " + "至今");
            } else if (plan.PlanStatus == 5) {
                viewHolder.timeText.setText(plan.TakeOffTime + " ~  " + plan.RealEndTime);
            } else {
                viewHolder.timeText.setText(plan.StartTime + " ~  " + plan.EndTime);
            }

            // Values outside 0 to 8 match no case, leaving the label and colour the recycled
            // holder last had.
            switch (plan.PlanStatus) {
                case 0:
                    viewHolder.stateText.setText("未受理");
                    viewHolder.stateText.setTextColor(activity.getResources().getColor(R.color.theme_text_color_60));
                    break;
                case 1:
                    viewHolder.stateText.setText("已受理");
                    viewHolder.stateText.setTextColor(activity.getResources().getColor(R.color.green_valid_line));
                    break;
                case 2:
                    viewHolder.stateText.setText("已放飞");
                    viewHolder.stateText.setTextColor(activity.getResources().getColor(R.color.green_valid_line));
                    break;
                case 3:
                    viewHolder.stateText.setText("执行中");
                    viewHolder.stateText.setTextColor(activity.getResources().getColor(R.color.green_valid_line));
                    break;
                case 4:
                    viewHolder.stateText.setText("已撤销");
                    viewHolder.stateText.setTextColor(activity.getResources().getColor(R.color.theme_alarm_color));
                    break;
                case 5:
                    viewHolder.stateText.setText("已完成");
                    viewHolder.stateText.setTextColor(activity.getResources().getColor(R.color.theme_text_color_60));
                    break;
                case 6:
                    viewHolder.stateText.setText("已驳回");
                    viewHolder.stateText.setTextColor(activity.getResources().getColor(R.color.theme_alarm_color));
                    break;
                case 7:
                    viewHolder.stateText.setText("已保存");
                    viewHolder.stateText.setTextColor(activity.getResources().getColor(R.color.theme_text_color_60));
                    break;
                case 8:
                    viewHolder.stateText.setText("已过期");
                    viewHolder.stateText.setTextColor(activity.getResources().getColor(R.color.theme_text_color_60));
                    break;
            }

            // Set again on every bind so recycled cards report the plan they now show. With a null
            // listener, taps do nothing.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(plan);
                    }
                }
            });
            viewHolder.copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onCopy(plan);
                    }
                }
            });
            viewHolder.middleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onMiddleAction(plan);
                    }
                }
            });
            viewHolder.submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onSubmit(plan);
                    }
                }
            });

            // Buttons are set per status because holders are recycled. Status 7 shows both
            // buttons, statuses 1 and 3 show only middleButton, and statuses 0, 2, 4, 5, 6 and 8
            // hide both.
            switch (plan.PlanStatus) {
                case 0:
                case 2:
                case 4:
                    viewHolder.middleButton.setVisibility(View.GONE);
                    viewHolder.submitButton.setVisibility(View.GONE);
                    break;
                // Statuses 1 and 7 restore the background and text colours captured when the
                // holder was built, because status 3 replaces them with the blue shape and white
                // text.
                case 1:
                    viewHolder.middleButton.setVisibility(View.VISIBLE);
                    viewHolder.submitButton.setVisibility(View.GONE);
                    viewHolder.middleButton.setText("执行");
                    viewHolder.middleButton.setBackgroundDrawable(viewHolder.middleBackground);
                    viewHolder.middleButton.setTextColor(viewHolder.middleTextColors);
                    break;
                case 3:
                    viewHolder.middleButton.setVisibility(View.VISIBLE);
                    viewHolder.submitButton.setVisibility(View.GONE);
                    viewHolder.middleButton.setText("完成");
                    viewHolder.middleButton.setBackgroundResource(R.drawable.shape_blue_shape_def);
                    viewHolder.middleButton.setTextColor(activity.getResources().getColor(R.color.white));
                    break;
                case 5:
                    viewHolder.middleButton.setVisibility(View.GONE);
                    viewHolder.submitButton.setVisibility(View.GONE);
                    break;
                case 6:
                    viewHolder.middleButton.setVisibility(View.GONE);
                    viewHolder.submitButton.setVisibility(View.GONE);
                    break;
                case 7:
                    viewHolder.middleButton.setVisibility(View.VISIBLE);
                    viewHolder.submitButton.setVisibility(View.VISIBLE);
                    viewHolder.middleButton.setText("删除");
                    viewHolder.middleButton.setBackgroundDrawable(viewHolder.middleBackground);
                    viewHolder.middleButton.setTextColor(viewHolder.middleTextColors);
                    break;
                case 8:
                    viewHolder.middleButton.setVisibility(View.GONE);
                    viewHolder.submitButton.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * An empty list counts as one row so the placeholder shows; a null list shows none.
     */
    @Override
    public int getItemCount() {
        if (planList == null)
            return 0;
        if (planList.size() == 0)
            return 1;
        return planList.size();
    }

    /**
     * Every position of an empty list is type -1; otherwise the default type 0 applies.
     */
    @Override
    public int getItemViewType(int position) {
        if (planList == null)
            return super.getItemViewType(position);
        if (planList.size() == 0)
            return -1;
        return super.getItemViewType(position);
    }

    /**
     * Keeps the given reference and redraws all rows; null empties the view.
     */
    public void setPlanList(ArrayList<MAviationPlanInfo> planList) {
        this.planList = planList;
        notifyDataSetChanged();
    }

    /**
     * Redraws so that a visible placeholder shows the new text.
     */
    public void setEmptyMessage(String message) {
        emptyMessage = message;
        notifyDataSetChanged();
    }


    /**
     * Holds a card's views, found once per inflated card.
     */
    private class UaviViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private TextView timeText;
        private TextView contentText;
        private TextView copyButton;
        private TextView middleButton;
        private TextView submitButton;
        private TextView stateText;
        private Drawable middleBackground;
        private ColorStateList middleTextColors;

        UaviViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            timeText = itemView.findViewById(R.id.tv_time);
            contentText = itemView.findViewById(R.id.tv_plan_content);
            copyButton = itemView.findViewById(R.id.btn_copy);
            middleButton = itemView.findViewById(R.id.btn_middle);
            // Taken right after the lookup, before any bind restyles the button, so statuses 1 and
            // 7 can put back the layout's own look.
            middleBackground = middleButton.getBackground();
            middleTextColors = middleButton.getTextColors();
            submitButton = itemView.findViewById(R.id.btn_submit);
            stateText = itemView.findViewById(R.id.state_view);
        }

    }

    /**
     * Callbacks for the card and its copy, middle and submit buttons, each given the plan bound at
     * click time.
     */
    public interface OnUaviPlanActionListener {
        void onItemClick(MAviationPlanInfo planInfo);

        void onCopy(MAviationPlanInfo planInfo);

        void onMiddleAction(MAviationPlanInfo planInfo);

        void onSubmit(MAviationPlanInfo planInfo);
    }
}
