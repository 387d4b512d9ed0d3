/*
 * Shows the logged-in user's drones in a pull-to-refresh list with check boxes, and passes
 * take-off, land, locate and selection actions to the rest of the app as EventBus events.
 * HomeDeviceListRequest runs the query and calls back onDevicesLoaded, which keeps the devices the
 * user unchecked unchecked before giving the list to the adapter. A handler-driven task re-queries
 * every 4 seconds. It starts when a drawer event other than "close" arrives while the list has
 * rows, and stops on pause, on a "close" drawer event and when the view is destroyed. The fragment
 * is registered with EventBus from onCreate until onDestroy.
 */
package com.velrerel.dronecontrolsys.fragment;

import android.support.annotation.Nullable;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.adapter.AgentSelectAdapter;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.MMyDeviceInfo;
import com.velrerel.dronecontrolsys.event.AgentDefEvent;
import com.velrerel.dronecontrolsys.event.AgentSelectEvent;
import com.velrerel.dronecontrolsys.event.drawerLayoutOptionEvent;
import com.velrerel.dronecontrolsys.http.HomeDeviceListRequest;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 *@function 代理人模式 飞机切换
 */

public class AgentFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2, AgentSelectAdapter.SelectListener, HomeDeviceListRequest.DeviceListCallback {
    private Context context;

    private PullToRefreshRecyclerView refreshView;

    private AgentSelectAdapter adapter;


    /**
     * Message code that makes the handler remove the pending refresh task from its queue.
     */
    private static final int MSG_STOP_REFRESH = 3;
    private HomeDeviceListRequest devicePresenter;
    private SpotsDialog loadingDialog;


    /**
     * Polling loop: queries every 4000 ms while a user is logged in. It keeps rescheduling itself
     * even when logged out, so it stops only when the handler drops it, via MSG_STOP_REFRESH or
     * onDestroyView.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (UCareApplication.getInstance().isUserLogin())//如果已经登录，则每4s请求一次
                devicePresenter.queryHomeDevices();
            handler.postDelayed(this, 4000);
        }
    };

    //通过handler处理刷新
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // MSG_STOP_REFRESH is sent on pause and when the drawer closes.
                case MSG_STOP_REFRESH:
                    removeCallbacks(refreshTask);
                    break;
            }
        }
    };

    private void hideLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    /**
     * The first call builds the dialog through AndroidUtils, and later calls show the same
     * instance again, so repeated loads reuse one dialog.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = AndroidUtils.showSpotsDialog(getActivity());
        } else {
            loadingDialog.show();
        }
    }


    /**
     * Needs onCreateView to have run first, because the adapter is created there.
     */
    public void updateDevices(ArrayList<MMyDeviceInfo> devices) {
        adapter.setDevices(devices);
        adapter.notifyDataSetChanged();
    }

    //设备查询结果
    @Override
    public void onDevicesLoaded(ArrayList<MMyDeviceInfo> devices) {
        hideLoading();

        //先获取未选中的id值
        String unselectedIds = adapter.getUnselectedIds();
        // Keeps the user's deselection across reloads. A device whose id is a whole entry of the
        // comma-joined unselected ids string comes back unchecked. Every other device,
        // including newly listed ones, comes back checked.
        for (MMyDeviceInfo m : devices) {
            // For example, with unselectedIds "12,34", id "3" tests whether ",12,34," contains
            // ",3,", which is false, so that device is checked. Id "34" matches ",34," and stays
            // unchecked.
            if (("," + unselectedIds + ",").contains("," + m.DeviceId + ","))
                m.setChecked(false);
            else
                m.setChecked(true);
        }

        updateDevices(devices);
    }

    //起飞
    @Override
    public void onTakeOff(String deviceId) {
        // The list is re-queried so it reflects the new flight state. The event carries the device
        // id and an action tag for whatever subscriber drives the drone.
        devicePresenter.queryHomeDevices();
        EventBus.getDefault().post(new AgentDefEvent(deviceId, "onTakeOffClick"));
    }

