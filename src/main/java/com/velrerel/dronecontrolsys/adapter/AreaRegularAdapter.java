/*
 * Shows law entries as single text rows and reports the tapped entry to a LawSelectListener. The
 * list comes from setLawList, and the adapter is not told to refresh, so the caller must trigger
 * that. Each row's click handler holds its MLawInfo object and passes that object, not an index,
 * to the listener.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.bean.MLawInfo;

import java.util.ArrayList;

public class AreaRegularAdapter extends RecyclerView.Adapter<AreaRegularAdapter.LawViewHolder> {

    private Activity activity;

    private ArrayList<MLawInfo> lawList;

    private LawSelectListener listener;

    public AreaRegularAdapter(Activity activity) {

        this.activity = activity;

    }

    public void setLawSelectListener(LawSelectListener listener) {

        this.listener = listener;

    }

    /**
     * Null or empty input becomes a new empty list. Because this does not call
     * notifyDataSetChanged, the caller must refresh the adapter for the rows to change.
     */
    public void setLawList(ArrayList<MLawInfo> lawList) {

        if (lawList != null && lawList.size() > 0) {

            this.lawList = lawList;

        } else {

            this.lawList = new ArrayList<>();

        }
    }

    @Override
    public void onBindViewHolder(LawViewHolder holder, int i) {
        final MLawInfo law = lawList.get(i);
        // For a null entry the holder is left as it was.
        if (law != null) {

            holder.textView.setText(law.lawName);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional; without one, taps are ignored.
                    if (listener != null) {
                        listener.onLawSelected(law);
                    }
                }
            });
        }
    }

    @Override
    public LawViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attach=false gives the row RecyclerView layout params without
        // adding it to the parent yet.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_blue_text, viewGroup, false);
        return new LawViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return lawList == null ? 0 : lawList.size();
    }

    class LawViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView textView;

        public LawViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            textView = itemView.findViewById(R.id.tv_text);

        }
    }

    public interface LawSelectListener {
        void onLawSelected(MLawInfo lawInfo);
    }

}
