/*
 * Shows one kind of message in a pull-to-refresh list, loading pages of PAGE_SIZE from MessageApi
 * and appending locally stored messages once the server runs short. setMsgType must be called
 * before the first load runs, because that load is posted from onCreateView and loadMsgs picks the
 * personal or system endpoint from msgType. lastMsgAccountId is the paging cursor shared by both
 * loaders and showMsgs: empty means the first page, otherwise it holds the id of the last message
 * received. Pull-down resets the cursor and restarts; pull-up fetches the next page.
 */
package com.velrerel.dronecontrolsys.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.adapter.MsgAdapter;
import com.velrerel.dronecontrolsys.api.MessageApi;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.greendao.control.MsgManager;
import com.velrerel.dronecontrolsys.greendao.entity.Msg;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

import java.util.Collections;
import java.util.List;

import rx.functions.Action1;

public class MsgFragment extends Fragment {

	/**
	 * Selects the source in loadMsgs: TYPE_NEW loads personal messages plus the local inbox, and
	 * TYPE_OLD loads system messages plus the local sent list. Any other value, including the
	 * unset 0, loads nothing.
	 */
	public final static int TYPE_NEW = 1;
	public final static int TYPE_OLD = 2;

	public static final int PAGE_SIZE = 10;

	@BindView(R.id.msg_list_view)
	PullToRefreshListView msgListView;
	@BindView(R.id.no_msg_layout)
	LinearLayout noMsgLayout;
	Unbinder unbinder;

	private int msgType;
	private Activity activity;
	private MsgAdapter msgAdapter;
	/**
	 * Paging cursor: an empty string requests the first page and tells showMsgs to clear the
	 * adapter.
	 */
	private String lastMsgAccountId = "";
	/**
	 * Keeps the local messages from being appended more than once per refresh cycle.
	 */
	private boolean hasAppendedDefaults = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_msg, container, false);
		unbinder = ButterKnife.bind(this, view);
		msgAdapter = new MsgAdapter(getActivity(), null);
		// BOTH enables pull-down, which restarts from the first page, and pull-up, which loads the
		// page after the cursor.
		msgListView.setMode(PullToRefreshBase.Mode.BOTH);
		msgListView.setAdapter(msgAdapter);
		msgListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				lastMsgAccountId = "";
				hasAppendedDefaults = false;
				loadMsgs();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMsgs();
			}
		});
		msgListView.setEmptyView(noMsgLayout);
		lastMsgAccountId = "";
		activity = getActivity();

		// Deferred with post so the first request starts once the list view is attached rather
		// than during inflation.
		msgListView.post(new Runnable() {
			@Override
			public void run() {
				loadMsgs();
			}
		});

		return view;
	}

	private void loadPersonalMsgs(){
		MessageApi.getPersonalMessages(lastMsgAccountId,PAGE_SIZE).subscribe(new Action1<BaseModel>() {
			@Override
			public void call(BaseModel baseModel) {
				// Ends the refresh indicator on success and on error alike. showMsgs runs before
				// the cursor moves, so it still sees the cursor this request used.
				finishRefresh();
				if(baseModel.isSuccess()) {
					List<Msg> msgs = AppUtils2.parseJsonList(Msg.class,baseModel.ResultExt);
					showMsgs(msgs);
					if (msgs != null && msgs.size() > 0) {
						// An empty or null page leaves the cursor unchanged, so the next pull-up
						// repeats the same request.
						lastMsgAccountId = msgs.get(msgs.size() - 1).getMsgAccountId();
					}
				}else{
					showToast(baseModel.getMsg());
				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				finishRefresh();
				showToast(throwable.getMessage());
			}
		});
	}

	private void loadSystemMsgs(){
		// Same flow as loadPersonalMsgs against the system endpoint, sharing the same cursor and
		// flags.
		MessageApi.getSystemMessages(lastMsgAccountId,PAGE_SIZE).subscribe(new Action1<BaseModel>() {
			@Override
			public void call(BaseModel baseModel) {
				finishRefresh();
				if(baseModel.isSuccess()) {
					List<Msg> msgs = AppUtils2.parseJsonList(Msg.class,baseModel.ResultExt);
					showMsgs(msgs);
					if (msgs != null && msgs.size() > 0) {
						lastMsgAccountId = msgs.get(msgs.size() - 1).getMsgAccountId();
					}
				}else{
					showToast(baseModel.getMsg());
				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				finishRefresh();
				showToast(throwable.getMessage());
			}
		});
	}

	private void finishRefresh() {
		// msgListView is null after onDestroyView unbinds, so a response that arrives late skips
		// this step.
		if (msgListView!=null && msgListView.isRefreshing()) {
			msgListView.onRefreshComplete(true);
		}
	}

	private void loadMsgs() {
		if (msgType == TYPE_NEW) {
			loadPersonalMsgs();
		} else if (msgType == TYPE_OLD) {
			loadSystemMsgs();
		}
	}

	private void showMsgs(List<Msg> msgs) {
		if (msgs == null) {
			msgs = Collections.emptyList();
		}
		// An empty cursor means this is a first-page result, so earlier items are dropped and the
		// local-append flag is reset.
		if ("".equals(lastMsgAccountId)) {
			msgAdapter.clear();
			hasAppendedDefaults = false;
		}
		msgAdapter.addItems(msgs);
		// A page shorter than PAGE_SIZE is taken as the end of the server list. For example, a
		// first page of 4 messages gets the local messages appended after it, and a later pull-up
		// returning 0 does not append them again.
		if (msgs.size() < PAGE_SIZE && !hasAppendedDefaults) {
			MsgManager manager = new MsgManager(activity);
			MUserInfo userInfo = UCareApplication.getInstance().getUserInfo();
			if (msgType == TYPE_NEW) {
				msgAdapter.addItems(manager.queryInboxByOwner(userInfo.AccountName));
			} else {
				msgAdapter.addItems(manager.querySentByOwner(userInfo.AccountName));
			}
			hasAppendedDefaults = true;
		}
		if (msgAdapter.getCount() != 0) {
			msgAdapter.notifyDataSetChanged();
		}
	}

	private void showToast(String msg) {
		// Falls back to the application context when the fragment is detached, as when a response
		// arrives after the user has left.
		if (getActivity() != null) {
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(UCareApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the bound view fields, which is why finishRefresh checks msgListView for null.
		unbinder.unbind();
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
}
