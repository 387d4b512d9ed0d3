/*
 * Displays the signed-in user's avatar, nickname, region and account name, and opens editors for
 * the avatar, nickname and region. onCreate draws from the application's user record. Each
 * onResume asks AccountInfoApi for fresh data by mobile phone; on success it stores the reply in
 * the application and redraws. The nickname and region editors return their text through
 * onActivityResult, which writes it into the local record without redrawing.
 */
package com.velrerel.dronecontrolsys.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.http.AccountInfoApi;
import com.velrerel.dronecontrolsys.widget.custom.CircleBorderTransformation;

public class UserInfoEditActivity extends BaseActivity {

    /**
     * These request codes tell the two text editors apart in onActivityResult. The avatar editor
     * uses 20011, which matches neither case, so its result is not applied here.
     */
    private static final int REQUEST_NICKNAME = 0;
    private static final int REQUEST_REGION = 1;
    @BindView(R.id.iv_head)
    ImageView userImgView;
    @BindView(R.id.user_img_layout)
    LinearLayout userImgLayout;
    @BindView(R.id.user_nick_view)
    TextView userNickView;
    @BindView(R.id.user_nick_layout)
    LinearLayout userNickLayout;
    @BindView(R.id.user_region_view)
    TextView userRegionView;
    @BindView(R.id.user_region_layout)
    LinearLayout userRegionLayout;
    @BindView(R.id.user_name_view)
    TextView userNameView;
    @BindView(R.id.user_name_layout)
    LinearLayout userNameLayout;

    MUserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_info_edit);
        ButterKnife.bind(this);
        initTitleBar("编辑个人信息");

        //显示用户信息
        userInfo = UCareApplication.getInstance().getUserInfo();

        updateViews();
    }

    /**
     * The placeholder icon shows until the photo loads. For the region, Area wins when set;
     * otherwise province and city are joined with two spaces and a null part becomes empty. For
     * example, Province "A" with City null gives "A" followed by two spaces.
     */
    private void updateViews() {
        Glide.with(UserInfoEditActivity.this)
                .load(userInfo.PhotoUrl)
                .transform(new CircleBorderTransformation(UserInfoEditActivity.this))
                .placeholder(R.drawable.ic_user)
                .into(userImgView);
        userNickView.setText(userInfo.Nickname);

        String area = userInfo.Area;
        if (area == null) {
            String province = userInfo.Province == null ? "" : userInfo.Province;
            String city = userInfo.City == null ? "" : userInfo.City;
            area = province + "  " + city;
        }
        userRegionView.setText(area);

        userNameView.setText(userInfo.AccountName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null Intent leaves the record untouched. resultCode is not checked, so any returned
        // data with a matching request code is written in.
        if (data == null) return;
        switch (requestCode) {
            case REQUEST_NICKNAME:
                userInfo.Nickname = data.getStringExtra("text");
                break;
            case REQUEST_REGION:
                userInfo.Area = data.getStringExtra("text");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //加载个人信息，更新头像
        AccountInfoApi api = new AccountInfoApi();
        api.setListener(new AccountInfoApi.AccountInfoListener() {
            @Override
            public void onSuccess(MUserInfo info) {
                // The reply is stored application-wide before this screen's own field, so other
                // screens see it too.
                UCareApplication.getInstance().setUserInfo(info);
                userInfo = info;
                // A reply after the screen is gone updates only the app's copy.
                if (!isDestroyed()) {
                    updateViews();
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
        // The request is keyed by the current record's phone number. It runs on every resume,
        // including each return from an editor.
        api.fetchAccountInfo(userInfo.MobilePhone);
    }

    @OnClick(R.id.user_img_layout)
    public void onImgClicked(View view) {
        Intent intent = new Intent(UserInfoEditActivity.this, ChsexActivity.class);
        Bundle bundle = new Bundle();
        // The photo URL is sent only when it is non-empty; otherwise the editor starts with no
        // extras at all.
        if (!TextUtils.isEmpty(userInfo.PhotoUrl)) {
            bundle.putString("photoUri", userInfo.PhotoUrl);
            intent.putExtras(bundle);
        }
        // The name "iv_head" must match the transition name of a view in the started screen for
        // the shared-element animation to connect.
        ActivityOptions transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation(
                UserInfoEditActivity.this, userImgView, "iv_head");
        startActivityForResult(intent, 20011, transitionActivityOptions.toBundle());
    }

    @OnClick(R.id.user_nick_layout)
    public void onNickClicked(View view) {
        Intent intent = new Intent(UserInfoEditActivity.this, InputTextActivity.class);
        intent.putExtra("key", "Nickname");
        intent.putExtra("result", 30021);
        intent.putExtra("title", "昵称");
        intent.putExtra("hint", "请输入昵称(长度不能超过15个字符)");

        String nickTitle = "昵称";
        // The stored nickname is passed as uniqueInfo unless it equals the field title text. A
        // null nickname does not equal it, so it is passed as a null extra.
        if (!TextUtils.equals(nickTitle, userInfo.Nickname)) {
            intent.putExtra("uniqueInfo", userInfo.Nickname);
        }
        startActivityForResult(intent, REQUEST_NICKNAME);
    }

    @OnClick(R.id.user_region_layout)
    public void onRegionClicked(View view) {
        Intent intent = new Intent(UserInfoEditActivity.this, ProvinceCityActivity.class);
        intent.putExtra("key", "Area");
        intent.putExtra("result", 30024);
        startActivityForResult(intent, REQUEST_REGION);
    }
}
