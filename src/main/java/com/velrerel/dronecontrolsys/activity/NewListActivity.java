/*
 * Shows a paged news list in a pull-to-refresh RecyclerView and fetches each page with an HTTP GET
 * whose result comes back to onHttpGetSuccess or onHttpGetFailure. Pulling down asks again for the
 * first page with an empty lastArticleId. Pulling up asks for the page after the last loaded
 * article's id. The isRefresh flag, set by the pull handler before each request, tells the success
 * callback whether to replace or extend newsEntities, which is then handed whole to the adapter.
 * Tapping an item serializes it to JSON and opens the content screen with it.
 */
package com.velrerel.dronecontrolsys.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.adapter.NewListAdapter;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.MNewsEntity;
import com.velrerel.dronecontrolsys.http.GenericGetRequest;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 新闻列表
 */
public class NewListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, NewListAdapter.NewsListener, GenericGetRequest.GenericGetListener {
    /**
     * Bundle key under which the tapped news item travels as a JSON string; NewsContentActivity
     * reads it back with this same constant.
     */
    public static final String EXTRA_CONTENT = "content";

    /**
     * xUtils binds this handler to the back icon once x.view().inject runs in onCreate.
     */
    @Event(R.id.iv_back)
    private void click(View view) {
        onBackPressed();
    }

    @ViewInject(R.id.tvTitle)
    private TextView titleView;
    @ViewInject(R.id.rv_new_list)
    private PullToRefreshRecyclerView refreshView;
    private NewListAdapter adapter;
    private GenericGetRequest httpClient;
    private String requestUrl;
    private SpotsDialog progressDialog;
    /**
     * Shared result list: replaced on refresh and appended to on load-more, and its last element's
     * article id is the cursor for the next page.
     */
    private List<MNewsEntity> newsEntities = new ArrayList<>();
    /**
     * Page size sent with every request URL.
     */
    private int pageSize = 20;
    /**
     * Starts true so the first load replaces the list; pull-down sets it true and pull-up sets it
     * false before requesting.
     */
    private boolean isRefresh = true;

    private void requestNews(String url) {
        httpClient.executeGet(url);
    }

    /**
     * Needs the injected views, so it runs after injection; the progress dialog shown here is
     * dismissed by either HTTP callback.
     */
    private void initView() {
        titleView.setText("行业资讯");
        //新建进度对话框
        progressDialog = new SpotsDialog(this);
        progressDialog.show();
        httpClient = new GenericGetRequest();
        // First-page URL with an empty lastArticleId, the same form that pull-down builds.
        requestUrl = String.format("http://api.dronenews.example/api/Article/GetArticleInfoListApp?lastArticleId=%1$s&pageSize=%2$s", "", pageSize);
        requestNews(requestUrl);
        httpClient.setListener(this);
        // BOTH enables pull-down refresh and pull-up load-more; onHttpGetSuccess narrows it to
        // PULL_FROM_START once a load-more page comes back empty.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setScrollingWhileRefreshingEnabled(true);
        refreshView.setHasPullUpFriction(true);
        refreshView.setOnRefreshListener(this);
        RecyclerView refreshableView = refreshView.getRefreshableView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        refreshableView.setLayoutManager(linearLayoutManager);
        adapter = new NewListAdapter(this);
        adapter.setListener(this);
        refreshableView.setAdapter(adapter);
    }


    @Override
    public void onNewsClick(MNewsEntity newsEntity) {
        Bundle bundle=new Bundle();
        // The whole entity is passed as JSON, so the next screen needs no further request.
        bundle.putString(EXTRA_CONTENT, AppUtils2.toJson(newsEntity));
        startActivityWithAnim(this, NewsContentActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_list);
        x.view().inject(this);
        initView();
    }

    @Override
    public void onHttpGetFailure(String msg) {
        // On failure the already loaded list is set again, so earlier items stay on screen.
        refreshView.onRefreshComplete(false);
        progressDialog.dismiss();
        AndroidUtils.showToast(NewListActivity.this, msg);
        adapter.setNews(newsEntities);
    }

    @Override
    public void onHttpGetSuccess(String response) {
        progressDialog.dismiss();
        // A null body only ends the refresh animation; the list and pull mode stay as they were.
        if (response == null) {
            refreshView.onRefreshComplete(true);
            return;
        }
        // Example: a refresh returning 20 items gives 20; a pull-up returning 20 makes 40; a
        // pull-up returning 0 leaves 40, turns off pull-up and shows the "all loaded" toast.
        if (isRefresh) {
            newsEntities.clear();
            newsEntities = AppUtils2.parseJsonList(MNewsEntity.class, response);
            // Turns pull-up back on after a refresh in case an earlier empty page had switched it
            // off.
            refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            ArrayList<MNewsEntity> pageEntities = AppUtils2.parseJsonList(MNewsEntity.class, response);
            if (pageEntities.size() > 0) {
                this.newsEntities.addAll(pageEntities);
            } else {
                refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                AndroidUtils.showToast(NewListActivity.this, "已全部加载");
            }
        }
        adapter.setNews(newsEntities);
        refreshView.onRefreshComplete(true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        isRefresh = true;
        requestUrl = String.format("http://api.dronenews.example/api/Article/GetArticleInfoListApp?lastArticleId=%1$s&pageSize=%2$s", "", pageSize);
        requestNews(requestUrl);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        isRefresh = false;
        // With an empty list there is no cursor, so the first-page URL is used; isRefresh stays
        // false and the result is appended to the empty list.
        if (newsEntities.size() > 0) {
            int lastIndex = newsEntities.size() - 1;
            // The last loaded article's id is the cursor, so the server is asked for the articles
            // after it.
            requestUrl = String.format("http://api.dronenews.example/api/Article/GetArticleInfoListApp?lastArticleId=%1$s&pageSize=%2$s", newsEntities.get(lastIndex).getArticleId(), pageSize);
            requestNews(requestUrl);
        } else {
            requestUrl = String.format("http://api.dronenews.example/api/Article/GetArticleInfoListApp?lastArticleId=%1$s&pageSize=%2$s", "", pageSize);
            requestNews(requestUrl);
        }
    }
}
