/*
 * Shows the signed-in user's QR-code print history, or an identity-verification prompt when the
 * user's certification status does not allow printing. onCreateView binds the views, then initData
 * loads the user, builds the list and picks what to show from the status; only status "2" creates
 * the PrintHistoryRequest and starts a fetch. Results come back through the PrintHistoryListener
 * callbacks, which swap in the loaded list and, after a 300 ms delay, dismiss the loading dialog
 * and switch between the list and the empty-state panel. EventBus device events trigger a refetch
 * while the fragment is registered.
 */
package com.velrerel.dronecontrolsys.fragment;

import android.content.Context;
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
import butterknife.Unbinder;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.adapter.PrintedQRCodeRecordAdapter;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.bean.QRCodePrintHistoryRoot;
import com.velrerel.dronecontrolsys.bean.QrCodePrintHistoryEntity;
import com.velrerel.dronecontrolsys.callbacks.BundleStateListener;
import com.velrerel.dronecontrolsys.event.DeviceExecuteEvent;
import com.velrerel.dronecontrolsys.http.PrintHistoryRequest;
import com.velrerel.dronecontrolsys.utils.Logger;
import com.velrerel.dronecontrolsys.utils.SpUtils;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The hosting activity receives navigation requests as bundles whose "title" entry names the
 * action to take.
 */
public class QRCodePrintHistoryFragment extends Fragment implements PrintHistoryRequest.PrintHistoryListener {

    private static final String logTag = "PrintRegisterQRCodeActivity";

    @BindView(R.id.iv_now_no_msg)
    ImageView mIvNowNoMsg;//二维码暂无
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
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;//打印记录的列表

    /**
     * Set from getActivity() in onCreateView before loadUserInfo reads shared preferences with it.
     */
    private Context context;
    private PrintedQRCodeRecordAdapter adapter;
    /**
     * Created on the first showLoadingDialog call and reused for later fetches; dismissed by the
     * delayed state update and in onDestroyView.
     */
    private SpotsDialog loadingDialog;


    public final static String ADD_PRINT_QR_CODE_SUCCEED_ACTION = "add_print_qr_code_succeed_broadcast_action";
    private MUserInfo userInfo;
    private int counter = 0;
    /**
     * Copied from the user record in setShowView; it stays empty when no user record is found, and
     * the go button then triggers nothing.
     */
    private String certificationStatus = "";
    /**
     * Runs the delayed state updates; its pending callbacks are removed in onDestroyView.
     */
    private Handler handler = new Handler();
    @BindView(R.id.image_add_device)
    ImageView mImageAddDevice;
    @BindView(R.id.rl_add_device)
    RelativeLayout rlAddDevice;
    @BindView(R.id.tv_go_print)
    TextView mTvGoPrint;
    /**
     * The hosting activity is cast to this in onCreateView, so a host that does not implement
     * BundleStateListener makes that cast throw ClassCastException.
     */
    private BundleStateListener callback;
    /**
     * Created only for certification status "2" and null otherwise, which is what stops
     * receiveDeviceExecuteEvent from fetching for other users.
     */
    private PrintHistoryRequest presenter;
    private Unbinder unbinder;
    /**
     * Starts empty and is replaced wholesale by each loaded response rather than filled in place.
     */
    private List<QrCodePrintHistoryEntity> historyList = new ArrayList<QrCodePrintHistoryEntity>();

    // 请求打印记录
    private void requestHistoryList() {
        Log.i("wan", "执行了 getHistoryList: ");
        // The dialog is shown before the request is sent and is dismissed only by
        // showStateDelayed, which both the success and the failure callback call. presenter must
        // already be set, which only setShowView does.
        showLoadingDialog();
        presenter.executeGet("https://api.service.example/api/Qr/PrintQrCodeApplyHistory");
    }

    private void loadUserInfo() {
        // Prefers the user cached in the application and falls back to the JSON saved under
        // "userInfo" in shared preferences; a missing or empty entry leaves userInfo null, and
        // setShowView then leaves the verification panel as the layout defines it.
        userInfo = UCareApplication.getInstance().getUserInfo();
        if (userInfo == null) {
            String userInfoJson = SpUtils.getString(context, "userInfo", null);
            if (!TextUtils.isEmpty(userInfoJson)) {
                userInfo = AppUtils2.parseObject(MUserInfo.class, userInfoJson);
            }
        }
    }

    private void initData() {
        // The user must be loaded before setShowView reads its status, and the adapter must exist
        // before a fetch started there can deliver records.
        loadUserInfo();
        initRecyclerView();
        setShowView();
    }

