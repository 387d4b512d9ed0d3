/*
 * Shows AMap PoiItem search results in a RecyclerView and marks one selected result with a
 * position icon. setPoiItems makes the first result the selected one; tapping a row stores that
 * row's id as the selection and reports its position to the listener. The address line uses
 * province and city when the result has a province, otherwise an optional prefix plus the snippet.
 * A tap does not call any notify method, so the icon only moves once rows are rebound.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.velrerel.dronecontrolsys.R;

import java.util.ArrayList;
import java.util.List;

public class PoiPointAdapter extends RecyclerView.Adapter<PoiPointAdapter.PoiViewHolder> {

    private Activity activity;
    private List<PoiItem> poiItems;
    private OnPoiClickListener listener;
    private String addressPrefix;
    /**
     * Starts empty, so no row shows the icon until items are set or a row is tapped; compared
     * against each bound item's id.
     */
    private String selectedPoiId = "";

    public PoiPointAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns null for a null or empty list; a negative position goes straight to get and throws
     * IndexOutOfBoundsException.
     */
    public PoiItem getPoiItem(int position){
        if(poiItems !=null && poiItems.size()>0){
            // Positions past the end fall back to the first item
            if(poiItems.size()<=position){
                return poiItems.get(0);
            }else{
                return poiItems.get(position);
            }
        }else {
            return null;
        }
    }

    class PoiViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView addressView;
        private ImageView positionIcon;
        private View root;

        public PoiViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            nameView = itemView.findViewById(R.id.id_poi_name);
            addressView = itemView.findViewById(R.id.id_poi_address);
            positionIcon = itemView.findViewById(R.id.iv_position);
        }
    }

    @Override
    public void onBindViewHolder(PoiViewHolder holder, final int position) {
        final PoiItem poi = poiItems.get(position);
        if(poi !=null){
            // getPoiId is called on the item, so each bound item needs a non-null id.
            if(poi.getPoiId().equals(selectedPoiId)){
                holder.positionIcon.setVisibility(View.VISIBLE);
            }else{
                holder.positionIcon.setVisibility(View.GONE);
            }

            holder.nameView.setText(poi.getTitle());
            // Example: province "P", city "C", snippet "S" gives "PCS"; with no province and
            // prefix "X" it gives "XS", and with no prefix just "S".
            if(TextUtils.isEmpty(poi.getProvinceName())){
                if(addressPrefix == null){
                    holder.addressView.setText(poi.getSnippet());
                }else{
                    holder.addressView.setText(addressPrefix+poi.getSnippet());
                }
            }else {
                holder.addressView.setText(poi.getProvinceName() + poi.getCityName() + poi.getSnippet());
            }

            // The listener is set again on every bind so the captured poi and position match the
            // row's current content.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        // The selection changes before the callback, so a refresh triggered from
                        // the listener draws the icon on the tapped row; with no listener set, a
                        // tap neither selects nor reports.
                        selectedPoiId = poi.getPoiId();

                        listener.onPoiClick(position);
                    }
                }
            });
        }
    }

    @Override
    public PoiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.location_item, parent, false);
        return new PoiViewHolder(view);
    }

    public void setOnPoiClickListener(OnPoiClickListener listener){
        this.listener = listener;
    }

    /**
     * Null or empty input leaves the current list and selection as they were.
     */
    public void setPoiItems(List<PoiItem> poiItems) {
        if (poiItems != null && poiItems.size() > 0) {
            this.poiItems = poiItems;
            // The first result becomes the selected one, so its row shows the icon on the next
            // bind.
            selectedPoiId = poiItems.get(0).getPoiId();
        } else {
            List<PoiItem> items = new ArrayList<>();
        }
    }

    public void setAddressPrefix(String prefix){
        this.addressPrefix = prefix;
    }

    @Override
    public int getItemCount() {
        return poiItems ==null?0: poiItems.size();
    }

    public interface OnPoiClickListener{
        void onPoiClick(int position);
    }


}
