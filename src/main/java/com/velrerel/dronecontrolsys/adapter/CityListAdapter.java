/*
 * Feeds a list widget with one row per CityBean and shows only the district name of each. Row
 * views are inflated once, and their name TextView is cached in a ViewHolder kept in the view's
 * tag. A tapped row goes to the listener set through setOnCityClickListener, together with its
 * position and bean.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.bean.CityBean;

import java.util.List;

/**
 * 城市列表Adapter
 *
 */

public class CityListAdapter extends BaseAdapter {

    private Context context;

    //列表方式城市
    private List<CityBean> cities;
    private OnCityItemClickListener clickListener;

    /**
     * Callback for a tapped row; it receives the list position and the bean that row showed.
     */
    public interface OnCityItemClickListener {
        void onCityClick(int position, CityBean cityBean);
    }

    class ViewHolder {
        //城市
        private TextView nameView;
    }
    /**
     * 构造函数
     *
     * @param context
     * @param cities
     */
    public CityListAdapter(Context context, List<CityBean> cities) {
        this.context = context;
        this.cities = cities;
    }

    //设置itemListener
    public void setOnCityClickListener(OnCityItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget shows no rows instead of failing.
        if (cities != null) {
            return cities.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Positions outside 0..getCount()-1 give null rather than an exception; for a list of 3,
        // position 3 or -1 returns null.
        if (position >= 0 && position <= getCount() - 1) {
            return cities.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);

        //列表
        ViewHolder viewHolder;

        // Only a fresh row is inflated and looked up; a recycled row brings its holder back from
        // the tag, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_city_normal, null);

            viewHolder = new ViewHolder();

            //城市名称
            viewHolder.nameView = convertView.findViewById(R.id.city_name_view);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //赋值
        final CityBean city = cities.get(position);
        viewHolder.nameView.setText(city.getDistrict());

        //城市点击事件
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCityClick(position, city);
                }
            }
        });

        return convertView;
    }
}
