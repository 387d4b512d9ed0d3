/*
 * Settings screen: two switches save the push-message and discovery preferences, and one click
 * handler routes the back button and each settings row. Logout asks for confirmation, calls the
 * server, then posts EventBus events, clears the stored and persisted user, and opens the password
 * login screen. Sharing first shows a permission notice, then fetches a share template from the
 * server and hands its fields to ShareActivity.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.api.AuthApi;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MShareTemplate;
import com.velrerel.dronecontrolsys.event.AccontLoginEvent;
import com.velrerel.dronecontrolsys.event.LogoutToCloseMainPageEvent;
import com.velrerel.dronecontrolsys.event.SearchPointEvent;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.SpUtils;
import com.velrerel.dronecontrolsys.widget.custom.ConfirmDialog;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import rx.functions.Action1;

public class SettingsActivity extends BaseActivity {

    /**
     * Filled by xUtils injection in onCreate; it is null before that call.
     */
    @ViewInject(R.id.settings_msg_switch_view)
    private Switch msgSwitch;

    @ViewInject(R.id.settings_discover_switch_view)
    private Switch discoverSwitch;

    /**
     * On success, ResultExt is parsed as an MShareTemplate and opened; otherwise the server's
     * message is shown.
     */
    private void handleShareTemplate(BaseModel baseModel) {
        if (baseModel.isSuccess()) {
            openShare(AppUtils2.parseObject(MShareTemplate.class, baseModel.ResultExt));
        } else {
            AndroidUtils.showToast(this, baseModel.getMsg());
        }
    }

    private void requestShareTemplate(String shareCode) {
        AuthApi.getShareTemplate(shareCode)
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        handleShareTemplate(baseModel);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any request error shows the same fixed text instead of the error's
                        // message.
                        showToast("分享失败");
                    }
                });
    }

    private void openFeedback() {
        Intent intent = new Intent(this, MakeComplaintsActivity.class);
        startActivity(intent);
    }

    private void openShare(MShareTemplate mShareTemplate) {
        Intent intent = new Intent(this, ShareActivity.class);
        Bundle bundle = new Bundle();
        // Bundle keys map template fields to what ShareActivity reads: the link, the title, the
        // icon as image path, and the subtitle as description.
        bundle.putString("share_url", mShareTemplate.sLinkurl);
        bundle.putString("share_title", mShareTemplate.sTitle);
        bundle.putString("share_image_path", mShareTemplate.ShareIcon);
        bundle.putString("share_describe", mShareTemplate.sSubtitle);
        intent.putExtras(bundle);
        startActivity(intent);
        // Replaces the default transition with fade animations for the share screen.
        overridePendingTransition(R.anim.enter_share_alpha, R.anim.exit_share_alpha);
    }

    private void showLogoutConfirm() {
        ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Clears the session for every response delivered here; the response's success
                // flag is not consulted.
                AuthApi.logOut().subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        // A null SearchPointEvent is posted before the logout events, then the
                        // token is read before the stored user is cleared.
                        EventBus.getDefault().post(new SearchPointEvent(null));
                        EventBus.getDefault().post(new LogoutToCloseMainPageEvent());
                        EventBus.getDefault().post(new AccontLoginEvent(UCareApplication.getInstance().getUserInfo().Token, true));
                        UCareApplication.getInstance().setUserInfo(null);
                        // Also removes the persisted "userInfo" entry, so the user is not restored
                        // from storage on the next start.
                        SpUtils.put(SettingsActivity.this, "userInfo", null);
                        startActivityWithAnim(SettingsActivity.this, LoginPasswordActivity.class, null);
                        SettingsActivity.this.finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showToast(throwable.getMessage());
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.setContent(getString(R.string.confirm_exit_user));
        dialog.show();
    }

    /**
     * xUtils routes clicks from all seven listed ids here, and dispatch is by view id.
     */
    @Event({R.id.iv_back, R.id.settings_logout_view,
            R.id.ll_about, R.id.ll_feedback, R.id.ll_cancellation, R.id.ll_share, R.id.ll_service_center})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.settings_logout_view:
                showLogoutConfirm();
                break;
            case R.id.ll_about:
                startActivityWithAnim(this, AboutActivity.class, null);
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_feedback:
                openFeedback();
                break;
            case R.id.ll_cancellation:
                startActivity(new Intent(SettingsActivity.this, CancellationActivity.class));
                break;
            case R.id.ll_share:
                //请求分享模板
                ConfirmDialog sharePermissionDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // "APP_SHARE" selects which template the server returns.
                        requestShareTemplate("APP_SHARE");
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                sharePermissionDialog.setContent("为了能使您分享时同步自己的位置，我们将向您申请位置权限；\n为了获取您是否已安装将要分享的平台，我们将向您申请手机安装列表权限；\n为了使您能够使用本地存储的图片等信息，我们将向您申请存储权限。\n如果您拒绝分享功能会受到限制，是否同意我们申请权限？如已同意申请则忽略此提示。");
                sharePermissionDialog.show();
                break;
            case R.id.ll_service_center:
                startActivityWithAnim(this, FlyServiceActivity.class, null);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.settings_logout_view)
    public void onLogoutClicked() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_settings);
        // Injection must run after setContentView so the annotated views and click handlers can be
        // found.
        x.view().inject(this);
        initTitleBar("设置");
        // The saved state is applied before the listener is attached, so restoring it does not
        // trigger the push calls.
        msgSwitch.setChecked(SpUtils.getBoolean(this, "isJpushOn", true));
        msgSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning messages on clears existing notifications and resumes push; turning them
                // off stops push. Either way the choice is saved under "isJpushOn", which defaults
                // to true.
                if (isChecked) {
                    JPushInterface.clearAllNotifications(getApplicationContext());
                    JPushInterface.resumePush(getApplicationContext());
                } else {
                    JPushInterface.stopPush(getApplicationContext());
                }
                SpUtils.putBoolean(SettingsActivity.this, "isJpushOn", isChecked);
            }
        });
        // Discovery defaults to off, and the switch only saves "isOpenDiscover" with no other
        // action here.
        discoverSwitch.setChecked(SpUtils.getBoolean(this, "isOpenDiscover", false));
        discoverSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtils.putBoolean(SettingsActivity.this, "isOpenDiscover", isChecked);
            }
        });
    }

}
