/*
 * Lists the messages of one category. initView reads the category id and title extras and sets up
 * a vertical pull-down-to-refresh list backed by a MsgInfoAdapter. It then requests page 1 with 10
 * messages and marks the category read on the server. Each successful response is parsed from
 * ResultExt into MsgInfoBean items, which replace the adapter's whole list. Pulling down repeats
 * the same first-page request, and link or title taps from the adapter are opened through
 * AppUtils2.openUrl.
 */
package com.velrerel.dronecontrolsys.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.adapter.MsgInfoAdapter;
import com.velrerel.dronecontrolsys.api.MessageApi;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MsgInfoBean;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 分类消息列表
 */
public class MsgInfoActivity extends BaseActivity implements MsgInfoAdapter.InfoActionListener, PullToRefreshBase.OnRefreshListener2 {
    private static final String TAG = MsgInfoActivity.class.getSimpleName();

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.recyclerviewMsg)
    PullToRefreshRecyclerView recyclerviewMsg;

    private MsgInfoAdapter adapter;
    private RecyclerView listView;
    /**
     * Kept from the intent so each refresh sends the same category; a missing extra leaves it
     * null, and it is passed on as is.
     */
    private String categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_categor);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        categoryId = getIntent().getStringExtra("categoryId");
        String title = getIntent().getStringExtra("title");
        // A missing title extra falls back to the generic message string.
        tvTitle.setText(title == null ? getString(R.string.text_msg) : title);
        // Only the pull-down gesture is enabled; the list has no paging.
        recyclerviewMsg.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        recyclerviewMsg.setScrollingWhileRefreshingEnabled(true);
        recyclerviewMsg.setHasPullUpFriction(false);

        // The inner RecyclerView carries the layout manager and adapter, not the pull-to-refresh
        // wrapper.
        listView = recyclerviewMsg.getRefreshableView();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(manager);
        // This activity receives both pull callbacks.
        recyclerviewMsg.setOnRefreshListener(this);

        adapter = new MsgInfoAdapter(this);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        // 查询消息
        loadMessages(categoryId, 1, 10);
        // Runs alongside the load, and its result is ignored either way.
        markRead(categoryId);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loadMessages(categoryId, 1, 10);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Ends the refresh indicator at once without loading, because only the first page is ever
        // requested.
        recyclerviewMsg.onRefreshComplete(true);
    }

    @Override
    public void onLinkClick(String link) {
        // A null or empty link is ignored, so openUrl never gets an empty string.
        if (TextUtils.isEmpty(link)) {
            return;
        }
        AppUtils2.openUrl(link, MsgInfoActivity.this);
    }

    @Override
    public void onTitleClick(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        // The title string itself is passed to openUrl as the address.
        AppUtils2.openUrl(title, MsgInfoActivity.this);
    }

    /**
     * The whole list is replaced and every row is redrawn, so a refresh never adds duplicates to
     * old data.
     */
    private void setAdapterData(ArrayList<MsgInfoBean> datas) {
        adapter.setInfos(datas);
        adapter.notifyDataSetChanged();
    }

    /**
     * Both callbacks are empty, so a failed mark is neither shown nor retried.
     */
    private void markRead(String categoryId) {
        MessageApi.markCategoryRead(categoryId)
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    private void loadMessages(String categoryId, int pageNo, int pageSize) {
        // The loading dialog opened here is dismissed in both the result and the error callbacks.
        showLoading();
        MessageApi.getMessageList(categoryId, pageNo, pageSize)
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        dismissLoading();
                        if (baseModel.isSuccess()) {
                            // Finishes the pull indicator, passing true on success and false on a
                            // failed result or an error.
                            recyclerviewMsg.onRefreshComplete(true);
                            // ResultExt holds the message list as JSON; the parsed list becomes
                            // the adapter's whole data.
                            ArrayList<MsgInfoBean> datas = AppUtils2.parseJsonList(MsgInfoBean.class, baseModel.ResultExt);
                            setAdapterData(datas);
                        } else {
                            recyclerviewMsg.onRefreshComplete(false);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoading();
                        recyclerviewMsg.onRefreshComplete(false);
                    }
                });
    }

}
