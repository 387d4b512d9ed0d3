/*
 * Shows the signed-in user's comments in a pull-to-refresh list, ten per page. onCreate binds the
 * views and issues the first request. Pulling down reloads page 1, and pulling up advances page
 * and requests that page. Each response goes through showComments, which reads the shared page
 * field to decide whether to replace the adapter's list, append to it or show the empty view, so
 * page must already hold the requested number when the response arrives. A failed request rolls
 * page back so the same page is asked for again.
 */
package com.velrerel.dronecontrolsys.activity;

import android.support.annotation.Nullable;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.adapter.AerialCommentAdapter;
import com.velrerel.dronecontrolsys.api.AerialApi;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.CommentAerialPoint;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

import rx.functions.Action1;

/**
 * 我的评论
 */


public class MyCommentAerialActivity extends BaseActivity {

    @BindView(R.id.recycler_aerail_point_list)
    PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    @BindView(R.id.tvTitle)
    TextView mTitleView;
    @BindView(R.id.iv_back)
    View mBackView;
    @BindView(R.id.iv_now_no_msg)
    View noMsgView;

    private RecyclerView recyclerView;

    private AerialCommentAdapter adapter;

    /**
     * Number of the last page requested; 1 means the list is being replaced rather than extended.
     * The refresh listener and onActivityResult change it, and showComments and the error callback
     * read it.
     */
    private int page = 1;

    /**
     * Requests page requestedPage with size entries. Both callbacks end the loading indicator. A
     * response that is not a success leaves the list as it is.
     */
    private void loadComments(int requestedPage, int size) {
        AerialApi.getMyCommentPage(requestedPage, size).subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel baseModel) {
                dismissLoading();
                if (baseModel.isSuccess()) {
                    showComments(AppUtils2.parseObject(CommentAerialPoint.class, baseModel.ResultExt));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure, showComments(null) clears the list and shows the empty view only
                // when page is 1. If a later page failed and page still points at it, page is
                // stepped back: with page 3 failing, page returns to 2, so the next pull-up
                // requests 3 again. The page == requestedPage check leaves page alone if another
                // refresh has moved it since.
                showComments(null);
                if (requestedPage > 1 && page == requestedPage) {
                    page--;
                }
                dismissLoading();
            }
        });
    }

    private void showComments(CommentAerialPoint info) {
        // Missing or empty data on page 1 means there are no comments at all, so the empty view is
        // shown and the adapter cleared. On a later page it means the end was reached, and the
        // list is left as it is.
        if (info == null || info.getList() == null || info.getList().size() == 0) {
            if (page == 1) {
                noMsgView.setVisibility(View.VISIBLE);
                adapter.setComments(null);
                adapter.notifyDataSetChanged();
            }
        } else {
            noMsgView.setVisibility(View.GONE);
            if (info.getList().size() > 0) {
                // Page 1 replaces the adapter contents; any later page is appended.
                if (page != 1) {
                    adapter.appendComments(info.getList());
                } else {
                    adapter.setComments(info.getList());
                }
                adapter.notifyDataSetChanged();
            }
        }
    }


    @OnClick(R.id.iv_back)
    public void onBackClick() {
        finish();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_aerail_point);
        ButterKnife.bind(this);
        // initViews has already issued the first request before showLoading is called; both
        // callbacks of loadComments dismiss the indicator.
        initViews();
        showLoading();
    }

    void initViews() {
        setupRefresh();
        setupTitle();
        setupRecyclerView();
        loadComments(1, 10);
    }

    void setupRecyclerView() {
        recyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AerialCommentAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * make pulltorefresh
     */
    void setupRefresh() {
        // BOTH enables pull-down, which reloads page 1, and pull-up, which fetches the next page.
        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshRecyclerView.setScrollingWhileRefreshingEnabled(true);
        mPullToRefreshRecyclerView.setHasPullUpFriction(false);
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // The library's refresh header is closed at once, so it does not track the
                // request.
                mPullToRefreshRecyclerView.onRefreshComplete(true);
                loadComments(1, 10);
                // page is reset to 1 so that showComments, which reads page when the response
                // comes, replaces the list rather than appending.
                page = 1;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                mPullToRefreshRecyclerView.onRefreshComplete(true);
                // page is advanced before the request so its response is appended; the error
                // callback steps it back if this page fails.
                page++;
                loadComments(page, 10);
            }
        });
    }


    /**
     * make title bar
     */
    void setupTitle() {
        mTitleView.setText(getString(R.string.my_comment));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning activity result reloads page 1, whatever the request or result code.
        page = 1;
        loadComments(1, 10);
    }

}
