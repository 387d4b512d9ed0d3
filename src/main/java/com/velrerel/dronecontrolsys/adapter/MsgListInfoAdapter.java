/*
 * Feeds a RecyclerView with account messages, each row showing title, sending department and
 * expiry time. Callers fill the list with setMessages or addMessages and refresh the view
 * themselves, since neither method notifies the RecyclerView. Binding rewrites the time fields of
 * each MAccMessage in place. The same model values are then passed to an InfoListener when a row
 * is tapped or long-pressed.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.bean.MAccMessage;
import com.velrerel.dronecontrolsys.utils.DateUtils;

import java.text.ParseException;
import java.util.List;

public class MsgListInfoAdapter extends RecyclerView.Adapter<MsgListInfoAdapter.InfoHolder> {

    private Activity activity;
    private List<MAccMessage> messages;
    private InfoListener listener;

    public MsgListInfoAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setMessages(List<MAccMessage> messages) {
        this.messages = messages;
    }

    /**
     * With no list yet, the given list object itself becomes the backing list. Later calls append
     * to that same object.
     */
    public void addMessages(List<MAccMessage> messageList) {
        if (messages == null) {
            messages = messageList;
        } else {
            messages.addAll(messageList);
        }
    }

    public List<MAccMessage> getMessages() {
        return messages;
    }

    public void setListener(InfoListener listener) {
        this.listener = listener;
    }

    /**
     * Positions at or past the end are ignored. Like the setters, this changes only the data, so
     * the caller must notify the adapter.
     */
    public void removeMessage(int position) {
        if (messages != null && messages.size() > position) {
            messages.remove(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can be attached before any data
        // arrives.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public void onBindViewHolder(InfoHolder holder, final int position) {
        final MAccMessage message = messages.get(position);
        if (message != null) {
            try {
                // The formatted result is stored back into the model, so the click callback below
                // sees the same text as the row. On ParseException the previous value is kept.
                message.ExpiredTime = DateUtils.normalizeIsoDate(message.ExpiredTime, "yyyy-MM-dd HH:mm");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Writes back into the model: an ISO value with a "T" separator becomes
            // space-separated.
            message.MsgPushTime = message.MsgPushTime.replace("T"," ");
            holder.titleView.setText(message.MsgTitle);
            holder.fromView.setText(message.PushDept);
            holder.timeView.setText(message.ExpiredTime);
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(message.MsgTitle, message.PushDept, message.ExpiredTime, message.MsgContent);
                    }
                }
            });
            (holder).itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (listener != null) {
                        // The position is the one captured at bind time, so it matches the current
                        // list only until rows are added or removed.
                        listener.onItemLongClick(position,message.MsgAccountId);
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public InfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(activity, R.layout.item_msg_list_info, null);
        return new InfoHolder(itemView);
    }

    class InfoHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private TextView titleView;
        private TextView fromView;
        private TextView timeView;

        public InfoHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = itemView.findViewById(R.id.tvMsgTitle);
            fromView = itemView.findViewById(R.id.tvMsgFrom);
            timeView = itemView.findViewById(R.id.tvMsgTime);
        }
    }

    /**
     * Clicks report the displayed fields plus content. Long clicks report the row position and
     * message account id.
     */
    public interface InfoListener {
        void onItemClick(String title, String from, String expiredTime, String content);
        void onItemLongClick(int position,String msgAccountId);
    }
}
