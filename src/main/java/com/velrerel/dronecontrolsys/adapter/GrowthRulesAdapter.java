/*
 * Shows growth rules in a RecyclerView, one row per GrowthRulesInfo, writing each rule's name,
 * remark, value and description into four text views. setRulesList only swaps the list, so the
 * caller must call notifyDataSetChanged for the rows to redraw.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.bean.GrowthRulesInfo;

import java.util.ArrayList;
import java.util.List;

public class GrowthRulesAdapter extends RecyclerView.Adapter<GrowthRulesAdapter.GrowthRuleViewHolder> {


    private List<GrowthRulesInfo> rulesList;
    private Context context;

    public GrowthRulesAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list or null entry returns early, and a null field skips its view, so a recycled row
     * keeps whatever text it last showed in those places.
     */
    @Override
    public void onBindViewHolder(GrowthRuleViewHolder holder, int position) {

        if (rulesList == null) {
            return;
        }

        GrowthRulesInfo rulesInfo = rulesList.get(position);

        if (rulesInfo == null) {
            return;
        }

        if (holder.titleText != null && rulesInfo.ruleName != null) {
            holder.titleText.setText(rulesInfo.ruleName);
        }

        if (holder.contentText != null && rulesInfo.ruleRemark != null) {
            holder.contentText.setText(rulesInfo.ruleRemark);
        }

        if (holder.scoreText != null && rulesInfo.ruleValue != null) {
            holder.scoreText.setText(rulesInfo.ruleValue);
        }

        if (holder.timesText != null && rulesInfo.ruleDesc != null) {
            holder.timesText.setText(rulesInfo.ruleDesc);
        }

    }

    @Override
    public GrowthRuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without a parent, so the layout_ attributes on the item's root view are not
        // applied.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_growth_rules_list, null);

        return new GrowthRuleViewHolder(itemView);
    }

    /**
     * Stores the reference without notifying the adapter.
     */
    public void setRulesList(ArrayList<GrowthRulesInfo> data) {
        this.rulesList = data;
    }

    /**
     * A null list gives zero rows.
     */
    @Override
    public int getItemCount() {
        if (rulesList != null) {
            return rulesList.size();
        }
        return 0;
    }

    public class GrowthRuleViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView contentText;
        private TextView scoreText;
        private TextView timesText;

        public GrowthRuleViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tvTitle);
            contentText = itemView.findViewById(R.id.tvContent);
            scoreText = itemView.findViewById(R.id.tvScore);
            timesText = itemView.findViewById(R.id.tvTimes);
        }
    }
}
