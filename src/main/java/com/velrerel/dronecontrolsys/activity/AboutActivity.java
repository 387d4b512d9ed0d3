/*
 * Shows the app's About screen: the installed version, a marker when a cached newer release
 * exists, and rows that open a web page or check for upgrades. Row clicks send a content key to
 * AppUrlRequest; its onAppUrl callback opens WebShowActivity with the returned URL and the title
 * the click stored. The upgrade row shows a loading dialog and asks LatestAppVersionRequest for
 * the newest release. Both version callbacks go through showVersionResult, which closes the dialog
 * and then shows an upgrade dialog or a toast.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.MAppVersionModel;
import com.velrerel.dronecontrolsys.http.AppUrlRequest;
import com.velrerel.dronecontrolsys.http.LatestAppVersionRequest;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.Logger;
import com.velrerel.dronecontrolsys.utils.UpgradeUtils;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AboutActivity extends BaseActivity implements AppUrlRequest.AppUrlCallback,
    LatestAppVersionRequest.AppVersionListener {

  private static final String TAG = "AboutActivity";

  @ViewInject(R.id.tv_latest_version_code)
  private TextView latestVersionView;
  @ViewInject(R.id.tvMeAlert)
  private TextView meAlertView;
  @ViewInject(R.id.tvTitle)
  private TextView titleView;
  @ViewInject(R.id.tv_version)
  private TextView versionView;

  private AppUrlRequest appUrlRequest;
  private LatestAppVersionRequest latestVersionRequest;
  /**
   * Created on the first showLoading call and reused after that; showVersionResult dismisses it
   * once either version callback arrives.
   */
  private SpotsDialog loadingDialog;
  private Handler handler = new Handler();

  /**
   * Replaced by the clicked row's string resource in viewClick and read later by onAppUrl, so each
   * opened page gets the title of the row that asked for it.
   */
  private String title = "SkyPilot";

  /**
   * Always the same object as this, once onCreate has run; used as the Context for utilities and
   * toasts, including inside the Runnable posted in showVersionResult.
   */
  private AboutActivity activity;

  //检查更新
  private void checkUpgrade() {
    // The dialog opens before the request is sent, and only showVersionResult closes it, on
    // success or on error.
    showLoading();
    latestVersionRequest.getLatestVersion();
  }

  private void requestContent(String str) {
    appUrlRequest.requestAppUrl(str);
  }

  private void showUpgradeDialog(MAppVersionModel mAppVersionModel) {
    // UpgradeUtils.handleNewVersion decides whether the fetched model is newer; when it is not, a
    // toast says the app is already the latest version.
    if (UpgradeUtils.handleNewVersion(activity, mAppVersionModel)) {
      UpgradeUtils.showUpgradeDialog(activity, mAppVersionModel);
    } else {
      AndroidUtils.showToast(activity, "已是最新版本！");
    }
  }

  private void initView() {
    titleView.setText("关于SkyPilot");
    MAppVersionModel mAppVersionModel = UCareApplication.getInstance().getAppVersion();
    int versionCode = AppUtils2.getVersionCode(activity);
    // With no cached version model the code stays 0, which is never above a real version code, so
    // the alert and the latest-version label stay hidden. Example: cached VersionCode 12 and
    // installed 10 shows the alert and "v" plus the cached VersionName.
    int code = 0;
    if (mAppVersionModel != null) {
      code = mAppVersionModel.VersionCode;
    }
    String version = "";
    if (code > versionCode) {
      meAlertView.setVisibility(View.VISIBLE);
      if (mAppVersionModel != null) {
        latestVersionView.setVisibility(View.VISIBLE);
        latestVersionView.setText("v" + mAppVersionModel.VersionName);
      }
    }
    try {
      // If the package lookup fails, version keeps its empty value and the label is blank.
      version = "V " + AndroidUtils.getVersionName(this);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    versionView.setText(version);

    // Both request objects are created only here, so the click handlers work only after initView
    // has run.
    appUrlRequest = new AppUrlRequest();
    appUrlRequest.setListener(this);

    latestVersionRequest = new LatestAppVersionRequest();
    latestVersionRequest.setListener(this);
  }

  private void showVersionResult(final MAppVersionModel mAppVersionModel,
      final String msg) {
    // Success passes an empty message, so only the upgrade decision runs. Error passes a null
    // model, so only the toast shows. The 300 ms delay runs before the dialog is dismissed.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (loadingDialog != null) {
          loadingDialog.dismiss();
        }
        if (mAppVersionModel != null) {
          showUpgradeDialog(mAppVersionModel);
        }
        if (!TextUtils.isEmpty(msg)) {
          AndroidUtils.showToast(activity, msg);
        }
      }
    }, 300L);
  }

  /**
   * 显示loading
   */
  public void showLoading() {
    // The first call builds the dialog through AndroidUtils.showSpotsDialog and sets its message;
    // later calls only show the same instance again.
    if (loadingDialog == null) {
      loadingDialog = AndroidUtils.showSpotsDialog(this);
      loadingDialog.setMessage(getString(R.string.app_upgrade_check_loading_message));
    } else {
      loadingDialog.show();
    }
  }

  @Event({R.id.iv_back, R.id.ll_introduce, R.id.ll_question, R.id.ll_app_upgrade, R.id.ll_about})
  private void viewClick(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        onBackPressed();
        break;
      case R.id.ll_introduce:
        // The key chooses which page URL the server returns. title is set after the request is
        // issued and is read when onAppUrl runs.
        requestContent("NEW_FUNCTION");
        title = getString(R.string.function_introduction);
        break;
      case R.id.ll_question:
        requestContent("SYS_QA");
        title = getString(R.string.common_problem);
        break;
      case R.id.ll_app_upgrade:
        checkUpgrade();
        break;
      case R.id.ll_about:
        requestContent("SYS_ABOUT");
        title = getString(R.string.about_us);
        break;
    }

  }

  @Override
  public void onError(String str) {
    showVersionResult(null, str);
    Logger.info(TAG, "onGetLatestVersionFailure msg: " + str);
  }

  @Override
  public void onSuccess(MAppVersionModel mAppVersionModel) {
    showVersionResult(mAppVersionModel, "");
    Logger.info(TAG, "onGetLatestVersionSuccess mAppVersionModel: " + mAppVersionModel.toString());
  }

  @Override
  public void onAppUrlError(String str) {

  }

  @Override
  public void onAppUrl(String url) {
    // WebShowActivity receives the URL under "webUrl" and the page title under "title".
    Bundle bundle = new Bundle();
    bundle.putString("webUrl", url);
    bundle.putString("title", title);
    navigateTo(this, WebShowActivity.class, bundle);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about);
    // activity must be set before initView, which passes it to AppUtils2.
    activity = this;
    // Injection must come before initView, which writes to the injected views.
    x.view().inject(this);
    initView();
  }
}
