/*
 * Renders a list of reason entries as selectable text chips and reports taps to one listener.
 * setReasons supplies the data and setSelectedValue or a tap records the chosen value, which each
 * bind compares against to pick the highlighted or gray style. Neither setter refreshes rows, so
 * the caller triggers the redraw.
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
import com.velrerel.dronecontrolsys.bean.MReason;

import java.util.ArrayList;

public class ReasonNoflyAdapter extends RecyclerView.Adapter<ReasonNoflyAdapter.ReasonViewHolder> {

    /**
     * Used both to inflate rows and to resolve theme colors in onBindViewHolder.
     */
    private Activity mContext;
    private ArrayList<MReason> mDatas;
    /**
     * Compared by string equality with each entry's value. The empty default highlights no row
     * unless an entry's value is also empty.
     */
    private String mSelectedValue = "";

    /**
     * Receives the tapped entry itself, not only its value, so callers can read its other fields.
     */
    public interface OnReasonSelectListener {
        void onReasonSelected(MReason reasonValue);
    }

    private OnReasonSelectListener mListener;

    public ReasonNoflyAdapter(Activity context) {
        mContext = context;

    }


    @Override
    public void onBindViewHolder(final ReasonViewHolder holder, int position) {
        final MReason reason = mDatas.get(position);
        if (reason != null) {

            if (reason.getValue().equals(mSelectedValue)) {
                holder.mTextView.setBackgroundResource(R.drawable.shape_blue_rigion);
                holder.mTextView.setTextColor(ContextCompat.getColor(mContext,R.color.theme_color));
            } else {
                holder.mTextView.setBackgroundResource(R.drawable.shape_gray_rigon);
                holder.mTextView.setTextColor(ContextCompat.getColor(mContext,R.color.gray_87));
            }

            holder.mTextView.setText(reason.getValue());
            holder.mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap is recorded as the selection only when a listener is set. The new
                    // highlight appears only once rows are bound again.
                    if (mListener != null) {
                        mSelectedValue = reason.getValue();
                        mListener.onReasonSelected(reason);
                    }
                }
            });
        }
    }

    @Override
    public ReasonNoflyAdapter.ReasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_reasonnofly_text, parent, false);

        return new ReasonNoflyAdapter.ReasonViewHolder(view);
    }

    public void setOnReasonSelectListener(OnReasonSelectListener listener) {
        mListener = listener;
    }

    public void setSelectedValue(String value) {
        this.mSelectedValue = value;
    }

    class ReasonViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextView;
        private View mRootView;

        public ReasonViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
            mTextView = itemView.findViewById(R.id.tv_text);
        }

    }

    /**
     * A null or empty list is replaced by a fresh empty list, so later binds and getItemCount
     * never see null. A non-empty list is kept by reference, not copied.
     */
    public void setReasons(ArrayList<MReason> list) {

        if (list == null || list.size() <= 0) {
            mDatas = new ArrayList<>();
        } else {
            mDatas = list;
        }
    }

    @Override
    public int getItemCount() {
        // Reports 0 until setReasons has been called.
        return mDatas == null ? 0 : mDatas.size();
    }

}
