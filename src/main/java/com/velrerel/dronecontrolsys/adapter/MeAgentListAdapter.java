/*
 * Lists the user's agent keys, each with an authorization switch, a QR link and a delete link.
 * Every tap goes to OnAgentActionListener with that row's Agent_ID. showService selects one of two
 * modes. When it is on, each row shows its service time and the switch is enabled and checked from
 * the key's text. When it is off, the service time is hidden, the switch is disabled and its state
 * depends on the row position. Every row shows the same username, taken from application-wide user
 * info. setData and setShowService do not notify the adapter.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.MMeAgentList;
import com.velrerel.dronecontrolsys.bean.MUserInfo;

import java.util.ArrayList;

public class MeAgentListAdapter extends RecyclerView.Adapter<MeAgentListAdapter.AgentViewHolder> {

    private Activity activity;
    /**
     * Read on every bind, so a change takes effect only after the rows are rebound.
     */
    private boolean showService;
    private ArrayList<MMeAgentList> agents;
    private OnAgentActionListener actionListener;

    public MeAgentListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setActionListener(OnAgentActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setShowService(boolean showService) {
        this.showService = showService;
    }

    public void setData(ArrayList<MMeAgentList> agents) {
        this.agents = agents;
    }

    @Override
    public MeAgentListAdapter.AgentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_me_agent_list, parent, false);
        return new AgentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AgentViewHolder holder, int position) {
        // The first row gets a 10dp top gap. Other rows reset it to 0 because holders are recycled
        // between positions.
        if (position == 0) {
            // The cast relies on RecyclerView giving its children RecyclerView.LayoutParams, which
            // extend MarginLayoutParams.
            ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            lp.topMargin = AndroidUtils.dpToPx(activity, 10.0F);
            holder.itemView.setLayoutParams(lp);
        } else {
            ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            lp.topMargin = 0;
            holder.itemView.setLayoutParams(lp);
        }

        final MMeAgentList agent = agents.get(position);
        if (agent != null) {
            holder.keyView.setText("key：" + agent.Agent_ID);

            // When no user info is available, an empty name is shown after the label.
            MUserInfo userInfo = UCareApplication.getInstance().getUserInfo();
            holder.usernameView.setText(activity.getString(R.string.username) + "：" + (userInfo == null ? "" : userInfo.AccountName));

            if (showService) {
                holder.serviceTimeView.setVisibility(View.VISIBLE);
                holder.serviceTimeView.setText(activity.getString(R.string.service_validate_time) + "：" + agent.Service_Time);
                holder.authSwitch.setEnabled(true);

                // For example, "abc@1" or "abc@8" is checked and "abc@2" is not. A null Agent_ID
                // would throw here.
                if (agent.Agent_ID.contains("@1") || agent.Agent_ID.contains("@8")) {
                    holder.authSwitch.setChecked(true);
                } else {
                    holder.authSwitch.setChecked(false);
                }

                // A click listener is used instead of a checked-change listener, so setChecked
                // during binding does not fire it. A Switch toggles before onClick runs, so
                // isChecked is already the new state and the listener receives its negation.
                holder.authSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            actionListener.onAuthChanged(agent.Agent_ID, !holder.authSwitch.isChecked());
                        }
                    }
                });
            } else {
                holder.serviceTimeView.setVisibility(View.GONE);

                holder.authSwitch.setEnabled(false);
                // In this mode row 1 hides the QR link and shows unchecked, and every other row
                // shows the QR link and shows checked.
                if (position == 1) {
                    holder.qrcodeView.setVisibility(View.GONE);
                    holder.authSwitch.setChecked(false);
                } else {
                    holder.qrcodeView.setVisibility(View.VISIBLE);
                    holder.authSwitch.setChecked(true);
                }
            }

            // The labels are reset on every bind, and so are the listeners below, which capture
            // this row's agent.
            holder.qrcodeView.setText(activity.getString(R.string.if_qrcode));
            holder.deleteView.setText(activity.getString(R.string.if_delete));

            // A tap on the row body reports only the key; the QR and delete views have their own
            // listeners.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onItemClick(agent.Agent_ID);
                    }
                }
            });
            holder.qrcodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onQrcodeClick(agent.Agent_ID);
                    }
                }
            });
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onDeleteClick(agent.Agent_ID);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return agents == null ? 0 : agents.size();
    }

    class AgentViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView keyView;
        private TextView usernameView;
        private TextView serviceTimeView;
        private Switch authSwitch;
        private TextView qrcodeView;
        private TextView deleteView;

        public AgentViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.keyView = itemView.findViewById(R.id.tvKey);
            this.usernameView = itemView.findViewById(R.id.tvUsername);
            this.serviceTimeView = itemView.findViewById(R.id.tvServiceTime);
            this.authSwitch = itemView.findViewById(R.id.switchAuth);
            this.qrcodeView = itemView.findViewById(R.id.tvQrcode);
            this.deleteView = itemView.findViewById(R.id.tvDelete);
        }
    }

    /**
     * Each callback identifies its row by Agent_ID; onAuthChanged also carries the boolean
     * computed in the switch's click handler.
     */
    public interface OnAgentActionListener {
        void onItemClick(String key);
        void onAuthChanged(String key, boolean auth);
        void onQrcodeClick(String key);
        void onDeleteClick(String key);
    }
}
