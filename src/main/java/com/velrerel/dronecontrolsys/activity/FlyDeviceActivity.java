/*
 * Shows the signed-in user's devices on one screen, with up to three tabs (aircraft, UAV and
 * Agent), each backed by its own ViewPager, adapter, page transformer and spring indicator. The
 * field currentTab ties it together: tab selection, pull-to-refresh, adapter delete callbacks and
 * onResume all go through loadCurrentData, which picks one of three network loaders by that value.
 * Each loader parses the response's ResultExt JSON and hands the list to a show method, which
 * refills the adapter or switches to the shared empty-state view. onCreate must run initTabs and
 * the three pager setups before onResume triggers the first load. onActivityResult then handles
 * agent binding, unbinding and following a device by typed code.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.api.AircraftApi;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.AircraftBean;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MMyDeviceInfo;
import com.velrerel.dronecontrolsys.bean.UnbindBean;
import com.velrerel.dronecontrolsys.http.DeviceUpdateClient;
import com.velrerel.dronecontrolsys.http.FollowUavRequest;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.widget.custom.CancelableConfirmDialog;
import com.velrerel.dronecontrolsys.widget.gallery.AircraftAdapter;
import com.velrerel.dronecontrolsys.widget.gallery.ShadowTransformer;
import com.velrerel.dronecontrolsys.widget.gallery.UavAdapter;
import com.velrerel.dronecontrolsys.widget.indicator.SpringIndicator;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;
import com.velrerel.zxing.CaptureActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.functions.Action1;

/**
 * Activity that keeps the three device lists in sync with the server and routes the title-bar add
 * button to the add screen that matches the selected tab.
 */
public class FlyDeviceActivity extends BaseActivity {

    /**
     * Device type sent to getMyDeviceList by the Agent loader; the UAV loader passes 0 instead.
     */
    private static final int DEFAULT_DEVICE_TYPE = 1;
    /**
     * Public static ID used as the target device when an agent chosen in the agent list screen is
     * bound through DeviceUpdateClient.
     */
    public static String bindDeviceId;
    @BindView(R.id.title_back_view)
    ImageView titleBackView;
    @BindView(R.id.title_text_view)
    TextView titleTextView;
    @BindView(R.id.title_img_view)
    ImageView titleImgView;
    @BindView(R.id.device_tab_layout)
    TabLayout deviceTabLayout;
    @BindView(R.id.device_empty_view)
    TextView deviceEmptyView;
    @BindView(R.id.device_empty_layout)
    LinearLayout deviceEmptyLayout;
    @BindView(R.id.device_aircraft_layout)
    LinearLayout deviceAircraftLayout;
    @BindView(R.id.DeviceRefresh)
    PullToRefreshScrollView mPullRefreshScrollView;

    /**
     * Indexed by the tab's position as built in initTabs, before tab 0 may be removed, so
     * buildTabView(0..2) always gets the full three titles.
     */
    private String[] tabTitles = {"通航飞机", "无人机", "Agent"};
    /**
     * -1 means the aircraft tab, 0 the UAV tab and 1 the Agent tab. initTabs sets the start value,
     * and loadCurrentData and the add button read it.
     */
    private int currentTab = 0;
    private UavAdapter meAdapter;
    private UavAdapter followAdapter;
    private AircraftAdapter aircraftAdapter;
    @BindView(R.id.device_me_indicator)
    SpringIndicator deviceMeIndicator;
    private ShadowTransformer meTransformer;
    @BindView(R.id.device_follow_indicator)
    SpringIndicator deviceFollowIndicator;
    private ShadowTransformer followTransformer;
    @BindView(R.id.device_aircraft_indicator)
    SpringIndicator deviceAircraftIndicator;
    private ShadowTransformer aircraftTransformer;
    @BindView(R.id.device_me_view_pager)
    ViewPager deviceMeViewPager;
    @BindView(R.id.device_follow_view_pager)
    ViewPager deviceFollowViewPager;
    @BindView(R.id.device_aircraft_view_pager)
    ViewPager deviceAircraftViewPager;
    @BindView(R.id.device_me_layout)
    LinearLayout deviceMeLayout;
    @BindView(R.id.device_follow_layout)
    LinearLayout deviceFollowLayout;
    /**
     * Last ID reported by the aircraft adapter's onSelectAgent callback; the unbind request in
     * onActivityResult sends it as the device ID.
     */
    private String deviceId;

