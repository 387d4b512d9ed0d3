/*
 * Shows a list of comment or reply entries in a RecyclerView and turns a tap on a row into a
 * reply, report or delete callback. The mode field picks the row layout in getLayoutRes and also
 * gates onBindViewHolder, which fills rows only in mode 1. The items list is shared with the
 * caller through setItems and removeItem, and the id getters read from that same list by index. A
 * tap opens a one-entry delete menu when the row's creator matches the logged-in account name, and
 * a reply/report menu otherwise. Each menu passes the row position to the OnReplyActionListener,
 * if one is set.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.bean.ReplyListBean;
import com.velrerel.dronecontrolsys.utils.DateUtils;
import com.velrerel.dronecontrolsys.widget.custom.ItemSelectDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共的评论或回复列表
 */
public class ReplyItemAdapter extends RecyclerView.Adapter<ReplyItemAdapter.ViewHolder> {

    /**
     * Each callback receives the adapter position that the tapped row had when it was bound.
     */
    public interface OnReplyActionListener {
        void onReplyItem(final int pos);

        void onReportItem(final int pos);

        void onDeleteItem(final int pos);
    }

    /**
     * Read on every getLayoutRes and onBindViewHolder call, so setMode affects only rows created
     * or bound after it.
     */
    private int mode = 0; //0 表示评论模式,1 表示回复模式
    private Context context;
    private OnReplyActionListener listener;
    /**
     * Starts empty rather than null; setItems may replace it with the caller's list, and
     * getItemCount treats a null list as zero rows.
     */
    private List<ReplyListBean.ResultExtBean.ListBean> items = new ArrayList<>();

    public ReplyItemAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes by either side are
     * shared; no notify call is made here.
     */
    public void setItems(List<ReplyListBean.ResultExtBean.ListBean> items) {
        this.items = items;
    }

    /**
     * Removes an entry from the shared list only when pos is below its size; the RecyclerView is
     * not notified here, so the caller has to refresh it.
     */
    public void removeItem(int pos) {
        if (pos >= items.size())
            return;
        items.remove(pos);
    }

    public void setListener(OnReplyActionListener listener) {
        this.listener = listener;
    }

