/*
 * Shows name and value pairs from MOtherSpaceInfo entries, each as a row of two text views. The
 * list starts null and counts as empty until setInfos supplies it. Rows reuse a ViewHolder kept in
 * the view's tag.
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
import com.velrerel.dronecontrolsys.bean.MOtherSpaceInfo;

import java.util.List;

public class SpaceInfoAdapter extends BaseAdapter {
    private Context context;
    private List<MOtherSpaceInfo> infos;
    private SpaceInfoAdapter.OnItemClickListener clickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, CityBean cityBean);
    }

    class ViewHolder {
        private TextView nameView;
        private TextView valueView;
    }
    public SpaceInfoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference only; call notifyDataSetChanged afterwards so the rows are
     * redrawn.
     */
    public void setInfos(List<MOtherSpaceInfo> infos) {
        this.infos = infos;
    }


    @Override
    public int getCount() {
        if (infos != null) {
            return infos.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null; with 2 entries, position 2 returns null.
        if (position >= 0 && position <= getCount() - 1) {
            return infos.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        //列表
        SpaceInfoAdapter.ViewHolder viewHolder;
        // A new row is inflated and its two text views are looked up once; later binds reuse them
        // through the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lawspace_other, null);
            viewHolder = new SpaceInfoAdapter.ViewHolder();
            //空域名称
            viewHolder.nameView = convertView.findViewById(R.id.tv_other_name);
            viewHolder.valueView = convertView.findViewById(R.id.tv_other_value);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SpaceInfoAdapter.ViewHolder) convertView.getTag();
        }
        //赋值
        final MOtherSpaceInfo info = infos.get(position);
        // A null entry skips both setText calls, so a recycled row keeps the texts it showed last.
        if(info!=null){
            viewHolder.nameView.setText(info.name);
            viewHolder.valueView.setText(info.value);
        }

        return convertView;
    }

}
