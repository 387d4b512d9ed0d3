/*
 * Adapter over an MAirEntity list that inflates a child-list row holding one text view. The list
 * is set by reference with setAirList, and the count is 0 while it is null. Binding reads a row's
 * entity only after checking that the list and that element are non-null.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.bean.MAirEntity;

import java.util.ArrayList;

public class ClearAirAdapter extends RecyclerView.Adapter<ClearAirAdapter.AirViewHolder> {

    private Activity activity;

    private ArrayList<MAirEntity> airList;

    private AirItemListener listener;

    public ClearAirAdapter(Activity activity) {
        this.activity = activity;

    }

    public void setAirItemListener(AirItemListener listener) {

        this.listener = listener;

    }

    public void setAirList(ArrayList<MAirEntity> airList) {

        // Keeps the caller's reference and does not notify, so the caller must refresh the adapter
        // afterwards.
        this.airList = airList;

    }

    @Override
    public void onBindViewHolder(AirViewHolder holder, int i) {

        MAirEntity entity;

        // Index i is within range because getItemCount takes its size from this same list.
        if (airList != null && airList.get(i) != null) {

            entity = airList.get(i);

        } else return;

    }

    @Override
    public AirViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_child_list, viewGroup, false);
        return new AirViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return airList == null ? 0 : airList.size();
    }


    class AirViewHolder extends RecyclerView.ViewHolder {
        private View itemView;


        private TextView textView;

        public AirViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;


            textView = itemView.findViewById(R.id.child_text);

        }
    }

    /**
     * Declares no callbacks, so any implementation fits.
     */
    public interface AirItemListener {

    }
}
