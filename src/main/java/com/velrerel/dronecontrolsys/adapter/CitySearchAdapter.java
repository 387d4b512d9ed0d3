/*
 * Lists the cities a search found, one row per CityBean, showing province, city and district with
 * repeated levels left out. The list can be swapped through setCities, and a tapped row goes to
 * the OnCitySearchClickListener with its position and bean. Rows reuse a ViewHolder stored in the
 * view's tag.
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

public class CitySearchAdapter extends BaseAdapter {

    private Context context;

    //搜索方式城市
    private List<CityBean> cities;
    private OnCitySearchClickListener clickListener;

    public interface OnCitySearchClickListener {
        void onCityClick(int position, CityBean cityBean);
    }

    class ViewHolder {
        //城市
        private TextView nameView;
    }
    public CitySearchAdapter(Context context, List<CityBean> cities) {
        this.context = context;
        this.cities = cities;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the shown rows to
     * follow.
     */
    public void setCities(List<CityBean> cities) {
        this.cities = cities;
    }

    //设置itemListener
    public void setOnCityClickListener(OnCitySearchClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getCount() {
        if (cities != null) {
            return cities.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions, and any position while the list is null, give null.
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_city_search, null);
            viewHolder = new ViewHolder();
            //城市名称
            viewHolder.nameView = convertView.findViewById(R.id.city_name_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        //赋值
        final CityBean city = cities.get(position);
        // Builds the label from the widest level down, adding four spaces after each part and
        // skipping any level equal to the one below it. Province Guangdong, city Shenzhen and
        // district Nanshan give "Guangdong    Shenzhen    Nanshan    ". Province and city both
        // Beijing with district Haidian give "Beijing    Haidian    ". getProvince() and getCity()
        // must not be null, since equals is called on them.
        String format = "";

        if(!city.getProvince().equals(city.getCity())){
            format +=city.getProvince()+"    ";
        }
        if(!city.getCity().equals(city.getDistrict())){
            format +=city.getCity()+"    ";
        }
        format +=city.getDistrict()+"    ";
        viewHolder.nameView.setText(format);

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
