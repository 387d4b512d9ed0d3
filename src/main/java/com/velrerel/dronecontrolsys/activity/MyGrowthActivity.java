/*
 * Shows the signed-in user's member level screen: avatar, name, level, contribution value, an
 * animated progress bar toward the next level, and a list of level rules. onCreate binds the views
 * and prepares the rules list and the two dialogs. Then loadGrowthData sends two independent
 * requests, whose results feed showGrowthInfo and showRules. Five info buttons fill and show one
 * of the dialogs, and the integral dialog calls back onMallClick, which looks up a web address and
 * opens it in WebShowActivity. Both request subscriptions are kept so onDestroy can cancel them.
 */
package com.velrerel.dronecontrolsys.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.adapter.GrowthRulesAdapter;
import com.velrerel.dronecontrolsys.api.AccountCancellationApi;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.GrowthBody;
import com.velrerel.dronecontrolsys.bean.GrowthInfo;
import com.velrerel.dronecontrolsys.bean.GrowthRulesInfo;
import com.velrerel.dronecontrolsys.bean.GrowthRulesModel;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.http.AppUrlRequest;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.widget.custom.CircleBorderTransformation;
import com.velrerel.dronecontrolsys.widget.custom.CustomRecyclerView;
import com.velrerel.dronecontrolsys.widget.custom.GrowthBoomDialog;
import com.velrerel.dronecontrolsys.widget.custom.GrowthIntegralDialog;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 我的成长
 */
public class MyGrowthActivity extends BaseActivity implements GrowthIntegralDialog.OnMallClickListener {

