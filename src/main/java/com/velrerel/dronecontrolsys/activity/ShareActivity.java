/*
 * Shows a share sheet for a single web link and sends it to the platform the user taps, then
 * closes itself. onCreate injects the views and reads the intent extras into webMedia, shareId and
 * aerialPoint. A tap on a platform row builds a ShareAction that uses the one shareListener
 * created in the constructor. That listener shows and hides the progress dialog. On success it
 * either reports the share to AerialApi and then closes, or closes at once, depending on
 * aerialPoint. Every close path goes through onBackPressed, so each one uses the same fade
 * animation.
 */
package com.velrerel.dronecontrolsys.activity;

import android.support.annotation.Nullable;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.api.AerialApi;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import rx.functions.Action1;

public class ShareActivity extends Activity {

    @ViewInject(R.id.rl_share_wechat)
    private LinearLayout wechatLayout;

    @ViewInject(R.id.rl_share_wechat_circle)
    private LinearLayout wechatCircleLayout;

    @ViewInject(R.id.rl_share_qq)
    private LinearLayout qqLayout;

    @ViewInject(R.id.rl_share_sina)
    private LinearLayout sinaLayout;
    /**
     * Set to this in onCreate before loadShareData runs, because loadShareData and doShare pass it
     * as the context for UMImage and ShareAction.
     */
    private ShareActivity activity;

    /**
     * 分享链接
     */
    private UMWeb webMedia;

    /**
     * 分享回调
     */
    private UMShareListener shareListener;

    /**
     * 分享成功后的处理类型（见 onResult）
     */
    private int aerialPoint;

    private SpotsDialog progressDialog;

    private String shareId;

    public ShareActivity() {
        // The listener is built once, before onCreate, and is shared by every share attempt. It
        // reads aerialPoint and shareId only when a callback fires, so it sees the values that
        // loadShareData stored.
        shareListener = new UMShareListener() {

            @Override
            public void onStart(SHARE_MEDIA share_media) {
                showProgress();
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                dismissProgress();

                // A value of 2 reports through shareComment and a value of 1 through sharePoint;
                // each report closes the sheet when it finishes. Any other value, including the
                // default 0, closes the sheet right away.
                if (aerialPoint == 2) {
                    reportShareTask();
                } else if (aerialPoint == 1) {
                    reportShareAward();
                } else {
                    onBackPressed();
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                dismissProgress();

                // getMessage can return null, so it is checked before contains. A message with the
                // not-installed text gets its own toast; any other error shows the message after a
                // failure prefix. In both cases the sheet stays open.
                if (throwable.getMessage() != null && throwable.getMessage().contains("没有安装应用")) {
                    Toast.makeText(ShareActivity.this, "没有安装应用", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ShareActivity.this, "失 败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                // Cancelling only hides the progress dialog and leaves the sheet open, so the user
                // can pick another platform.
                Toast.makeText(ShareActivity.this, "取消分享", Toast.LENGTH_LONG).show();
                dismissProgress();
            }
        };
    }

    private void reportShareTask() {
        AerialApi.shareComment(shareId)
                .subscribe(new Action1<BaseModel>() {
                        @Override
                        public void call(BaseModel baseModel) {
                            // The server reply can arrive after the activity has been destroyed.
                            // In that case onBackPressed is skipped. Success and error both close
                            // the sheet, so a failed report never keeps it open.
                            if (!isDestroyed()) {
                                ShareActivity.this.onBackPressed();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (!isDestroyed()) {
                                ShareActivity.this.onBackPressed();
                            }
                        }
                    });
    }

    private void doShare(SHARE_MEDIA share) {
        new ShareAction(activity)
                        .withMedia(webMedia)
                        .setPlatform(share)
                        .setCallback(shareListener)
                        .share();
    }

    private void reportShareAward() {
        AerialApi.sharePoint(shareId)
                .subscribe(new Action1<BaseModel>() {
                        @Override
                        public void call(BaseModel baseModel) {
                            if (!isDestroyed()) {
                                ShareActivity.this.onBackPressed();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (!isDestroyed()) {
                                ShareActivity.this.onBackPressed();
                            }
                        }
                    });
    }

    @Event(value = { R.id.rl_share_wechat, R.id.rl_share_wechat_circle, R.id.rl_share_qq, R.id.rl_share_sina,
                         R.id.tv_share_cancel, R.id.fl_blank_content })
    private void onViewClick(View view) {
        // WeChat is the starting value, so the rl_share_wechat row, which has no case of its own,
        // reaches the default branch and shares to WEIXIN.
        SHARE_MEDIA share = SHARE_MEDIA.WEIXIN;

        switch (view.getId()) {
            // A tap on the blank area or on cancel closes the sheet without sharing; the return
            // skips doShare.
            case R.id.fl_blank_content:
            case R.id.tv_share_cancel:
                onBackPressed();
                return;
            case R.id.rl_share_qq:
                share = SHARE_MEDIA.QQ;
                break;
            case R.id.rl_share_sina:
                share = SHARE_MEDIA.SINA;
                break;
            case R.id.rl_share_wechat_circle:
                share = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            default:
        }

        doShare(share);
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void loadShareData() {
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            String shareUrl = extras.getString("share_url");
            String shareTitle = extras.getString("share_title");
            String imagePath = extras.getString("share_image_path");
            String describe = extras.getString("share_describe");
            // A missing extra gives 0, which means a successful share just closes the sheet
            // without any report.
            aerialPoint = extras.getInt("share_aerial_point", 0);
            shareId = extras.getString("id");
            webMedia = new UMWeb(shareUrl);
            webMedia.setTitle(shareTitle);

            // 本地图片可解码时用 bitmap，否则按路径/网址加载
            if (imagePath != null) {
                // When the path decodes as a local image file, the thumbnail is built from the
                // bitmap. When decoding fails, the path is passed to UMImage as a string instead.
                if (BitmapFactory.decodeFile(imagePath) != null) {
                    webMedia.setThumb(new UMImage(activity, BitmapFactory.decodeFile(imagePath)));
                } else {
                    webMedia.setThumb(new UMImage(activity, imagePath));
                }
            }

            // A null or empty description falls back to the title, so the description is always
            // set to one of the two.
            if (!TextUtils.isEmpty(describe)) {
                webMedia.setDescription(describe);
            } else {
                webMedia.setDescription(shareTitle);
            }
        }
    }

    public void showProgress() {
        // The dialog is created on first use and reused after that; dismissProgress does nothing
        // until this has run.
        if (progressDialog == null) {
            progressDialog = new SpotsDialog(this);
        }

        progressDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to UMShareAPI so the share SDK can finish flows that
        // come back through onActivityResult and report them to shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super.onBackPressed has started finishing the activity, so the fade
        // replaces the default exit animation on every close path.
        overridePendingTransition(R.anim.enter_share_alpha, R.anim.exit_share_alpha);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        // Fills the @ViewInject fields and binds onViewClick through its @Event ids; this must
        // follow setContentView.
        x.view().inject(this);

        if (Build.VERSION.SDK_INT >= 23) {
            String[] permissions = new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW,
                        Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS
                    };

            ActivityCompat.requestPermissions(this, permissions, 123);
        }

        activity = this;
        loadShareData();
    }
}
