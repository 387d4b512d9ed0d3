/*
 * Shows the message categories in a pull-to-refresh list and opens a category's messages on tap. A
 * long press asks for confirmation and then deletes that category's messages. loadCategories runs
 * on every onResume and on pull-down. deleteCategory calls loadCategories again after a successful
 * delete. onResume also shows or hides a bar that leads to settings, based on the stored
 * "isJpushOn" flag.
 */
package com.velrerel.dronecontrolsys.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.adapter.MsgCategorAdapter;
import com.velrerel.dronecontrolsys.api.MessageApi;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MsgCategoryBean;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.SpUtils;
import com.velrerel.dronecontrolsys.widget.custom.ConfirmDialog;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 消息首页
 */
public class MsgCategorActivity extends BaseActivity implements MsgCategorAdapter.CategoryActionListener,
		PullToRefreshBase.OnRefreshListener2 {
	private static final String TAG = "MsgCategorActivity";
	@BindView(R.id.tvTitle) TextView tvTitle;
	@BindView(R.id.recyclerviewMsg) PullToRefreshRecyclerView recyclerviewMsg;
	private RecyclerView recyclerView;
	private MsgCategorAdapter adapter;
	/**
	 * Bar pointing to settings; shown only while the stored push flag is false.
	 */
	@BindView(R.id.ll_control_jush) LinearLayout llControl;

	/**
	 * On success the list is reloaded, and that reload's own handlers close the loading state
	 * again. On failure only the loading state is closed.
	 */
	private void deleteCategory(String categoryId) {
		showLoading();
		MessageApi.deleteCategoryMessages(categoryId)
				.subscribe(new Action1<BaseModel>() {
					@Override public void call(BaseModel baseModel) {
						dismissLoading();
						if (baseModel.isSuccess()) {
							loadCategories();
						}
					}
				}, new Action1<Throwable>() {
					@Override public void call(Throwable throwable) {
						dismissLoading();
					}
				});
	}

	/**
	 * Each reply ends the pull indicator with true or false and closes any loading dialog. The
	 * list is replaced only on success, after ResultExt is parsed into category beans.
	 */
	private void loadCategories() {
		MessageApi.getCategoryList()
				.subscribe(new Action1<BaseModel>() {
					@Override public void call(BaseModel baseModel) {
						dismissLoading();
						if (baseModel.isSuccess()) {
							recyclerviewMsg.onRefreshComplete(true);
							ArrayList<MsgCategoryBean> categories = AppUtils2.parseJsonList(MsgCategoryBean.class,
									baseModel.ResultExt);
							showCategories(categories);
						} else {
							recyclerviewMsg.onRefreshComplete(false);
						}
					}
				}, new Action1<Throwable>() {
					@Override public void call(Throwable throwable) {
						dismissLoading();
						recyclerviewMsg.onRefreshComplete(false);
					}
				});
	}

	private void initViews() {
		tvTitle.setText(getString(R.string.text_msg));
		// Only pull-down is enabled, so pull-up never starts a refresh.
		recyclerviewMsg.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		recyclerviewMsg.setScrollingWhileRefreshingEnabled(true);
		recyclerviewMsg.setHasPullUpFriction(false);
		// The inner RecyclerView gets its layout manager before the adapter is set.
		recyclerView = recyclerviewMsg.getRefreshableView();
		//竖向列表
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerviewMsg.setOnRefreshListener(this);

		adapter = new MsgCategorAdapter(this);
		adapter.setListener(this);
		//再设置适配器
		recyclerView.setAdapter(adapter);
	}

	private void showCategories(ArrayList<MsgCategoryBean> categories) {
		adapter.setCategories(categories);
		adapter.notifyDataSetChanged();
	}

	/**
	 * The category id and name go to MsgInfoActivity as "categoryId" and "title".
	 */
	@Override public void onCategoryClick(MsgCategoryBean category) {
		if (category == null) {
			return;
		}
		Bundle bundle = new Bundle();
		String id = category.getMsgCategoryId();
		bundle.putString("categoryId", id);
		bundle.putString("title", category.getMsgCategoryName());
		navigateTo(this, MsgInfoActivity.class, bundle);
	}

	/**
	 * Deletion only starts from the dialog's confirm button; cancel does nothing.
	 */
	@Override public void onCategoryLongClick(final MsgCategoryBean category) {
		if (category == null) {
			return;
		}
		ConfirmDialog confirmDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
			@Override public void onConfirm() {
				deleteCategory(category.getMsgCategoryId());
			}

			@Override public void onCancel() {

			}
		});
		confirmDialog.setContent(getString(R.string.confirm_delete_msg));
		confirmDialog.show();
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_categor);
		ButterKnife.bind(this);
		// The loading dialog shown here is closed by the first loadCategories reply, which
		// onResume starts.
		showLoading();
		initViews();
	}

	@Override public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Closes any loading dialog, so only the pull indicator shows while the list reloads.
		dismissLoading();
		loadCategories();
	}

	@Override public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		//上拉刷新，不做处理
		recyclerviewMsg.onRefreshComplete(true);
	}

	@Override protected void onResume() {
		super.onResume();
		// The flag counts as on when it has never been stored, so the bar stays hidden by default.
		if (SpUtils.getBoolean(this, "isJpushOn", true)) {
			llControl.setVisibility(View.GONE);
		} else {
			llControl.setVisibility(View.VISIBLE);
		}
		// Reloading on every resume brings back changes made on other screens, such as messages
		// read there.
		loadCategories();
	}


	@OnClick(R.id.iv_back) public void onViewClicked() {
		onBackPressed();
	}

	@OnClick(R.id.id_control_jush) public void onIdControlJushClicked() {
		navigateTo(this, SettingsActivity.class, null);
	}

	/**
	 * Hides the bar only until the next onResume sets it again from the flag.
	 */
	@OnClick(R.id.close_view) public void onCloseViewClicked() {
		llControl.setVisibility(View.GONE);
	}
}
