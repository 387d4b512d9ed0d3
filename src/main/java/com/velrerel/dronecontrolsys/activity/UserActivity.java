/*
 * Shows the signed-in user's profile screen: avatar, name, counters and a list of account
 * operations, each of which opens another screen. onCreate draws the screen from the user held by
 * UCareApplication. Each onResume starts fresh requests for user info, extended account info and
 * home-page counts, and each callback redraws only its own part of the screen. The userInfo field
 * is shared by all of these and is replaced, together with the application's copy, whenever a
 * user-info fetch succeeds. Web pages go through AppUrlRequest: a key is requested, and the
 * resolved address comes back in onAppUrl.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Intent;
import android.graphics.Color;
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
import com.velrerel.dronecontrolsys.adapter.UserOperationAdapter;
import com.velrerel.dronecontrolsys.api.AuthApi;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.HomePageNumBean;
import com.velrerel.dronecontrolsys.bean.MAccountExtInfo;
import com.velrerel.dronecontrolsys.bean.MShareTemplate;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.greendao.control.PointManager;
import com.velrerel.dronecontrolsys.http.AccountInfoApi;
import com.velrerel.dronecontrolsys.http.AppUrlRequest;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.widget.custom.CircleBorderTransformation;
import com.velrerel.dronecontrolsys.widget.custom.CustomListView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class UserActivity extends BaseActivity implements AppUrlRequest.AppUrlCallback {

    @BindView(R.id.user_name_view)
    TextView userNameView;
    @BindView(R.id.user_icon_view)
    ImageView userIconView;
    @BindView(R.id.user_operation_list_view)
    CustomListView userOperationListView;
    @BindView(R.id.user_change_content_view)
    TextView userChangeContentView;
    @BindView(R.id.user_change_type_layout)
    LinearLayout userChangeTypeLayout;
    @BindView(R.id.tvshare)
    TextView tvshare;
    @BindView(R.id.myshare)
    LinearLayout myshare;
    @BindView(R.id.tvcollection)
    TextView tvcollection;
    @BindView(R.id.mycollection)
    LinearLayout mycollection;
    @BindView(R.id.tvlicense)
    TextView tvlicense;
    @BindView(R.id.mylicense)
    LinearLayout mylicense;
    @BindView(R.id.tv_fabulous)
    TextView tvFabulous;
    @BindView(R.id.title_back_view)
    ImageView titleBackView;
    @BindView(R.id.title_text_view)
    TextView titleTextView;
    @BindView(R.id.user_edit)
    LinearLayout userEdit;
    @BindView(R.id.id_unfinish_num)
    TextView numUnfinish;
    /**
     * Null until an account-info response is parsed; setupOperationList checks for null and builds
     * the list either way.
     */
    MAccountExtInfo accountExtInfo;

    /**
     * Must be non-null from onCreate on, since refreshUserView, refreshUserInfo and
     * setupOperationList read its fields without a check.
     */
    MUserInfo userInfo;

    /**
     * Created in onCreate and shared by every web-page request; its answers arrive in onAppUrl or
     * onAppUrlError.
     */
    private AppUrlRequest presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        ButterKnife.bind(this);
        initTitleBar("用户中心");
        userInfo = UCareApplication.getInstance().getUserInfo();
        // Draws from the cached user at once, so the screen is filled before any network reply
        // arrives.
        refreshUserView();
        initPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The three loads run independently and may finish in any order; refreshUserInfo also
        // reassigns userInfo, which setupOperationList reads when account info arrives.
        refreshUserInfo();
        loadAccountExtInfo();
        loadHomePageNum();
        // Counted again on every resume, so records added or removed on other screens show up
        // here; the query runs on the calling thread.
        numUnfinish.setText(getUnfinishedTaskCount() + "");
    }

    private void initPresenter() {
        presenter = new AppUrlRequest();
        presenter.setListener(this);
    }

    @Override
    public void onAppUrl(String url) {
        // The token is joined with "?", so the resolved address is expected to carry no query
        // string of its own; a path such as /mall becomes /mall?token=<current token>.
        String tokenUrl = url + "?token=" + UCareApplication.getInstance().getToken();
        Bundle bundle = new Bundle();
        bundle.putString("webUrl", tokenUrl);
        bundle.putString("title", "");
        bundle.putString("usetitle", "usetitle");
        startActivityWithAnim(this, WebShowActivity.class, bundle);
    }

    @Override
    public void onAppUrlError(String errorMsg) {

    }

    /**
     * A single handler serves seven views; the binding class passes the clicked view, and the
     * switch picks the next screen by its id.
     */
    @OnClick({R.id.myshare, R.id.mycollection, R.id.mylicense, R.id.user_edit, R.id.id_membership_level, R.id.id_my_points, R.id.id_task_issue})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.user_edit:
                startActivity(new Intent(this, UserInfoEditActivity.class));
                break;
            case R.id.myshare:
                startActivityWithAnim(this, MyCommentAerialActivity.class, null);
                break;
            case R.id.mycollection:
                startActivityWithAnim(this, MyCollectionPointActivity.class, null);
                break;
            case R.id.mylicense:
                startActivityWithAnim(this, MePaperActivity.class, null);
                break;
            case R.id.id_membership_level:
                startActivity(new Intent(this, MyGrowthActivity.class));
                break;
            case R.id.id_my_points:
                // The points entry has no local screen: it asks the presenter to resolve the
                // "INTEGRAL_MALL_URL" key, and navigation happens later in onAppUrl.
                loadWebPage("INTEGRAL_MALL_URL");
                break;
            case R.id.id_task_issue:
                Intent intent = new Intent(this, TaskUploadActivity.class);
                startActivity(intent);
                break;
        }
    }

    @OnClick(R.id.user_change_type_layout)
    public void onUserChangeClicked() {
        startActivity(new Intent(this, UserChangeIdentityActivity.class));
    }

    private void refreshUserInfo() {
        AccountInfoApi accountInfoApi = new AccountInfoApi();
        accountInfoApi.setListener(new AccountInfoApi.AccountInfoListener() {
            @Override
            public void onSuccess(MUserInfo userInfo) {
                // Stores the fresh user globally and in this activity before redrawing, so other
                // screens and setupOperationList see the same data.
                UCareApplication.getInstance().setUserInfo(userInfo);
                UserActivity.this.userInfo = userInfo;
                refreshUserView();
            }

            @Override
            public void onFailure(String errorMessage) {
            }
        });
        // The lookup is keyed by the phone number of the user held at the time of the call.
        accountInfoApi.fetchAccountInfo(userInfo.MobilePhone);
    }

    private void loadWebPage(String page) {
        presenter.requestAppUrl(page);
    }

    /**
     * 首页统计
     */
    private void loadHomePageNum() {
        AuthApi.getHomePageCount().subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel baseModel) {
                // ResultExt is parsed into the counters; a null result leaves the previous
                // counters on screen.
                HomePageNumBean homePageNumBean = AppUtils2.parseObject(HomePageNumBean.class, baseModel.ResultExt);
                if (homePageNumBean != null) {
                    showHomePageStats(homePageNumBean);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The toast shows the throwable's own message.
                UserActivity.this.showToast(throwable.getMessage());
            }
        });
    }

    private void loadAccountExtInfo() {
        AuthApi.getAccountInfo()
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        // Assigned even when parsing yields null; the list is then built without
                        // the license count.
                        accountExtInfo = AppUtils2.parseObject(MAccountExtInfo.class, baseModel.ResultExt);
                        // The operation list is rebuilt only after account info arrives, so it
                        // stays as it was if this request fails.
                        setupOperationList();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showToast(throwable.getMessage());
                    }
                });
    }

    private void showHomePageStats(HomePageNumBean homePageNumBean) {
        // Each count is cast to int before it becomes text, which drops any fractional part; the
        // like count is placed in a sentence, e.g. 12 gives "点评获得12次赞".
        tvcollection.setText((int) homePageNumBean.getAerialCollectionCount() + "");
        tvshare.setText((int) homePageNumBean.getAerialCommentCount() + "");

        tvFabulous.setText("点评获得" + (int) homePageNumBean.getAerialCommentLikeCount() + "次赞");
    }

    private void refreshUserView() {
        // Glide loads the photo asynchronously, passes it through CircleBorderTransformation and
        // shows ic_user until the image is ready.
        Glide.with(this)
                .load(userInfo.PhotoUrl)
                .transform(new CircleBorderTransformation(this))
                .placeholder(R.drawable.ic_user)
                .into(userIconView);
        userNameView.setText(userInfo.getShowName());

        // The change-identity row is hidden in both branches; only the non-real-person branch also
        // sets its label to "个人".
        if (userInfo.isPersonOnRealType()) {
            userChangeTypeLayout.setVisibility(View.GONE);
        } else {
            userInfo.isAviationType();
            userChangeTypeLayout.setVisibility(View.GONE);
            userChangeContentView.setText("个人");
        }
    }

    private int getUnfinishedTaskCount() {
        PointManager pointManager = new PointManager(this);
        // Reads the application's current user rather than the userInfo field.
        String userName = UCareApplication.getInstance().getUserInfo().AccountName;
        // With no account name there is no owner to query, so the counter shows 0.
        if (userName == null)
            return 0;

        // The count is the number of stored records for this owner; three saved records give "3".
        return pointManager.queryByOwner(userName).size();
    }

    private void setupOperationList() {
        List<UserOperationAdapter.UserOperationItem> items = new ArrayList<>();
        // Stays 0 for a verified user and becomes red while identity is unverified; only the two
        // real-name rows receive it.
        int color = 0;
        if (!userInfo.isIdentity()) {
            color = Color.RED;
        }
        // Both branches add the same five rows in the same order; with extended info the license
        // count is shown as well, and the flight-statistics row gets "" instead of null as its
        // subtitle.
        if (accountExtInfo != null) {
            tvlicense.setText(accountExtInfo.LicenseCount + "");
            items.add(new UserOperationAdapter.UserOperationItem(R.mipmap.ic_fly_info, "飞行统计", "", true, FlyStatisticsActivity.class));
            // A verified user sees the masked real name and opens the personal detail screen;
            // otherwise the row shows the verification status text and opens the authentication
            // screen.
            if (userInfo.isIdentity()) {
                items.add(new UserOperationAdapter.UserOperationItem(R.drawable.icon_user_info_identity, "实名认证", maskString(userInfo.AccountRealName), color, true, MePersonalDetailActivity.class));
            } else {
                items.add(new UserOperationAdapter.UserOperationItem(R.drawable.icon_user_info_identity, "实名认证", userInfo.getIdentityStatusString(this), color, true, MeAuthenticationActivity.class));
            }
            items.add(new UserOperationAdapter.UserOperationItem(R.drawable.icon_user_info_phone, "修改手机号", userInfo.getHidePhone(), true, ChangePhoneActivity.class));
            items.add(new UserOperationAdapter.UserOperationItem(R.drawable.icon_user_info_identity, "设置密码", null, true, ResetPwd1Activity.class));
            items.add(new UserOperationAdapter.UserOperationItem(R.drawable.icon_user_info_address, "常用地址", null, true, EditDeliveryAddressActivity.class));
        } else {
            items.add(new UserOperationAdapter.UserOperationItem(R.mipmap.ic_fly_info, "飞行统计", null, true, FlyStatisticsActivity.class));
            if (userInfo.isIdentity()) {
                items.add(new UserOperationAdapter.UserOperationItem(R.drawable.icon_user_info_identity, "实名认证", maskString(userInfo.AccountRealName), color, true, MePersonalDetailActivity.class));
            } else {
                items.add(new UserOperationAdapter.UserOperationItem(R.drawable.icon_user_info_identity, "实名认证", userInfo.getIdentityStatusString(this), color, true, MeAuthenticationActivity.class));
            }
            items.add(new UserOperationAdapter.UserOperationItem(R.drawable.icon_user_info_phone, "修改手机号", userInfo.getHidePhone(), true, ChangePhoneActivity.class));
            items.add(new UserOperationAdapter.UserOperationItem(R.drawable.icon_user_info_identity, "设置密码", null, true, ResetPwd1Activity.class));
            items.add(new UserOperationAdapter.UserOperationItem(R.drawable.icon_user_info_address, "常用地址", null, true, EditDeliveryAddressActivity.class));
        }

        UserOperationAdapter adapter = new UserOperationAdapter(this, items);
        userOperationListView.setAdapter(adapter);
    }

    /**
     * Hides all but the last character: "abcd" gives "***d", a one-character string comes back
     * unchanged, and null or empty gives "".
     */
    private static String maskString(String identify) {
        if (TextUtils.isEmpty(identify)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        if (identify.length() > 1) {
            for (int i = 0; i < identify.length() - 1; i++) {
                builder.append("*");
            }
        }

        // substring(length - 1, length) is the final character, appended after length - 1 stars.
        return builder.toString() + identify.substring(identify.length() - 1, identify.length());
    }

    private void openShare(MShareTemplate shareTemplate) {
        // Passes the template's link, title, icon path and subtitle to ShareActivity under share_*
        // keys, then replaces the default transition with the enter_share_alpha / exit_share_alpha
        // pair.
        Intent intent = new Intent(this, ShareActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("share_url", shareTemplate.sLinkurl);
        bundle.putString("share_title", shareTemplate.sTitle);
        bundle.putString("share_image_path", shareTemplate.ShareIcon);
        bundle.putString("share_describe", shareTemplate.sSubtitle);

        intent.putExtras(bundle);

        startActivity(intent);
        overridePendingTransition(R.anim.enter_share_alpha, R.anim.exit_share_alpha);
    }

    private void handleShareTemplateResult(BaseModel baseModel) {
        // If the success flag is set, ResultExt is parsed into a share template and opened;
        // otherwise the server's message is shown.
        if (baseModel.isSuccess()) {
            openShare(AppUtils2.parseObject(MShareTemplate.class, baseModel.ResultExt));
        } else {
            AndroidUtils.showToast(this, baseModel.getMsg());
        }
    }

    private void requestShareTemplate(String fid) {
        // Fetches the share template for the given id; the reply goes to
        // handleShareTemplateResult, and any thrown error becomes a toast.
        AuthApi.getShareTemplate(fid)
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        handleShareTemplateResult(baseModel);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showToast(throwable.getMessage());
                    }
                });
    }
}
