/*
 * Lists the current account's saved drafts, read from PointManager by account name, in a pull-down
 * list. A long press deletes a draft after confirmation, and continuing a draft reopens it in
 * AerialSpotAddActivity. The list reloads when the view is created, on resume, on pull-down and
 * after each delete. Continuing passes the draft's stored JSON and coordinates to the editor, then
 * deletes the stored draft. The host activity has to implement BundleStateListener, because
 * onAttach casts it.
 */
package com.velrerel.dronecontrolsys.fragment;

import android.support.annotation.Nullable;

import android.app.Activity;
import android.content.Intent;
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
import com.velrerel.dronecontrolsys.activity.AerialSpotAddActivity;
import com.velrerel.dronecontrolsys.adapter.DraftAdapter;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.AerialCommentBean;
import com.velrerel.dronecontrolsys.callbacks.BundleStateListener;
import com.velrerel.dronecontrolsys.greendao.control.PointManager;
import com.velrerel.dronecontrolsys.greendao.entity.Point;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.widget.custom.ConfirmDialog;

import java.util.List;

/**
 * 草稿箱
 */
public class DraftFragment extends Fragment implements  PullToRefreshBase.OnRefreshListener2, View.OnClickListener, DraftAdapter.OnDraftActionListener {
    private PullToRefreshRecyclerView refreshView;
    /**
     * Set by the cast in onAttach, which throws ClassCastException if the host does not implement
     * the interface.
     */
    private BundleStateListener callback;
    private DraftAdapter adapter;




    /**
     * Reloading after the delete removes the deleted row from the list.
     */
    private void deletePoint(Point point) {
        new PointManager(getContext()).delete(point);
        loadDrafts();
    }

    private void confirmDelete(final Point point) {
        // Only onConfirm deletes; cancelling leaves the draft untouched.
        ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                deletePoint(point);
            }

            @Override
            public void onCancel() {

            }
        });
        confirmDialog.setTitleText("删除任务");
        confirmDialog.setContent("确认要删除该条任务吗");
        confirmDialog.show();
    }

    private void loadDrafts() {
        //未读取到用户信息时无法查询草稿
        if (UCareApplication.getInstance().getUserInfo() == null)
            return;
        // The query returns a List directly, so the adapter is updated synchronously on the
        // calling thread.
        PointManager pointManager = new PointManager(getContext());
        String owner = UCareApplication.getInstance().getUserInfo().AccountName;
        List<Point> points = pointManager.queryDraftsByOwner(owner);

        // The adapter only exists after initView has run in onCreateView, so this must not run
        // before the view is created.
        adapter.setPoints(points);
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        // Missing user info only shows a toast. The view is still built, and loadDrafts then
        // returns without filling the list.
        if (UCareApplication.getInstance().getUserInfo() == null) {
            AndroidUtils.showToast(getActivity(), getString(R.string.fail_to_read_user_info));
        }

        adapter = new DraftAdapter(getActivity());
        adapter.setOnDraftActionListener(this);


        // Pull-down only; onPullUpToRefresh just ends the refresh animation.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        refreshView.setScrollingWhileRefreshingEnabled(true);
        refreshView.setHasPullUpFriction(false);
        RecyclerView recyclerView = refreshView.getRefreshableView();
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        //设置适配器
        recyclerView.setAdapter(adapter);

        refreshView.setOnRefreshListener(this);
    }

    @Override
    public void onDraftLongPressed(Point point) {
        // A null point is ignored, so no confirmation dialog opens.
        if (point == null)
            return;


        confirmDelete(point);
    }

    @Override
    public void onDraftSelected(Point point) {
    }

    //继续编辑草稿，并从草稿箱中删除
    @Override
    public void onDraftContinue(Point point) {

        String imageBeanJson = point.getImageBeanJson();
        // The draft keeps the whole AerialCommentBean as JSON. It is parsed here only to read the
        // latitude, longitude and address, and the raw JSON also goes to the editor as "detail".
        AerialCommentBean bean = AppUtils2.parseObject(AerialCommentBean.class, imageBeanJson);

        Intent intent = new Intent(getContext(), AerialSpotAddActivity.class);
        intent.putExtra("draft", "draft");
        intent.putExtra("detail", imageBeanJson);
        intent.putExtra("lat", bean.getHLat());
        intent.putExtra("lng", bean.getHLon());
        intent.putExtra("hadress", bean.getHAddress());
        getActivity().startActivity(intent);
        // The stored draft is deleted as soon as the editor starts. From then on the only copy is
        // the one passed in the intent extras.
        deletePoint(point);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callback=(BundleStateListener) activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_fly_plan_enterprise, container, false);
        refreshView = root.findViewById(R.id.recyclerView_fly_plan);
        initView();
        // onResume calls loadDrafts again, so the first display loads the list twice.
        loadDrafts();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 下拉刷新
     *
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loadDrafts();
        // The query runs synchronously, so the refresh can be marked complete straight after it.
        this.refreshView.onRefreshComplete(true);
    }

    /**
     * 上拉刷新
     *
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        this.refreshView.onRefreshComplete(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadDrafts();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
