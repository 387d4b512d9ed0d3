/*
 * Shows the QR code print history that PrintQrHistoryClient fetches, in a pull-to-refresh
 * RecyclerView with an empty-state panel. onCreate injects the views, then initContent creates the
 * handler and client, sets up the list and sends the first request. Pulling down sends the request
 * again, and pulling up only ends the refresh. Each response ends the refresh, then 300 ms later
 * dismisses the dialog, shows any error as a toast and checks for an empty list. onDestroy drops
 * any such delayed work that is still pending.
 */
package com.velrerel.dronecontrolsys.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.adapter.PrintedQRCodeRecordAdapter;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.QrCodePrintHistoryEntity;
import com.velrerel.dronecontrolsys.http.PrintQrHistoryClient;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class QRCodePrintedHistoryActivity extends BaseActivity implements PrintQrHistoryClient.PrintQrHistoryListener, PullToRefreshBase.OnRefreshListener2 {

    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;

    @ViewInject(R.id.recycler_view)
    private PullToRefreshRecyclerView refreshView;

    @ViewInject(R.id.tv_now_no_msg)
    private TextView tvNowNoMsg;

    @ViewInject(R.id.ll_no_msg)
    private LinearLayout empty;

    /**
     * Created on the first request and shown again for later ones.
     */
    private SpotsDialog progressDialog;
    private RecyclerView recyclerView;

    private PrintedQRCodeRecordAdapter printedQRCodeRecordAdapter;
    private ArrayList<QrCodePrintHistoryEntity> datas;

    private PrintQrHistoryClient printQrHistoryClient;

    private Handler handler;
    /**
     * Activity reference used as the toast context inside the delayed Runnable.
     */
    private QRCodePrintedHistoryActivity self;

    @Override
    protected void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printed_qrcode_recode);
        self = this;
        x.view().inject(this);
        initContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The dialog is dismissed so it does not outlive the activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog.cancel();
        }
        if (handler != null) {
            // A null token removes every pending post, so a delayed finishLoading body cannot run
            // after destroy.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void initContent() {
        tvTitle.setText(R.string.apply_print_qr_code_record);

        // Must exist before the first request, because finishLoading posts on it; it is created on
        // the thread that runs onCreate.
        handler = new Handler();

        printQrHistoryClient = new PrintQrHistoryClient();
        printQrHistoryClient.setListener(this);


        // The adapter must be set up before the request, because onSuccess writes into it.
        setupRecyclerView();

        requestHistoryData();
    }

    @Event({R.id.iv_back})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    private void requestHistoryData() {
        if (progressDialog == null) {
            progressDialog = AndroidUtils.showSpotsDialog(this);
        } else {
            progressDialog.show();
        }

        printQrHistoryClient.requestHistory();
    }

    @Override
    public void onError(String errorMessage) {
        // On error the adapter keeps whatever rows it already had.
        refreshView.onRefreshComplete(true);
        finishLoading(errorMessage);
    }

    @Override
    public void onSuccess(ArrayList<QrCodePrintHistoryEntity> histories) {
        refreshView.onRefreshComplete(true);
        finishLoading(null);
        // datas is replaced as well, so showEmptyState checks the size of the new list.
        datas = histories;
        printedQRCodeRecordAdapter.setRecords(datas);
        printedQRCodeRecordAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        requestHistoryData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // There is no paging, so a pull from the bottom only resets the refreshing state.
        this.refreshView.onRefreshComplete(true);
    }

    private void setupRecyclerView() {
        datas = new ArrayList<>();
        // Only a pull from the top starts a refresh.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshView.setScrollingWhileRefreshingEnabled(true);
        refreshView.setHasPullUpFriction(false);

        recyclerView = refreshView.getRefreshableView();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with the empty datas list until the first response.
        printedQRCodeRecordAdapter = new PrintedQRCodeRecordAdapter(this, datas);
        recyclerView.setAdapter(printedQRCodeRecordAdapter);
        printedQRCodeRecordAdapter.setOnItemClickListener(new PrintedQRCodeRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });

        refreshView.setOnRefreshListener(QRCodePrintedHistoryActivity.this);
    }

    private void finishLoading(final String error) {
        // The 300 ms delay holds the dialog briefly; the body runs only when a dialog exists,
        // which is true once any request has started.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();

                    if (error != null) {
                        AndroidUtils.showToast(self, error);
                    }

                    showEmptyState(error);
                }
            }
        }, 300);
    }

    // 显示空状态
    private void showEmptyState(String errMsg) {
        // With no rows, the panel replaces the list: an error shows its own text, and a successful
        // empty response shows print_history_empty_message. With rows present, an error only gives
        // a toast.
        if (datas == null || datas.size() == 0) {
            empty.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);

            if (TextUtils.isEmpty(errMsg)) {
                tvNowNoMsg.setText(R.string.print_history_empty_message);
            } else {
                tvNowNoMsg.setText(errMsg);
            }
        }
    }
}
