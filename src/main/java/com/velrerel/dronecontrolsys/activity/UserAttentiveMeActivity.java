/*
 * Loads a follow list for the id given in the extras, shows it in a pull-to-refresh RecyclerView
 * and lets the user delete entries or toggle their public flag. Each request first shows the
 * shared loadingDialog, and each reply hides it after a short delay through handler, with or
 * without a toast. A successful delete reloads the whole list, while a successful flag change
 * flips only the row at the returned position. The unread state for the id is cleared once at
 * creation, and success there sets RESULT_ATTENTION_CHANGED as the activity result.
 */
package com.velrerel.dronecontrolsys.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.adapter.ConcernUsersListAdapter;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.MMyDeviceInfo;
import com.velrerel.dronecontrolsys.http.ClearUnreadApi;
import com.velrerel.dronecontrolsys.http.DeleteFollowMyDeviceRequest;
import com.velrerel.dronecontrolsys.http.FollowAuthClient;
import com.velrerel.dronecontrolsys.http.FollowDeviceListClient;
import com.velrerel.dronecontrolsys.widget.custom.ConfirmDialog;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Follow list for the user id passed in the extras. Each entry can be deleted (after confirmation)
 * or have its public flag toggled. Every request shows the shared loadingDialog.
 */
public class UserAttentiveMeActivity extends BaseActivity
    implements PullToRefreshBase.OnRefreshListener2,
    ConcernUsersListAdapter.UserActionListener,
    FollowDeviceListClient.FollowDeviceListListener, DeleteFollowMyDeviceRequest.DeleteFollowMyDeviceListener,
    FollowAuthClient.FollowAuthListener, ClearUnreadApi.ClearUnreadListener {

  /**
   * Result code returned to the caller once clearing the unread state succeeds.
   */
  public static final int RESULT_ATTENTION_CHANGED = 50301;

  @ViewInject(R.id.tvTitle)
  private TextView titleView;//标题

  @ViewInject(R.id.recyclerviewatten)
  private PullToRefreshRecyclerView pullRefreshView;//关注人列表

  private RecyclerView recyclerView;
  private ConcernUsersListAdapter adapter;

  private FollowDeviceListClient listPresenter;
  private DeleteFollowMyDeviceRequest deletePresenter;
  private FollowAuthClient updatePresenter;

  /**
   * Created on first use by AndroidUtils.showSpotsDialog and shown again later, so one dialog
   * serves the list, delete and update requests.
   */
  private SpotsDialog loadingDialog;

  /**
   * Stays null when the activity starts without extras, and clearUnreadState then sends nothing.
   */
  private String userId = null;

  /**
   * Runs the delayed dialog dismissals; its pending tasks are dropped in onDestroy.
   */
  private Handler handler;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_attente_me);
    x.view().inject(this);
    initViews();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (loadingDialog != null && loadingDialog.isShowing()){
      loadingDialog.dismiss();
      loadingDialog.cancel();
    }
    if (handler != null){
      // Removing pending callbacks keeps a queued hideLoadingWithMessage from dismissing the
      // dialog or showing a toast after the activity is gone.
      handler.removeCallbacksAndMessages(null);
    }
  }

  private void initViews() {
    Bundle bundle = getIntent().getExtras();
    // Created before any request, so replies can always post through it.
    handler = new Handler();
    if (bundle != null) {
      titleView.setText(bundle.getString("nickname"));
      // userId must be set before clearUnreadState below, which sends nothing while it is null.
      userId = bundle.getString("id");
      listPresenter = new FollowDeviceListClient();
      listPresenter.setListener(this);
      showLoadingAndRefreshList();
    }
    clearUnreadState();
    deletePresenter = new DeleteFollowMyDeviceRequest();
    deletePresenter.setListener(this);

    updatePresenter = new FollowAuthClient();
    updatePresenter.setListener(this);

    // Only pull-down is enabled; onPullUpToRefresh just ends the gesture.
    pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
    pullRefreshView.setScrollingWhileRefreshingEnabled(true);
    pullRefreshView.setHasPullUpFriction(false);
    recyclerView = pullRefreshView.getRefreshableView();
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);

    adapter = new ConcernUsersListAdapter(this);
    adapter.setOnUserActionListener(this);
    recyclerView.setAdapter(adapter);
    pullRefreshView.setOnRefreshListener(this);
  }

  @Event(value = R.id.iv_back)
  private void onViewClick(View view){
    if (view.getId() == R.id.iv_back){
      onBackPressed();
    }
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    showLoadingAndRefreshList();
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    // Ends the refresh animation at once, since there is no further page to load.
    pullRefreshView.onRefreshComplete(true);
  }

  @Override
  public void onError(String errorMsg) {
    pullRefreshView.onRefreshComplete(false);
    hideLoadingWithMessage(errorMsg);
  }

  @Override
  public void onDeleteFollowMyDeviceError(String errorMsg) {
    pullRefreshView.onRefreshComplete(false);
    hideLoadingWithMessage(errorMsg);
  }

  @Override
  public void onSuccess(ArrayList<MMyDeviceInfo> users) {
    pullRefreshView.onRefreshComplete(true);
    hideLoadingWithMessage(null);
    adapter.setUsers(users);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onDeleteClick(final String id) {
    ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
      @Override
      public void onConfirm() {
        deleteAttention(id);
      }

      @Override
      public void onCancel() {

      }
    });
    dialog.setContent("确定删除当前的关注用户？");
    dialog.show();
  }

  @Override
  public void onAuthChanged(String id, boolean isPublic, int pos) {
    updateAttention(id, isPublic, pos);
  }

  @Override
  public void onFollowDeviceListError(String errorMsg) {
    pullRefreshView.onRefreshComplete(false);
    hideLoadingWithMessage(errorMsg);
    // Redraws the list with the adapter's existing data after a failed list request.
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onSuccess(String message, int position) {
    pullRefreshView.onRefreshComplete(true);
    hideLoadingWithMessage(message);
    adapter.toggleAuth(position);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onDeleteFollowMyDeviceSuccess(String message) {
    pullRefreshView.onRefreshComplete(true);
    // A delete reply carries no list, so the list is fetched again; the dialog stays up until that
    // reload's reply hides it.
    showLoadingAndRefreshList();
  }

  @Override
  public void onFailure(String errorMsg) {

  }

  @Override
  public void onSuccess(String successMsg) {
    // Sets the result code the caller can check after the unread state was cleared.
    setResult(RESULT_ATTENTION_CHANGED);
  }

  private void showLoadingAndRefreshList() {
    if (loadingDialog == null) {
      loadingDialog = AndroidUtils.showSpotsDialog(this);
    } else {
      loadingDialog.show();
    }
    listPresenter.requestFollowDevices(userId);
  }

  private void hideLoadingWithMessage(final String message) {
    // Waits 300 ms before dismissing, so a reply arriving 50 ms after the request still leaves the
    // dialog visible for about 350 ms in total.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (loadingDialog != null) {
          loadingDialog.dismiss();
        }
        // A null message, as after a list load, hides the dialog without a toast.
        if (message != null) {
          AndroidUtils.showToast(UserAttentiveMeActivity.this, message);
        }
      }
    }, 300);
  }

  private void clearUnreadState() {
    ClearUnreadApi clearUnreadApi = new ClearUnreadApi();
    clearUnreadApi.setListener(this);
    // Without an id there is nothing to clear, so no request is made.
    if (userId != null) {
      clearUnreadApi.clearUnread(userId);
    }
  }

  private void deleteAttention(String id) {
    if (loadingDialog == null) {
      loadingDialog = AndroidUtils.showSpotsDialog(this);
    } else {
      loadingDialog.show();
    }
    deletePresenter.deleteFollowMyDevice(id);
  }

  private void updateAttention(String id, boolean isPublic, int pos) {
    if (loadingDialog == null) {
      loadingDialog = AndroidUtils.showSpotsDialog(this);
    } else {
      loadingDialog.show();
    }
    // The position travels with the request, so the reply can name the row whose flag should flip.
    updatePresenter.updateFollowAuth(id, isPublic, pos);
  }

}