    private void initRecyclerView() {
        // 初始化打印记录列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter starts with the current empty list object; later loads hand it a new list
        // through setRecords.
        adapter = new PrintedQRCodeRecordAdapter(getActivity(), historyList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new PrintedQRCodeRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

        });
    }


    private void showStateDelayed(final String msg) {

        // After 300 ms, dismisses the loading dialog and refreshes the empty-state panel; the
        // getView check skips the view update when the view has been torn down in the meantime.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (getView() != null) {
                    updateEmptyState(msg);
                }
            }
        }, 300);
    }

    private void showLoadingDialog() {

        // Later calls reuse the existing dialog rather than creating another one.
        if (loadingDialog == null) {
            loadingDialog = AndroidUtils.showSpotsDialog(getActivity());
        } else {
            loadingDialog.show();
        }
    }

    /**
     * With zero records the empty panel replaces the list: a failure message "timeout" on an empty
     * list shows "timeout", while a successful empty load (msg null) shows the default no-records
     * text. With records the list is shown and msg is ignored; the verification panel is hidden in
     * both cases.
     */
    private void updateEmptyState(String msg) {
        if (historyList.size() == 0) {
            rlEmptyContent.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(msg)) {
                tvNowNoMsg.setText("无打印记录");
            } else {
                tvNowNoMsg.setText(msg);
            }
            //隐藏列表
            recyclerView.setVisibility(View.GONE);
            dialogContent.setVisibility(View.GONE);

        } else {
            rlEmptyContent.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            dialogContent.setVisibility(View.GONE);
        }
    }

    /**
     * 设置页面显示
     */
    private void setShowView() {
        Log.i("wan", "setShowView executed: ");
        // The verification panel is shown first and only the status "2" branch hides it; any
        // status other than "0", "1" or "2", such as "3", gets the rejection message.
        dialogContent.setVisibility(View.VISIBLE);
        if (userInfo != null) {
            certificationStatus = userInfo.CertificationStatus;
            Logger.error(logTag, "certificationStatus:" + certificationStatus);
            if (TextUtils.equals(userInfo.CertificationStatus, "0")) {// 未提交实名认证
                tvDialogMessage.setText(R.string.print_qrcode_not_real_name);

            } else if (TextUtils.equals(userInfo.CertificationStatus, "2")) {// 审核通过
                dialogContent.setVisibility(View.GONE);
                presenter = new PrintHistoryRequest();
                presenter.setListener(this);
                requestHistoryList();
            } else if (TextUtils.equals(userInfo.CertificationStatus, "1")) {//认证中
                tvDialogMessage.setText(R.string.print_qrcode_be_in_the_real_name);
                // While verification is pending only the go button remains, relabelled; its click
                // then finishes the activity.
                butThanks.setVisibility(View.GONE);
                butGo.setText(R.string.print_qrcode_but_ok);

            } else {//拒绝
                tvDialogMessage.setText(R.string.print_qrcode_real_name_authentication_failed);
            }

        }
    }


    // 在 onCreateView 中绑定xml视图
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_print_register_qrcode,container,false);
        // Binding has to happen before initData, which reads and writes the bound views.
        unbinder = ButterKnife.bind(this,view);
        context = getActivity();
        callback = (BundleStateListener) getActivity();
        // Registered here and unregistered in onDestroyView, so events arrive only between these
        // two points.
        EventBus.getDefault().register(this);
        initData();
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog.cancel();
        }

        if (handler != null) {
            // Drops a pending delayed update so it cannot run after unbind below nulls the view
            // fields.
            handler.removeCallbacksAndMessages(null);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    // HTTP 请求失败
    @Override
    public void onHttpGetFailure(String error) {
        // The error text appears only when no records are loaded; a list loaded earlier stays
        // visible.
        showStateDelayed(error);
    }

    @OnClick({R.id.rl_add_device, R.id.tv_go_print, R.id.but_thanks, R.id.but_go, R.id.dialog_content})
    public void onViewClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.but_thanks:
                // Tapping thanks or the panel background both ask the host to go back.
                bundle.putString("title", "onBackPressed");
                callback.onPostCreateState(bundle);
                Log.i("wan", "onViewClick: onBackPressed");
                break;
            case R.id.but_go:
                bundle.putString("userInfo", AppUtils2.toJson(userInfo));
                // Statuses "0" and "3" ask the host to open verification with the user passed as
                // JSON, "1" closes the activity, and any other status does nothing.
                if (TextUtils.equals("0", certificationStatus) || TextUtils.equals("3", certificationStatus)) {
                    bundle.putString("title", "MeAuthenticationActivity");
                    callback.onPostCreateState(bundle);
                }
                if (TextUtils.equals("1", certificationStatus)) {

                    getActivity().finish();
                }

                break;
            case R.id.dialog_content:
                bundle.putString("title", "onBackPressed");
                callback.onPostCreateState(bundle);
                break;
        }
    }

    @Subscribe
    public void receiveDeviceExecuteEvent(DeviceExecuteEvent event) {
        Log.i("wan", "receiveDeviceExecuteEvent: "+event.toString());
        // Reloads after a QR code is added or printed, but only when the history request was set
        // up for a status "2" user.
        if (presenter != null && (event.getExecuteName().equals("addCAACQRCODE")||event.getExecuteName().equals("printQRCode"))) {
            requestHistoryList();

        }

    }

    // 打印记录请求成功
    @Override
    public void onPrintHistoryLoaded(QRCodePrintHistoryRoot response) {
        Log.i("wan", "onHttpGetSuccess 中: " + response.getRoot().size());
        // The response list replaces historyList, and setRecords passes it on because the adapter
        // still holds the previous list object.
        historyList = response.getRoot();
        adapter.setRecords(historyList);
        adapter.notifyDataSetChanged();
        // A null message lets an empty result fall back to the default no-records text.
        showStateDelayed(null);
    }

}
