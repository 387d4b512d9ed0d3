/*
 * Shows a paged, pull-to-refresh list of comments for the id passed as the "hId" extra, filtered
 * by a preset comment category chosen from a single-choice tag strip. On creation, initViews sets
 * up the tags and refresh listeners, reads the extras and calls loadCommentHeads. That call fills
 * the tags and then calls loadComments whether the request succeeds or fails. A new tag, a
 * pull-down or a return from the detail screen resets pageNum to 1, clears commentMap and reloads;
 * a pull-up only advances pageNum. Each loaded page is merged into commentMap, and the whole map
 * is handed to the adapter again.
 */
package com.velrerel.dronecontrolsys.activity;

import android.support.annotation.NonNull;

import android.app.Activity;
import android.content.Context;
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
import com.velrerel.dronecontrolsys.adapter.AerialPointInfoAdapter;
import com.velrerel.dronecontrolsys.api.AerialApi;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.AerialCommentBean;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.CommentBean;
import com.velrerel.dronecontrolsys.bean.CommentHeadBean;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.widget.flowTag.FlowTagLayout;
import com.velrerel.dronecontrolsys.widget.flowTag.OnTagSelectListener;
import com.velrerel.dronecontrolsys.widget.flowTag.TagAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommentListInfoActivity extends BaseActivity implements AerialPointInfoAdapter.ItemClickListener {

    /**
     * Category key sent with every page request; it stays 0 until a tag is selected, then it comes
     * from the matching headList entry.
     */
    private int headKey = 0;

    Context context;

    /**
     * Read from the intent in initViews before the adapter is built and before any request, since
     * both API calls and the adapter need it.
     */
    private String hId;

    // 分页
    private int pageNum = 1;
    /**
     * pageNum is 1-based and sent as text; pageSize is already a string because the API takes
     * strings.
     */
    private String pageSize = "20";

    /**
     * Taken from the "STYLE" extra, default 0, and passed to adapter.setMode.
     */
    private int style = 0;


    @BindView(R.id.recycler_aerail_point_info)
    PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    RecyclerView recyclerView;
    AerialPointInfoAdapter adapter;

    @BindView(R.id.tag_flow_layout)
    FlowTagLayout mFlowTagLayout;
    private TagAdapter<String> tagAdapter;

    private TextView titleView;

    /**
     * Keyed by hcId in insertion order, so pages appear in the order they loaded, and a comment
     * returned again on a later page replaces its earlier entry in place instead of showing twice.
     */
    private Map<String, AerialCommentBean> commentMap = new LinkedHashMap<>();

    /**
     * Kept parallel to the tag labels: an entry is added here only when its label is added, so tag
     * index i maps to headList.get(i).
     */
    List<CommentHeadBean> headList = new ArrayList<>();

    @Override
    protected void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_info_list);
        context = this;
        ButterKnife.bind(this);

        initViews();
    }

    // 预置评论头
    void loadCommentHeads() {
        AerialApi.getCommentPreSet(hId).subscribe(new rx.functions.Action1<BaseModel>() {
            @Override
            public void call(BaseModel baseModel) {

                // The request can finish after the screen closes; the callback then stops before
                // touching the views.
                if (isFinishing()) {
                    return;
                }
                if (!baseModel.isSuccess()) {
                    return;
                }

                ArrayList<CommentHeadBean> list = AppUtils2.parseJsonList(
                        CommentHeadBean.class, baseModel.ResultExt);
                List<String> tagLabels = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getName()!=null) {
                        headList.add(list.get(i));
                        // Label is the name followed by the count in brackets, e.g. name "Near"
                        // with num 4 gives "Near(4)".
                        tagLabels.add(list.get(i).getName()+"("+list.get(i).getNum()+")");
                    }
                }
                // 数据
                tagAdapter.addTags(tagLabels);
                // 通知刷新
                tagAdapter.notifyDataSetChanged();

                // Comments load only after the tags exist, with headKey still at its starting
                // value of 0.
                loadComments();
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (isFinishing()) {
                    return;
                }
                // A failed category request still loads the comment list, just with an empty tag
                // strip.
                loadComments();
            }
        });
    }
    // 查询评论列表
    void loadComments() {
        AerialApi.getCommentPage(hId, headKey+"", String.valueOf(pageNum), pageSize).subscribe(new rx.functions.Action1<BaseModel>() {
            @Override
            public void call(BaseModel baseModel) {

                if (isFinishing()) {
                    return;
                }

                // Called before the success check so the refresh indicator stops on both outcomes.
                mPullToRefreshRecyclerView.onRefreshComplete(true);

                if (!baseModel.isSuccess()) {
                    // Undoes the optimistic pull-up increment: if page 3 fails, pageNum goes back
                    // to 2, so the next pull-up asks for page 3 again. It never drops below 1.
                    if (pageNum > 1) {
                        pageNum --;
                    }
                    return;
                }

                CommentBean bean = AppUtils2.parseObject(CommentBean.class, baseModel.ResultExt);
                List<AerialCommentBean> list = bean.getList();

                int size = bean.getList().size();
                for (int i = 0; i < size; i++) {
                    // Entries without an hcId cannot be keyed, so they are skipped.
                    if (list.get(i) == null || list.get(i).getHcId() == null) {
                        continue;
                    }
                    commentMap.put(list.get(i).getHcId(), list.get(i));
                }

                // The adapter gets every page loaded so far, not only the newest one, because the
                // full list is rebuilt from the map each time.
                List<AerialCommentBean> displayedComments = new ArrayList<>();  // 显示的数据
                for (Iterator it = commentMap.entrySet().iterator(); it.hasNext();){
                    Map.Entry entry = (Map.Entry) it.next();
                    if (entry.getValue() == null) {
                        continue;
                    }
                    displayedComments.add((AerialCommentBean) entry.getValue());
                }
                adapter.setComments(displayedComments);
                adapter.notifyDataSetChanged();
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (isFinishing()) {
                    return;
                }
                mPullToRefreshRecyclerView.onRefreshComplete(true);
                if (pageNum > 1) {
                    pageNum --;
                }
            }
        });
    }

    // 初始化控件
    void initViews() {

        initTagFlow();
        initRefresh();

        titleView = findViewById(R.id.tvTitle);
        titleView.setText("点评列表");

        // Extras are read here, after the tag and refresh setup, which do not use them.
        style = getIntent().getIntExtra("STYLE", 0);
        hId = getIntent().getStringExtra("hId");

        adapter = new AerialPointInfoAdapter(context, hId);
        adapter.setMode(style);
        adapter.setItemClickListener(this);
        recyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Shows the empty list until the first page arrives.
        adapter.notifyDataSetChanged();

        loadCommentHeads();
    }

    // 点评类型标签
    void initTagFlow() {

        // 数据
        tagAdapter = new TagAdapter<String>(this);
        // Single mode matches the listener, which only reads the first selected index.
        mFlowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        // 加载
        mFlowTagLayout.setAdapter(tagAdapter);

        mFlowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onTagSelect(FlowTagLayout parent, List<Integer> selectedList) {

                // An empty selection leaves the current filter and list as they are.
                if (selectedList.size() == 0) {
                    return;
                }
                resetPageNum();
                commentMap.clear();
                // 预置点评索引
                Integer index = selectedList.get(0);
                if (index == null) {
                    return;
                }
                // Works only because headList and the tag labels share the same order.
                headKey = headList.get(index).getKey();
                loadComments();
            }
        });
    }

    // 列表刷新
    void initRefresh() {

        // BOTH lets pull-down reload from page 1 and pull-up fetch the next page; scrolling stays
        // allowed while a load runs.
        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshRecyclerView.setScrollingWhileRefreshingEnabled(true);

        mPullToRefreshRecyclerView.setHasPullUpFriction(false);
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // 下拉重新请求列表
                resetPageNum();
                commentMap.clear();
                loadComments();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

                // The page is increased before the request; loadComments lowers it again if the
                // load fails.
                pageNum ++;  // 向上拉，下一页
                loadComments();
            }
        });
    }

    // item点击，打开评论详情
    @Override
    public void onItemClick(View view, int position) {
        openCommentDetail(position);
    }

    // 评论详情, 传递评论id
    public void openCommentDetail(int position) {

        // position indexes the adapter's current list; only a null or empty list is guarded.
        List<AerialCommentBean> list = adapter.getComments();
        if (list == null || list.size() == 0) {
            return;
        }
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra("HCID", list.get(position).getHcId());
        // The detail screen is always opened with style 1, whatever style this list uses.
        intent.putExtra("STYLE", 1);
        ((Activity) context).startActivityForResult(intent,0);
    }

    void resetPageNum() {
        pageNum = 1;
    }

    // 返回后刷新列表
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are ignored, so any return from the detail screen reloads
        // from page 1 with the current headKey.
        if (commentMap == null) {
            return;
        }
        // 刷新
        resetPageNum();
        commentMap.clear();
        loadComments();
    }

    /**
     * Connected to the back button by the view binding class, which debounces taps.
     */
    @OnClick(R.id.iv_back)
    void onBackClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
