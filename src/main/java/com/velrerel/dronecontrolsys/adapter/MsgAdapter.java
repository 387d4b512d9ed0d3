/*
 * Shows a list of Msg entries in a ListView adapter, using one row layout that switches between
 * two looks. getView reuses or inflates a row, and bindItem fills it according to the message sub
 * type. A click opens either the comment detail screen or the message detail screen, marks the
 * message read in memory and redraws the list. For likes and replies, markAsRead also calls the
 * message API and, on success, stores the message through MsgManager. The mutator methods replace
 * or extend the list but do not refresh the view.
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

import com.bumptech.glide.Glide;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.CommentDetailActivity;
import com.velrerel.dronecontrolsys.activity.MsgDetailActivity;
import com.velrerel.dronecontrolsys.api.MessageApi;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.greendao.control.MsgManager;
import com.velrerel.dronecontrolsys.greendao.entity.Msg;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.widget.custom.CircleBorderTransformation;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class MsgAdapter extends BaseAdapter {

    private Context context;
    /**
     * Never null after construction or setItems. It may be the very list the caller passed in, so
     * changes made through addItems, addItem or clear also appear in the caller's list.
     */
    private List<Msg> messages;

    public MsgAdapter(Context context, List<Msg> messages) {
        this.context = context;
        if (messages == null) {
            this.messages = new ArrayList<>();
        } else {
            this.messages = messages;
        }
    }

    /**
     * ButterKnife fills these fields when the holder is created. The like/reply section
     * (Aerialpoint) and the plain section (normal) live in the same row, and bindItem shows one
     * and hides the other.
     */
    static class ViewHolder {
        @BindView(R.id.msg_dot_view)
        ImageView msgDotView;
        @BindView(R.id.msg_dot_air)
        ImageView msgDotAir;
        @BindView(R.id.msg_title_view)
        TextView msgTitleView;
        @BindView(R.id.msg_time_view)
        TextView msgTimeView;
        @BindView(R.id.msg_content_view)
        TextView msgContentView;
        @BindView(R.id.msg_push_view)
        TextView msgPushView;
        @BindView(R.id.accountName)
        TextView accountName;
        @BindView(R.id.textstatu)
        TextView textstatu;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.accountImg)
        ImageView accountImg;
        @BindView(R.id.Aerialpoint)
        LinearLayout Aerialpoint;
        @BindView(R.id.normal)
        LinearLayout normal;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    @Override
    public int getCount() {
        // messages is never null here, so this is simply the list size.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Msg getItem(int position) {
        // Out-of-range positions yield null rather than throwing.
        return messages != null && position >= 0 && position < messages.size() ?
                messages.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * 重写getView
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its holder in its tag, so inflation and view lookups
        // happen only for new rows.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_msg_text, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Msg msg = messages.get(position);
        if (msg != null) {
            bindItem(holder, msg);
            // A fresh listener is set on each bind, so a recycled row always acts on the message
            // it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // sub types 1 (like) and 2 (reply) open the comment detail
                    if (msg.getMsgSubType() == 1 || msg
                            .getMsgSubType() == 2) {
                        Intent intent = new Intent(context,
                                CommentDetailActivity.class);
                        String relId = msg
                                .getRelId();
                        // The comment detail screen receives the fixed STYLE value 1 and the
                        // message's related id under HCID.
                        intent.putExtra("STYLE", 1);
                        intent.putExtra("HCID", relId);
                        context.startActivity(intent);
                        // This runs before msg.setRead(true) below, so markAsRead still sees the
                        // earlier read state and calls the API only for messages that were unread.
                        MsgAdapter.this.markAsRead(msg);
                    } else {
                        Intent intent = new Intent(context, MsgDetailActivity.class);
                        // Other sub types pass the whole message, serialized by AppUtils2.toJson,
                        // under the "entity" extra.
                        intent.putExtra("entity", AppUtils2.toJson(msg));
                        context.startActivity(intent);
                    }
                    // Every clicked message is marked read locally at once, whatever the API
                    // result. notifyDataSetChanged then redraws the list so the unread dot
                    // disappears.
                    msg.setRead(true);
                    notifyDataSetChanged();
                }
            });
        }

        return convertView;
    }

    /**
     * Sub type 2 (reply) and 1 (like) show the account section with nickname, avatar and status
     * text; any other value shows the title, time, content and department section. Each branch
     * sets the visibility of both sections because the row may have been recycled from the other
     * kind.
     */
    private void bindItem(ViewHolder viewHolder, Msg msg) {
        switch (msg.getMsgSubType()) {
            case 2:
                viewHolder.Aerialpoint.setVisibility(View.VISIBLE);
                viewHolder.normal.setVisibility(View.GONE);
                if (!msg.isRead()) {
                    // Unread state is shown by msgDotAir in the account section and by msgDotView
                    // in the plain section. INVISIBLE keeps the dot's space, so the text does not
                    // shift.
                    viewHolder.msgDotAir.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.msgDotAir.setVisibility(View.INVISIBLE);
                }
                // Null values become empty text, so a recycled row never keeps the previous
                // message's text.
                if (msg.getPushAccountNickName() != null) {
                    viewHolder.accountName.setText(msg.getPushAccountNickName());
                } else {
                    viewHolder.accountName.setText("");
                }
                viewHolder.textstatu.setText("回复了你：");
                viewHolder.content.setVisibility(View.VISIBLE);
                if (msg.getMsgContent() != null) {
                    viewHolder.content.setText(msg.getMsgContent());
                } else {
                    viewHolder.content.setText("");
                }
                // The avatar loads through Glide and is cropped by CircleBorderTransformation,
                // with a gray placeholder shown until the image arrives.
                Glide.with(context)
                        .load(msg.getPushAccountImgUrl())
                        .transform(new CircleBorderTransformation(context))
                        .placeholder(R.drawable.icon_user_gray_placeholder)
                        .into(viewHolder.accountImg);
                break;
            case 1:
                if (!msg.isRead()) {
                    viewHolder.msgDotAir.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.msgDotAir.setVisibility(View.INVISIBLE);
                }
                viewHolder.Aerialpoint.setVisibility(View.VISIBLE);
                viewHolder.normal.setVisibility(View.GONE);
                if (msg.getPushAccountNickName() != null) {
                    viewHolder.accountName.setText(msg.getPushAccountNickName());
                } else {
                    viewHolder.accountName.setText("");
                }
                viewHolder.textstatu.setText("赞了你");
                // Likes carry no text, so the content line is hidden; otherwise a recycled reply
                // row would still show its old reply.
                viewHolder.content.setVisibility(View.GONE);
                Glide.with(context)
                        .load(msg.getPushAccountImgUrl())
                        .transform(new CircleBorderTransformation(context))
                        .placeholder(R.drawable.icon_user_gray_placeholder)
                        .into(viewHolder.accountImg);
                break;
            default:
                viewHolder.Aerialpoint.setVisibility(View.GONE);
                viewHolder.normal.setVisibility(View.VISIBLE);
                if (!msg.isRead()) {
                    viewHolder.msgDotView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.msgDotView.setVisibility(View.INVISIBLE);
                }
                // TextView.setText shows a null title, time or content as empty text.
                viewHolder.msgTitleView.setText(msg.getMsgTitle());
                viewHolder.msgTimeView.setText(msg.getShowTimeStr());
                viewHolder.msgContentView.setText(msg.getMsgContent());
                viewHolder.msgPushView.setText("by " + msg.getPushDept());
                break;
        }
    }

    /**
     * Does nothing for messages that are already read. Otherwise it calls
     * MessageApi.deleteAccountMessages with the message's account id. Only when the response
     * reports success does it mark the message read and save it through MsgManager under the
     * current user's AccountName. Errors go to a handler that does nothing.
     */
    private void markAsRead(final Msg msg) {
        if (!msg.isRead()) {
            MessageApi.deleteAccountMessages(msg.getMsgAccountId())
                    .subscribe(new Action1<BaseModel>() {
                        @Override
                        public void call(BaseModel baseModel) {
                            if (baseModel.isSuccess()) {
                                msg.setRead(true);
                                new MsgManager(context).insertMsg(
                                        UCareApplication.getInstance().getUserInfo().AccountName, msg);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });
        }
    }

    /**
     * None of these mutators call notifyDataSetChanged; callers must do so for the list to redraw.
     */
    public void addItems(List<Msg> newData) {
        messages.addAll(newData);
    }

    public void addItem(Msg newData) {
        messages.add(newData);
    }

    public void clear() {
        messages.clear();
    }

    /**
     * A null argument swaps in a new empty list. Passing the adapter's own list is skipped,
     * because clearing it first would empty the source before addAll and leave zero rows. Any
     * other list has its contents copied into the existing list object.
     */
    public void setItems(List<Msg> messages) {
        if (messages == null) {
            this.messages = new ArrayList<>();
        } else if (messages != this.messages) {
            this.messages.clear();
            this.messages.addAll(messages);
        }
    }

}
