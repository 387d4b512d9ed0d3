/*
 * Shows MsgInfoBean entries in a RecyclerView, with one placeholder row when the list is empty.
 * getItemCount and getItemViewType decide whether that placeholder (view type -1) is used, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder fills either the placeholder
 * text or one message row. Clicks on a row or on its title are passed to the InfoActionListener
 * with the message's link URL or title URL.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.MsgInfoBean;
import com.velrerel.dronecontrolsys.utils.DateUtils;
import com.velrerel.dronecontrolsys.widget.custom.EmptyHolder;

import java.text.ParseException;
import java.util.ArrayList;

public class MsgInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * Set by reference through setInfos. Null means nothing has been loaded and shows no rows at
     * all, while an empty list shows the placeholder.
     */
    private ArrayList<MsgInfoBean> infos;
    private InfoActionListener listener;

    public MsgInfoAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setListener(InfoActionListener listener) {
        this.listener = listener;
    }

    /**
     * Does not notify the RecyclerView; callers must call a notify method afterwards.
     */
    public void setInfos(ArrayList<MsgInfoBean> infos) {
        this.infos = infos;
    }

    @Override
    public int getItemCount() {
        if (infos == null) {
            return 0;
        }
        // For example, null gives 0 rows, an empty list gives 1 placeholder row, and three infos
        // give 3 rows.
        return infos.size() > 0 ? infos.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (infos == null) {
            return super.getItemViewType(position);
        } else {
            if (infos.size() > 0) {
                return super.getItemViewType(position);
            } else {
                // -1 marks the placeholder and must match the check in onCreateViewHolder; all
                // other cases keep the default type.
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
        // Placeholder rows get only the fixed empty-list text.
        if (holder instanceof EmptyHolder) {
            ((EmptyHolder) holder).textView.setText("这里还没有任何消息");
        } else {
            InfoViewHolder infoHolder = ((InfoViewHolder) holder);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) infoHolder.rootView
                    .getLayoutParams();
            // The last row gets a 15dp bottom margin, and every other row is reset to the margin
            // saved when its holder was created. The reset matters because a recycled holder may
            // still carry the 15dp from an earlier last position. With 5 infos, only position 4
            // gets 15dp.
            if (infos.size() > 0 && position == infos.size() - 1) {
                params.bottomMargin = AndroidUtils.dpToPx(activity, 15.0F);
            } else {
                params.bottomMargin = infoHolder.baseBottomMargin;
            }

            final MsgInfoBean info = infos.get(position);
            if (info != null) {
                if (infoHolder.titleView != null) {
                    infoHolder.titleView.setText(info.getMsgTitle());
                }
                if (infoHolder.contentView != null) {
                    infoHolder.contentView.setText(info.getMsgContent());
                }
                // DateUtils.normalizeIsoDate reformats the push time to "yyyy-MM-dd HH:mm"; if
                // parsing fails, the time text is cleared.
                if (infoHolder.pushTimeView != null && info.getMsgPushTime() != null) {
                    try {
                        infoHolder.pushTimeView.setText(
                                DateUtils.normalizeIsoDate(info.getMsgPushTime(), "yyyy-MM-dd HH:mm"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        infoHolder.pushTimeView.setText("");
                    }
                }
                // The comment block is shown only when the message has related content.
                if (info.getRelContent() != null) {
                    infoHolder.commentLayout.setVisibility(View.VISIBLE);
                    if (infoHolder.relContentView != null) {
                        infoHolder.relContentView.setText(info.getRelContent());
                    }
                } else {
                    infoHolder.commentLayout.setVisibility(View.GONE);
                }
                Glide.with(activity)
                        .load(info.getPushAccountImgUrl())
                        .fitCenter()
                        .into(infoHolder.iconView);
                // The listener is read at click time, so a listener set after binding still
                // receives the click; with none set, clicks do nothing.
                infoHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MsgInfoAdapter.this.listener != null) {
                            listener.onLinkClick(info.getMessageLinkUrl());
                        }
                    }
                });
                // Because the title has its own click listener, taps on it go to onTitleClick and
                // not to the row's onLinkClick.
                infoHolder.titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MsgInfoAdapter.this.listener != null) {
                            listener.onTitleClick(info.getTitleLinkUrl());
                        }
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
        // viewType -1 comes only from getItemViewType, for an empty list.
        if (viewType == -1) {
            View view = LayoutInflater.from(
                    activity).inflate(R.layout.item_no_msg, parent, false);
            return new EmptyHolder(view);
        } else {
            View view = LayoutInflater.from(
                    activity).inflate(R.layout.item_msg_info, parent, false);
            return new InfoViewHolder(view);
        }
    }

    class InfoViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ImageView iconView;
        private View lineView;
        private LinearLayout commentLayout;

        private TextView titleView;
        private TextView contentView;
        private TextView pushTimeView;
        private TextView relContentView;
        /**
         * Holds the row's bottom margin as inflated, or 0 when the layout params carry no margins;
         * onBindViewHolder restores it for rows that are not last.
         */
        private int baseBottomMargin;

        public InfoViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            baseBottomMargin = lp instanceof ViewGroup.MarginLayoutParams
                    ? ((ViewGroup.MarginLayoutParams) lp).bottomMargin : 0;
            iconView = itemView.findViewById(R.id.iv_msg_info);
            lineView = itemView.findViewById(R.id.viewLine);
            commentLayout = itemView.findViewById(R.id.ll_comment);
            titleView = itemView.findViewById(R.id.MsgTitle);
            contentView = itemView.findViewById(R.id.MsgContent);
            pushTimeView = itemView.findViewById(R.id.MsgPushTime);
            relContentView = itemView.findViewById(R.id.RelContent);
        }
    }

    /**
     * Callbacks for row and title clicks, each given the URL stored on the clicked message.
     */
    public interface InfoActionListener {
        void onTitleClick(String detailUrl);

        void onLinkClick(String linkUrl);
    }
}
