/*
 * Shows one of three message categories, picked by the "switchMsg" extra, by merging pages fetched
 * from the server with messages kept in a local database for that category. onCreate injects the
 * views, then initMessageType chooses the title, database and loader and starts the first page
 * load, and then initRecyclerView wires the adapter. Each page arrives in onMessagesLoaded, which
 * adds the stored local page for the signed-in account name. Tapping the action text switches an
 * edit mode that shows a bottom bar for select-all, mark-read and delete, and the adapter's
 * selection callbacks turn those buttons on through the checkAllEnabled, readAllEnabled and
 * deleteMode flags. A server delete that succeeds reloads the list from page one.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.adapter.MsgListAdapter;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.MAccMessage;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.event.MsgNumEvent;
import com.velrerel.dronecontrolsys.http.AccountMessageRequest;
import com.velrerel.dronecontrolsys.http.MessageDeleteRequest;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.db.AccMessageDao;
import com.velrerel.dronecontrolsys.widget.custom.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 消息列表
 */
public class MsgListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, MsgListAdapter.ItemListener, MsgListAdapter.SelectionListener, AccountMessageRequest.AccountMessageCallback, MessageDeleteRequest.MessageDeleteListener {

    /**
     * These view fields are filled by x.view().inject(this) in onCreate, so they are null before
     * that call.
     */
    @ViewInject(R.id.tvTitle)
    private TextView titleView;
    @ViewInject(R.id.recyclerviewmsglist)
    private PullToRefreshRecyclerView refreshView;
    @ViewInject(R.id.tvAction)
    private TextView editView;
    @ViewInject(R.id.editDelete)
    private LinearLayout editDeleteLayout;
    @ViewInject(R.id.iv_check_all_msg)
    private ImageView checkAllImage;
    @ViewInject(R.id.iv_read_all_msg)
    private ImageView readAllImage;
    @ViewInject(R.id.iv_delete_all_msg)
    private ImageView deleteAllImage;

    /**
     * One-based page counter shared by both pull directions; onMessagesLoaded replaces the list
     * when it is 1 and appends otherwise.
     */
    private int pageNumber = 1;
    private RecyclerView recyclerView;
    private MsgListAdapter messageAdapter;
    private AccountMessageRequest messageListLoader;
    private AccMessageDao messageDatabase;
    private MessageDeleteRequest messageDeleteRequest;
    private MUserInfo userInfo;
    private List<MAccMessage> messageList;
    /**
     * Sent as the msgID cursor on pull-up; the first page is requested with an empty id instead.
     */
    private String lastMessageId; //列表中最后一条消息id

    private boolean editMode; //是否编辑模式
    private boolean deleteMode; //是否删除模式
    /**
     * Measured once in initRecyclerView and applied as the list's bottom margin while the bar is
     * visible, so the bar does not cover the last rows.
     */
    private int editBarHeight; //编辑栏布局高度
    private FrameLayout.LayoutParams listLayoutParams;
    /**
     * Snapshot of the adapter's checked state taken on delete, looked up by list position in the
     * same order as messageList.
     */
    private ArrayMap<Integer, Boolean> checkedMessages; //选中的删除消息项
    private boolean checkAllEnabled = true; //全选按钮是否可用
    /**
     * Keyed by message account id; each key is also the id sent to the server delete request.
     */
    private ArrayMap<String, MAccMessage> selectedMessages; //选中的已读消息项
    private boolean readAllEnabled; //全部已读按钮是否可用

    /**
     * Entering edit mode turns pull-to-refresh off so no reload can swap the list while rows are
     * selected; leaving it clears the adapter selection, resets the bar icons and margin and turns
     * refresh back on.
     */
    @Event(value = {R.id.tvAction}, type = View.OnClickListener.class)
    private void editClick(View v) {
        if (!editMode) {
            messageAdapter.setEditMode(true);
            editView.setText(getString(R.string.msg_edit_cancel));
            refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
            editDeleteLayout.setVisibility(View.VISIBLE);
            setListBottomMargin(editBarHeight);
            editMode = true;
        } else {
            messageAdapter.setEditMode(false);
            editView.setText(getString(R.string.msg_edit));
            editDeleteLayout.setVisibility(View.GONE);
            messageAdapter.selectAll(false);
            resetBarImages();
            setListBottomMargin(0);
            refreshView.setMode(PullToRefreshBase.Mode.BOTH);
            editMode = false;
        }
        messageAdapter.notifyDataSetChanged();
    }

