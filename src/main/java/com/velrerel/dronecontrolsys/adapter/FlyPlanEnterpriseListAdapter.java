/*
 * Renders a company's flight plans in a RecyclerView, one card per MFlyPlanInfo, or a single
 * placeholder row showing emptyMessage when the list is empty. setPlanList and setEmptyMessage
 * replace the adapter's state and redraw every row. getItemCount and getItemViewType decide
 * between no rows, the placeholder (view type -1) and plan cards, and onCreateViewHolder inflates
 * the matching layout. onBindViewHolder fills a card from the plan's PlanStatus: the time range,
 * the coloured status label and which action buttons appear. Taps are passed to the
 * OnPlanActionListener given to setListener, along with the plan bound to that card.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.bean.MFlyPlanInfo;
import com.velrerel.dronecontrolsys.utils.DateUtils;
import com.velrerel.dronecontrolsys.utils.NumberUtils;
import com.velrerel.dronecontrolsys.widget.custom.EmptyHolder;

import java.text.ParseException;
import java.util.ArrayList;

public class FlyPlanEnterpriseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list the adapter draws from. Null means zero rows, while an empty list yields one
     * placeholder row.
     */
    private ArrayList<MFlyPlanInfo> planList;
    private Activity activity;
    private FlyPlanEnterpriseListAdapter.OnPlanActionListener listener;
    /**
     * Filled once in the constructor with eight labels, indexed 0 to 7.
     */
    private ArrayList<String> statusNames;
    /**
     * Text shown by the placeholder row. It starts blank, so the row renders empty until
     * setEmptyMessage is called.
     */
    private String emptyMessage = "";

    public FlyPlanEnterpriseListAdapter(Activity activity) {
        this.activity = activity;
        statusNames = new ArrayList<>();
        statusNames.add("已保存");
        statusNames.add("已提交");
        statusNames.add("审批中");
        statusNames.add("已通过");
        statusNames.add("未通过");
        statusNames.add("执行中");
        statusNames.add("已完成");
        statusNames.add("计划过期");
    }

    // Converts a decimal degree value to degrees, minutes and seconds
    private String toDms(String input) {
        // Whole degrees are the floor of the value. The remaining fraction times 60 gives minutes,
        // and that remainder times 60 gives seconds, both floored. For "113.5": the floor is 113,
        // fen1 = 0.5 × 60 = 30.0, fen is 30, miao1 is 0 and miao is 0, so the result is 113
        // rounded by NumberUtils followed by °30′0″. Input that Float.valueOf rejects, including
        // null, is caught and yields "".
        try {
            float temp = Float.valueOf(input);
            double du=temp;
            float fen1=(temp-(int)Math.floor(du))*60;
            int fen = (int) Math.floor(fen1);
            float miao1=(fen1-fen)*60;
            int miao = (int) Math.floor(miao1);
            return NumberUtils.roundToScale(Math.floor(du),0)+"°"+fen+"′"+miao+"″";
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the same list instance the adapter renders, not a copy, so callers who change it
     * must notify the adapter themselves.
     */
    public ArrayList<MFlyPlanInfo> getPlanList() {
        return planList;
    }

    public void setListener(FlyPlanEnterpriseListAdapter.OnPlanActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // -1 comes from getItemViewType only when the list is empty; any other type builds a plan
        // card.
        if(viewType == -1) {
            return new EmptyHolder(LayoutInflater.from(activity).inflate(R.layout.item_no_msg, parent, false));
        } else {
            return new FlyPlanEnterpriseListAdapter.EnterpriseViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_fly_plan_enterprise, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof EmptyHolder) {
            ((EmptyHolder) holder).messageText.setText(emptyMessage);
        }
        else {
            // The cast holds because only view type -1 yields an EmptyHolder, and every other type
            // is an EnterpriseViewHolder.
            FlyPlanEnterpriseListAdapter.EnterpriseViewHolder viewHolder = (FlyPlanEnterpriseListAdapter.EnterpriseViewHolder) holder;
            MFlyPlanInfo plan = planList.get(position);
            viewHolder.contentText.setText(plan.PlanName);
            // Status 5 shows the real start time with an open end, status 6 the real start and
            // end, and every other status the planned start and end, all formatted as HH:mm. If
            // parsing throws, timeText keeps the text from the holder's previous bind.
            try {
                if(plan.PlanStatus == 5) //执行中
                    viewHolder.timeText.setText(DateUtils.normalizeIsoDate(plan.RealStartTime,"HH:mm") + " ~  " + "至今");
                else if(plan.PlanStatus == 6)//已完成
                    viewHolder.timeText.setText(DateUtils.normalizeIsoDate(plan.RealStartTime,"HH:mm") + " ~  " + DateUtils.normalizeIsoDate(plan.RealEndTime,"HH:mm"));
                else
                    viewHolder.timeText.setText(DateUtils.normalizeIsoDate(plan.StartTime,"HH:mm") + " ~  " + DateUtils.normalizeIsoDate(plan.EndTime,"HH:mm"));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Values outside 0 to 7 match no case, so the label keeps the text and colour the
            // recycled holder last had.
            switch(plan.PlanStatus)
            {
                case 0: viewHolder.stateText.setText("已保存");viewHolder.stateText.setTextColor(activity.getResources().getColor(R.color.theme_text_color_60));break;
                case 1: viewHolder.stateText.setText("已提交");viewHolder.stateText.setTextColor(activity.getResources().getColor(R.color.green_valid_line));break;
                case 2: viewHolder.stateText.setText("未受理");viewHolder.stateText.setTextColor(activity.getResources().getColor(R.color.theme_alarm_color));break;
                case 3: viewHolder.stateText.setText("已受理");viewHolder.stateText.setTextColor(activity.getResources().getColor(R.color.green_valid_line));break;
                case 4: viewHolder.stateText.setText("已驳回");viewHolder.stateText.setTextColor(activity.getResources().getColor(R.color.theme_alarm_color));break;
                case 5: viewHolder.stateText.setText("执行中");viewHolder.stateText.setTextColor(activity.getResources().getColor(R.color.green_valid_line));break;
                case 6: viewHolder.stateText.setText("已完成");viewHolder.stateText.setTextColor(activity.getResources().getColor(R.color.theme_text_color_60));break;
                case 7: viewHolder.stateText.setText("已过期");viewHolder.stateText.setTextColor(activity.getResources().getColor(R.color.theme_text_color_60));break;

            }

            // Listeners are set again on every bind so that a recycled holder reports the plan it
            // now shows, not the one it first displayed. With a null listener every tap does
            // nothing.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null)
                        listener.onItemClick(plan);
                }
            });
            viewHolder.copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null)
                        listener.onCopy(plan);
                }
            });
            viewHolder.middleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null)
                        listener.onMiddleAction(plan);
                }
            });
            viewHolder.submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null)
                        listener.onSubmit(plan);
                }
            });

            // Visibility is set explicitly for each status because holders are recycled. Status 0
            // shows both buttons and restores the middle button's original background and text
            // colours captured in the holder, since statuses 1 and 5 replace them. Status 3 shows
            // only the middle button with the restored styling, status 5 shows only that button
            // with the blue shape and white text, and the remaining statuses hide both.
            switch(plan.PlanStatus)
            {
                case 0: viewHolder.middleButton.setVisibility(View.VISIBLE);viewHolder.submitButton.setVisibility(View.VISIBLE);viewHolder.middleButton.setText("删除");viewHolder.middleButton.setBackgroundDrawable(viewHolder.middleBackground);viewHolder.middleButton.setTextColor(viewHolder.middleTextColors);break;
                case 1: viewHolder.middleButton.setVisibility(View.GONE);viewHolder.submitButton.setVisibility(View.GONE);viewHolder.middleButton.setText("撤回");viewHolder.middleButton.setTextColor(Color.WHITE);viewHolder.middleButton.setBackgroundResource(R.drawable.bg_theme_button);break;
                case 2: viewHolder.middleButton.setVisibility(View.GONE);viewHolder.submitButton.setVisibility(View.GONE);break;
                case 3: viewHolder.middleButton.setVisibility(View.VISIBLE);viewHolder.submitButton.setVisibility(View.GONE);viewHolder.middleButton.setText("执行");viewHolder.middleButton.setBackgroundDrawable(viewHolder.middleBackground);viewHolder.middleButton.setTextColor(viewHolder.middleTextColors);break;
                case 4: viewHolder.middleButton.setVisibility(View.GONE);viewHolder.submitButton.setVisibility(View.GONE);break;
                case 5: viewHolder.middleButton.setVisibility(View.VISIBLE);viewHolder.submitButton.setVisibility(View.GONE);viewHolder.middleButton.setText("完成");viewHolder.middleButton.setBackgroundResource(R.drawable.shape_blue_shape_def);viewHolder.middleButton.setTextColor(activity.getResources().getColor(R.color.white));break;
                case 6: viewHolder.middleButton.setVisibility(View.GONE);viewHolder.submitButton.setVisibility(View.GONE);break;
                case 7: viewHolder.middleButton.setVisibility(View.GONE);viewHolder.submitButton.setVisibility(View.GONE);break;

            }
        }
    }

    /**
     * An empty list counts as one row so the placeholder appears; a null list shows nothing at
     * all.
     */
    @Override
    public int getItemCount() {
        if(planList == null)
            return 0;
        if(planList.size() == 0)
            return 1;
        return planList.size();
    }

    /**
     * For an empty list every position is type -1, the placeholder; otherwise the
     * RecyclerView.Adapter default of 0 applies.
     */
    @Override
    public int getItemViewType(int position) {
        if(planList == null)
            return super.getItemViewType(position);
        if(planList.size() == 0)
            return -1;
        return super.getItemViewType(position);
    }

    /**
     * Keeps the given reference without copying and redraws all rows. Passing null leaves zero
     * rows.
     */
    public void setPlanList(ArrayList<MFlyPlanInfo> planList) {
        this.planList = planList;
        notifyDataSetChanged();
    }

    /**
     * Redraws everything so that a visible placeholder row rebinds with the new text.
     */
    public void setEmptyMessage(String message) {
        emptyMessage = message;
        notifyDataSetChanged();
    }


    /**
     * Holds a card's views, looked up once each time a card layout is inflated.
     */
    private class EnterpriseViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private TextView timeText;
        private TextView contentText;
        private TextView copyButton;
        private TextView middleButton;
        private TextView submitButton;
        private TextView stateText;
        private Drawable middleBackground;
        private ColorStateList middleTextColors;

        EnterpriseViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            timeText = itemView.findViewById(R.id.tv_time);
            contentText = itemView.findViewById(R.id.tv_plan_content);
            copyButton = itemView.findViewById(R.id.btn_copy);
            middleButton = itemView.findViewById(R.id.btn_middle);
            // Read right after the lookup and before any bind restyles the button, so these keep
            // the layout's own look for statuses 0 and 3 to restore.
            middleBackground = middleButton.getBackground();
            middleTextColors = middleButton.getTextColors();
            submitButton = itemView.findViewById(R.id.btn_submit);
            stateText = itemView.findViewById(R.id.state_view);
        }

    }

    /**
     * Callbacks for a card tap and for the three buttons; each receives the plan bound to the card
     * at click time.
     */
    public interface OnPlanActionListener {
        void onItemClick(MFlyPlanInfo planInfo);
        void onCopy(MFlyPlanInfo planInfo);
        void onMiddleAction(MFlyPlanInfo planInfo);
        void onSubmit(MFlyPlanInfo planInfo);
    }
}
