/*
 * Lists user actions as rows, each with an icon, a title, optional content text and an arrow.
 * Tapping a row opens its item's target Activity. Items are UserOperationItem values fixed at
 * construction. Views are bound through ButterKnife in the ViewHolder and reused through the row
 * tag.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.content.Context;
import android.content.Intent;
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
 * 用户操作列表Adapter
 */
public class UserOperationAdapter extends BaseAdapter {

    // 上下文环境
    private Context context;
    // 数据源
    private List<UserOperationItem> items;

    public UserOperationAdapter(Context context, List<UserOperationItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return items != null ? items.size() : 0;
    }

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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_user_operation, null);
            // The ViewHolder constructor fills its annotated fields from convertView through
            // ButterKnife before the holder is tagged.
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final UserOperationItem item = items.get(position);
        //设置图标
        viewHolder.userOperationIconView.setImageResource(item.iconResId);
        //设置标题
        viewHolder.userOperationTitleView.setText(item.title);
        //设置内容
        if (item.content != null) {
            viewHolder.userOperationContentView.setText(item.content);
        } else {
            viewHolder.userOperationContentView.setText("");
        }

        //设置内容颜色
        if (item.contentColor != 0) {
            viewHolder.userOperationContentView.setTextColor(item.contentColor);
        } else {
            viewHolder.userOperationContentView.setTextColor(context.getResources().getColor(R.color.gray_text));
        }

        // INVISIBLE, unlike GONE, keeps the arrow's space in the layout when it is hidden.
        if (item.showArrow) {
            viewHolder.userOperationArrowView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.userOperationArrowView.setVisibility(View.INVISIBLE);
        }

        // Each bind sets a new listener that captures this row's item. The context should be an
        // Activity, because starting an Activity from any other context requires
        // FLAG_ACTIVITY_NEW_TASK.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, item.targetActivity));
            }
        });

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.user_operation_icon_view)
        ImageView userOperationIconView;
        @BindView(R.id.user_operation_title_view)
        TextView userOperationTitleView;
        @BindView(R.id.user_operation_content_view)
        TextView userOperationContentView;
        @BindView(R.id.user_operation_arrow_view)
        ImageView userOperationArrowView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 列表数据项
     */
    public static class UserOperationItem {
        // 前置图标
        private int iconResId;
        // 标题
        private String title;
        // 内容
        private String content;
        // 内容颜色
        private int contentColor;
        // 是否显示箭头
        private boolean showArrow;
        // 目标页面
        private Class targetActivity;

        /**
         * Leaves contentColor at 0, so the row shows its content in the default gray.
         */
        public UserOperationItem(int iconResId, String title, String content, boolean showArrow, Class targetActivity) {
            this.iconResId = iconResId;
            this.title = title;
            this.content = content;
            this.contentColor = 0;
            this.showArrow = showArrow;
            this.targetActivity = targetActivity;
        }

        /**
         * Takes an explicit content color; passing 0 still gives the default gray.
         */
        public UserOperationItem(int iconResId, String title, String content, int contentColor, boolean showArrow, Class targetActivity) {
            this.iconResId = iconResId;
            this.title = title;
            this.content = content;
            this.contentColor = contentColor;
            this.showArrow = showArrow;
            this.targetActivity = targetActivity;
        }
    }
}