    @Event(value = {R.id.btnBack}, type = View.OnClickListener.class)
    private void onClick(View v) {

    }

    @Event(value = {R.id.iv_back}, type = View.OnClickListener.class)
    private void onViewClick(View v) {
        onBackPressed();
    }

    /**
     * The flag is cleared here and set back only in onAllSelectChanged, so further taps are
     * ignored until the adapter reports the new select-all state.
     */
    @Event(value = {R.id.iv_check_all_msg}, type = View.OnClickListener.class)
    private void onCheckAllClick(View v) {
        if (checkAllEnabled) {
            checkAllEnabled = false;
            if (checkAllImage.isSelected()) {
                messageAdapter.selectAll(false);
                checkAllImage.setImageResource(R.drawable.ic_check_all_msg);
            } else {
                messageAdapter.selectAll(true);
                checkAllImage.setImageResource(R.drawable.ic_check_all_msg_press);
            }
            messageAdapter.notifyDataSetChanged();
        }
    }

    @Event(value = {R.id.iv_delete_all_msg}, type = View.OnClickListener.class)
    private void onMsgDeleteClick(View v) {
        // deleteMode is true only while onAnyChecked last reported at least one checked row.
        if (deleteMode) {
            checkedMessages = messageAdapter.getCheckedMap();
            messageList = messageAdapter.getMessages();
            final ConfirmDialog confirmDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // Walks from the highest index down, so removing a row never shifts the rows
                    // still to be visited; with rows 1 and 3 checked in five, 3 goes first and 1
                    // is still at index 1.
                    for (int i = checkedMessages.size() - 1; i >= 0; i--) {
                        if (checkedMessages.get(i)) {
                            // A message with no account name is deleted through the server
                            // request, whose success reloads page one; one with an account name
                            // was saved locally by mark-read and is deleted from the database.
                            if (messageList.get(i).AccountName == null) {
                                messageDeleteRequest.deleteMessages(messageList.get(i).MsgAccountId);
                            } else {
                                try {
                                    messageDatabase.deleteByAccountId(messageList.get(i).MsgAccountId);
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                            messageList.remove(i);
                        }
                    }
                    // An empty list leaves nothing to edit, so the action text is hidden.
                    if (messageList.size() == 0) {
                        editView.setVisibility(View.GONE);
                    }
                    messageAdapter.setEditMode(false);
                    messageAdapter.setMessages(messageList);
                    editDeleteLayout.setVisibility(View.GONE);
                    refreshView.setMode(PullToRefreshBase.Mode.BOTH);
                    editMode = false;
                    setListBottomMargin(0);
                    editView.setText(getString(R.string.msg_edit));
                    resetBarImages();
                    messageAdapter.notifyDataSetChanged();
                }

                @Override
                public void onCancel() {

                }
            });
            confirmDialog.setContent(getString(R.string.confirm_delete_msg));
            confirmDialog.show();
        }
    }

    @Event(value = {R.id.iv_read_all_msg}, type = View.OnClickListener.class)
    private void onMsgReadClick(View v) {
        // readAllEnabled follows onAccountCheckChanged.
        if (readAllEnabled) {
            selectedMessages = messageAdapter.getAccountMap();
            userInfo = UCareApplication.getInstance().getUserInfo();
            // Each selected message is stamped with the current account name and saved locally,
            // then deleted on the server, so it moves from the server list into the local store
            // and comes back through the local page merge.
            for (int i = 0; i < selectedMessages.size(); i++) {
                String key = selectedMessages.keyAt(i);
                MAccMessage message = selectedMessages.valueAt(i);
                message.setAccountName(userInfo.AccountName);
                try {
                    messageDatabase.save(message);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                messageDeleteRequest.deleteMessages(key);
            }
            // Unlike delete, no rows are removed here; only the selection and edit state are reset
            // before the reload triggered by onSuccess.
            messageAdapter.setEditMode(false);
            messageList = messageAdapter.getMessages();
            messageAdapter.setMessages(messageList);
            selectedMessages.clear();
            messageAdapter.setAccountMap(selectedMessages);
            editDeleteLayout.setVisibility(View.GONE);
            refreshView.setMode(PullToRefreshBase.Mode.BOTH);
            editMode = false;
            deleteMode = false;
            setListBottomMargin(0);
            editView.setText(getString(R.string.msg_edit));
            resetBarImages();
            messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The server is asked for 20 messages per page.
     */
    private void loadMessages(String id, int pageNumber) {
        messageListLoader.getMessages(id, pageNumber, 20);
    }

    private void initRecyclerView() {
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setScrollingWhileRefreshingEnabled(true);
        refreshView.setHasPullUpFriction(true);

        recyclerView = refreshView.getRefreshableView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        messageAdapter = new MsgListAdapter(this);
        messageAdapter.setListeners(this, this);
        recyclerView.setAdapter(messageAdapter);

        refreshView.setOnRefreshListener(this);

        // Kept so setListBottomMargin can change the bottom margin in place.
        listLayoutParams = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();

        // measure编辑栏
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // During onCreate the bar has not been laid out yet, so it is measured explicitly with
        // unconstrained specs to get its natural height.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        editDeleteLayout.measure(widthSpec, heightSpec);
        editBarHeight = editDeleteLayout.getMeasuredHeight();
    }

    private void initMessageType() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // A missing key reads as 0; 0 is system, 1 personal and 2 control messages, each with its
        // own database file and endpoint.
        switch (bundle.getInt("switchMsg")) {
            case 0:
                titleView.setText(getString(R.string.msg_system));
                messageDatabase = new AccMessageDao("sysmsg.db");
                messageListLoader = new AccountMessageRequest(this, "https://api.service.example/api/PushAccountMessage/GetSystemAccountMsgForApp?msgID=");
                break;
            case 1:
                titleView.setText(getString(R.string.msg_person));
                messageDatabase = new AccMessageDao("accmsg.db");
                messageListLoader = new AccountMessageRequest(this, "https://api.service.example/api/PushAccountMessage/GetPersonalAccountMsgForApp?msgID=");
                break;
            case 2:
                titleView.setText(getString(R.string.msg_control));
                messageDatabase = new AccMessageDao("conmsg.db");
                messageListLoader = new AccountMessageRequest(this, "https://api.service.example/api/PushAccountMessage/GetLimitAccountMsgForApp?msgID=");
                break;


        }

        messageListLoader.setCallback(this);
        editView.setTextColor(ContextCompat.getColor(this, R.color.white));
        editView.setText("编辑");


        // The first load is requested here, so it is already running when initRecyclerView builds
        // the adapter.
        loadMessages("", pageNumber);

        messageDeleteRequest = new MessageDeleteRequest();
        messageDeleteRequest.setListener(this);
    }

    private void resetBarImages() {
        checkAllImage.setImageResource(R.drawable.ic_check_all_msg);
        deleteAllImage.setImageResource(R.drawable.ic_delete_all_msg);
        readAllImage.setImageResource(R.drawable.ic_read_all_msg);
    }

    /**
     * Setting the params again makes the list re-layout with the new margin.
     */
    private void setListBottomMargin(int height) {
        listLayoutParams.setMargins(0, 0, 0, height);
        recyclerView.setLayoutParams(listLayoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list);

        // Injection must run before the init methods, which use the injected views.
        x.view().inject(this);

        initMessageType();
        initRecyclerView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageRead(MsgNumEvent event) {

    }

    /**
     * The refresh indicator is closed at once; the data arrives later in onMessagesLoaded.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase base) {
        refreshView.onRefreshComplete(true);
        pageNumber = 1;
        loadMessages("", pageNumber);
    }

    /**
     * Pull-up asks for the next page after the last server message already shown.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase base) {
        refreshView.onRefreshComplete(true);
        pageNumber++;
        loadMessages(lastMessageId, pageNumber);
    }

    /**
     * Delete success reloads from page one, so the list matches the server after any single or
     * batch delete.
     */
    @Override
    public void onSuccess(String method) {
        pageNumber = 1;
        loadMessages("", pageNumber);
    }

    @Override
    public void onError(String error) {
        AndroidUtils.showToast(this, error);
    }

    @Override
    public void onItemClick(MAccMessage item) {
        Bundle bundle = new Bundle();
        bundle.putString("entity", AppUtils2.toJson(item));
        // The message is passed to the detail screen as JSON under "entity".
        navigateForResult(this, MsgDetailActivity.class, 3209, bundle);

    }

    /**
     * Both deletions sit in one try, so if the database delete throws, the server delete is not
     * sent.
     */
    @Override
    public void onItemLongClick(int position, final String accountId) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                try {
                    messageDatabase.deleteByAccountId(accountId);
                    messageDeleteRequest.deleteMessages(accountId);
                } catch (DbException e) {
                }

            }

            @Override
            public void onCancel() {

            }
        });
        confirmDialog.setContent(getString(R.string.confirm_delete_msg));
        confirmDialog.show();
    }

    @Override
    public void onAccountCheckChanged(boolean check) {
        readAllEnabled = check;
        if (check) {
            readAllImage.setImageResource(R.drawable.ic_read_all_msg_press);
        } else {
            readAllImage.setImageResource(R.drawable.ic_read_all_msg);
        }
    }

    @Override
    public void onAnyChecked(boolean check) {
        deleteMode = check;
        if (check) {
            deleteAllImage.setImageResource(R.drawable.ic_delete_all_msg_press);
        } else {
            deleteAllImage.setImageResource(R.drawable.ic_delete_all_msg);
        }
    }

    @Override
    public void onAllSelectChanged(boolean checked) {
        checkAllImage.setSelected(checked);
        if (checked) {
            checkAllImage.setImageResource(R.drawable.ic_check_all_msg_press);
        } else {
            checkAllImage.setImageResource(R.drawable.ic_check_all_msg);
        }
        checkAllEnabled = true;
    }

    /**
     * The cursor is taken from the last server message before local rows are appended, so pull-up
     * always continues the server's sequence.
     */
    @Override
    public void onMessagesLoaded(ArrayList<MAccMessage> messages, String method) {
        messageList = messages;
        if (messages.size() > 0) {
            lastMessageId = messages.get(messages.size() - 1).MsgAccountId;
        } else if (messages.size() == 1) {
            lastMessageId = "";
        }
        if (pageNumber == 1) {
            List<MAccMessage> localMessages = null;
            try {
                // The local page uses the same page number with 10 rows, so page 1 adds the first
                // 10 stored messages for this account and page 2 the next 10.
                localMessages = messageDatabase.findPageByAccountName(UCareApplication.getInstance().getUserInfo().AccountName, pageNumber, 10);
            } catch (DbException e) {
                e.printStackTrace();
            }
            // The action text is shown only when server and local results together are non-empty;
            // otherwise the empty list is still set and editing is hidden.
            if ((localMessages != null && localMessages.size() > 0) || messages.size() > 0) {
                if (localMessages != null && localMessages.size() > 0)
                    messages.addAll(localMessages);
                messageAdapter.setMessages(messages);
                messageAdapter.notifyDataSetChanged();
                editView.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.VISIBLE);
            } else {
                messageAdapter.setMessages(messages);
                messageAdapter.notifyDataSetChanged();
                editView.setVisibility(View.GONE);
            }
        } else {
            List<MAccMessage> localMessages = null;
            try {
                localMessages = messageDatabase.findPageByAccountName(UCareApplication.getInstance().getUserInfo().AccountName, pageNumber, 10);
            } catch (DbException e) {
                e.printStackTrace();
            }
            if (localMessages != null && localMessages.size() > 0)
                messages.addAll(localMessages);
            // Later pages are appended to what the adapter already holds.
            messageAdapter.addMessages(messages);
            messageAdapter.notifyDataSetChanged();
        }
    }
}
