/*
 * Hosts the map screen: onCreate attaches the MapView, builds the presenters and map layers in
 * initLayers, shows a location hint on the first launch and copies the bundled style asset into
 * internal storage. The lifecycle methods forward to the PanelActionListener and MapEventListener
 * fields, so initLayers must have run before onPostCreate, onResume, onPause, onStop and onDestroy
 * reach them. Permission callbacks from the base class open warning dialogs or start a polling
 * task that recentres the map once a location fix arrives. The @Subscribe handlers track the
 * current module type, which gates the double-press exit in onBackPressed, and show or hide the
 * PermissionManager progress view.
 */
package com.velrerel.dronecontrolsys;

import android.support.annotation.Nullable;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.amap.api.maps.MapView;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.base.MapHelper;
import com.velrerel.dronecontrolsys.bean.PoiItemBean;
import com.velrerel.dronecontrolsys.callbacks.MapEventListener;
import com.velrerel.dronecontrolsys.callbacks.PanelActionListener;
import com.velrerel.dronecontrolsys.ctrlview.AirModeWebSocketPresenter;
import com.velrerel.dronecontrolsys.ctrlview.FragmentCtrlLayer;
import com.velrerel.dronecontrolsys.event.AccountRemoteLoginEvent;
import com.velrerel.dronecontrolsys.event.CallFloatEvent;
import com.velrerel.dronecontrolsys.event.ModuleEvent;
import com.velrerel.dronecontrolsys.event.ModuleStateEvent;
import com.velrerel.dronecontrolsys.event.PlanPersonEvent;
import com.velrerel.dronecontrolsys.event.SearchPointEvent;
import com.velrerel.dronecontrolsys.fragment.AgentFragment;
import com.velrerel.dronecontrolsys.fragment.MapLayerFragment;
import com.velrerel.dronecontrolsys.overlay.AgentMapOverlay;
import com.velrerel.dronecontrolsys.overlay.AirPointLayer;
import com.velrerel.dronecontrolsys.overlay.CivilAviationOverlay;
import com.velrerel.dronecontrolsys.overlay.LatLngGridOverlay;
import com.velrerel.dronecontrolsys.overlay.MapOverlayManager;
import com.velrerel.dronecontrolsys.overlay.MapTileLayer;
import com.velrerel.dronecontrolsys.overlay.PolygonLayer;
import com.velrerel.dronecontrolsys.overlay.PoiOverlayController;
import com.velrerel.dronecontrolsys.overlay.SearchWeatherLayer;
import com.velrerel.dronecontrolsys.permission.PermissionManager;
import com.velrerel.dronecontrolsys.service.DemoService;
import com.velrerel.dronecontrolsys.utils.PermissionUtils;
import com.velrerel.dronecontrolsys.utils.SpUtils;
import com.velrerel.dronecontrolsys.widget.custom.ConfirmDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

public class MainActivity extends BaseActivity implements FragmentCtrlLayer.FragmentSelectListener {


    /**
     * Request code that onActivityResult checks before it reads a PoiItemBean from the "poi"
     * extra.
     */
    private static final int REQUEST_POI_SEARCH = 1;

    private MapView mapView;
    /**
     * Built as an AirModeWebSocketPresenter; onShow is called in onPostCreate and onHide in
     * onDestroy.
     */
    private PanelActionListener ctrlPanel;
    /**
     * Built as a FragmentCtrlLayer with this activity as its selection listener; it gets onRefresh
     * on every resume and onReload on every stop.
     */
    private PanelActionListener fragmentCtrlLayer;
    /**
     * The LatLngGridOverlay, also registered on the MapHelper; besides map events it gets
     * onMapTapped in onResume and onMapLoaded in onPause, so those callbacks also serve as resume
     * and pause signals.
     */
    private MapEventListener pauseResumeCallbacks;
    /**
     * The SearchWeatherLayer, registered on the MapHelper and also given onMapTapped in onResume.
     */
    private MapEventListener overlayLayer;
    private MapHelper layerManager;
    private Dialog dialog;
    /**
     * Kept in a field so locationWaitTask can poll its fix and move the camera.
     */
    private AgentMapOverlay locationLayer;

