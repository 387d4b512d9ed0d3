/*
 * Lists PoiItemBean search entries, showing the keyword name and a second line of district and
 * address. The list is replaced through setItems and never refreshed by the adapter itself, so
 * callers notify after a swap. Rows are recycled using a ButterKnife ViewHolder stored in the view
 * tag.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.bean.PoiItemBean;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchAdapter extends BaseAdapter {

    private Context context;
    private List<PoiItemBean> items;

    public PoiSearchAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public PoiItemBean getItem(int position) {
        // Out-of-range positions, negative ones included, return null rather than throwing.
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Stored by reference; null becomes an empty list so getCount and getItem never see null.
     */
    public void setItems(List<PoiItemBean> items) {
        if (items != null) {
            this.items = items;
        } else {
            this.items = new ArrayList<>();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflate and bind only for a fresh row; recycled rows reuse the holder from their tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_poi_search, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PoiItemBean poiItem = items.get(position);
        viewHolder.poiNameView.setText(poiItem.getKeywordName());
        // District and address are joined by four spaces, e.g. "D" and "A" give "D    A"; a null
        // part shows as the text "null" through string concatenation.
        viewHolder.poiDistrictView.setText(poiItem.getDistrict()+"    "+poiItem.getAddress());
        return convertView;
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
