/*
 * Shows a list of approval documents as rows with a name and a checkbox, allowing one selection at
 * a time. Tapping a row clears the select flag on every document, sets it on the tapped one and
 * refreshes all rows. Binding then copies each flag into its checkbox. The selection lives in the
 * document objects themselves, and getDocs returns that same list so a caller can find the
 * selected entry.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.bean.AsaApprovalDocBean;

import java.util.ArrayList;

/**
 * 电话列表适配器，单选
 */
public class TelListAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<AsaApprovalDocBean> docs;


    public TelListAdapter(Context context, ArrayList<AsaApprovalDocBean> docs) {
        this.context = context;
        this.docs = docs;
    }


    /**
     * Returns the live list, not a copy, so the select flags read here match what is shown.
     */
    public ArrayList<AsaApprovalDocBean> getDocs() {
        return docs;
    }

    @Override
    public int getItemCount() {
        return docs.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TelListViewHolder viewHolder = (TelListViewHolder) holder;
        final AsaApprovalDocBean doc = docs.get(position);
        if (doc == null) {
            return;
        }
        viewHolder.checkBox.setChecked(doc.isSelect());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag first keeps at most one document selected;
                // notifyDataSetChanged then rebinds all rows so the previously ticked checkbox
                // clears.
                for (AsaApprovalDocBean bean : docs) {
                    bean.setSelect(false);
                }
                doc.setSelect(true);
                notifyDataSetChanged();
            }
        });
        // The checkbox is not clickable, so taps reach the row listener and the checkbox only
        // mirrors the select flag.
        viewHolder.checkBox.setClickable(false);
        viewHolder.departmentText.setText(doc.getApplyName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout params declared on the item's root element are not
        // applied.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_report_tel, null);
        return new TelListViewHolder(itemView);
    }

    public class TelListViewHolder extends RecyclerView.ViewHolder {
        private TextView departmentText;
        private ImageView phoneIcon;
        CheckBox checkBox;

        TelListViewHolder(View itemView) {
            super(itemView);
            this.departmentText = itemView.findViewById(R.id.tv_department);
            this.phoneIcon = itemView.findViewById(R.id.iv_call_phone);
            this.checkBox = itemView.findViewById(R.id.checkbox_doc);
        }
    }
}
