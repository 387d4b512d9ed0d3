/*
 * Shows aerial labels as colored tags. Each row's border, fill and text colors come from the
 * label's color strings, applied to a mutated copy of the tag's GradientDrawable background. A
 * null list gives no rows. An empty list gives one row of type -1 that is inflated like the others
 * but never filled in.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.bean.MAerialLabel;

import java.util.ArrayList;

public class AirLablePointAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<MAerialLabel>labels;
    public AirLablePointAdapter(Context context) {

        this.context=context;
    }

    /**
     * Does not notify the RecyclerView, so the caller must do that.
     */
    public void setLabels(ArrayList<MAerialLabel> labels) {
        this.labels = labels;
    }

    @Override
    public int getItemCount() {
        // null yields zero rows, while an empty list yields one row that binds nothing.
        if(labels==null){
            return 0;
        }

        if(labels.size()>0){
            return labels.size();
        }
        return 1;
    }
    @Override
    public int getItemViewType(int position) {
        if(labels==null){
            return super.getItemViewType(position);
        }
        if(labels.size() >0){
            return super.getItemViewType(position);

        }else{
            return -1;
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds for every row, because onCreateViewHolder builds LabelViewHolder for
        // every view type. The position check skips the single row of an empty list.
        LabelViewHolder labelViewHolder = (LabelViewHolder) holder;
        if (labels != null && position < labels.size()) {
            MAerialLabel label = labels.get(position);
            // mutate gives this view its own drawable state. Without it, changing the stroke and
            // colors could also change other views built from the same drawable resource.
            GradientDrawable gradientDrawable = (GradientDrawable) labelViewHolder.typeText.getBackground().mutate();
            // Color.parseColor throws IllegalArgumentException on a malformed string, so every
            // color field must be in a format such as "#RRGGBB".
            int border = Color.parseColor(label.getBorderColor());
            int back = Color.parseColor(label.getBackColor());
            int fore = Color.parseColor(label.getForecolor());
            int dpStroke = dpToPx(context, 1);
            int dpRadius = dpToPx(context, 3);

            gradientDrawable.setStroke(dpStroke, border);
            gradientDrawable.setCornerRadius(dpRadius);
            gradientDrawable.setColor(back);
            labelViewHolder.typeText.setBackgroundDrawable(gradientDrawable);
            labelViewHolder.typeText.setTextColor(fore);
            labelViewHolder.typeText.setText(label.getTitle());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LabelViewHolder(LayoutInflater.from(context).inflate(R.layout.item_aerial_label, parent, false));
    }


    /**
     * Rounds half away from zero. Example: at density 2.625, 1 dp gives 2.625 + 0.5, truncated to
     * 3, and 3 dp gives 7.875 + 0.5, truncated to 8.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + (dp >= 0 ? 0.5f : -0.5f));
    }

    class LabelViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        TextView typeText;
        public LabelViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.typeText = itemView.findViewById(R.id.idType);
        }

    }
}
