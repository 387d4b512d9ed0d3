/*
 * Lists the user's agents with pull-down refresh and returns the id of the one the user picks.
 * Loading is a two-step chain: loadAgentList fetches the unbind list, whose callback hands it to
 * the adapter as the selected set and then calls loadAgentStatus for the full list, and onSuccess
 * fills the adapter and ends the refresh. Both steps share one loading dialog and the handler that
 * hides it 300 ms later, and onDestroy clears both. Adding an agent opens MeAgentAddActivity, and
 * a RESULT_AGENT_ADDED reply runs the chain again.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.adapter.MyAgentListAdapter;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.MMeAgentList;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.http.AgentListRequest;
import com.velrerel.dronecontrolsys.http.UnbindAgentListRequest;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Listens to its own adapter, to both requests and to the pull-to-refresh view; these callbacks
 * are how each step of the load chain hands over to the next.
 */
public class MeAgentListShowActivity extends BaseActivity implements
        MyAgentListAdapter.AgentListener, UnbindAgentListRequest.UnbindAgentListCallback, PullToRefreshBase.OnRefreshListener2, AgentListRequest.AgentListCallback {
    @ViewInject(R.id.recyclerviewagentshow)
    private PullToRefreshRecyclerView refreshView;
    @ViewInject(R.id.tvTitle)
    private TextView titleView;
    private RecyclerView recyclerView;
    private MyAgentListAdapter adapter;

    public static final int RESULT_AGENT_SELECTED = 60101;

    private MUserInfo userInfo;
    /**
     * agentListRequest is the UnbindAgentListRequest and agentDetailRequest is the
     * AgentListRequest; the chain uses them in that order.
     */
    private UnbindAgentListRequest agentListRequest;
    private SpotsDialog loadingDialog;
    private AgentListRequest agentDetailRequest;
    private Handler handler;

    private void initViews() {
        titleView.setText(getString(R.string.me_agent));

        handler = new Handler();
        userInfo = UCareApplication.getInstance().getUserInfo();
        agentListRequest = new UnbindAgentListRequest();
        agentListRequest.setCallback(this);

        // Starts the first load as soon as the unbind request has its callback registered.
        loadAgentList();

        agentDetailRequest = new AgentListRequest();
        agentDetailRequest.setCallback(this);
        adapter = new MyAgentListAdapter(this);
        adapter.setListener(this);
        // Only pull-down is enabled; a pull-up is still answered in onPullUpToRefresh by ending
        // the refresh at once.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        refreshView.setScrollingWhileRefreshingEnabled(true);
        refreshView.setHasPullUpFriction(false);

        recyclerView = refreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshView.setOnRefreshListener(this);
    }

    private void dismissLoadingAndToast(String toast) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The toast is shown only when a dialog exists, so with no dialog nothing is shown
                // at all; a null toast just hides the dialog.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    if (toast != null)
                        AndroidUtils.showToast(MeAgentListShowActivity.this, toast);
                }
            }
        }, 300);
    }

    private void loadAgentList() {
        // The first call creates and shows the dialog; later calls, such as a pull-down refresh,
        // show the same one again.
        if (loadingDialog == null)
            loadingDialog = AndroidUtils.showSpotsDialog(this);
        else
            loadingDialog.show();
        agentListRequest.getUnbindAgentList();
    }

    private void loadAgentStatus() {
        if (loadingDialog == null)
            loadingDialog = AndroidUtils.showSpotsDialog(this);
        else
            loadingDialog.show();
        agentDetailRequest.getAgentList();
    }

    @Event(value = {R.id.iv_back, R.id.iv_add})
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_add:
                // The literal 30101 is the request code; onActivityResult matches the reply by its
                // result code, not by this value.
                startActivityForResultWithAnim(this, MeAgentAddActivity.class, 30101, null);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads whenever the result is RESULT_AGENT_ADDED, whatever the request code.
        if (resultCode == MeAgentAddActivity.RESULT_AGENT_ADDED)
            loadAgentList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_agent_show);
        x.view().inject(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog.cancel();
        }
        // Dropping pending runnables keeps a late dismiss or toast from running after the screen
        // is gone.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onShowMessage(String msg) {
        // Null or empty messages are ignored.
        if (!TextUtils.isEmpty(msg))
            AndroidUtils.showToast(this, msg);
    }

    @Override
    public void onSuccess(ArrayList<MMeAgentList> agentLists) {
        // Ends the refresh spinner before the data is applied; the dialog is hidden 300 ms later
        // without a toast.
        refreshView.onRefreshComplete(true);
        dismissLoadingAndToast(null);
        adapter.setAgents(agentLists);
        adapter.refreshList();
    }

    @Override
    public void onUnbindAgentListLoaded(ArrayList<MMeAgentList> agentLists) {
        // The unbind list is stored as the adapter's selected set before the full list is
        // requested, so both are in place when onSuccess redraws the list.
        adapter.setSelectedAgents(agentLists);
        loadAgentStatus();
    }

    @Override
    public void onError(String error) {
        // A failed agent-list fetch ends the refresh and shows its error text as a toast.
        refreshView.onRefreshComplete(false);
        dismissLoadingAndToast(error);
    }

    @Override
    public void onUnbindAgentListError(String error) {
        // If the first step fails, the chain stops here: loadAgentStatus is not called and no
        // toast is shown.
        refreshView.onRefreshComplete(false);
        dismissLoadingAndToast(null);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshBase) {
        // A pull-down runs the whole two-step chain again, starting from the unbind list.
        loadAgentList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshBase) {
        refreshView.onRefreshComplete(true);
    }

    @Override
    public void onAgentSelected(String agentId) {
        Intent data = new Intent();
        data.putExtra("agentId", agentId);
        // The picked id goes back under "agentId" with RESULT_AGENT_SELECTED, and the screen then
        // closes through onBackPressed.
        setResult(RESULT_AGENT_SELECTED, data);
        onBackPressed();
    }
}
