/*
 * Feeds an AdapterView with a list of saved places and shows each PoiLocation's name and district
 * in a row. Callers swap the whole list through setItems; the adapter never calls
 * notifyDataSetChanged itself, so the caller must do so after a swap. Rows are inflated once and
 * then reused, with a ViewHolder kept in the view's tag so reused rows skip the view lookups.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.services.core.LatLonPoint;
import com.velrerel.dronecontrolsys.R;

import java.util.ArrayList;
import java.util.List;

public class PoiHistoryAdapter extends BaseAdapter {

    private Context context;
    private List<PoiLocation> items;

    public PoiHistoryAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public PoiLocation getItem(int position) {
        // Out-of-range positions, negative ones included, give null instead of throwing, e.g.
        // position 3 in a 3-item list returns null.
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    /**
     * The given list is kept by reference, so later changes to it show on the next getView; null
     * becomes an empty list, which keeps items non-null for getCount and getItem.
     */
    public void setItems(List<PoiLocation> items) {
        if (items != null) {
            this.items = items;
        } else {
            this.items = new ArrayList<>();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no row is being recycled, so a new one is inflated and its
        // holder is attached as the tag that the else branch reads back.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_poi_search, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PoiLocation location = items.get(position);
        viewHolder.poiNameView.setText(location.name);
        viewHolder.poiDistrictView.setText(location.district);

        return convertView;
    }

    /**
     * Value holder for one place; only name and district are shown in the row, while address and
     * location ride along for callers.
     */
    public static class PoiLocation {

        public String name;
        public String district;
        public String address;
        public LatLonPoint location;

        public PoiLocation(String name, String district, String address, LatLonPoint location) {
            this.name = name;
            this.district = district;
            this.address = address;
            this.location = location;
        }

    }

    static class ViewHolder {
        @BindView(R.id.poi_name_view)
        TextView poiNameView;
        @BindView(R.id.poi_district_view)
        TextView poiDistrictView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
