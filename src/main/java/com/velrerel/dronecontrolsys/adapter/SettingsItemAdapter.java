/*
 * Backs a ListView of settings rows, each showing an icon and a title taken from a SettingsItem.
 * getView reuses a recycled row through the holder stored in its tag, then sets a click on the
 * text container. If the item has a target class, the click opens that activity; otherwise the
 * shared OnItemClickListener runs, if set. getItem and getItemId return fixed values (null and 0),
 * so rows are identified only by position.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrerel.dronecontrolsys.R;

import java.util.List;

public class SettingsItemAdapter extends BaseAdapter {
    private List<SettingsItem> items;
    private Context context;
    private OnItemClickListener listener;

    public SettingsItemAdapter(Context context, List<SettingsItem> lists) {
        this.context = context;
        this.items = lists;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup vg) {
        SettingsItemAdapter.ViewHolder holder;
        // A new row stores its holder in the tag, so a recycled view passed back in later skips
        // inflation and the view lookups.
        if (view == null) {
            view = View.inflate(context, R.layout.item_setttings, null);
            holder = new SettingsItemAdapter.ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (SettingsItemAdapter.ViewHolder) view.getTag();
        }
        final SettingsItem item = items.get(i);
        holder.settingsItemImgView.setImageResource(item.iconRes);
        holder.tv_item_content.setText(item.title);
        // Each bind replaces the listener, so a recycled row never keeps the click action of its
        // previous item.
        holder.settingsItemTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.targetClass != null) {
                    context.startActivity(new Intent(context, item.targetClass));
                } else {
                    if (listener != null) {
                        listener.onItemClick();
                    }
                }
            }
        });

        return view;
    }

    /**
     * Carries no position, so a single listener cannot tell which item without a target class was
     * tapped.
     */
    public interface OnItemClickListener {
        void onItemClick();
    }

    static class ViewHolder {
        @BindView(R.id.settings_item_img_view)
        ImageView settingsItemImgView;
        @BindView(R.id.settings_item_text_view)
        LinearLayout settingsItemTextView;
        @BindView(R.id.tv_item_content)
        TextView tv_item_content;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Pass null as targetClass for an entry that the listener handles instead of an activity.
     */
    public static class SettingsItem {

        private Class targetClass;
        private int iconRes;
        private String title;

        public SettingsItem(int resIconId, String resTitle, Class targetClass) {
            this.iconRes = resIconId;
            this.title = resTitle;
            this.targetClass = targetClass;
        }

    }
}
