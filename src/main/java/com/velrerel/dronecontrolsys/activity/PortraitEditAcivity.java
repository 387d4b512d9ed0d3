/*
 * Screen for setting a nickname and avatar, with a skip action that goes straight to MainActivity.
 * xUtils injects the views in onCreate, and initData then sets up the title bar and creates the
 * AccountEditRequest presenter, which answers through onSuccess or onError. A nickname of at most
 * 15 trimmed characters is sent as "Nickname", and success also leads to MainActivity. Tapping the
 * avatar opens ChsexActivity, and a returned photo path is loaded into the avatar view.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrerel.dronecontrolsys.MainActivity;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.http.AccountEditRequest;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.widget.custom.ShapeImageView;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PortraitEditAcivity extends BaseActivity implements AccountEditRequest.AccountEditListener {

    @ViewInject(R.id.et_first_nick)
    private EditText nickEdit;
    @ViewInject(R.id.set_pro_picture)
    private ShapeImageView avatarView;
    @ViewInject(R.id.tvTitle)
    private TextView titleView;
    @ViewInject(R.id.tvAction)
    private TextView actionView;
    @ViewInject(R.id.et_pro)
    private TextView proView;

    private String userInfoJson;
    private MUserInfo userInfo;

    private AccountEditRequest presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portrait_editor);
        x.view().inject(this);
        initData();
    }

    /**
     * Finishing right after navigating removes this screen from the back stack.
     */
    private void gotoMain() {
        navigateTo(this, MainActivity.class, null);
        finish();
    }

    private void initData() {
        userInfoJson = getIntent().getStringExtra("userInfo");
        // userInfo stays null when the extra is missing or empty.
        if (!TextUtils.isEmpty(userInfoJson)) {
            userInfo = AppUtils2.parseObject(MUserInfo.class, userInfoJson);
        }

        titleView.setText("设置信息");
        actionView.setVisibility(View.VISIBLE);
        actionView.setText("跳过");
        proView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        presenter = new AccountEditRequest();
        presenter.setListener(this);
    }

    /**
     * xUtils routes clicks on these four ids to this method.
     */
    @Event(value = {R.id.iv_back, R.id.btn_portrait_commit, R.id.set_pro_picture,R.id.tvAction})
    private void onViewClick(View view) {
        switch (view.getId()) {

            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_portrait_commit:
                // Length is counted after trimming, so "  abc  " counts as 3.
                if (nickEdit.getText().toString().trim().length() > 15) {
                    AndroidUtils.showToast(PortraitEditAcivity.this, getString(R.string.Nickname_not_be_too_long));
                } else {
                    presenter.editAccount("Nickname", nickEdit.getText().toString().trim());
                }
                break;
            case R.id.set_pro_picture:
                navigateForResult(this, ChsexActivity.class, 20011, null);
                break;
            case R.id.tvAction:
                gotoMain();
                break;
            default:
                break;

        }
    }

    @Override
    public void onError(String errorMessage) {
        AndroidUtils.showToast(this, errorMessage);
    }

    @Override
    public void onSuccess(String msg) {
        gotoMain();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches result code 30026 whatever the request code, and expects data with extras in
        // that case; an empty path leaves the avatar unchanged.
        if (resultCode == 30026) {
            Bundle extras = data.getExtras();
            String photopath = extras.getString("photoPth");
            if (!TextUtils.isEmpty(photopath)) {
                Glide.with(this).load(photopath).placeholder(R.drawable.ic_user).into(avatarView);
            }
        }
    }

}
