package com.velrerel.dronecontrolsys.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.bean.MsgCategoryBean;
import com.velrerel.dronecontrolsys.utils.DateUtils;
import com.velrerel.dronecontrolsys.widget.custom.EmptyHolder;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * RecyclerView adapter for message categories. It shows a single "no messages" row when the list
 * is empty.
 */
public class MsgCategorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private ArrayList<MsgCategoryBean> categories;
    private CategoryActionListener listener;

    public MsgCategorAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setListener(CategoryActionListener listener) {
        this.listener = listener;
    }

    /**
     * The list is stored by reference and nothing is notified. The caller refreshes the view.
     */
    public void setCategories(ArrayList<MsgCategoryBean> categories) {
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        // A null list means no rows at all, not even the placeholder. An empty list gives one
        // placeholder row. For example, 0 items give 1 row and 3 items give 3 rows.
        if (categories == null) {
            return 0;
        }
        return categories.size() > 0 ? categories.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (categories == null) {
            return super.getItemViewType(position);
        } else {
            if (categories.size() > 0) {
                return super.getItemViewType(position);
            } else {
                // -1 tells onCreateViewHolder to inflate item_no_msg. It must differ from the
                // default type 0 returned by super.
                return -1;
            }
        }
    }

    /**
     * 布局被显示到屏幕时调用
     *
     * @param holder   相当于 ListView的 Holder
     * @param position 位置
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder has no bean behind it. Calling categories.get on an empty list would
        // throw.
        if (holder instanceof EmptyHolder) {
            ((EmptyHolder) holder).textView.setText("这里还没有任何消息");
        } else {
            CategoryViewHolder categoryHolder = ((CategoryViewHolder) holder);
            final MsgCategoryBean msg = categories.get(position);
            if (msg != null) {
                if (categoryHolder.titleView != null) {
                    categoryHolder.titleView.setText(msg.getMsgCategoryName());
                }
                if (categoryHolder.contentView != null) {
                    categoryHolder.contentView.setText(msg.getContent());
                }
                if (categoryHolder.timeView != null && msg.getPushTime() != null) {
                    try {
                        categoryHolder.timeView.setText(
                                DateUtils.normalizeIsoDate(msg.getPushTime(), "yyyy-MM-dd HH:mm"));
                    } catch (ParseException e) {
                        // On a parse failure the time view is cleared.
                        e.printStackTrace();
                        categoryHolder.timeView.setText("");
                    }
                }
                // A count of 0 hides the badge but keeps its space. Any other value, negatives
                // included, is shown as the number.
                if (msg.getUnReadCount() == 0) {
                    categoryHolder.unreadView.setVisibility(View.INVISIBLE);
                } else {
                    categoryHolder.unreadView.setVisibility(View.VISIBLE);
                    categoryHolder.unreadView.setText(msg.getUnReadCount() + "");
                }
                Glide.with(activity)
                        .load(msg.getMsgCategoryIcon())
                        .centerCrop()
                        .into(categoryHolder.icon);
                categoryHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at click time, so setListener takes effect for rows
                        // that are already bound. With no listener, clicks do nothing.
                        if (MsgCategorAdapter.this.listener != null) {
                            listener.onCategoryClick(msg);
                        }
                    }
                });
                categoryHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (MsgCategorAdapter.this.listener != null) {
                            listener.onCategoryLongClick(msg);
                        }
                        // A long click is always consumed, even without a listener, so no plain
                        // click follows it.
                        return true;
                    }
                });
            }
        }
    }

    /**
     * 布局显示
     *
     * @return 相当于 ListView的 holder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1) {
            View view = LayoutInflater.from(
                    activity).inflate(R.layout.item_no_msg, parent, false);
            return new EmptyHolder(view);
        } else {
            View view = LayoutInflater.from(
                    activity).inflate(R.layout.item_msg_categor, parent, false);
            return new CategoryViewHolder(view);
        }
    }

    /**
     * Title, content and time are null-checked before use. icon and unreadView are used unchecked,
     * so item_msg_categor must contain them.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ImageView icon;
        private TextView titleView;
        private TextView contentView;
        private TextView timeView;
        private TextView unreadView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            icon = itemView.findViewById(R.id.iv_msg_categor);
            titleView = itemView.findViewById(R.id.title_msg_categor);
            contentView = itemView.findViewById(R.id.content_msg_categor);
            timeView = itemView.findViewById(R.id.time_msg_categor);
            unreadView = itemView.findViewById(R.id.num_msg_categor);
        }
    }

    /**
     * Both callbacks receive the bean bound to the tapped row.
     */
    public interface CategoryActionListener {
        void onCategoryClick(MsgCategoryBean category);

        void onCategoryLongClick(MsgCategoryBean category);
    }
}
