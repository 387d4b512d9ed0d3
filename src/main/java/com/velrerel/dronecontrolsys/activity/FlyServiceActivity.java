/*
 * Lets the user pick one flight service center from a server-supplied list and save it to their
 * account. onCreate injects the views, initView sets up the title bar, and initData registers the
 * AccountEditRequest listener, attaches the adapter and starts loadFlyCenters. The list arrives in
 * onSuccess(List), which preselects the user's current center or else the first one, then hands
 * the list to the adapter. Tapping a row makes it the single selection by setting flags on the
 * shared FlyCenterInfo objects. The save action reads that flag and submits the id; on the
 * account-edit success callback the choice is copied into the in-memory and stored user info
 * before the screen closes. Dialog dismissal and toasts go through a Handler with a 300 ms delay,
 * and onDestroy drops those pending posts and the list subscription.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.adapter.MeDeviceListAdapter;
import com.velrerel.dronecontrolsys.api.AccountApi;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.FlyCenterInfo;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.http.AccountEditRequest;
import com.velrerel.dronecontrolsys.http.FlyCenterListApi;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.Logger;
import com.velrerel.dronecontrolsys.utils.SpUtils;
import com.velrerel.dronecontrolsys.widget.custom.EmptyHolder;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import rx.Observer;
import rx.Subscription;

public class FlyServiceActivity extends BaseActivity implements FlyCenterListApi.FlyCenterListListener, AccountEditRequest.AccountEditListener{

    private static final String TAG = "FlyServiceActivity";

    @ViewInject(R.id.tvTitle) private TextView titleView;
    @ViewInject(R.id.tvAction) private TextView actionView;
    @ViewInject(R.id.recyclerView_fly_service) private RecyclerView recyclerView;

    /**
     * Starts empty in initData and is replaced by the loaded list only when that list is
     * non-empty. After onSuccess(List) it is the same list object the adapter holds, so selection
     * flags set by row clicks are visible through adapter.getFlyCenters().
     */
    private List<FlyCenterInfo> flyCenters;
    private FlyCenterAdapter adapter;
    private SpotsDialog progressDialog;
    private Context context;

    private AccountEditRequest presenter;

    /**
     * Assigned by handleSaveFService only when a flagged item is found. onSuccess(String) reads it
     * back to copy the chosen id and name into the user info.
     */
    private FlyCenterInfo selectedInfo=null;
    private MUserInfo userInfo;
    private Handler handler;
    private Subscription flyCenterSubscription;

    /**
     * Shows one row per center with a check box that mirrors isSelect, or a single empty-message
     * row when the list is empty.
     */
    private static class FlyCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private List<FlyCenterInfo> flyCenters = new ArrayList<>();
        private MeDeviceListAdapter.OnDeviceActionListener itemListener;

        public FlyCenterAdapter(Context context) {
            this.context = context;
        }

        public List<FlyCenterInfo> getFlyCenters() {
            return  flyCenters;
        }

        public void setFlyCenters(List<FlyCenterInfo> flyCenters) {
            this.flyCenters = flyCenters;
        }

        @Override
        public int getItemCount() {
            // Reports one row when the list is empty so the placeholder can be shown: 0 centers
            // gives 1 item, and 3 centers give 3 items.
            return flyCenters.size() > 0 ? flyCenters.size() : 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Type -1 marks the placeholder row and makes onCreateViewHolder inflate the empty
            // layout; otherwise the default type is used.
            if(flyCenters.size() <= 0)
                return -1;
            return super.getItemViewType(position);
        }

        class FlyCenterHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            CheckBox checkBox;

            FlyCenterHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_switch_service);
                checkBox = itemView.findViewById(R.id.checkbox_fly_service);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // An EmptyHolder only comes from view type -1, which occurs only when the list is
            // empty, so in the else branch position always indexes into flyCenters.
            if(holder instanceof EmptyHolder) {
                EmptyHolder emptyHolder = (EmptyHolder)holder;
                emptyHolder.tvMsg.setText("没有你想要的信息");

            } else {
                FlyCenterHolder centerHolder = (FlyCenterHolder)holder;
                final FlyCenterInfo info = flyCenters.get(position);
                if (info == null) {
                    return;
                }
                centerHolder.itemView.setTag(position);
                centerHolder.titleView.setText(info.FlyCenterName);

                centerHolder.checkBox.setChecked(info.isSelect);
                // The listener captures this row's info. Each rebind after notifyDataSetChanged
                // replaces it with a listener for the item now at that position.
                centerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.debug(TAG, "holder.itemView onClick");

                        // 单选：先清除所有选中状态
                        for (FlyCenterInfo item : flyCenters) {
                            item.isSelect = false;
                        }
                        info.isSelect = true;

                        // Redraws every row so each check box reflects the new flags. For example,
                        // with 3 centers, tapping row 2 clears rows 1 and 3 and checks row 2.
                        notifyDataSetChanged();
                    }
                });

                // Selection is driven by the row click, not the check box. A clickable box could
                // toggle its own state apart from isSelect.
                centerHolder.checkBox.setClickable(false);
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if(viewType ==-1){
                // 没有数据时显示空布局Holder
                return new EmptyHolder(LayoutInflater.from(context).inflate(R.layout.item_no_msg, parent, false));
            }

            return new FlyCenterHolder(LayoutInflater.from(context).inflate(R.layout.item_fly_service, parent, false));

        }


    }

    /**
     * Shows the dialog (creating it the first time), then subscribes to the fly-center list. On a
     * successful response, ResultExt is parsed into FlyCenterInfo objects and passed to
     * onSuccess(List). A failed response or a stream error goes to onFailure with its message.
     */
    private void loadFlyCenters() {
        if (progressDialog == null){
            progressDialog = AndroidUtils.showSpotsDialog(this);
        }else {
            progressDialog.show();
        }

        // Kept so onDestroy can unsubscribe and stop callbacks once the activity is gone.
        flyCenterSubscription = AccountApi.getFlyCenterList().subscribe(new Observer<BaseModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(BaseModel baseModel) {
                if (baseModel.isSuccess()) {
                    onSuccess(AppUtils2.parseJsonList(FlyCenterInfo.class, baseModel.ResultExt));
                } else {
                    onFailure(baseModel.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                onFailure(throwable.getMessage());
            }
        });
    }

    /**
     * The result comes back through onSuccess(String) or onError, via the listener set in
     * initData.
     */
    private void submitFlyCenter(String flyCenterId) {
        if (progressDialog == null){
            progressDialog = AndroidUtils.showSpotsDialog(this);
        }else {
            progressDialog.show();
        }

        // Edits only the "FlyCenter" field of the account, using the selected center's id as the
        // value.
        presenter.editAccount("FlyCenter", flyCenterId);
    }

    /**
     * Must run after view injection, because it attaches the adapter to recyclerView. The adapter
     * starts with its own empty list, so it shows the placeholder row until the load finishes.
     */
    private void initData() {
        presenter = new AccountEditRequest();
        // This registration routes both the onSuccess(String) and onError account-edit callbacks
        // to this activity.
        presenter.setListener(this);

        userInfo = UCareApplication.getInstance().getUserInfo();
        flyCenters = new ArrayList<>();
        adapter = new FlyCenterAdapter(context);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        loadFlyCenters();
    }

    private void initView() {
        // Created before initData starts loading, because every result callback posts to this
        // handler.
        handler = new Handler();

        titleView.setText("飞行服务中心");
        actionView.setText("保存");
        actionView.setVisibility(View.VISIBLE);

    }

    /**
     * Scans the adapter's list for the first item flagged isSelect. If none is found and no
     * earlier choice exists, it shows a prompt and submits nothing.
     */
    private void handleSaveFService() {
        List<FlyCenterInfo> flyCenterInfos = adapter.getFlyCenters();
        if (flyCenterInfos != null) {
            for (FlyCenterInfo item : flyCenterInfos) {
                if (item.isSelect) {
                    selectedInfo = item;
                    break;
                }
            }
        }

        if (selectedInfo == null) {

            AndroidUtils.showToast(this, "请选择您所在的飞行服务中心");
            return;
        }
        Logger.debug(TAG, "handleSaveFService flyInfoSelected:" + selectedInfo.toString());

        //调用API 提交飞行服务中心变更
        submitFlyCenter(selectedInfo.FlyCenterId);
    }

    /**
     * xUtils binds this method to clicks on the back arrow and the save action once
     * x.view().inject runs in onCreate.
     */
    @Event({ R.id.iv_back, R.id.tvAction})
    private void viewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tvAction:
                handleSaveFService();
                break;
        }

    }

    /**
     * After 300 ms, hides the progress dialog and shows msg as a toast. Passing null only hides
     * the dialog, which is how a successful list load uses it.
     */
    private void showMessageDelayed(final String msg) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (msg != null) {
                    AndroidUtils.showToast(FlyServiceActivity.this, msg);
                }
            }
        }, 300);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fly_service);
        // Injection fills the @ViewInject fields and registers the @Event handler, so it must come
        // before initView and initData touch those views.
        x.view().inject(this);
        context = this;

        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog.cancel();
        }

        if (flyCenterSubscription != null) {
            flyCenterSubscription.unsubscribe();
        }

        if (handler != null) {
            // Clears pending delayed posts so their dialog work, toasts and onBackPressed do not
            // run after destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Account-edit success: copies the chosen center into the cached user. It then stores the user
     * under the "userInfo" key as Base64-encoded JSON, so both the global copy and the stored copy
     * carry the new center.
     */
    @Override
    public void onSuccess(String msg) {
        if (userInfo != null && selectedInfo != null) {
            userInfo.FlyCenterId = selectedInfo.FlyCenterId;
            userInfo.FlyCenterName =  selectedInfo.FlyCenterName;

            //步骤1，更新全局存储的用户信息
            UCareApplication.getInstance().setUserInfo(userInfo);

            //同步更新本地存储的用户信息
            SpUtils.put(FlyServiceActivity.this, "userInfo", AppUtils2.base64Encode(AppUtils2.toJson(userInfo)));
        }

        // The toast and return to the previous screen happen only when a dialog exists, and
        // submitFlyCenter always creates or shows one before sending the request.
        if (progressDialog != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    AndroidUtils.showToast(FlyServiceActivity.this, "保存成功");
                    onBackPressed();
                }
            }, 300);
        }
    }

    /**
     * An account-edit failure is logged, then shown the same way as a list-load failure.
     */
    @Override
    public void onError(String errorMsg) {
        Logger.debug(TAG, "onEditAccFailure:" + errorMsg);
        showMessageDelayed(errorMsg);
    }


    @Override
    public void onFailure(final String msg) {
        showMessageDelayed(msg);
    }

    /**
     * List-load result: each item's id is compared with the user's FlyCenterId, and the first
     * match is flagged. With no user, an empty id, or no match, the first item is flagged instead.
     * For example, user id "B" with items A, B, C flags B, and an empty user id flags A.
     */
    @Override
    public void onSuccess(final List<FlyCenterInfo> flyCenterInfos) {
        showMessageDelayed(null);

        if (flyCenterInfos != null && flyCenterInfos.size() > 0) {
            boolean foundSelected = false;

            // A null or empty result skips this block and keeps the previous list (initially
            // empty), so the adapter shows the placeholder.
            flyCenters = flyCenterInfos;
            if (userInfo != null) {
                for (FlyCenterInfo item : flyCenterInfos) {
                    if (TextUtils.isEmpty(userInfo.FlyCenterId) || !userInfo.FlyCenterId.equals(item.FlyCenterId)) {
                        continue;
                    }

                    item.setSelect(true);
                    foundSelected = true;
                    break;
                }
            }

            // 用户未设置或未匹配到时默认选中第一个
            if (!foundSelected) {
                FlyCenterInfo item = flyCenters.get(0);
                if (item != null) {
                    item.setSelect(true);
                }
            }
        }

        // The adapter now shares this list, so row clicks change the same objects that
        // handleSaveFService reads.
        adapter.setFlyCenters(flyCenters);
        adapter.notifyDataSetChanged();
    }
}