    /**
     * Main-looper handler for locationWaitTask; onDestroy removes any pending run of that task.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Last type received in a ModuleStateEvent; onBackPressed only runs the exit logic when it is
     * 0 or 1.
     */
    private int moduleType = 0;
    /**
     * Set by the first back press and cleared 1000 ms later; a second press inside that window
     * finishes the activity.
     */
    private boolean exitPending = false;
    private boolean fragmentsAdded = true;

    /**
     * Reposts itself every 1000 ms while the overlay has no location or a latitude of exactly 0,
     * then moves the camera once and stops; a null locationLayer also ends the loop.
     */
    private final Runnable locationWaitTask = new Runnable() {
        @Override
        public void run() {
            if (locationLayer != null) {
                Location location = locationLayer.getLocation();
                if (location == null || location.getLatitude() == 0) {
                    // 没有定位信息，继续等待
                    mainHandler.postDelayed(locationWaitTask, 1000);
                } else {
                    // 移动视角到当前位置
                    locationLayer.moveToLocation();
                }
            }
        }
    };

    // region ========== 权限相关回调实现 ==========

    @Override
    protected void onLocationGranted() {
        // 权限通过，等待定位后移动视角
        mainHandler.post(locationWaitTask);
    }

    /**
     * Denial opens the warning in location mode: confirming does nothing, cancelling asks for
     * location again.
     */
    @Override
    protected void onLocationDenied() {
        showFunctionWarning(true);
    }

    /**
     * Once further prompts are blocked, only the PermissionUtils dialog is shown and no new
     * request is made.
     */
    @Override
    protected void onLocationNeverAskAgain() {
        PermissionUtils.showPermissionDialog(MainActivity.this
                , "\u5b9a\u4f4d\u529f\u80fd\u9700\u8981\u8bbe\u5907\u7684\u5b9a\u4f4d\u6743\u9650\uff0c\u8bf7\u5230\u8bbe\u7f6e\u9875\u9762\u8fdb\u884c\u624b\u52a8\u6388\u6743\uff0c\u5426\u5219\u65e0\u6cd5\u6b63\u5e38\u5b9a\u4f4d");
    }

    @Override
    protected void onStorageGranted() {
    }

    /**
     * Storage denial opens the warning in storage mode: confirming runs initLayers again,
     * cancelling asks for storage again.
     */
    @Override
    protected void onStorageDenied() {
        showFunctionWarning(false);
    }

    @Override
    protected void onStorageNeverAskAgain() {
    }

