/*
 * A drop-down popup that lists devices, each with a check box and locate, land and take-off
 * actions, and passes every action on to an AgentSelectListener. initView builds a pull-to-refresh
 * RecyclerView backed by AgentSelectAdapter and a HomeDeviceListRequest whose results come back
 * through onDevicesLoaded. onDevicesLoaded marks each device checked or unchecked, hands the list
 * to the adapter and reports the checked ids as one comma-joined string. While the popup is shown,
 * refreshTask queries the device list every 4000 ms. It is started by showAsDropDown and removed
 * by dismiss.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.adapter.AgentSelectAdapter;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.bean.MMyDeviceInfo;
import com.velrerel.dronecontrolsys.http.HomeDeviceListRequest;

import java.util.ArrayList;

/**
 * 代理选择框
 */

public class AgentSelectDialog extends PopupWindow implements PullToRefreshBase.OnRefreshListener2, AgentSelectAdapter.SelectListener, HomeDeviceListRequest.DeviceListCallback {
    /**
     * When refreshHandler gets a message with this code, it removes any pending refreshTask run.
     */
    private static final int MSG_REFRESH = 3;

    private PullToRefreshRecyclerView listView;
    private AgentSelectAdapter adapter;
    private AgentSelectListener listener;
    private HomeDeviceListRequest deviceRequest;

    /**
     * Passes 0 as defStyleAttr and ChooseMorePopWindowStyle as the default style resource.
     */
    public AgentSelectDialog(Context context, AttributeSet attrs) {
        super(context, attrs, 0, com.velrerel.dronecontrolsys.R.style.ChooseMorePopWindowStyle);
        initView(context);
    }

    /**
     * Set by initView and used to build the device request.
     */
    private Context context;

    private void initView(Context context) {
        this.context = context;
        View contentView = View.inflate(context, R.layout.layout_dialog_uav_select, null);
        listView = contentView.findViewById(R.id.recyclerview_uav_select);
        // BOTH allows pulling down and pulling up, but only a pull-down triggers a query.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setScrollingWhileRefreshingEnabled(true);
        listView.setHasPullUpFriction(false);
        RecyclerView recyclerView = listView.getRefreshableView();
        LinearLayoutManager lm = new LinearLayoutManager(context);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);
        adapter = new AgentSelectAdapter(context);
        adapter.setSelectListener(this);
        recyclerView.setAdapter(adapter);
        listView.setOnRefreshListener(this);

        setAnimationStyle(R.style.PopupWindowAnimation);
        setContentView(contentView);
        setOutsideTouchable(true);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A non-null background lets a touch outside the popup dismiss it when outside-touchable
        // is set.
        setBackgroundDrawable(new ColorDrawable());

        // One request object serves the whole life of the popup. It calls back onDevicesLoaded for
        // both the timer queries and the pull-down queries.
        deviceRequest = new HomeDeviceListRequest(this.context);
        deviceRequest.setListener(this);
    }

    /**
     * Re-posts itself with a 4000 ms delay on every run, whether or not a query was sent. Polling
     * therefore keeps going while the user is logged out, until dismiss removes it.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (UCareApplication.getInstance().isUserLogin()) {
                deviceRequest.queryHomeDevices();
            }
            refreshHandler.postDelayed(this, 4000);
        }
    };

    /**
     * Adapter events reach the listener under different names: onLocate goes to onLocateRequested,
     * onLand to onLandRequested, and onTakeOff to onTakeOffRequested.
     */
    @Override
    public void onLocate(String deviceId) {
        if (listener != null) {
            listener.onLocateRequested(deviceId);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The refresh indicator is closed at once instead of waiting for the query. New rows
        // arrive later through onDevicesLoaded.
        listView.onRefreshComplete(true);
        if (UCareApplication.getInstance().isUserLogin()) {
            deviceRequest.queryHomeDevices();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        listView.onRefreshComplete(true);
    }

    /**
     * Reports the adapter's full current selection together with the toggled state and the id of
     * the device that changed.
     */
    @Override
    public void onSelectedChanged(boolean isChecked, String deviceId) {
        if (listener != null) {
            listener.onSelectionChanged(adapter.getSelectedIds(), isChecked, deviceId);
        }
    }

    @Override
    public void onLand(String deviceId) {
        if (listener != null) {
            listener.onLandRequested(deviceId);
        }
    }

    @Override
    public void onTakeOff(String deviceId) {
        if (listener != null) {
            listener.onTakeOffRequested(deviceId);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        if (adapter.getItemCount() > 0) {
            refreshHandler.post(refreshTask);
        }
    }

    /**
     * Replaces the adapter's devices and redraws every row.
     */
    public void refreshDeviceList(ArrayList<MMyDeviceInfo> deviceList) {
        adapter.setDevices(deviceList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDevicesLoaded(ArrayList<MMyDeviceInfo> deviceList) {
        // Every loaded device is checked unless its id occurs in this string. The string is read
        // as a comma-joined list, and an id must match a whole entry.
        String unselectedAgents = adapter.getUnselectedIds();
        StringBuilder selectedIds = new StringBuilder();
        for (final MMyDeviceInfo deviceInfo : deviceList) {
            if (("," + unselectedAgents + ",").contains("," + deviceInfo.DeviceId + ",")) {
                deviceInfo.setChecked(false);
                continue;
            }
            deviceInfo.setChecked(true);
            // Each id is written with a leading comma. For devices A and B, selectedIds is ",A,B" and
            // substring(1) gives "A,B". With no checked device the result is "".
            selectedIds.append(",").append(deviceInfo.DeviceId);
        }

        // The adapter gets the marked list before the listener hears about the new selection.
        refreshDeviceList(deviceList);
        if (listener != null) {
            // Passes true with a null device id, unlike onSelectedChanged, which passes the
            // toggled state and one id. With devices A and B and none excluded, the listener
            // receives "A,B".
            listener.onSelectionChanged(TextUtils.isEmpty(selectedIds) ? "" : selectedIds.substring(1), true, null);
        }
    }

    @Override
    public void dismiss() {
        // Stops the polling loop, so no queries run while the popup is hidden.
        super.dismiss();
        //清除定时刷新机型列表
        refreshHandler.removeCallbacks(refreshTask);
        adapter.notifyDataSetChanged();
    }

    /**
     * Created with the no-arg constructor, so it is tied to the looper of the thread that builds
     * the popup, and refreshTask runs on that thread.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH:
                    removeCallbacks(refreshTask);
                    break;
            }
        }
    };

    public void setSelectionListener(AgentSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks that receive the selection changes and per-device commands forwarded by the popup.
     */
    public interface AgentSelectListener {
        void onSelectionChanged(String deviceIds, boolean autoConnect, String currentDeviceId);

        void onLandRequested(String deviceId);

        void onTakeOffRequested(String deviceId);

        void onLocateRequested(String deviceId);
    }
}
