/*
 * Shows a strip of category names with one highlighted as selected. The selection is stored as the
 * position in string form. setData sets it to "0" whenever it receives a non-empty list, so the
 * first item starts highlighted. Tapping a row records that position and hands its item to the
 * listener. The adapter does not rebind itself, so the highlight moves only when the rows are
 * bound again.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.bean.MSpaceLawInfo;

import java.util.ArrayList;

public class LawSpaceAdapter extends RecyclerView.Adapter<LawSpaceAdapter.NameViewHolder> {

    private Activity activity;
    /**
     * Compared in onBindViewHolder against the position turned into a string; the initial ""
     * matches no row.
     */
    private String selectedPosition = "";
    private OnItemClickListener itemClickListener;
    private ArrayList<MSpaceLawInfo> items;

    public LawSpaceAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setData(ArrayList<MSpaceLawInfo> items) {
        // A null or empty list leaves the previous items and selection unchanged.
        if (items != null && items.size() > 0) {
            this.items = items;
            selectedPosition = "0";
        }else {
            ArrayList<MSpaceLawInfo> data = new ArrayList<>();
        }
    }

    @Override
    public LawSpaceAdapter.NameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_spacename_list, parent, false);
        return new NameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NameViewHolder holder, final int position) {
        final MSpaceLawInfo item = items.get(position);
        if (item != null) {
            // For example, with selectedPosition "2" only row 2 is blue and shows its bottom
            // indicator; every other row turns gray and hides it.
            if (("" + position).equals(selectedPosition)) {
                holder.nameView.setTextColor(ContextCompat.getColor(activity, R.color.blue_00a8ec));
                holder.bottomView.setVisibility(View.VISIBLE);
            } else {
                holder.nameView.setTextColor(ContextCompat.getColor(activity, R.color.gray_b9));
                holder.bottomView.setVisibility(View.GONE);
            }

            holder.nameView.setText(item.type);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is updated only when a listener is set, and no notify happens
                    // here.
                    if (itemClickListener != null) {
                        selectedPosition = position + "";
                        itemClickListener.onItemClick(item);
                    }
                }
            });
        }
    }

    class NameViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView nameView;
        private View bottomView;

        public NameViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.nameView = itemView.findViewById(R.id.tv_lawspace_name);
            this.bottomView = itemView.findViewById(R.id.item_bottom);
        }
    }


    @Override
    public int getItemCount() {
        // Returns 0 until setData has received a non-empty list.
        return items == null ? 0 : items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(MSpaceLawInfo item);
    }
}