    /**
     * Appends text and colors exactly the range just added: with "回复" already in ss (length 2),
     * appending a three-character name gives start 2 and end 5. Color.parseColor throws
     * IllegalArgumentException on a color string it cannot parse, and a null builder is returned
     * as null.
     */
    SpannableStringBuilder appendColored(SpannableStringBuilder ss, String text, String color) {
        if (ss == null) {
            return null;
        }
        int startIndex = ss.length();
        ss.append(text);
        int endIndex = ss.length();
        ss.setSpan(new ForegroundColorSpan(Color.parseColor(color)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return ss;
    }

    /**
     * Returns the RId of the item at index, or null when the index is not below the size or the
     * stored item is null; getHcIdAt applies the same checks for HcId.
     */
    public String getRIdAt(int index) {
        if (index >= items.size())
            return null;
        ReplyListBean.ResultExtBean.ListBean bean = items.get(index);
        if (bean == null)
            return null;
        return bean.getRId();
    }

    public String getHcIdAt(int index) {
        if (index >= items.size())
            return null;
        ReplyListBean.ResultExtBean.ListBean bean = items.get(index);
        if (bean == null)
            return null;
        return bean.getHcId();
    }

    /**
     * Holds the row views; a field stays null when the inflated layout lacks that id, which is why
     * onBindViewHolder checks each one before use.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView headImage;
        private TextView nameText;
        private TextView dateText;
        private TextView commentText;
        private TextView simpleCommentView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.simpleCommentView = itemView.findViewById(R.id.tv_simple_comment);
            this.headImage = itemView.findViewById(R.id.iv_head);
            this.nameText = itemView.findViewById(R.id.tv_name);
            this.dateText = itemView.findViewById(R.id.tv_date);
            this.commentText = itemView.findViewById(R.id.tv_commnet);
        }
    }

    /**
     * Inflates the layout for the current mode with the parent given but not attached, so the
     * parent's layout params apply and RecyclerView adds the view itself.
     */
    @Override
    public ReplyItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(getLayoutRes(), parent, false);
        return new ViewHolder(itemView);
    }

    int getLayoutRes() {
        if (this.mode == 0) {
            return R.layout.comment_item_simple;
        } else {
            return R.layout.comment_item;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Rows are filled and made clickable only in mode 1; in any other mode the holder keeps
        // its layout exactly as inflated.
        if (holder == null || mode != 1) {
            return;
        }
        // A position past the list or a null entry returns early, leaving the holder's views as
        // they were.
        if (this.items == null || position >= this.items.size() || this.items.get(position) == null) {
            return;
        }
        // Any exception thrown while filling the views is caught here, so the click listener below
        // is still attached.
        try {
            if (holder.headImage != null) {
                Glide.with(context).load(this.items.get(position).getAccountPhoto()).placeholder(R.drawable.icon_user_gray_placeholder).into(holder.headImage);
            }
            if (holder.nameText != null && this.items.get(position).getAccountNickName() != null)
                holder.nameText.setText(this.items.get(position).getAccountNickName());
            if (holder.dateText != null && this.items.get(position).getCreateTime() != null)
                try {
                    holder.dateText.setText(DateUtils.formatDateForDisplay(this.items.get(position).getCreateTime()));
                } catch (Exception e) {
                }
            if (holder.commentText != null) {
                // A non-empty parent nickname marks a reply to another user and produces a
                // three-part colored text; otherwise only the reply content is shown.
                String parentNickName = this.items.get(position).getParentrAccountNickName();
                if (parentNickName != null && !parentNickName.isEmpty()) {
                    String replyPrefix = "回复";
                    String oppositeNickName = this.items.get(position).getParentrAccountNickName();
                    String replyTitle = ":" + this.items.get(position).getReplyContent();
                    SpannableStringBuilder replyText = new SpannableStringBuilder();
                    // The prefix and content are gray and the nickname between them is blue; each
                    // call continues from the builder returned by the previous one.
                    replyText = appendColored(replyText, replyPrefix, "#616161");
                    replyText = appendColored(replyText, oppositeNickName, "#218BF7");
                    replyText = appendColored(replyText, replyTitle, "#616161");
                    holder.commentText.setText(replyText);
                } else {
                    holder.commentText.setText(this.items.get(position).getReplyContent());
                }
            }
        } catch (Exception e) {
        }
        if (holder.rootView != null) {
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares the row's creator account with the current user's AccountName. A
                    // match offers delete; anything else, including a missing user, offers reply
                    // and report.
                    if (items.get(position).getCreateAccount() != null && UCareApplication.getInstance().getUserInfo() != null
                            && items.get(position).getCreateAccount().equals(UCareApplication.getInstance().getUserInfo().AccountName)) {
                        showDeleteMenu(position);
                    } else {
                        showReplyMenu(position);
                    }
                }
            });
        }

    }

    /**
     * Shows a single delete entry in red; only the first-item callback acts, and it does nothing
     * when no listener is set.
     */
    void showDeleteMenu(int position) {
        List<String> menuList = new ArrayList<>();
        menuList.add("删除");
        ItemSelectDialog menu = new ItemSelectDialog(context, menuList, new ItemSelectDialog.ItemSelectCallback() {
            @Override
            public void onSecondItemClick() {

            }

            @Override
            public void onFirstItemClick() {
                if (listener != null) {
                    listener.onDeleteItem(position);
                }
            }
        });
        menu.setFirstItemColor(R.color.red_cb2122);
        menu.show();
    }

    /**
     * The first entry maps to onReplyItem and the second to onReportItem, both with the position
     * captured at bind time.
     */
    void showReplyMenu(int position) {
        List<String> menuList = new ArrayList<>();
        menuList.add("回复");
        menuList.add("举报");
        ItemSelectDialog menu = new ItemSelectDialog(context, menuList, new ItemSelectDialog.ItemSelectCallback() {
            @Override
            public void onSecondItemClick() {
                if (listener != null) {
                    listener.onReportItem(position);
                }
            }

            @Override
            public void onFirstItemClick() {
                if (listener != null) {
                    listener.onReplyItem(position);
                }
            }
        });
        menu.show();
    }

    @Override
    public int getItemCount() {
        if (this.items == null || this.items.size() == 0)
            return 0;
        return this.items.size();
    }

    /**
     * Returns the same count as getItemCount, for callers outside the RecyclerView.
     */
    public int getListSize() {
        if (this.items == null || this.items.size() == 0)
            return 0;
        return this.items.size();
    }

    /**
     * Returns null only when the list is null; an index outside the list makes List.get throw
     * IndexOutOfBoundsException.
     */
    public ReplyListBean.ResultExtBean.ListBean getItem(int position) {
        if (this.items == null)
            return null;
        return this.items.get(position);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