    /**
     * The adapter is cleared first so that entries from an earlier load never survive a refresh. A
     * null list is treated the same as an empty one.
     */
    private void showAircraftList(ArrayList<AircraftBean> aircraftList) {
        aircraftAdapter.clearAircrafts();
        // Non-empty: shows the pager and hides the shared empty view; only this list's layout is
        // toggled, the tab handler hides the others.
        if (aircraftList != null && aircraftList.size() > 0) {
            deviceAircraftLayout.setVisibility(View.VISIBLE);
            deviceEmptyLayout.setVisibility(View.GONE);
            for (int i = 0; i < aircraftList.size(); i++) {
                aircraftAdapter.addAircraft(aircraftList.get(i));
            }
            aircraftAdapter.notifyDataSetChanged();
        } else {
            deviceAircraftLayout.setVisibility(View.GONE);
            deviceEmptyView.setText("请添加通航飞机");
            deviceEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the aircraft pager. Deletes trigger a reload, and agent selection only records
     * deviceId for a later unbind.
     */
    private void initAircraftPager() {
        aircraftAdapter = new AircraftAdapter(this);
        aircraftTransformer = new ShadowTransformer(deviceAircraftViewPager, aircraftAdapter);
        aircraftAdapter.setListener(new AircraftAdapter.AircraftActionListener() {
            @Override
            public void onAircraftDeleted() {
                loadCurrentData(true);
            }

            @Override
            public void onSelectAgent(String id) {
                deviceId = id;
            }
        });
        // ViewPager does not drop page views on its own when the adapter shrinks, so extra
        // children are removed here. For example, with 3 child views and 1 item left, 2 views are
        // removed from index 0.
        aircraftAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (aircraftAdapter.getCount() < deviceAircraftViewPager.getChildCount()) {
                    int childViewCount = deviceAircraftViewPager.getChildCount() - aircraftAdapter.getCount();
                    for (int i = 0; i < childViewCount; i++) {
                        deviceAircraftViewPager.removeView(deviceAircraftViewPager.getChildAt(0));
                    }
                    // Measures again after the removals so the pager's size follows the smaller
                    // page set.
                    deviceAircraftViewPager.measure(0, 0);
                }
                // Rebinds the indicator on every change so its dot count follows the new adapter
                // count, even when no views were removed.
                deviceAircraftIndicator.setViewPager(deviceAircraftViewPager);
            }
        });
        deviceAircraftViewPager.setAdapter(aircraftAdapter);
        deviceAircraftViewPager.setPageTransformer(false, aircraftTransformer);
        // Keeps up to three pages on each side alive, so the shadow transformer has neighbouring
        // views to scale.
        deviceAircraftViewPager.setOffscreenPageLimit(3);
    }

    /**
     * Same pattern as showAircraftList for the Agent list. The empty text set here is also the
     * marker that onViewClicked checks to open the purchase screen.
     */
    private void showFollowList(ArrayList<MMyDeviceInfo> agentList) {
        followAdapter.clearDevices();
        if (agentList != null && agentList.size() > 0) {
            deviceFollowLayout.setVisibility(View.VISIBLE);
            deviceEmptyLayout.setVisibility(View.GONE);
            for (int i = 0; i < agentList.size(); i++) {
                followAdapter.addDevice(agentList.get(i));
            }
            followAdapter.notifyDataSetChanged();
        } else {
            deviceFollowLayout.setVisibility(View.GONE);
            deviceEmptyView.setText("Agent说明及购买");
            deviceEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same pattern for the UAV list, with its own empty-state prompt.
     */
    private void showMeList(ArrayList<MMyDeviceInfo> uavList) {
        meAdapter.clearDevices();
        if (uavList != null && uavList.size() > 0) {
            deviceMeLayout.setVisibility(View.VISIBLE);
            deviceEmptyLayout.setVisibility(View.GONE);
            for (int i = 0; i < uavList.size(); i++) {
                meAdapter.addDevice(uavList.get(i));
            }
            meAdapter.notifyDataSetChanged();
        } else {
            deviceMeLayout.setVisibility(View.GONE);
            deviceEmptyView.setText("请添加航空器");
            deviceEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A pull always forces a network reload of whichever tab is current; each loader ends the
     * refresh animation.
     */
    private void initPullRefresh() {
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadCurrentData(true);
            }
        });
    }

    /**
     * UAV pager setup. Besides reloading on delete, it shows a live-stream address dialog when the
     * adapter reports one.
     */
    private void initMePager() {
        meAdapter = new UavAdapter(this);
        meTransformer = new ShadowTransformer(deviceMeViewPager, meAdapter);
        meAdapter.setActionListener(new UavAdapter.OnActionListener() {
            @Override
            public void onDeleted() {
                loadCurrentData(true);
            }
        });
        meAdapter.setResultListener(new UavAdapter.OnResultListener() {
            @Override
            public void onResult(String livePath) {
                // An empty or null address shows a toast instead of an empty dialog.
                if (TextUtils.isEmpty(livePath)) {
                    AndroidUtils.showToast(FlyDeviceActivity.this, "没有获取到直播地址");
                } else {
                    showLiveAddressDialog(livePath);
                }
            }
        });
        // Same shrink handling as the aircraft pager: extra child views are removed from the
        // front, then the indicator is rebound.
        meAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (meAdapter.getCount() < deviceMeViewPager.getChildCount()) {
                    int childViewCount = deviceMeViewPager.getChildCount() - meAdapter.getCount();
                    for (int i = 0; i < childViewCount; i++) {
                        deviceMeViewPager.removeView(deviceMeViewPager.getChildAt(0));
                    }
                    deviceMeViewPager.measure(0, 0);
                }
                deviceMeIndicator.setViewPager(deviceMeViewPager);
            }
        });
        deviceMeViewPager.setAdapter(meAdapter);
        deviceMeViewPager.setPageTransformer(false, meTransformer);
        deviceMeViewPager.setOffscreenPageLimit(3);
    }

    /**
     * Custom views are set on all three tabs before any removal, so each keeps its title whatever
     * the tab count.
     */
    private void initTabs() {
        deviceTabLayout.getTabAt(0).setCustomView(buildTabView(0));
        deviceTabLayout.getTabAt(1).setCustomView(buildTabView(1));
        deviceTabLayout.getTabAt(2).setCustomView(buildTabView(2));
        // Users who are not of aviation type lose the aircraft tab and start on the UAV tab (0).
        // Aviation users keep all three and start on the aircraft tab (-1).
        if (!UCareApplication.getInstance().getUserInfo().isAviationType()) {
            deviceTabLayout.removeTabAt(0);
            currentTab = 0;
        } else {
            currentTab = -1;
        }
        // Posted so the margin change runs on a later UI pass, after the tab strip has its child
        // views.
        deviceTabLayout.post(new Runnable() {
            @Override
            public void run() {
                int padding = getResources().getDimensionPixelSize(R.dimen.indicator_padding);
                setTabIndicatorMargin(deviceTabLayout, padding, padding);
            }
        });
        // The listener is added after the optional removeTabAt, so that removal cannot trigger a
        // load before the adapters exist; onCreate creates them only after initTabs.
        deviceTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position becomes a currentTab value: with 3 tabs, positions 0,1,2 become
                // -1,0,1. With 2 tabs, positions 0,1 stay 0,1, so both layouts share the same
                // switch.
                int index = tab.getPosition();
                if (deviceTabLayout.getTabCount() == 3) {
                    index--;
                }
                switch (index) {
                    case -1://通航飞机
                        currentTab = -1;
                        // Both branches reload. They differ only in what shows while the request
                        // runs: the pager if it already has items, otherwise the empty view. The
                        // show method then sets the final state.
                        if (aircraftAdapter.getCount() > 0) {
                            deviceAircraftLayout.setVisibility(View.VISIBLE);
                            deviceMeLayout.setVisibility(View.GONE);
                            deviceFollowLayout.setVisibility(View.GONE);
                            deviceEmptyLayout.setVisibility(View.GONE);
                            loadCurrentData(true);
                        } else {
                            deviceAircraftLayout.setVisibility(View.GONE);
                            deviceMeLayout.setVisibility(View.GONE);
                            deviceFollowLayout.setVisibility(View.GONE);
                            deviceEmptyLayout.setVisibility(View.VISIBLE);
                            loadCurrentData(true);
                        }
                        break;
                    case 0://无人机
                        currentTab = 0;
                        if (meAdapter.getCount() > 0) {
                            deviceAircraftLayout.setVisibility(View.GONE);
                            deviceMeLayout.setVisibility(View.VISIBLE);
                            deviceFollowLayout.setVisibility(View.GONE);
                            deviceEmptyLayout.setVisibility(View.GONE);
                            loadCurrentData(true);
                        } else {
                            deviceAircraftLayout.setVisibility(View.GONE);
                            deviceMeLayout.setVisibility(View.GONE);
                            deviceFollowLayout.setVisibility(View.GONE);
                            deviceEmptyLayout.setVisibility(View.VISIBLE);
                            loadCurrentData(true);
                        }
                        break;
                    case 1://Agent
                        currentTab = 1;
                        if (followAdapter.getCount() > 0) {
                            deviceAircraftLayout.setVisibility(View.GONE);
                            deviceMeLayout.setVisibility(View.GONE);
                            deviceFollowLayout.setVisibility(View.VISIBLE);
                            deviceEmptyLayout.setVisibility(View.GONE);
                            loadCurrentData(true);
                        } else {
                            deviceAircraftLayout.setVisibility(View.GONE);
                            deviceMeLayout.setVisibility(View.GONE);
                            deviceFollowLayout.setVisibility(View.GONE);
                            deviceEmptyLayout.setVisibility(View.VISIBLE);
                            loadCurrentData(true);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Created on the first showLoadingDialog call and reused after that; the three loaders share
     * it.
     */
    private SpotsDialog loadingDialog;

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The first call creates and shows the dialog through AndroidUtils, and later calls show the
     * same instance again.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = AndroidUtils.showSpotsDialog(this);
        } else {
            loadingDialog.show();
        }
    }

    /**
     * With force, starts the network load for the current tab. Without it, only tells that tab's
     * adapter to redraw its current data. Every caller here passes true.
     */
    private void loadCurrentData(boolean force) {
        // Any value other than -1 or 0 falls through to the Agent loader.
        if (force) {
            if (currentTab == -1) {
                loadAircraftData();
            } else if (currentTab == 0) {
                loadMeData();
            } else {
                loadFollowData();
            }
        } else {
            // Redraw-only path: no request is made and the loading dialog is not shown.
            if (currentTab == -1) {
                aircraftAdapter.notifyDataSetChanged();
            } else if (currentTab == 0) {
                meAdapter.notifyDataSetChanged();
            } else {
                followAdapter.notifyDataSetChanged();
            }
        }
    }

    //通过反射修改标签间距
    private void setTabIndicatorMargin(TabLayout tabLayout, int leftMargin, int rightMargin) {
        // getClass() returns the runtime class, and getDeclaredField only looks at that class. The
        // private tab strip field must be declared on it, or NoSuchFieldException is thrown and
        // the margins stay unchanged.
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");

            // The field holds the LinearLayout that contains one view per tab.
            if (tabStrip != null) {
                tabStrip.setAccessible(true);
                LinearLayout ll_tab = (LinearLayout) tabStrip.get(tabLayout);
                int childCount = ll_tab.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = ll_tab.getChildAt(i);
                    // Padding is cleared so the margins alone set the gap, and each tab gets width
                    // 0 with weight 1, so all tabs share the strip width equally.
                    child.setPadding(0, 0, 0, 0);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    params.leftMargin = leftMargin;
                    params.rightMargin = rightMargin;
                    child.setLayoutParams(params);
                    child.invalidate();
                }
            }
        } catch (NoSuchFieldException e) {
            // Both reflection failures are only logged; the tabs keep their default spacing and
            // the screen still works.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * Wraps a JSON string as an OkHttp request body with a JSON UTF-8 content type; the unbind
     * request below uses it.
     */
    public static RequestBody buildJsonBody(String json) {
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
    }

    /**
     * Fetches the aircraft list and passes it to showAircraftList.
     */
    private void loadAircraftData() {
        showLoadingDialog();
        // The dialog is dismissed and the pull-to-refresh completed on every response and in
        // the error callback.
        AircraftApi.getAircraftList()
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        dismissLoadingDialog();
                        // The refresh is marked successful only when the server reports success.
                        mPullRefreshScrollView.onRefreshComplete(baseModel.isSuccess());
                        // If the server reports failure, the list on screen is left as it was;
                        // only the dialog and refresh state change.
                        if (baseModel.isSuccess()) {
                            ArrayList<AircraftBean> aircraftList =
                                    AppUtils2.parseJsonList(AircraftBean.class, baseModel.ResultExt);
                            showAircraftList(aircraftList);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        mPullRefreshScrollView.onRefreshComplete(false);
                    }
                });
    }

    /**
     * Fetches the Agent list with DEFAULT_DEVICE_TYPE, following the same dialog, refresh and
     * parse steps as loadAircraftData.
     */
    private void loadFollowData() {
        showLoadingDialog();
        // On failure this callback also leaves the displayed list untouched.
        AircraftApi.getMyDeviceList(DEFAULT_DEVICE_TYPE)
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        dismissLoadingDialog();
                        mPullRefreshScrollView.onRefreshComplete(baseModel.isSuccess());
                        if (baseModel.isSuccess()) {
                            ArrayList<MMyDeviceInfo> followList =
                                    AppUtils2.parseJsonList(MMyDeviceInfo.class, baseModel.ResultExt);
                            showFollowList(followList);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        mPullRefreshScrollView.onRefreshComplete(false);
                    }
                });
    }

    /**
     * Fetches the UAV list with device type 0 and passes it to showMeList. Error handling matches
     * the other loaders.
     */
    private void loadMeData() {
        showLoadingDialog();
        // Type 0 here and DEFAULT_DEVICE_TYPE in loadFollowData are the only difference between
        // the two device list requests.
        AircraftApi.getMyDeviceList(0)
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        dismissLoadingDialog();
                        mPullRefreshScrollView.onRefreshComplete(baseModel.isSuccess());
                        if (baseModel.isSuccess()) {
                            ArrayList<MMyDeviceInfo> myList =
                                    AppUtils2.parseJsonList(MMyDeviceInfo.class, baseModel.ResultExt);
                            showMeList(myList);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        mPullRefreshScrollView.onRefreshComplete(false);
                    }
                });
    }

    /**
     * Inflates a single tab header and sets its title from tabTitles by the given index, which
     * must be 0 to 2.
     */
    private View buildTabView(int position) {
        // Inflated with no parent; TabLayout sets the layout params when the view becomes the
        // tab's custom view.
        View tabView = LayoutInflater.from(this).inflate(R.layout.item_device_title, null);
        TextView view = tabView.findViewById(R.id.device_item_title_view);
        view.setText(tabTitles[position]);
        return tabView;
    }

    /**
     * Agent pager setup. It matches the UAV pager except that there is no live-address listener.
     */
    private void initFollowPager() {
        followAdapter = new UavAdapter(this);
        followTransformer = new ShadowTransformer(deviceFollowViewPager, followAdapter);
        followAdapter.setActionListener(new UavAdapter.OnActionListener() {
            @Override
            public void onDeleted() {
                loadCurrentData(true);
            }
        });
        followAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (followAdapter.getCount() < deviceFollowViewPager.getChildCount()) {
                    int childViewCount = deviceFollowViewPager.getChildCount() - followAdapter.getCount();
                    for (int i = 0; i < childViewCount; i++) {
                        deviceFollowViewPager.removeView(deviceFollowViewPager.getChildAt(0));
                    }
                    deviceFollowViewPager.measure(0, 0);
                }
                deviceFollowIndicator.setViewPager(deviceFollowViewPager);
            }
        });
        deviceFollowViewPager.setAdapter(followAdapter);
        deviceFollowViewPager.setPageTransformer(false, followTransformer);
        deviceFollowViewPager.setOffscreenPageLimit(3);
    }

    /**
     * Once camera permission is granted, opens the scanner activity for a result.
     */
    @Override
    protected void onCameraGranted() {
        startActivityForResult(new Intent(FlyDeviceActivity.this, CaptureActivity.class), 40220);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three branches need the returned Intent, so a result with no data is ignored. The
        // branches are separate ifs, not else-ifs.
        if (data != null) {
            // Agent-binding result: needs both the request code and the selected-agent result
            // code.
            if (resultCode == MeAgentListShowActivity.RESULT_AGENT_SELECTED && requestCode == 60100) {
                // A null agentId skips the update. On success the current tab is reloaded, and an
                // error message is shown as a toast.
                String agentId = data.getStringExtra("agentId");
                if (agentId != null) {
                    DeviceUpdateClient client = new DeviceUpdateClient();
                    client.setListener(new DeviceUpdateClient.DeviceUpdateListener() {
                        @Override
                        public void onDeviceUpdated(String key, String value) {
                            loadCurrentData(true);
                        }

                        @Override
                        public void onDeviceUpdateError(String error) {
                            AndroidUtils.showToast(FlyDeviceActivity.this, error);
                        }
                    });
                    // Updates the FlyId field of the device in the static bindDeviceId to the
                    // chosen agent.
                    client.updateDevice(bindDeviceId, "FlyId", agentId);
                }
            }
            // Unbinding is matched by request code alone; the result code is not checked.
            if (requestCode == 61100)//解绑设备
            {
                String agentId = data.getStringExtra("agentId");
                Gson gson = new Gson();
                UnbindBean unbindBean = new UnbindBean();
                // Uses the deviceId recorded from the aircraft adapter's onSelectAgent, not the
                // static bindDeviceId, as the target.
                unbindBean.setDeviceId(deviceId);
                unbindBean.setKey("FlyId");
                unbindBean.setValue(agentId);
                RequestBody body = buildJsonBody(gson.toJson(unbindBean));
                // Uses the base class's loading indicator, not loadingDialog. The server message
                // is shown and the tab reloads whatever the result.
                showLoading();
                AircraftApi.updateAircraft(body)
                        .subscribe(new Action1<BaseModel>() {
                            @Override
                            public void call(BaseModel baseModel) {
                                AndroidUtils.showToast(FlyDeviceActivity.this, baseModel.getMsg());
                                loadCurrentData(true);
                                dismissLoading();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dismissLoading();
                            }
                        });
            }
            // Typed-code follow: only content starting with A or D is sent. For example, "A123"
            // goes to insertFollowUav with the remark name, while "X9" only shows a toast. Empty
            // content does nothing.
            if (requestCode == 1 && resultCode == InputTextActivity.RESULT_TEXT_OK) {
                Bundle bundle = data.getExtras();
                if (!TextUtils.isEmpty(bundle.getString("content"))) {
                    // Reads the first character with substring(0, 1); the isEmpty check above
                    // means the content has at least one character.
                    if (TextUtils.equals("A", bundle.getString("content").substring(0, 1)) ||
                            TextUtils.equals("D", bundle.getString("content").substring(0, 1))) {
                        FollowUavRequest followUavRequest = new FollowUavRequest();
                        followUavRequest.setCallback(new FollowUavRequest.FollowUavCallback() {
                            @Override
                            public void onError(String error) {
                                showToast(error);
                            }

                            @Override
                            public void onSuccess(String message) {
                                loadCurrentData(true);
                            }
                        });
                        followUavRequest.insertFollowUav(bundle.getString("content"),
                                bundle.getString("remarkname"));
                    } else {
                        showToast("关注的设备不存在");
                    }
                }

            }
        }
    }

    /**
     * The title bar's back arrow behaves like the system back button.
     */
    @OnClick(R.id.title_back_view)
    public void onBackClicked() {
        onBackPressed();
    }

    /**
     * Order matters: views are bound first, then the title bar, tabs, pagers and refresh listener
     * are set up. The first load comes later, from onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fly_device);
        ButterKnife.bind(this);

        // The right button opens the add screen for the current tab. For example, currentTab 0
        // opens the UAV add screen.
        initTitleBarWithRight("航空器管理", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UCareApplication.getInstance().getUserInfo();
                if (currentTab == -1) {//通航飞机
                    Intent intent = new Intent(FlyDeviceActivity.this, AircraftAddActivity.class);
                    startActivity(intent);
                } else if (currentTab == 0) {//无人机
                    Intent intent = new Intent(FlyDeviceActivity.this, MeUavAddActivity.class);
                    startActivity(intent);
                } else if (currentTab == 1) {//Agent
                    Intent intent = new Intent(FlyDeviceActivity.this, MeAgentAddActivity.class);
                    startActivity(intent);
                }

            }
        });

        // initTabs must come before the pager setup, so its listener cannot fire before the
        // adapters it uses exist.
        initTabs();
        initAircraftPager();
        initMePager();
        initFollowPager();
        initPullRefresh();
    }

    /**
     * Reloads on every return to the foreground, so devices added or changed in child screens
     * appear without a manual refresh.
     */
    @Override
    protected void onResume() {
        super.onResume();

        loadCurrentData(true);
    }

    /**
     * The empty view is tappable on every tab, but only the Agent prompt text leads anywhere, to
     * the purchase screen.
     */
    @OnClick(R.id.device_empty_view)
    public void onViewClicked() {
        String emptyText = deviceEmptyView.getText().toString().trim();
        // Compares against the exact text that showFollowList sets; changing one string without
        // the other stops this from working.
        if ("Agent说明及购买".equals(emptyText)){
            startActivity(new Intent(this,AgentBuyActivity.class));
        }
    }

    /**
     * Shows the live-stream address with cancel and copy buttons. The dialog is built fresh on
     * each call.
     */
    void showLiveAddressDialog(String address) {

        CancelableConfirmDialog dialog = new CancelableConfirmDialog(this,
                new CancelableConfirmDialog.CancelableConfirmCallback() {
            @Override
            public void onConfirm() {
                // Confirm copies the address to the clipboard; cancel just closes the dialog.
                AndroidUtils.copyToClipboard(FlyDeviceActivity.this, address);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.setContent(address);
        dialog.setTitle("直播地址");
        dialog.setCancelText("取消");
        dialog.setConfirmText("复制");
        dialog.show();
    }
}