    @Override
    public void onLand(String deviceId) {
        devicePresenter.queryHomeDevices();
        EventBus.getDefault().post(new AgentDefEvent(deviceId, "onLandClick"));
    }

    @Override
    public void onLocate(String deviceId) {
        EventBus.getDefault().post(new AgentDefEvent(deviceId, "onIvClick"));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registering here lets the @Subscribe handlers below receive drawer and refresh events
        // before the view exists.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        context = getActivity();
        devicePresenter = new HomeDeviceListRequest((FragmentActivity) context);
        devicePresenter.setListener(this);

        // onCreateView also queries when logged in, so the first display issues two requests.
        if (UCareApplication.getInstance().isUserLogin())
            devicePresenter.queryHomeDevices();
    }

    /**
     * 相当于Activity的onCreate()
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_agent, container, false);
        refreshView = root.findViewById(R.id.recyclerview_uav_select);
        // BOTH allows a pull up as well as a pull down, but pulling up only shows a no-more-data
        // toast.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setScrollingWhileRefreshingEnabled(true);
        refreshView.setHasPullUpFriction(false);
        RecyclerView recyclerView = refreshView.getRefreshableView();
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new AgentSelectAdapter(getActivity());
        adapter.setSelectListener(this);
        //设置适配器
        recyclerView.setAdapter(adapter);

        refreshView.setOnRefreshListener(this);

        // The dialog is shown before the login check. When logged out it is hidden at once;
        // otherwise onDevicesLoaded hides it when results arrive.
        showLoading();

        if (!UCareApplication.getInstance().isUserLogin()) {
            hideLoading();
            Toast.makeText(getActivity(), "您还未登录", Toast.LENGTH_SHORT).show();
        } else {
            devicePresenter.queryHomeDevices();
        }
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the polling task and any queued stop message, so no query runs against a
        // destroyed view.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        // The stop is sent as a message, so the refresh task is removed when the handler processes
        // it rather than immediately.
        handler.sendEmptyMessage(MSG_STOP_REFRESH);
        super.onPause();
    }

    /**
     * 下拉刷新
     *
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The pull animation ends right away instead of waiting for the query, which returns later
        // through onDevicesLoaded.
        this.refreshView.onRefreshComplete(true);
        if (UCareApplication.getInstance().isUserLogin())
            devicePresenter.queryHomeDevices();
    }

    /**
     * 上拉刷新
     *
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        this.refreshView.onRefreshComplete(true);
        Toast.makeText(context, "没有更多数据啦", Toast.LENGTH_SHORT).show();
    }


    @Subscribe
    public void onReceiveDrawerOption(drawerLayoutOptionEvent event) {
        // Only a "close" option stops polling. Any other option restarts it, but only when the
        // view exists and the list already has rows. Removing the task before posting it keeps a
        // single chain, since each run posts itself again.
        if (event.getDrawerOption().equals("close")) {
            handler.sendEmptyMessage(MSG_STOP_REFRESH);
        } else {
            if (getView() != null && adapter.getItemCount() > 0) {
                handler.removeCallbacks(refreshTask);
                handler.post(refreshTask);
            }
        }
    }


    @Subscribe
    public void onReceiveMainActivity(AgentDefEvent event) {
        //收到了主动查询设备列表的事件
        Log.i("wan", "onReceiveMainActivity: 收到了");
        // Only the "refresh_device_list" tag triggers a query. The AgentDefEvents this fragment
        // posts itself carry action tags, so they arrive here and are ignored.
        if (event.getAgentIds().equals("refresh_device_list")) {
            devicePresenter.queryHomeDevices();
        }
    }

    /**
     * 选择机型之后，发布事件
     *
     * @param checked
     * @param deviceId
     */
    @Override
    public void onSelectedChanged(boolean checked, String deviceId) {
        // Each toggle publishes the adapter's full selected-id set together with the device that
        // changed and its new state.
        EventBus.getDefault().post(new AgentSelectEvent(adapter.getSelectedIds(), checked, deviceId));
    }
}
