package com.velrerel.dronecontrolsys.adapter;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.bean.MAccMessage;
import com.velrerel.dronecontrolsys.utils.DateUtils;
import com.velrerel.dronecontrolsys.widget.custom.EmptyHolder;

import java.text.ParseException;
import java.util.List;

/**
 * Message list with an edit mode for multi-select. checkedMap and unreadCheckedMap key selection
 * by adapter position; accountMap keys selected unread messages by MsgAccountId. A message counts
 * as unread when AccountName is null.
 */
public class MsgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MAccMessage> messages;
    private ArrayMap<Integer,Boolean> checkedMap;                      //记录列表中各项的选中状态
    private ArrayMap<Integer,Boolean> unreadCheckedMap;                //未读消息的选中状态
    private ArrayMap<String, MAccMessage> accountMap;                   //记录被选中的未读消息，以accountId为键
    private SelectionListener selectionListener;
    private ItemListener itemListener;
    private boolean editMode;

    public MsgListAdapter(Context context) {
        this.context = context;
        checkedMap = new ArrayMap<>();
        unreadCheckedMap = new ArrayMap<>();
        accountMap = new ArrayMap<>();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public ArrayMap<String, MAccMessage> getAccountMap() {
        return accountMap;
    }

    public void setAccountMap(ArrayMap<String, MAccMessage> accountMap) {
        this.accountMap = accountMap;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public List<MAccMessage> getMessages() {
        return messages;
    }

    /**
     * Resets both position maps to false for indices 0..size-1, so they must be rebuilt whenever
     * the list is replaced. A null list leaves the old maps untouched.
     */
    public void setMessages(List<MAccMessage> messages) {
        this.messages = messages;
        if (messages != null) {
            checkedMap.clear();
            unreadCheckedMap.clear();
            for (int i = 0; i < messages.size(); i++) {
                checkedMap.put(i, false);
                unreadCheckedMap.put(i, false);
            }
        }
    }

    //获取选中状态
    public ArrayMap<Integer, Boolean> getCheckedMap() {
        return checkedMap;
    }

    public void setCheckedMap(ArrayMap<Integer, Boolean> checkedMap) {
        this.checkedMap = checkedMap;
    }

    public void setListeners(ItemListener itemListener, SelectionListener selectionListener) {
        this.itemListener = itemListener;
        this.selectionListener = selectionListener;
    }

    /**
     * messages must already be non-null. The selection maps are not extended here.
     */
    public void addMessages(List<MAccMessage> messageList) {
        messages.addAll(messageList);
    }

    //“全选”或“全不选”
    public void selectAll(boolean selected) {
        // When selecting, only unread messages enter accountMap and unreadCheckedMap, but every
        // row is checked. When deselecting, accountMap is cleared on each pass.
        for (int i = 0 ; i < messages.size(); i++) {
            if (selected) {
                if (null == messages.get(i).AccountName) {
                    accountMap.put(messages.get(i).MsgAccountId,messages.get(i));
                    unreadCheckedMap.put(i,true);
                }
                checkedMap.put(i, true);
            } else {
                checkedMap.put(i, false);
                unreadCheckedMap.put(i, false);
                accountMap.clear();
            }
            // Fires once, when i reaches the last key index of checkedMap. An empty list sends no
            // callback.
            if (checkedMap.size() - 1 == i) {
                selectionListener.onAllSelectChanged(selected);
            }
        }
    }

    public void removeMessage(int position) {
        if (messages.size() > position) {
            messages.remove(position);
        }
    }

    @Override
    public int getItemCount() {
        // A non-null empty list reports one row so the empty placeholder can show. A null list
        // shows nothing.
        if (messages == null) {
            return 0;
        } else {
            return messages.size() > 0 ? messages.size() : 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (messages == null) {
            return super.getItemViewType(position);
        } else if (messages.size() > 0) {
            return super.getItemViewType(position);
        } else {
            // -1 marks the empty row; onCreateViewHolder maps it to EmptyHolder.
            return -1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof EmptyHolder) {
            ((EmptyHolder) holder).emptyTextView.setText("你还没有消息哦");
        } else {
            final MessageHolder messageHolder = ((MessageHolder) holder);
            final MAccMessage message = messages.get(position);
            if (message != null) {
                try {
                    // Results are written back into the message itself, so the model keeps the
                    // display form. On ParseException the field keeps its prior value.
                    message.ExpiredTime = DateUtils.normalizeIsoDate(message.ExpiredTime, "yyyy-MM-dd HH:mm");
                    message.MsgPushTime = DateUtils.normalizeIsoDate(message.MsgPushTime, "yyyy-MM-dd HH:mm:ss");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Only the first row shows the top placeholder. The else branch resets recycled
                // holders.
                if (position == 0) {
                    messageHolder.placeholderView.setVisibility(View.VISIBLE);
                } else{
                    messageHolder.placeholderView.setVisibility(View.GONE);
                }
                // A non-null AccountName means read.
                if (message.AccountName!= null){
                    messageHolder.imageView.setImageResource(R.drawable.ic_read_msg);
                }else {
                    messageHolder.imageView.setImageResource(R.drawable.ic_not_read_msg);
                }

                messageHolder.titleView.setText(message.MsgTitle);
                messageHolder.fromView.setText("by " + message.PushDept);
                messageHolder.timeView.setText(message.MsgPushTime);
                messageHolder.abstractView.setText(message.MsgContent);
                messageHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                messageHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    // position is captured at bind time. Only unread messages touch accountMap and
                    // unreadCheckedMap; every message updates checkedMap before the aggregates are
                    // recomputed.
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (null == message.AccountName) {
                            if (isChecked) {
                                accountMap.put(message.MsgAccountId, message);
                            } else {
                                accountMap.remove(message.MsgAccountId);
                            }
                        }
                        if (null == message.AccountName){
                            unreadCheckedMap.put(position, isChecked);
                        }
                        checkedMap.put(position, isChecked);
                        updateCheckState();
                    }
                });

                messageHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // In edit mode, or with no item listener, a tap toggles the checkbox
                        // instead. That change goes through the checked-change listener.
                        if (itemListener != null && !editMode) {
                            itemListener.onItemClick(message);
                        } else {
                            messageHolder.checkBox.setChecked(!messageHolder.checkBox.isChecked());
                        }
                    }
                });
                messageHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (itemListener != null) {
                            itemListener.onItemLongClick(position, message.MsgAccountId);
                        }
                        // Returning true consumes the long press, so no click follows it.
                        return true;
                    }
                });
                // The checked-change listener is attached above, so restoring a recycled row's
                // state here also runs it with the stored value.
                if (editMode) {
                    messageHolder.checkBox.setVisibility(View.VISIBLE);
                    // checkedMap needs an entry for this position, which setMessages provides.
                    messageHolder.checkBox.setChecked(checkedMap.get(position));
                } else {
                    messageHolder.checkBox.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Reports three aggregates: any checked, all checked, any unread checked. Each loop may call
     * the listener several times, and the last call carries the result. For {0:false, 1:true},
     * onAnyChecked(false) is sent and then onAnyChecked(true). An empty map sends nothing.
     */
    private void updateCheckState() {
        if (checkedMap != null) {
            for (int i = 0; i < checkedMap.size(); i++) {
                if (checkedMap.get(i)) {
                    selectionListener.onAnyChecked(true);
                    break;
                } else {
                    selectionListener.onAnyChecked(false);
                }
            }
            // For {0:true, 1:false}, onAllSelectChanged(true) is sent and then false.
            for (int i = 0; i < checkedMap.size(); i++) {
                if (!checkedMap.get(i)) {
                    selectionListener.onAllSelectChanged(false);
                    break;
                } else {
                    selectionListener.onAllSelectChanged(true);
                }
            }
        }
        if (unreadCheckedMap != null) {
            // Keys are read as 0..size-1, matching how setMessages fills the map.
            for (int i = 0; i < unreadCheckedMap.size(); i++) {
                if (unreadCheckedMap.get(i)) {
                    selectionListener.onAccountCheckChanged(true);
                    break;
                } else {
                    selectionListener.onAccountCheckChanged(false);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_no_msg, parent, false);
            return new EmptyHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_msg_list, parent, false);
            return new MessageHolder(view);
        }
    }

    class MessageHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private View placeholderView;
        private CheckBox checkBox;
        private TextView titleView;
        private TextView fromView;
        private TextView timeView;
        private TextView abstractView;
        private ImageView imageView;

        public MessageHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            placeholderView = itemView.findViewById(R.id.placeholder);
            checkBox = itemView.findViewById(R.id.checkBox);
            titleView = itemView.findViewById(R.id.tvMsgTitle);
            fromView = itemView.findViewById(R.id.tvMsgFrom);
            timeView = itemView.findViewById(R.id.tvMsgTime);
            abstractView = itemView.findViewById(R.id.tvMsgAbstract);
            imageView = itemView.findViewById(R.id.iv_msg);
        }
    }

    public interface ItemListener {
        void onItemClick(MAccMessage message);

        void onItemLongClick(int position, String msgAccountId);
    }

    public interface SelectionListener {
        void onAccountCheckChanged(boolean selected);

        void onAllSelectChanged(boolean selected);

        void onAnyChecked(boolean checked);
    }
}
