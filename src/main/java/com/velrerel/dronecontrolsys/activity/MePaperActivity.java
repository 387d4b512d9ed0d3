/*
 * Lists the user's papers in a pull-to-refresh RecyclerView and routes each row action either to a
 * request or to another screen. initViews wires up the adapter and three requests, each reporting
 * back to this activity, and starts the first load. Every later load goes through loadPapers,
 * which shows the shared loading dialog before fetching; this covers pull-down, a delete success
 * and a successful return from MePaperAddActivity. The list and error callbacks hide that dialog
 * 300 ms later through the Handler, whose pending work is cleared in onDestroy.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.adapter.MePaperListAdapter;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.MLicenseList;
import com.velrerel.dronecontrolsys.http.LicenseDeleteRequest;
import com.velrerel.dronecontrolsys.http.LicenseListRequest2;
import com.velrerel.dronecontrolsys.http.LicenseRecTimeRequest;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.widget.custom.ConfirmDialog;
import com.velrerel.dronecontrolsys.widget.custom.PaperQuestInfoDialog;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MePaperActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2,
                                                MePaperListAdapter.OnPaperActionListener,
                                                             LicenseListRequest2.LicenseListListener,
                                                             LicenseRecTimeRequest.LicenseRecTimeCallback,
                                                             LicenseDeleteRequest.LicenseDeleteListener
{
    @ViewInject(R.id.tvTitle)
    private TextView titleView;
    @ViewInject(R.id.recyclerviewPaper)
    private PullToRefreshRecyclerView paperListView;

    private RecyclerView recyclerView;
    private SpotsDialog loadingDialog;
    private LicenseListRequest2 paperListRequest;
    private LicenseRecTimeRequest paperStatusRequest;
    private LicenseDeleteRequest deleteRequest;
    //handle协助PullToRefreshView取消刷新状态
    private Handler handler;

    private MePaperListAdapter adapter;

    private void initViews() {
        titleView.setText(getString(R.string.MyPapers));
        // The Handler is created before the first loadPapers call, since the list callbacks post
        // their delayed dismissal through it.
        handler = new Handler();

        // Only pull-down is enabled; onPullUpToRefresh still ends any pull-up at once instead of
        // loading more.
        paperListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);

        paperListView.setScrollingWhileRefreshingEnabled(true);
        paperListView.setHasPullUpFriction(false);

        recyclerView = paperListView.getRefreshableView();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        adapter = new MePaperListAdapter(this);
        adapter.setListener(this);

        recyclerView.setAdapter(adapter);

        //获取我的证书列表
        paperListRequest = new LicenseListRequest2();
        paperListRequest.setListener(this);
        loadPapers();

        paperStatusRequest = new LicenseRecTimeRequest();
        paperStatusRequest.setCallback(this);

        //删除证书
        deleteRequest = new LicenseDeleteRequest();
        deleteRequest.setListener(this);

        paperListView.setOnRefreshListener(this);


        //预览dialog
        previewDialog = new PaperQuestInfoDialog(this);
    }

    /**
     * Dismisses the loading dialog and shows msg after 300 ms on the thread that created the
     * Handler. Passing null only hides the dialog, as the list success path does.
     */
    private void showMessageDelayed(final String msg) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null)
                    loadingDialog.dismiss();

                if (msg != null)
                    AndroidUtils.showToast(MePaperActivity.this, msg);
            }
        }, 300);
    }

    private void showLoading(String msg) {
        if(loadingDialog == null) {
            loadingDialog = AndroidUtils.showSpotsDialog(this);
        } else {
            loadingDialog.show();
        }
    }

    /**
     * One SpotsDialog is reused: the first call creates it through AndroidUtils.showSpotsDialog,
     * and later calls reshow the same instance held in loadingDialog.
     */
    private void loadPapers() {
        //显示loading
        if(loadingDialog == null) {
            loadingDialog = AndroidUtils.showSpotsDialog(this);
        } else {
            loadingDialog.show();
        }

        paperListRequest.getLicenseList();
    }

    //切换证书使用状态
    @Override
    public void onUseChanged(String licenseId, boolean check) {
        // Sends the row's new on/off state straight to the server; the reply is only toasted and
        // the list is not reloaded afterwards.
        paperStatusRequest.updateRecTime(licenseId, check);
    }

    @Override
    public void onRecTimeUpdateError(String msg) {
        AndroidUtils.showToast(this,  msg);
    }

    @Override
    public void onRecTimeUpdated(String msg) {
        AndroidUtils.showToast(this,  msg);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        //重新拉下证书列表
        loadPapers();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        //不需上拉刷新
        paperListView.onRefreshComplete(true);
    }

    @Override
    public void onDeleteClick(final MLicenseList paper) {
        // Deletion waits for the user to confirm; cancelling does nothing. Confirming shows the
        // loading dialog and deletes by the row's LicenseId, which the anonymous listener can read
        // because paper is final.
        ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                //显示loading
                if(loadingDialog == null) {
                    loadingDialog = AndroidUtils.showSpotsDialog(MePaperActivity.this);
                } else {
                    loadingDialog.show();
                }

                deleteRequest.deleteLicense(paper.LicenseId);
            }

            @Override
            public void onCancel() {

            }
        });

        dialog.setContent(getString(R.string.confirm_delete_paper));
        dialog.show();
    }

    @Override
    public void onLicenseListError(String msg) {

        // A failed list load still ends the pull-to-refresh state, then hides the dialog and
        // toasts the message.
        paperListView.onRefreshComplete(false);
        showMessageDelayed(msg);
    }


    /**
     * The whole list is fetched again instead of removing the row locally. The loading dialog
     * therefore stays up until the new list or its error arrives.
     */
    @Override
    public void onSuccess(String msg) {

        //删除成功后刷新数据
        loadPapers();
    }

    @Override
    public void onError(String msg) {
        // Unlike the list error path, this does not call onRefreshComplete; it only hides the
        // dialog and toasts.
        showMessageDelayed(msg);
    }

    private PaperQuestInfoDialog previewDialog;
    @Override
    public void onPaperClick(MLicenseList paper) {
        //去编辑证书
        Bundle bundle = new Bundle();
        bundle.putString("entity", AppUtils2.toJson(paper));
        // The row is serialised to JSON under the "entity" key for MePaperAddActivity to open; the
        // add button uses code 10032 with no bundle.
        startActivityForResultWithAnim(this, MePaperAddActivity.class, 11020, bundle);
    }

    @Override
    public void onOpinionClick(String originAdvice, String auditHtml) {
        // The preview dialog, built once in initViews, is refilled with the advice and reshown for
        // each tap.
        previewDialog.setApprovalOpinion(originAdvice);
        previewDialog.show();
    }

    @Override
    public void onSuccess(ArrayList<MLicenseList> paperList) {
        // Ends the refresh state and hides the dialog without a toast. It then replaces the
        // adapter's data and redraws the whole list.
        paperListView.onRefreshComplete(true);
        showMessageDelayed(null);

        adapter.setPapers(paperList);
        adapter.notifyDataSetChanged();
    }

    @Event({R.id.iv_back, R.id.iv_add})
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_add:
                //去添加或者编辑证书
                startActivityForResultWithAnim(this, MePaperAddActivity.class, 10032, null);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only MePaperAddActivity.RESULT_SUCCESS reloads the list, whichever request code opened
        // the returning screen.
        super.onActivityResult(requestCode, resultCode, data);

        //刷新列表
        if(resultCode == MePaperAddActivity.RESULT_SUCCESS) {
            loadPapers();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_paper);
        x.view().inject(this);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a still-visible loading dialog so it does not outlive the window. It also
        // clears queued Handler tasks, so a delayed dismissal or toast cannot run after the
        // activity is destroyed.
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog.cancel();
        }

        if(handler != null)
            handler.removeCallbacksAndMessages(null);
    }
}
