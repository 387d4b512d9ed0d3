/*
 * Lists the user's devices for QR-code printing, but only once the user's certification status
 * allows it; for other statuses a dialog panel is shown instead. onCreateView binds the views,
 * takes the host activity as the BundleStateListener navigator and registers for EventBus events.
 * It then loads the user info, checks certification and sets up the list. The GenericGetRequest
 * presenter is created only for status "2", so every reload path (EventBus events, onSaveState,
 * the broadcast receiver) does nothing otherwise. A reply replaces the device list, and after a
 * short delay the loading dialog closes and either the list or the empty view is shown. Adapter
 * actions either start a print application or open device details.
 */
package com.velrerel.dronecontrolsys.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.ApplyForPrintActivity;
import com.velrerel.dronecontrolsys.activity.MeDeviceDetailsActivity;
import com.velrerel.dronecontrolsys.adapter.PrintRegisterQRCodeAdapter;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.MMyDeviceInfo;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.callbacks.BundleSaveListener;
import com.velrerel.dronecontrolsys.callbacks.BundleStateListener;
import com.velrerel.dronecontrolsys.event.DeviceExecuteEvent;
import com.velrerel.dronecontrolsys.http.GenericGetRequest;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.Logger;
import com.velrerel.dronecontrolsys.utils.SpUtils;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PrintRegisterQRCodeFragment extends Fragment implements GenericGetRequest.GenericGetListener, BundleSaveListener, PrintRegisterQRCodeAdapter.OnDeviceActionListener {

    private static final String LOG_TAG = "PrintRegisterQRCodeActivity";
    /**
     * Extra key under which the selected devices are passed to ApplyForPrintActivity as a JSON
     * array.
     */
    public static final String SELECT_DEVICES_EXTRA = "select_devices_for_print";
    public static final String ADD_QRCODE_KEY = "add_qrcode_forprint_qrcode_key";

    public static final int REQUEST_SELECT_DEVICE = 1005;
    public static final int REQUEST_ADD_DEVICE = 1006;
    /**
     * The only intent action AddQrCodeSucceedReceiver responds to.
     */
    public static final String ADD_QR_SUCCESS_ACTION = "add_print_qr_code_succeed_broadcast_action";

    private GenericGetRequest presenter;
    private MUserInfo userInfo;
    private Context context;
    private PrintRegisterQRCodeAdapter adapter;
    private SpotsDialog loadingDialog;
    private int retryCount = 0;
    /**
     * Copied from userInfo in checkCertification; onViewClick uses it to decide where the go
     * button leads. It stays empty when no user info was found.
     */
    private String certificationStatus = "";
    /**
     * The host activity, cast in onCreateView; it receives bundles that ask for navigation or a
     * back press.
     */
    private BundleStateListener navigator;

    @BindView(R.id.rl_add_device)
    RelativeLayout rlAddDevice;
    @BindView(R.id.image_add_device)
    ImageView mImageAddDevice;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.iv_now_no_msg)
    ImageView mIvNowNoMsg;
    @BindView(R.id.tv_now_no_msg)
    TextView tvNowNoMsg;
    @BindView(R.id.rl_empty_content)
    LinearLayout rlEmptyContent;
    @BindView(R.id.tv_dialog_message)
    TextView tvDialogMessage;
    @BindView(R.id.but_thanks)
    Button butThanks;
    @BindView(R.id.but_go)
    Button butGo;
    @BindView(R.id.dialog_content)
    RelativeLayout dialogContent;
    @BindView(R.id.tv_go_print)
    TextView mTvGoPrint;

    /**
     * Delays the dismissal of the loading dialog; any pending work is dropped in onDestroyView.
     */
    private Handler handler = new Handler();
    /**
     * Backing list handed to the adapter at setup. A successful reply replaces it with a new list,
     * and its size decides whether the empty state shows.
     */
    private ArrayList<MMyDeviceInfo> devices = new ArrayList<>();

    /**
     * Skipped until checkCertification has created the presenter, which happens only for
     * certification status "2".
     */
    private void requestDeviceList() {
        if (this.presenter == null) {
            return;
        }
        showLoading();
        this.presenter.executeGet("https://api.service.example/api/Device/GetQrDeviceList");
    }

    /**
     * Reads the adapter's current list rather than the devices field, and keeps the order of the
     * entries whose isSelect flag is set.
     */
    private ArrayList<MMyDeviceInfo> getSelectedDevices() {
        ArrayList<MMyDeviceInfo> ret = new ArrayList<MMyDeviceInfo>();

        ArrayList<MMyDeviceInfo> devices = this.adapter.getDevices();
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).isSelect) {
                ret.add(devices.get(i));
            }
        }

        return ret;
    }

    /**
     * Prefers the in-memory user from the application object and falls back to the JSON stored
     * under "userInfo" in shared preferences. If neither exists, userInfo stays null and
     * checkCertification only shows the dialog panel.
     */
    private void loadUserInfo() {
        this.userInfo = UCareApplication.getInstance().getUserInfo();
        if (this.userInfo == null) {
            String userInfoJson = SpUtils.getString(context,"userInfo", null);
            if (!TextUtils.isEmpty(userInfoJson)) {
                this.userInfo = AppUtils2.parseObject(MUserInfo.class, userInfoJson);
            }
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    /**
     * Only DeviceType "2" gets the Agent-details title with the device-code label; "0", "1" and
     * any other value get the aircraft-details title with the "Agent" label. The navigator
     * receives the bundle before the details activity starts, and editable is passed as the string
     * "false".
     */
    private void openDeviceDetails(MMyDeviceInfo device) {
        if (device == null) {
            return;
        }

        String title = "Agent";
        String tvFlyId = "Agent";
        if (TextUtils.equals("2", device.DeviceType)) {
            title = "Agent详情";
            tvFlyId = "设备码";
        } else if (TextUtils.equals("0", device.DeviceType)) {
            title = "航空器详情";
            tvFlyId = "Agent";
        } else if (TextUtils.equals("1", device.DeviceType)) {
            title = "航空器详情";
        } else {
            title = "航空器详情";
            tvFlyId = "Agent";
        }
        Bundle bundle = new Bundle();
        String deviceJson = AppUtils2.toJson(device);
        bundle.putString("title", title);
        bundle.putString("deviceInfo", deviceJson);
        bundle.putString("tvFlyId", tvFlyId);
        bundle.putString("editable", "false");
        navigator.onPostCreateState(bundle);
        startActivityWithBundle(getActivity(), MeDeviceDetailsActivity.class, bundle);
    }

    /**
     * The tapped device is appended after the selected ones, unless it is already among them.
     */
    private void applyForPrint(MMyDeviceInfo device) {
        ArrayList<MMyDeviceInfo> selected = getSelectedDevices();
        // contains relies on MMyDeviceInfo's equals to find out whether the tapped device is
        // already selected.
        if (!selected.contains(device)) {
            selected.add(device);
        }

        Bundle bundle = new Bundle();
        bundle.putString(SELECT_DEVICES_EXTRA, AppUtils2.toJson(selected));
        startActivityWithBundle(getActivity(), ApplyForPrintActivity.class, bundle);
    }

    /**
     * checkCertification needs userInfo loaded first. setupRecyclerView runs after it, so the
     * adapter is created only after the first request may already have been sent.
     */
    private void initData() {
        loadUserInfo();
        checkCertification();
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(llm);
        this.recyclerView.setNestedScrollingEnabled(false);
        adapter = new PrintRegisterQRCodeAdapter(context, devices, this);
        this.recyclerView.setAdapter(adapter);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * The 300 ms delay keeps the dialog on screen briefly even after a fast reply. A null or empty
     * message makes updateEmptyState fall back to the default text.
     */
    private void dismissLoadingThenUpdate(final String emptyMessage) {
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                updateEmptyState(emptyMessage);
            }
        }, 300);
    }

    /**
     * Reuses the dialog created on the first call instead of building a new one.
     */
    private void showLoading() {
        if (this.loadingDialog == null) {
            this.loadingDialog = AndroidUtils.showSpotsDialog(getActivity());
        } else {
            this.loadingDialog.show();
        }
    }

    /**
     * Both branches hide the certification dialog panel, so any reply switches the screen from the
     * dialog to either the list or the empty message.
     */
    private void updateEmptyState(String emptyMsg) {
        if (this.devices.size() == 0) {
            rlEmptyContent.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(emptyMsg)) {
                tvNowNoMsg.setText(R.string.print_qrcode_empty_message);
            } else {
                tvNowNoMsg.setText(emptyMsg);
            }
            recyclerView.setVisibility(View.GONE);
            dialogContent.setVisibility(View.GONE);
        } else {
            rlEmptyContent.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            dialogContent.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog panel is shown first and hidden only for status "2", which also creates the
     * presenter and starts the first load. Status "1" hides the thanks button and relabels the go
     * button, turning the panel into a plain acknowledgement. Any status other than "0", "1" or
     * "2" shows the failure message. A null userInfo leaves the panel with its layout text.
     */
    private void checkCertification() {
        dialogContent.setVisibility(View.VISIBLE);
        if (userInfo != null) {
            certificationStatus = userInfo.CertificationStatus;
            Logger.error(LOG_TAG, "certificationStatus:" + certificationStatus);
            if (TextUtils.equals(userInfo.CertificationStatus, "0")) {
                //实名认证
                tvDialogMessage.setText(R.string.print_qrcode_not_real_name);
            } else if (TextUtils.equals(userInfo.CertificationStatus, "2")) {
                dialogContent.setVisibility(View.GONE);
                presenter = new GenericGetRequest();
                presenter.setListener(this);
                requestDeviceList();
            } else if (TextUtils.equals(userInfo.CertificationStatus, "1")) {
                //审核中...
                tvDialogMessage.setText(R.string.print_qrcode_be_in_the_real_name);
                butThanks.setVisibility(View.GONE);
                butGo.setText(R.string.print_qrcode_but_ok);
            } else {
                //失败
                tvDialogMessage.setText(R.string.print_qrcode_real_name_authentication_failed);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_print_register_qrcode, container, false);
        ButterKnife.bind(this, view);
        context = getActivity();
        navigator = (BundleStateListener) getActivity();
        // Registration is undone in onDestroyView, so events arrive only while the view exists.
        EventBus.getDefault().register(this);
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
            this.loadingDialog.cancel();
        }
        if (handler != null) {
            // Drops a pending delayed dismissal so it cannot update views after they are
            // destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Treats the bundle's action as a command: a missing or empty action is ignored, and
     * "getDeviceList" reloads the list.
     */
    @Override
    public void onSaveState(Bundle bundle) {
        String action = bundle.getString("action", "");
        if (action.equals("")) return;
        if (action.equals("getDeviceList")) {
            requestDeviceList();
        }
    }

    @Override
    public void onRestoreState(Bundle bundle) {
    }

    @Override
    public void onHttpGetFailure(String codeDescription) {
        // The failure description becomes the empty-state text when no devices are held.
        dismissLoadingThenUpdate(codeDescription);
    }

    @Override
    public void onHttpGetSuccess(String resultJson) {
        // The parsed list replaces the field and is then handed to the adapter, so both refer to
        // the same new list.
        this.devices = AppUtils2.parseJsonList(MMyDeviceInfo.class, resultJson);
        this.adapter.setDevices(devices);
        this.adapter.notifyDataSetChanged();
        dismissLoadingThenUpdate(null);
    }

    @OnClick({R.id.rl_add_device, R.id.tv_go_print, R.id.but_thanks, R.id.but_go, R.id.dialog_content})
    public void onViewClick(View view) {
        Bundle bundle = new Bundle();
        // Clicks on rl_add_device and tv_go_print match no case and have no effect here.
        switch (view.getId()) {
            case R.id.but_go:
                bundle.putString("userInfo", AppUtils2.toJson(userInfo));
                // Statuses "0" and "3" send the serialized user info to the navigator to open
                // authentication. Status "1" closes the activity. Any other status does nothing.
                if (TextUtils.equals("0", certificationStatus) || TextUtils.equals("3", certificationStatus)) {//未认证
                    bundle.putString("title", "MeAuthenticationActivity");
                    navigator.onPostCreateState(bundle);
                }
                if (TextUtils.equals("1", certificationStatus)) {//认证中
                    getActivity().finish();
                }

                break;
            case R.id.dialog_content:
                bundle.putString("title", "onBackPressed");
                navigator.onPostCreateState(bundle);
                break;
            case R.id.but_thanks:
                bundle.putString("title", "onBackPressed");
                navigator.onPostCreateState(bundle);
                Log.i("wan", "onViewClick: onBackPressed");
                break;
        }
    }

    /**
     * Reloads the list after a QR code is added or printed; other event names are ignored.
     */
    @Subscribe
    public void receiveDeviceExecuteEvent(DeviceExecuteEvent deviceExecuteEvent) {
        Log.i("wan", "receiveDeviceExecuteEvent: " + deviceExecuteEvent.toString());
        if (deviceExecuteEvent.getExecuteName().equals("addCAACQRCODE") || deviceExecuteEvent.getExecuteName().equals("printQRCode")) {
            requestDeviceList();
        }
    }

    /**
     * Reloads the list when a broadcast with ADD_QR_SUCCESS_ACTION arrives; null intents and other
     * actions are ignored.
     */
    private class AddQrCodeSucceedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !TextUtils.equals(ADD_QR_SUCCESS_ACTION, intent.getAction())) {
                return;
            }

            //下载列表
            requestDeviceList();
        }
    }

    /**
     * A null bundle starts the activity without extras.
     */
    protected void startActivityWithBundle(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onDeviceAction(String action, MMyDeviceInfo device) {
        // Any action other than these two is ignored.
        if (action.equals("print_access")) {
            applyForPrint(device);
        } else if (action.equals("print_deny")) {
            openDeviceDetails(device);
        }
    }
}
