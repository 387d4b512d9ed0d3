/*
 * Lists recommended items around a location, page by page, in a pull-to-refresh list. onCreateView
 * reads the position from the fragment arguments, sets up the list and requests page 1 of 10;
 * pull-down reloads page 1 and pull-up asks for the next page. pageIndex holds the last page
 * requested, and showPoints reads it when a response arrives to choose between replacing and
 * appending. takePageBack moves the counter back after a later page fails.
 */
package com.velrerel.dronecontrolsys.fragment;

import android.support.annotation.Nullable;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.adapter.RecommendAdapter;
import com.velrerel.dronecontrolsys.api.AerialApi;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.CommentAerialPoint;
import com.velrerel.dronecontrolsys.utils.SpUtils;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

import rx.functions.Action1;

public class RecommendFragment extends Fragment {

    /**
     * The inner RecyclerView of refreshView, fetched in setupRecyclerView.
     */
    private RecyclerView recyclerView;
    PullToRefreshRecyclerView refreshView;
    View emptyView;

    private RecommendAdapter adapter;

    String cityCode;
    String longitude;
    String latitude;

    /**
     * Counts from 1; page 1 replaces the list and any higher page appends to it.
     */
    private int pageIndex = 1;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * 请求标注点信息
     *
     * @param pageIndex 页码
     * @param pageSize  每页数量
     */
    private void requestPoints(int pageIndex, int pageSize) {
        // Both default to "" when nothing is saved.
        String storedLatitude = SpUtils.getString(getActivity(), "location_latitude", "");
        String storedLongitude = SpUtils.getString(getActivity(), "location_longitude", "");

        // Sends the position from the arguments first, then page and size as strings (page 2 of 10
        // becomes "2" and "10"), then the stored location.
        AerialApi.getRecommendComments(longitude,latitude,
                pageIndex + "", pageSize + "", storedLongitude,storedLatitude
        ).subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel response) {
                // A response that is not a success leaves the list and empty view unchanged, and
                // takes a later page's counter back.
                if (response.isSuccess()) {
                    // The page of points is parsed from the response's ResultExt string.
                    CommentAerialPoint aerialPoints = AppUtils2.parseObject(CommentAerialPoint.class, response.ResultExt);
                  showPoints(aerialPoints);
                } else {
                    takePageBack(pageIndex);
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On an error, showPoints(null) clears the list and shows the empty view only when
                // pageIndex is 1; a later page keeps what is already shown.
                showPoints(null);
                takePageBack(pageIndex);
            }
        });
    }

    /**
     * A later page that did not load gives its number back, unless a newer request has moved the
     * counter since.
     */
    private void takePageBack(int requestedPage) {
        // Example: after the first load a pull-up sets pageIndex to 2; if that request fails while
        // pageIndex is still 2 it drops back to 1, but if another pull-up has already moved it to
        // 3 it stays at 3. Page 1 is never taken back.
        if (requestedPage > 1 && pageIndex == requestedPage) {
            pageIndex--;
        }
    }

    private void showPoints(CommentAerialPoint data) {

        // pageIndex is read here at response time, so the choice follows the page requested most
        // recently rather than the page this response belongs to.
        if (data == null || data.getList() == null || data.getList().size() == 0) {
            // An empty later page leaves the loaded items and the empty view as they are.
            if (pageIndex == 1) {
                emptyView.setVisibility(View.VISIBLE);
                adapter.setItems(null);
                adapter.notifyDataSetChanged();
            }
            return;
        }
        emptyView.setVisibility(View.GONE);
        if (data.getList().size() > 0) {
            if (pageIndex != 1) {
                adapter.addItems(data.getList());
            } else {
                adapter.setItems(data.getList());
            }
            adapter.notifyDataSetChanged();
        }


    }

    // 初始化空间位置参数
    void readLocationArguments() {
        Bundle bundle = getArguments();
        // Fragment arguments must be set, or getArguments returns null and this throws; a missing
        // lat or lng defaults to 0 and is sent as "0.0".
        double lat = bundle.getDouble("lat", 0);
        double lng = bundle.getDouble("lng", 0);
        // The city code comes from the hosting activity's intent, not from the fragment arguments.
        cityCode = getActivity().getIntent().getStringExtra("cityCode");
        latitude = String.valueOf(lat);
        longitude = String.valueOf(lng);
    }

    void initViews() {
        setupPullToRefresh();
        setupRecyclerView();
        // The first load asks for page 1 of 10, matching the initial pageIndex.
        requestPoints(1, 10);
    }

    void setupRecyclerView() {
        recyclerView = refreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RecommendAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    void setupPullToRefresh() {
        // BOTH enables both pull-down refresh and pull-up loading.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setScrollingWhileRefreshingEnabled(true);
        refreshView.setHasPullUpFriction(false);

        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // The refresh indicator is stopped at once, before the request is sent, so it does
                // not reflect loading.
                RecommendFragment.this.refreshView.onRefreshComplete(true);//停止刷新
                requestPoints(1, 10);
                // The counter is reset only after the request has been issued; showPoints reads it
                // when the response is handled.
                pageIndex = 1;

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                RecommendFragment.this.refreshView.onRefreshComplete(true);//停止刷新
                // Incremented before the request, so after the first load a pull-up asks for page
                // 2. An empty page still leaves the counter advanced; a failed one takes it back.
                pageIndex++;
                requestPoints(pageIndex, 10);


            }
        });


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_point_recommend,container,false);

        refreshView = v.findViewById(R.id.recycler_aerail_point_list);
        emptyView = v.findViewById(R.id.iv_now_no_msg);
        // Arguments are read before initViews because its first request sends latitude and
        // longitude.
        readLocationArguments();
        initViews();
        return v;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {

        super.onStop();

    }
}
