/*
 * Renders a person's flight plans as cards, or a single placeholder row showing emptyMessage when
 * the list is empty. A null list gives no rows, an empty list one placeholder row, and otherwise
 * there is one card per plan. Each card shows the planned time range with the full date, the
 * locale name, and the location as two degree-minute-second values. Taps on the card or its delete
 * icon go to the OnPersonPlanActionListener along with the plan bound to that card.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.bean.MFlyPlanInfo;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.DateUtils;
import com.velrerel.dronecontrolsys.widget.custom.EmptyHolder;

import java.text.ParseException;
import java.util.ArrayList;

public class FlyPlanPersonListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<MFlyPlanInfo> planList;
    private Activity activity;
    private OnPersonPlanActionListener listener;
    private String emptyMessage = "";
    AppUtils2 coordinateFormatter = new AppUtils2();


    public FlyPlanPersonListAdapter(Activity activity) {
        this.activity = activity;
    }

    public ArrayList<MFlyPlanInfo> getPlanList() {
        return planList;
    }

    public void setListener(OnPersonPlanActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns -1 only for an empty list, and that type gets the no-message
        // layout.
        if(viewType == -1) {
            return new EmptyHolder(LayoutInflater.from(activity).inflate(R.layout.item_no_msg, parent, false));
        } else {
            return new FlyPlanPersonListAdapter.PersonViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_fly_plan_person, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof EmptyHolder) {
            ((EmptyHolder) holder).messageText.setText(emptyMessage);
        }
        else {
            FlyPlanPersonListAdapter.PersonViewHolder viewHolder = (FlyPlanPersonListAdapter.PersonViewHolder) holder;
            final MFlyPlanInfo plan = planList.get(position);
            // Start and end are formatted with the pattern yyyy-MM-dd HH:mm. On ParseException the
            // time text stays as the recycled holder last left it.
            try {
                viewHolder.timeText.setText(DateUtils.normalizeIsoDate(plan.StartTime,"yyyy-MM-dd HH:mm") + " ~  " + DateUtils.normalizeIsoDate(plan.EndTime,"yyyy-MM-dd HH:mm"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            viewHolder.contentText.setText(plan.LocaleName);
            // A non-empty Location must hold two comma-separated numbers, and each half goes
            // through AppUtils2.formatDms. For example, "30.5,114.25" shows formatDms(30.5) + " ,
            // " + formatDms(114.25). A value without a comma, or with a half that is not a number,
            // throws out of this method because nothing here catches it. Null or empty clears the
            // text so a recycled card shows no stale location.
            if(plan.Location == null||plan.Location.equals("")){
                viewHolder.locationText.setText("");
            }else{
                viewHolder.locationText.setText(
                        AppUtils2.formatDms(new Double(plan.Location.split(",")[0]).doubleValue())+" , "
                                +AppUtils2.formatDms(new Double(plan.Location.split(",")[1]).doubleValue()));

            }

            // Listeners are set again on each bind so a recycled card reports the plan it now
            // shows. With no listener set, taps do nothing.
            viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null)
                        listener.onDelete(plan);
                }
            });

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null)
                        listener.onItemClick(plan);
                }
            });

        }
    }

    /**
     * A null list gives no rows, an empty list one placeholder row, and otherwise there is one row
     * per plan.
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
     * Every position of an empty list is type -1; otherwise the default type 0 applies.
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
     * Stores the reference as given, without copying, and redraws every row.
     */
    public void setPlanList(ArrayList<MFlyPlanInfo> planList) {
        this.planList = planList;
        notifyDataSetChanged();
    }

    /**
     * Redraws so that a visible placeholder picks up the new text.
     */
    public void setEmptyMessage(String message) {
        emptyMessage = message;
        notifyDataSetChanged();
    }


    /**
     * Looks up the card's views once, when its layout is inflated.
     */
    private class PersonViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private TextView headerText;
        private TextView timeText;
        private TextView contentText;
        private TextView remarkText;
        private TextView locationText;
        private TextView footerText;
        private ImageView deleteIcon;
        private View placeholderView;

        PersonViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            timeText = itemView.findViewById(R.id.tv_time);
            contentText = itemView.findViewById(R.id.tv_plan_content);
            locationText = itemView.findViewById(R.id.tv_plan_location);
            deleteIcon = itemView.findViewById(R.id.iv_delete);
            placeholderView = itemView.findViewById(R.id.placeholder);
        }
    }

    /**
     * Callbacks for a card tap and a delete-icon tap, each given the plan bound at click time.
     */
    public interface OnPersonPlanActionListener {
        void onItemClick(MFlyPlanInfo planInfo);
        void onDelete(MFlyPlanInfo planInfo);
    }
}
