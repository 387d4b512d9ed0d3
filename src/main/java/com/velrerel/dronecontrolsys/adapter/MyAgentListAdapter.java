/*
 * Lists agent entries in a RecyclerView and marks which ones match a separately supplied
 * selection. A list that is set but empty shows one placeholder row, while a null list shows
 * nothing. Binding adjusts margins by position: the first row gets extra top spacing and every row
 * but the last gets side insets on its shape view. Selection state is computed during binding by
 * setting AgentTag on the model objects. A tap then reports either the agent key or a message to
 * the AgentListener.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.MMeAgentList;
import com.velrerel.dronecontrolsys.widget.custom.EmptyHolder;

import java.util.ArrayList;

public class MyAgentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private ArrayList<MMeAgentList> agents;
    private ArrayList<MMeAgentList> selectedAgents;
    private AgentListener listener;

    public MyAgentListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setSelectedAgents(ArrayList<MMeAgentList> selectedAgents) {
        this.selectedAgents = selectedAgents;
    }

    public void setAgents(ArrayList<MMeAgentList> agents) {
        this.agents = agents;
    }

    /**
     * Setters only swap references, so this must be called afterwards for the RecyclerView to
     * redraw.
     */
    public void refreshList() {
        notifyDataSetChanged();
    }

    public void setListener(AgentListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (agents == null) {
            return 0;
        } else {
            // An empty list still reports one item, so the placeholder row can be shown; e.g. 0
            // agents gives 1, and 5 agents gives 5.
            return agents.size() > 0 ? agents.size() : 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (agents == null) {
            return super.getItemViewType(position);
        } else if (agents.size() > 0) {
            return super.getItemViewType(position);
        } else {
            // -1 marks the placeholder row, and onCreateViewHolder turns it into an EmptyHolder.
            // It is returned only for a non-null empty list.
            return -1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyHolder) {
            ((EmptyHolder) holder).emptyTextView.setText("没有你想要的设备");
        } else {
            final AgentHolder agentHolder = (AgentHolder) holder;
            // Holders are recycled, so each branch sets the margin explicitly. Otherwise a row
            // reused away from position 0 would keep the 10dp top margin.
            if (position == 0) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) agentHolder.itemView.getLayoutParams();
                params.topMargin = AndroidUtils.dpToPx(activity, 10.0F);
                agentHolder.itemView.setLayoutParams(params);
            } else {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) agentHolder.itemView.getLayoutParams();
                params.topMargin = agentHolder.defaultTopMargin;
                agentHolder.itemView.setLayoutParams(params);
            }
            // With 3 agents, positions 0 and 1 get 10dp side margins on the shape view, and
            // position 2, the last, gets the defaults captured in the holder.
            if (position < agents.size() - 1) {
                LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) agentHolder.shapeView.getLayoutParams();
                par.leftMargin = AndroidUtils.dpToPx(activity,10.0F);
                par.rightMargin = AndroidUtils.dpToPx(activity,10.0F);
                agentHolder.shapeView.setLayoutParams(par);
            } else {
                LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) agentHolder.shapeView.getLayoutParams();
                par.leftMargin = agentHolder.defaultLeftMargin;
                par.rightMargin = agentHolder.defaultRightMargin;
                agentHolder.shapeView.setLayoutParams(par);
            }

            final MMeAgentList agent = agents.get(position);
            if (agent != null) {
                agentHolder.keyView.setText(agent.Key);
                agentHolder.usernameView.setText(agent.Value);
                // Any agent whose Key equals a selected agent's Key gets AgentTag set to true on
                // the model. Nothing here clears it, so it stays set across rebinds. The check
                // icon is only touched when the selection is non-empty.
                if (selectedAgents != null && selectedAgents.size() > 0) {
                    for (MMeAgentList meAgentList : selectedAgents) {
                        if (TextUtils.equals(meAgentList.Key, agent.Key)) {
                            agent.AgentTag = true;
                        }
                    }
                    // Tagged agents hide the check icon and untagged ones show it.
                    if (agent.AgentTag == true) {
                        agentHolder.checkIconView.setVisibility(View.GONE);
                    } else {
                        agentHolder.checkIconView.setVisibility(View.VISIBLE);
                    }
                }
                agentHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only tagged agents are reported by key. Tapping any other agent sends
                        // the agent_replace string as a message instead.
                        if (agent.AgentTag) {
                            listener.onAgentSelected(agent.Key);
                        } else {
                            listener.onShowMessage(activity.getString(R.string.agent_replace));
                        }
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1) {
            // Inflating with the parent but without attaching gives the row
            // RecyclerView.LayoutParams, which AgentHolder casts when reading the default margins.
            View view = LayoutInflater.from(activity).inflate(R.layout.item_no_msg, parent, false);
            return new EmptyHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_me_agent_list, parent, false);
            return new AgentHolder(view);
        }
    }

    class AgentHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private View shapeView;
        private TextView keyView;
        private TextView usernameView;
        private TextView checkIconView;
        private int defaultTopMargin;
        private int defaultLeftMargin;
        private int defaultRightMargin;

        /**
         * The default margins are read once here, before any binding changes them, so
         * onBindViewHolder can restore them on recycled rows.
         */
        public AgentHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            keyView = itemView.findViewById(R.id.tvKey);
            shapeView = itemView.findViewById(R.id.shapeview);
            defaultTopMargin = ((RecyclerView.LayoutParams) itemView.getLayoutParams()).topMargin;
            // The cast assumes the shape view's parent in the row layout is a LinearLayout.
            LinearLayout.LayoutParams shapeParams = (LinearLayout.LayoutParams) shapeView.getLayoutParams();
            defaultLeftMargin = shapeParams.leftMargin;
            defaultRightMargin = shapeParams.rightMargin;
            usernameView = itemView.findViewById(R.id.tvUsername);
            checkIconView = itemView.findViewById(R.id.iv_chack);
        }
    }

    public interface AgentListener {
        void onAgentSelected(String agentKey);
        void onShowMessage(String message);
    }
}