    private static final String TAG = "MyGrowthActivity";
    @BindView(R.id.title_back_view)
    ImageView titleBackView;//返回
    @BindView(R.id.title_text_view)
    TextView titleTextView;
    @BindView(R.id.iv_user)
    ImageView ivUser;   //头像
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_usercontent)
    TextView tvUsercontent;
    @BindView(R.id.tv_growth_level)
    TextView tvGrowthLevel;
    @BindView(R.id.tv_exp)
    TextView tvExp;
    @BindView(R.id.iv_level)
    ImageView ivLevel;
    @BindView(R.id.tv_percent)
    TextView tvPercent;
    @BindView(R.id.progressbar_fly_num)
    ProgressBar progressbarFlyNum;
    @BindView(R.id.tv_current_level)
    TextView tvCurrentLevel;  //当前等级
    @BindView(R.id.tv_next_level)
    TextView tvNextLevel;   //下一级
    @BindView(R.id.tv_need_experience)
    TextView tvNeedExperience; //经验差值
    @BindView(R.id.customRecyclerView)
    CustomRecyclerView customRecyclerView; //等级体系
    private GrowthRulesAdapter rulesAdapter; //成长规则列表适配器
    /**
     * Shown for the points button; its mall action reaches onMallClick through the listener set in
     * initDialogs.
     */
    private GrowthIntegralDialog integralDialog;
    /**
     * A single dialog reused by four buttons, with its title and text replaced before each show.
     */
    private GrowthBoomDialog infoDialog;
    /**
     * Kept so onDestroy can cancel a pending request and stop its callback from touching views.
     */
    private Subscription accountInfoSubscription;
    private Subscription growthRulesSubscription;



    /**
     * 展示成长信息
     */
    private void showGrowthInfo(GrowthInfo info) {
        //用户信息
        final MUserInfo userInfo = UCareApplication.getInstance().getUserInfo();
        // User data comes from the application object, not from info; the avatar is drawn
        // circular, with ic_user shown until it loads.
        Glide.with(this).load(userInfo.PhotoUrl).transform(new CircleBorderTransformation(this)).placeholder(R.drawable.ic_user).into(ivUser);
        if (info.getLevelImageUrl() != null) {
            Glide.with(this).load(info.getLevelBigImageUrl()).fitCenter().into(ivLevel);//大图
        }
        // Falls back to AccountName when Nickname is null or empty.
        tvUsername.setText(!TextUtils.isEmpty(userInfo.Nickname) ? userInfo.Nickname : userInfo.AccountName);
        if (!TextUtils.isEmpty(info.getTime())) {
            tvUsercontent.setText(info.getTime());
        }
        tvGrowthLevel.setText("L"+"v"+info.getLevel());
        tvExp.setText("当前贡献值" + info.getExp());
        if (info.getPercent() != null) {
            tvPercent.setText(info.getPercent());
        }
        //当前等级
        tvCurrentLevel.setText("L"+"v"+info.getLevel());
        //下一级
        tvNextLevel.setText("L"+"v"+(info.getLevel() + 1));

        if (info.getLackExp() != null) {
            tvNeedExperience.setText(info.getLackExp());  //经验差值
        }
        // Progress is the share of the current level's experience range already covered, as a
        // percentage: with lower limit 100, upper limit 300 and exp 250, (250 - 100) * 100 / (300
        // - 100) = 75. The int cast below truncates, so 74.9 becomes 74.
        double afterExp = (info.getExp() - info.getExpLowerLimit()) * 100.0;
        double current_level_up_exp = info.getExpUpperLimit() - info.getExpLowerLimit();
        double progress = afterExp / current_level_up_exp;
        // The bar is animated from 0 up to this value rather than set directly.
        animateProgress(progressbarFlyNum, (int) (progress));//设置经验值 动态效果
    }

    /**
     * 初始化
     */
    private void initDialogs() {
        // The title is set here as well; this runs after ButterKnife.bind, so the bound view is
        // available.
        titleTextView.setText("会员等级");  //设置标题 会员等级
        infoDialog = new GrowthBoomDialog(this);
        integralDialog = new GrowthIntegralDialog(this);
        // Registers this activity so the integral dialog's mall action calls onMallClick.
        integralDialog.setMallListener(this);

    }

    /**
     * 加载成长页数据
     */
    private void loadGrowthData() {
        // One indicator covers both requests. Each callback of either request dismisses it, so it
        // closes when the first request finishes.
        showLoading();
        accountInfoSubscription = AccountCancellationApi.getAccountInfo().subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel model) {
                //成长等级
                dismissLoading();
                // The response data is serialized back to JSON and parsed as GrowthInfo, turning
                // the untyped payload into the bean; if either step yields null, the screen is
                // left unfilled.
                String source = AppUtils2.toJson(model.getData());

                if (source == null) {
                    return;
                }
                GrowthInfo info = AppUtils2.parseObject(GrowthInfo.class, source);
                if (info == null) {
                    return;
                }
                //展示会员信息
                showGrowthInfo(info);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissLoading();
            }
        });

        //会员等级 以及体系
        growthRulesSubscription = AccountCancellationApi.getGrowthRules(buildJsonBody(AppUtils2.toJson(new GrowthBody(12, 0)))).subscribe(new Action1<GrowthRulesModel>() {
            @Override
            public void call(GrowthRulesModel model) {
                dismissLoading();
                // The rules request sends a GrowthBody serialized to JSON through buildJsonBody. A
                // null model, null data or empty list leaves the rules list as it was.
                if (model == null) return;
                if (model.getData() == null) return;
                if (model.getData().size() == 0) return;
                showRules(model.getData());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissLoading();

            }
        });
    }

    /**
     * 设置recyclerview
     */
    private void setupRecyclerView() {
        // A vertical linear list; the adapter starts empty and is filled by showRules.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        customRecyclerView.setLayoutManager(mLayoutManager);

        rulesAdapter = new GrowthRulesAdapter(this);
        customRecyclerView.setAdapter(rulesAdapter);
        // Nested scrolling is turned off so the list does not take part in nested scrolling with
        // its parent.
        customRecyclerView.setNestedScrollingEnabled(false); //禁止嵌套滑动
    }

    /**
     * 加载成长等级的 规则体系
     */
    private void showRules(ArrayList<GrowthRulesInfo> rulesList) {
        // The adapter's list is replaced as a whole, then redrawn.
        rulesAdapter.setRulesList(rulesList);
        rulesAdapter.notifyDataSetChanged();
    }

    /**
     * 经验值 条目变化
     */
    private void animateProgress(final ProgressBar progressBar, int progress) {
        // Animates integer values from 0 to progress over 1500 ms and sets each one on the bar;
        // with progress 75 the bar fills from 0 to 75 over 1.5 s.
        ValueAnimator flyNumAnim = ValueAnimator.ofInt(0, progress).setDuration(1500);
        flyNumAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                progressBar.setProgress((Integer) valueAnimator.getAnimatedValue());
            }
        });
        flyNumAnim.start();
    }

    //打开积分商城
    @Override
    public void onMallClick() {
        // The mall address is fetched by the key INTEGRAL_MALL_URL. A failure is ignored, so
        // nothing opens.
        AppUrlRequest appUrlRequest = new AppUrlRequest();
        appUrlRequest.setListener(new AppUrlRequest.AppUrlCallback() {

            @Override
            public void onAppUrlError(String s) {

            }

            @Override
            public void onAppUrl(String appUrl) {
                Bundle bundle = new Bundle();
                // The current token is appended as a token query parameter. The title is empty,
                // and usetitle is passed as a flag string for WebShowActivity.
                bundle.putString("webUrl", appUrl + "?token=" + UCareApplication.getInstance().getToken());
                bundle.putString("title", "");
                bundle.putString("usetitle", "usetitle");
                Intent intent = new Intent(MyGrowthActivity.this, WebShowActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        appUrlRequest.requestAppUrl("INTEGRAL_MALL_URL");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_growth);
        ButterKnife.bind(this);
        setupRecyclerView(); //设置等级体系recyclerview
        initDialogs();
        loadGrowthData(); //加载数据
    }

    @Override
    protected void onDestroy() {
        // Cancels requests still running so their callbacks do not update views of a destroyed
        // activity; this is done before super.onDestroy.
        if (accountInfoSubscription != null && !accountInfoSubscription.isUnsubscribed()) {
            accountInfoSubscription.unsubscribe();
        }
        if (growthRulesSubscription != null && !growthRulesSubscription.isUnsubscribed()) {
            growthRulesSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @OnClick({R.id.title_back_view, R.id.btn_qualification_certificate, R.id.btn_exclusive_identification,
            R.id.btn_massive_integration, R.id.btn_priority_display, R.id.btn_more})
    public void onViewClicked(View view) {
        // All six bound buttons route here and are told apart by id. Four info buttons reuse
        // infoDialog with a different title and text; the points button uses integralDialog, which
        // offers the mall. The null checks return without showing anything if initDialogs has not
        // run.
        switch (view.getId()) {
            case R.id.title_back_view:
                onBackPressed();
                break;
            case R.id.btn_qualification_certificate:  //资历证明
                if (infoDialog == null) return;
                infoDialog.setTitleText("资历证明");
                infoDialog.setContentText("高等级意味着在示例平台的高投入，是非常有力的信用背书。");
                infoDialog.show();
                break;
            case R.id.btn_exclusive_identification: //专属标识
                if (infoDialog == null) return;
                infoDialog.setTitleText("专属标识");
                infoDialog.setContentText("不同级别拥有专属标识，\n\n彰显不一样的你。");
                infoDialog.show();
                break;
            case R.id.btn_massive_integration: //海量积分
                if (integralDialog == null) return;
                integralDialog.setTitleText("海量积分");
                integralDialog.setContentText("每升一级，都会获得相应级别的积分奖励；积分可以兑换丰富的奖品。");
                integralDialog.show();
                break;
            case R.id.btn_priority_display://优先显示
                if (infoDialog == null) return;
                infoDialog.setTitleText("优先显示");
                infoDialog.setContentText("系统会优先显示高级别用户创作的内容，让你的作品获得更多的曝光量。");
                infoDialog.show();
                break;
            case R.id.btn_more://更多
                if (infoDialog == null) return;
                infoDialog.setTitleText("更多内容");
                infoDialog.setContentText("后续内容正在添加，敬请期待。");
                infoDialog.show();
                break;
        }
    }

    /**
     * 创建规则请求body
     */
    public static RequestBody buildJsonBody(String json) {
        // Wraps a JSON string as a request body typed application/json in UTF-8; used for the
        // rules request.
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
    }
}
