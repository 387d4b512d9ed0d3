/*
 * Lists the user's collected aerial points in a pull-to-refresh list, 10 per page, and lets the
 * heart icon on each row add or cancel the collection. onCreate binds views with ButterKnife,
 * reads location and city code from the intent, builds the list and loads page 1, and each result
 * goes to showPoints. The pageNumber field is shared state: pull-down, a returning activity result
 * and an AerialPointMsgEvent reset it to 1, pull-up increments it and a failed load steps it back.
 */
package com.velrerel.dronecontrolsys.activity;

import android.support.annotation.Nullable;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.adapter.AerialPointAdapter;
import com.velrerel.dronecontrolsys.api.AerialApi;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.AerialPoint;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MyCollectionAerialPoint;
import com.velrerel.dronecontrolsys.event.AerialPointMsgEvent;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * 我的收藏点列表
 */

public class MyCollectionPointActivity extends BaseActivity implements AerialPointAdapter.LoveClickListener {

    /**
     * Filled by ButterKnife.bind in onCreate.
     */
    @BindView(R.id.recycler_aerail_point_list)
    PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    @BindView(R.id.tvTitle)
    TextView mTitleView;
    @BindView(R.id.iv_back)
    View mBackView;

    private RecyclerView recyclerView;
    private AerialPointAdapter pointAdapter;
    /**
     * Set from intent extras in readIntentExtras.
     */
    private String longitude = null;
    private String latitude = null;
    private String cityCode = null;
    private int pageNumber = 1;

    /**
     * The point's current flag decides the call: a collected point is cancelled, any other is
     * collected, and a missing point is ignored.
     */
    @Override
    public void onLoveClick(final ImageView iv, int position) {
        AerialPoint point = pointAdapter.getPoint(position);
        if (point == null) return;
        if (point.isHasCollect()) {
            cancelCollect(iv, point.getHId(), position);
        } else {
            addCollect(iv, point.getHId(), position);
        }
    }

    /**
     * On success the point is looked up again by position and its id compared, because a reload
     * may have replaced the list while the request ran; the flag and icon change only if it is
     * still the same point.
     */
    private void cancelCollect(final ImageView iv, final String pointId, final int position) {
        AerialApi.cancelCollect(pointId)
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel simpleResult) {
                        dismissLoading();
                        if (simpleResult.isSuccess()) {
                            AerialPoint p = pointAdapter.getPoint(position);
                            if (p != null && pointId.equals(p.getHId())) {
                                p.setHasCollect(false);
                                pointAdapter.updateLoveIcon(iv, false);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoading();
                        // On failure only a toast is shown and the point's flag is left unchanged.
                        Toast.makeText(MyCollectionPointActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Mirror of cancelCollect, setting the flag to true after a successful collect.
     */
    private void addCollect(final ImageView iv, final String pointId, final int position) {
        AerialApi.collectPoint(pointId)
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel simpleResult) {
                        dismissLoading();
                        if (simpleResult.isSuccess()) {
                            AerialPoint p = pointAdapter.getPoint(position);
                            if (p != null && pointId.equals(p.getHId())) {
                                p.setHasCollect(true);
                                pointAdapter.updateLoveIcon(iv, true);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoading();
                        Toast.makeText(MyCollectionPointActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    void readIntentExtras() {
        Intent intent = getIntent();
        // Missing extras default to 0 and are stored as the string "0.0".
        float lat = (float) intent.getDoubleExtra("lat", 0);
        float lng = (float) intent.getDoubleExtra("lng", 0);
        cityCode = intent.getStringExtra("cityCode");
        latitude = String.valueOf(lat);
        longitude = String.valueOf(lng);
    }

    void loadCollectedPoints(final int page) {
        // Requests pages of 10 points; page is kept final so the error handler can compare it with
        // the current pageNumber.
        AerialApi.getMyCollectPoints(page, 10).subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel simpleResult) {

                dismissLoading();
                if (simpleResult.isSuccess()) {
                    // The point list is parsed from ResultExt; an unsuccessful result only stops
                    // the refresh indicator.
                    MyCollectionAerialPoint entity = AppUtils2.parseObject(MyCollectionAerialPoint.class, simpleResult.ResultExt);
                    showPoints(entity.getList());
                } else {
                    mPullToRefreshRecyclerView.onRefreshComplete(true);
                }
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Rolls back only a failed later page still current: if page 3 fails while
                // pageNumber is 3 it becomes 2, so the next pull-up asks for 3 again; a reset to 1
                // in the meantime is left alone.
                if (page > 1 && pageNumber == page) {
                    pageNumber--;
                }
                // UI work is skipped once the activity is closing.
                if (!isFinishing()) {
                    dismissLoading();
                    // An empty list is handed null so the adapter shows its empty state.
                    if (pointAdapter.getItemCount() == 0) {
                        pointAdapter.setPoints(null);
                        pointAdapter.notifyDataSetChanged();
                    }
                    mPullToRefreshRecyclerView.onRefreshComplete(true);
                }
            }
        });

    }

    void initViews() {
        initRefresh();
        initTitle();
        initPointList();
        loadCollectedPoints(pageNumber);
    }

    /**
     * Any returning activity result reloads the first page, whatever the request or result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        pageNumber = 1;
        loadCollectedPoints(pageNumber);
    }

    @OnClick(R.id.iv_back)
    public void onBackClick() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aerail_point_list);
        ButterKnife.bind(this);
        readIntentExtras();
        initViews();
        // Called after initViews has already started the request; each load callback dismisses it.
        showLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AerialPointMsgEvent event) {
        pageNumber = 1;
        loadCollectedPoints(pageNumber);
    }


    void initPointList() {
        recyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        pointAdapter = new AerialPointAdapter(this, true);
        pointAdapter.setCityCode(cityCode);
        pointAdapter.setLoveClickListener(this);
        recyclerView.setAdapter(pointAdapter);
        pointAdapter.notifyDataSetChanged();
    }

    void initRefresh() {
        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshRecyclerView.setScrollingWhileRefreshingEnabled(true);
        mPullToRefreshRecyclerView.setHasPullUpFriction(false);
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // The indicator is closed at once; the new page arrives through showPoints.
                mPullToRefreshRecyclerView.onRefreshComplete(true);
                pageNumber = 1;
                loadCollectedPoints(pageNumber);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-up leaves the indicator running until showPoints or the error handler
                // closes it.
                pageNumber++;
                loadCollectedPoints(pageNumber);
            }
        });
    }

    void initTitle() {
        mTitleView.setText("我的收藏");
    }

    /**
     * An empty result replaces the list only on page 1 or when nothing is shown, so an empty later
     * page keeps existing rows; a non-empty one replaces on page 1 and appends otherwise.
     */
    public void showPoints(List<AerialPoint> points) {
        if (points == null) return;
        if (points.size() == 0) {
            if (pointAdapter.getItemCount() == 0 || pageNumber == 1) {
                pointAdapter.setPoints(points);
                pointAdapter.notifyDataSetChanged();
            }
            mPullToRefreshRecyclerView.onRefreshComplete(true);
            return;
        }
        if (points.size() > 0) {
            if (pageNumber != 1) {
                pointAdapter.appendPoints(points);
            } else {
                pointAdapter.setPoints(points);
            }
            pointAdapter.notifyDataSetChanged();
        }

        mPullToRefreshRecyclerView.onRefreshComplete(true);
    }
}
