/*
 * Backs a drawer menu list whose rows each show an icon and a title. On tap a row starts the
 * item's target activity or, when the item has none, opens the phone dialer with a fixed number.
 * The isLeft flag given at construction chooses the row layout. Rows are reused through a
 * ViewHolder kept in the view tag, and Butter Knife fills its fields.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrerel.dronecontrolsys.R;

import java.util.List;

/**
 * @Description 引导菜单列表群适配器
 */
public class DrawerItemAdapter extends BaseAdapter {

    private Context context;
    private List<DrawerItem> items;
    private boolean isLeft;

    public DrawerItemAdapter(Context mContext, List<DrawerItem> data, boolean isLeft) {
        this.context = mContext;
        this.items = data;
        this.isLeft = isLeft;
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * Returns null here and 0 below; getView builds rows straight from the items list rather than
     * through these.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no view to reuse; since isLeft never changes, a
        // reused view always has the same layout.
        if (convertView == null) {
            if (isLeft) {
                convertView = View.inflate(context, R.layout.item_drawer_left, null);
            } else {
                convertView = View.inflate(context, R.layout.item_drawer_bottom, null);
            }
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DrawerItem item = items.get(position);
        holder.drawerItemIconView.setImageResource(item.iconRes);
        holder.drawerItemTitleView.setText(item.title);
        // The listener is replaced on every bind, so a reused row opens its current item's target.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.targetClass == null) {
                    // ACTION_DIAL only fills the number into the dialer; the user still places the
                    // call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:5550100000");
                    intent.setData(data);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, item.targetClass);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.drawer_item_icon_view)
        ImageView drawerItemIconView;
        @BindView(R.id.drawer_item_title_view)
        TextView drawerItemTitleView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * A menu entry: the constructor takes the title first, then the icon resource, then the target
     * class, and a null target class means the dial action.
     */
    public static class DrawerItem {
        private int iconRes;
        private String title;
        private Class targetClass;

        public DrawerItem(String title, int iconRes, Class targetClass) {
            this.title = title;
            this.iconRes = iconRes;
            this.targetClass = targetClass;
        }

        public int getIconRes() {
            return iconRes;
        }

        public Class getTargetClass() {
            return targetClass;
        }

        public String getTitle() {
            return title;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setTargetClass(Class targetClass) {
            this.targetClass = targetClass;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