    /**
     * 显示功能缺失警告弹窗
     *
     * @param isLocationPermission 是否为定位权限引起的警告
     */
    private void showFunctionWarning(boolean isLocationPermission) {
        ConfirmDialog dialog = new ConfirmDialog(MainActivity.this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Confirm only acts for storage, where it rebuilds every layer on a new MapHelper.
                if (!isLocationPermission) {
                    initLayers();
                }
            }

            @Override
            public void onCancel() {
                // Cancel repeats the permission check that matches the warning's type.
                if (isLocationPermission) {
                    checkLocationPermission(MainActivity.this);
                } else {
                    checkStoragePermission(MainActivity.this);
                }
            }
        });
        dialog.setContent("\u90e8\u5206\u529f\u80fd\u53ef\u80fd\u65e0\u6cd5\u6b63\u5e38\u4f7f\u7528\uff0c\u786e\u5b9a\u7ee7\u7eed\u5417\uff1f");
        dialog.show();
    }

    /**
     * Example: presses at 0 ms and 600 ms exit; presses at 0 ms and 1200 ms only show the toast
     * twice, because the reset ran between them.
     */
    private void handleBackPress() {
        if (!exitPending) {
            exitPending = true;
            AndroidUtils.showToast(this, getString(R.string.hint_of_exit));
            // A new Handler on the calling thread's looper rather than mainHandler, so onDestroy
            // does not cancel this reset.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 1000);
        } else {
            finish();
        }
    }

    // endregion

    // region ========== 图层初始化 ==========

    private void initLayers() {
        // Registers nine MapEventListener instances with the MapHelper; locationLayer,
        // overlayLayer and pauseResumeCallbacks are also kept in fields so lifecycle methods and
        // locationWaitTask can call them directly.
        fragmentCtrlLayer = new FragmentCtrlLayer(this, this);
        ctrlPanel = new AirModeWebSocketPresenter(this);
        layerManager = new MapHelper(this, mapView);
        pauseResumeCallbacks = new LatLngGridOverlay(this);
        overlayLayer = new SearchWeatherLayer(this);
        locationLayer = new AgentMapOverlay(this);
        layerManager.addMapEventListener(new CivilAviationOverlay(this));
        layerManager.addMapEventListener(new MapTileLayer(this));
        layerManager.addMapEventListener(new AirPointLayer(this));
        layerManager.addMapEventListener(locationLayer);
        layerManager.addMapEventListener(new MapOverlayManager(this));
        layerManager.addMapEventListener(new PoiOverlayController(this));
        layerManager.addMapEventListener(new PolygonLayer(this));
        layerManager.addMapEventListener(overlayLayer);
        layerManager.addMapEventListener(pauseResumeCallbacks);
        // DemoService is started every time initLayers runs, including the rerun from the storage
        // warning.
        startService(new Intent(this, DemoService.class));
    }

    // endregion

    // region ========== 样式文件处理 ==========

    private void copyStyleFile(Context context) {
        // Reads the style.data asset into a buffer sized by available(), deletes any existing copy
        // in the files directory, recreates it and writes the buffer; an IOException is printed
        // and the copy is abandoned.
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getAssets().open("style.data");
            int length = is.available();

            byte[] buffer = new byte[length];
            is.read(buffer);

            String filePath = context.getFilesDir().getAbsolutePath();
            File file = new File(filePath + "/style.data");
            if (file.exists())
                file.delete();
            file.createNewFile();

            fos = new FileOutputStream(file);
            fos.write(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed whatever step failed; the null checks cover an open that
            // threw before assignment.
            try {
                if (is != null)
                    is.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // endregion

    // region ========== 地图页面权限流程 ==========

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_mode);

        mapView = findViewById(R.id.map);
        // The MapView receives the saved state in its own onCreate before initLayers builds a
        // MapHelper around it.
        mapView.onCreate(savedInstanceState);
        x.view().inject(this);

        // Layers are built before any permission result, so the lifecycle methods always find
        // their fields set.
        initLayers();

        // The flag is written true at the end of onCreate whatever the dialog's outcome, so the
        // location hint appears only on the first launch.
        boolean notFirstStart = SpUtils.getBoolean(this, "notFirstStart", false);
        if (!notFirstStart) {
            showLocationPermissionHint();
        }
        // The style file is recopied on every creation, not only the first.
        copyStyleFile(this);
        SpUtils.putBoolean(this, "notFirstStart", true);
    }

    /**
     * 首次进入地图时提示用户为什么需要定位
     */
    private void showLocationPermissionHint() {
        ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                checkLocationPermission(MainActivity.this);
            }

            // Dismissing skips the permission request, and because the flag is already set the
            // hint does not return.
            @Override
            public void onCancel() {
            }
        });
        dialog.setContent("\u5730\u56fe\u9875\u9762\u9700\u8981\u83b7\u53d6\u60a8\u7684\u5b9a\u4f4d\u4fe1\u606f\u6765\u5b9e\u73b0\u5b9e\u65f6\u5b9a\u4f4d\u529f\u80fd\uff0c\u62d2\u7edd\u7684\u8bdd\u4f1a\u5bfc\u81f4\u65e0\u6cd5\u663e\u793a\u60a8\u7684\u771f\u5b9e\u4f4d\u7f6e\uff0c\u662f\u5426\u5141\u8bb8\uff1f");
        dialog.show();
    }

    // endregion
    // region ========== Activity 生命周期 ==========

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // ctrlPanel is created in initLayers during onCreate, so it is non-null here.
        ctrlPanel.onShow();

    }

    @Override
    protected void onResume() {
        super.onResume();
        fragmentCtrlLayer.onRefresh();
        overlayLayer.onMapTapped();
        pauseResumeCallbacks.onMapTapped();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseResumeCallbacks.onMapLoaded();
    }

    @Override
    protected void onStop() {
        super.onStop();
        fragmentCtrlLayer.onReload();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending location poll before teardown so it cannot run against a destroyed
        // activity, then hides ctrlPanel before the superclass call.
        mainHandler.removeCallbacks(locationWaitTask);
        ctrlPanel.onHide();
        super.onDestroy();
    }

    // endregion

    // region ========== Fragment 回调 ==========

    @Override
    public void onFragmentSelected(AgentFragment agentFragment,
                                    MapLayerFragment mapLayerFragment, boolean isModelInfoShowing) {
        // fragmentsAdded starts true, so only the first call passes both fragments to add for the
        // drawer container; later calls only switch which one gets show and which gets hide.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (fragmentsAdded) {
            transaction.add(R.id.main_right_drawer_layout, agentFragment);
            transaction.add(R.id.main_right_drawer_layout, mapLayerFragment);
            fragmentsAdded = false;
        }

        if (isModelInfoShowing) {
            transaction.hide(mapLayerFragment);
            transaction.show(agentFragment);
        } else {
            transaction.hide(agentFragment);
            transaction.show(mapLayerFragment);
        }

        // commitAllowingStateLoss lets the switch go through even after onSaveInstanceState, at
        // the cost that the change may not be restored.
        transaction.commitAllowingStateLoss();
    }

    // endregion

    // region ========== EventBus 订阅 ==========

    /** The map stays open when the account logs in elsewhere: it shows the re-login dialog (AirModeWebSocketPresenter). */
    @Override
    public void handleAccountLogoutEvent(AccountRemoteLoginEvent event) {
    }

    /**
     * Records the module type and rebroadcasts it as a ModuleEvent on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleModuleEvent(ModuleStateEvent event) {
        moduleType = event.getType();
        EventBus.getDefault().post(new ModuleEvent(moduleType));
    }

    // endregion

    // region ========== 返回键 / Activity 结果 ==========

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // POI results are read for any resultCode; only a non-null intent and the request code are
        // checked.
        if (data != null && requestCode == REQUEST_POI_SEARCH) {
            PoiItemBean poiItem = data.getParcelableExtra("poi");
            if (poiItem != null) {
                EventBus.getDefault().post(new SearchPointEvent(poiItem));
            }
        }

        // Plan results are matched on resultCode 1503 alone, for any requestCode, and forwarded
        // with the fixed value 3.
        if (resultCode == 1503 && data != null) {
            String planInfo = data.getStringExtra("planInfo");
            if (planInfo != null)
                EventBus.getDefault().post(new PlanPersonEvent(planInfo, 3));
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the activity closes only through
        // handleBackPress; in other modules the press only posts the event below, which sets
        // moduleType back to 1 once handleModuleEvent receives it, so later presses can exit.
        if (moduleType == 1 || moduleType == 0) {
            handleBackPress();
        }
        EventBus.getDefault().post(new ModuleStateEvent(1));
    }

    // endregion

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCallFloatEvent(CallFloatEvent event) {
        // Status 0 resets progress and hides the view, 1 attaches it to this activity and shows
        // it, 2 updates progress and shows it; any other status is ignored.
        if (event.getStatus() == 0) {
            PermissionManager.getInstance().setProgress(0);
            PermissionManager.getInstance().setVisibility(View.GONE);

        } else if (event.getStatus() == 1) {
            PermissionManager.getInstance().attach(this);
            PermissionManager.getInstance().setVisibility(View.VISIBLE);

        } else if (event.getStatus() == 2) {
            PermissionManager.getInstance().setProgress(event.getProgress());
            PermissionManager.getInstance().setVisibility(View.VISIBLE);
        }
    }
}
