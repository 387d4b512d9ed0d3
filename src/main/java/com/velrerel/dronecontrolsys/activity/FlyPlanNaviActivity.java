/*
 * Shows a three-tab pager of flight-plan lists for tomorrow, today and all dates, and decides
 * whether the user may start a new plan. The add button reloads account info from the server, then
 * sends the user either to a dialog (go to authentication, or contact us) or to a fetch of
 * approval documents. Closing or picking a document in the dialog posts a PlanTypeEvent on
 * EventBus and finishes. Help and contact pages come back through the AppUrlCallback methods,
 * which share pendingTitle with onCallClick. The BundleStateListener callbacks load the fragments,
 * finish on restore, or open plan details.
 */
package com.velrerel.dronecontrolsys.activity;

import android.support.annotation.Nullable;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.api.FlightPlanApi;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.AsaApprovalDocBean;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MAviationPlanInfo;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.callbacks.BundleStateListener;
import com.velrerel.dronecontrolsys.event.AsaDocEvent;
import com.velrerel.dronecontrolsys.event.PlanTypeEvent;
import com.velrerel.dronecontrolsys.fragment.FlyPlanUaviFragment;
import com.velrerel.dronecontrolsys.http.AccountInfoApi;
import com.velrerel.dronecontrolsys.http.AppUrlRequest;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.widget.custom.ConfirmDialog;
import com.velrerel.dronecontrolsys.widget.custom.ReportResultDialog;

import org.greenrobot.eventbus.EventBus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import rx.functions.Action1;

/**
 * 飞行计划管理的入口
 */
public class FlyPlanNaviActivity extends BaseActivity implements BundleStateListener, AppUrlRequest.AppUrlCallback {

    /**
     * The bound views are null until ButterKnife.bind runs in onCreate, so nothing may touch them
     * before that call.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.pager_view)
    ViewPager pagerView;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * This is the add-plan button, and the newbie guide in initViewPager also uses it as the view
     * to highlight.
     */
    @BindView(R.id.ivExtAction)
    ImageView pageShow;
    /**
     * The adapter reads this list, and getPageTitle uses the same positions in TAB_TITLES, so
     * fragments must be added in the order tomorrow, today, all.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FlyPlanUaviFragment todayPlanFragment, tomorrowPlanFragment, allPlanFragment;
    private static final String[] TAB_TITLES = new String[]{"明日计划", "今日计划", "全部计划"};
    private ConfirmDialog authDialog;
    private MUserInfo userInfo;
    private ConfirmDialog contactDialog;
    /**
     * pendingTitle is set by onCallClick before a URL request and read by onAppUrl. It is cleared
     * after success or failure, so a later request with no title gets the default.
     */
    private String tomorrowDate, todayDate, pendingTitle;
    private ReportResultDialog approvalDialog;
    private AppUrlRequest webPageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fly_plan);
        // Binding has to come before the click listener, because ivBack is null until then.
        ButterKnife.bind(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("飞行计划");
        initViewPager();
        // Both dialogs and the web loader are built here because the add and call clicks, and the
        // status checks, use them directly.
        initAuthDialog();
        initContactDialog();
        initWebPageLoader();
    }

    private void checkEnterpriseStatus(MUserInfo userInfo) {
        // Only status 2 goes on to fetch approval documents. Statuses 0, 1 and any unknown value
        // show contactDialog with different text.
        int enterpriseStatus = userInfo.OguApproveStatus;
        switch (enterpriseStatus) {
            case 0:
                contactDialog.show();
                contactDialog.setContent(getResources().getString(R.string.print_qrcode_be_in_the_real_name));
                break;
            case 1:
                contactDialog.show();
                contactDialog.setContent("您的企业信息已认证, 但未开通申请飞行计划的服务");
                break;
            case 2:
                loadApprovalDocs();
                break;
            default:
                contactDialog.show();
                contactDialog.setContent("您的企业信息认证失败，请及时联系我们");
                break;
        }
    }

    /**
     * 拉取与用户有关系的空域审批单据
     */
    private void loadApprovalDocs() {
        // On success, the ResultExt string of the response goes to showApprovalDocs as JSON. On
        // error, the user only sees a toast and the activity stays open.
        FlightPlanApi.getUsableApprovalDocs().subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel baseModel) {
                showApprovalDocs(baseModel.ResultExt);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Toast.makeText(FlyPlanNaviActivity.this, "获取审批单据失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void postPlanTypeAndFinish() {
        // The event is posted before finish so that subscribers get the plan type 0 selection as
        // this screen closes.
        EventBus.getDefault().post(new PlanTypeEvent(0));
        finish();
    }

    @Override
    public void onAppUrlError(String errorMessage) {
        // The title is cleared so that a failed help request does not carry its title over to the
        // next page that opens.
        pendingTitle = null;
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.iv_call_phone)
    void onCallClick(View view) {
        // The title must be set before the request, because onAppUrl reads it when the URL comes
        // back.
        pendingTitle = "功能指引";
        openWebPage("BOOT_PAGE");
    }

    /**
     * Add plan
     */
    @OnClick(R.id.ivExtAction)
    void onPlanAddClick(View view) {
        // This takes a snapshot of the cached user. Its MobilePhone drives the fetch, and
        // authDialog opens authentication with this field, which the fresh server copy does not
        // overwrite.
        userInfo = UCareApplication.getInstance().getUserInfo();
        verifyUserAndPlan();
    }

    /**
     * Verify User And Plan
     */
    private void verifyUserAndPlan() {
        // Each branch of the listener calls dismissLoading, so the spinner ends on success and on
        // failure.
        showLoading();

        AccountInfoApi accountInfoApi = new AccountInfoApi();
        accountInfoApi.setListener(new AccountInfoApi.AccountInfoListener() {
            @Override
            public void onSuccess(MUserInfo userInfo) {
                dismissLoading();
                // update local user info
                UCareApplication.getInstance().setUserInfo(userInfo);
                // Personal users are checked by real-name certification status, and all other
                // users by enterprise approval status.
                if (userInfo.isPersonOnUseType(FlyPlanNaviActivity.this)) {
                    checkCertificationStatus(userInfo, authDialog);
                } else {
                    checkEnterpriseStatus(userInfo);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                dismissLoading();
                Toast.makeText(FlyPlanNaviActivity.this, errMsg, Toast.LENGTH_SHORT).show();
            }
        });

        accountInfoApi.fetchAccountInfo(userInfo.MobilePhone);
    }

    private void openWebPage(String urlKey) {
        webPageLoader.requestAppUrl(urlKey);
    }

    /**
     * 初始化认证弹窗
     */
    private void initAuthDialog() {
        // The confirm callback is empty. The cancel callback, whose button is labelled to go,
        // opens authentication for the cached userInfo and does nothing if that is null.
        authDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                openAuthentication(userInfo);
            }
        });
        authDialog.setTitleText("提示");
        authDialog.setCancelText("前往");
        authDialog.setConfirmText("取消");
    }

    /**
     * 联系我们
     */
    private void initContactDialog() {
        // The cancel callback, labelled contact us, requests SYS_ABOUT. pendingTitle is not set
        // here, so onAppUrl uses the default about-us title.
        contactDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                openWebPage("SYS_ABOUT");
            }
        });
        contactDialog.setTitleText("提示");
        contactDialog.setCancelText("联系我们");
        contactDialog.setConfirmText("取消");
    }

    private void initViewPager() {
        // The calendar moves forward one day to format tomorrow, then back one day to format
        // today. For example, starting on day D it yields D+1, then D, both as yyyy-MM-dd.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        tomorrowDate = dateFormat.format(calendar.getTime());
        tomorrowPlanFragment = new FlyPlanUaviFragment();
        // Each dated fragment gets the same day as the start and end of its range. allPlanFragment
        // gets no range here.
        tomorrowPlanFragment.restoreDateRange(tomorrowDate, tomorrowDate);
        fragments.add(tomorrowPlanFragment);
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        todayDate = dateFormat.format(calendar.getTime());
        todayPlanFragment = new FlyPlanUaviFragment();
        todayPlanFragment.restoreDateRange(todayDate, todayDate);
        fragments.add(todayPlanFragment);
        allPlanFragment = new FlyPlanUaviFragment();
        fragments.add(allPlanFragment);
        // A limit of 2 with three pages keeps every fragment alive, so switching tabs does not
        // rebuild the lists.
        pagerView.setOffscreenPageLimit(2);
        pagerView.setAdapter(new PlanPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(pagerView);

        // This overlays the page_plan_guide layout and highlights the add button with a rounded
        // rectangle, under the label guide4.
        NewbieGuide.with(this)
                .setLabel("guide4")
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(pageShow, HighLight.Shape.ROUND_RECTANGLE, 100, 10, null)
                        .setLayoutRes(R.layout.page_plan_guide)
                )
                .show();

    }

    /**
     * The count comes from fragments, and the titles come from TAB_TITLES by the same position, so
     * both must have the same length.
     */
    private class PlanPagerAdapter extends FragmentPagerAdapter {

        public PlanPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return TAB_TITLES[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @Override
    public void onCreateState(Bundle bundle) {
        // Each dated fragment loads its own single day. The all-plans fragment gets empty strings
        // for all four arguments.
        tomorrowPlanFragment.loadPlans(tomorrowDate, tomorrowDate, "", "");
        todayPlanFragment.loadPlans(todayDate, todayDate, "", "");
        allPlanFragment.loadPlans("", "", "", "");
    }

    @Override
    public void onRestoreState(Bundle bundle) {
        this.finish();
    }

    @Override
    public void onPostCreateState(Bundle bundle) {
        // The plan is parsed from the JSON in "info". The bundle gets a playback flag only when
        // PlanId is non-empty and PlanStatus equals 6, and then it goes to the details screen with
        // request code 1490.
        MAviationPlanInfo info = AppUtils2.parseObject(MAviationPlanInfo.class, bundle.getString("info"));
        if (!TextUtils.isEmpty(info.PlanId) && info.PlanStatus == 6) {
            bundle.putString("playback", "playback1");
        }
        startActivityForResultWithAnim(this, FlyUaviPlanDetailsActivity.class, 1490, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is ignored: any result of 1503 closes this screen through
        // onBackPressed.
        if (resultCode == 1503) {
            onBackPressed();
        }
    }

    /**
     * show approval documents result callback
     *
     * @param resultData result
     */
    private void showApprovalDocs(String resultData) {
        // Closing the dialog and selecting a document both end in postPlanTypeAndFinish. Selecting
        // also posts the chosen document as JSON in an AsaDocEvent first.
        ArrayList<AsaApprovalDocBean> approvalDocBeans = AppUtils2.parseJsonList(AsaApprovalDocBean.class, resultData);
        approvalDialog = new ReportResultDialog(this, approvalDocBeans);
        approvalDialog.setSelectListener(new ReportResultDialog.ReportSelectListener() {
            @Override
            public void onClose() {
                postPlanTypeAndFinish();
            }

            @Override
            public void onSelected(AsaApprovalDocBean docBean) {
                EventBus.getDefault().post(new AsaDocEvent(AppUtils2.toJson(docBean)));
                postPlanTypeAndFinish();
            }
        });
        approvalDialog.show();
    }

    public void openAuthentication(MUserInfo userInfo) {
        // A null user does nothing, with no message.
        if (userInfo == null) {
            return;
        }
        String userJson = AppUtils2.toJson(userInfo);
        Intent retrieveAuthIntent = new Intent(this, MeAuthenticationActivity.class);
        retrieveAuthIntent.putExtra("userInfo", userJson);
        startActivity(retrieveAuthIntent);
    }

    /**
     * check real name authentication status
     */
    private void checkCertificationStatus(MUserInfo userInfo, ConfirmDialog dialog) {
        // CertificationStatus is a string, so each int constant is joined with "" to make a
        // constant string case label. The not-real-name and unknown values use the passed dialog,
        // the in-progress value uses contactDialog, and the certified value fetches documents.
        switch (userInfo.CertificationStatus) {
            case MUserInfo.ICertificationStatus.NOT_REAL_NAME + "":
                dialog.show();
                dialog.setContent(getResources().getString(R.string.print_qrcode_not_real_name));
                break;
            case MUserInfo.ICertificationStatus.REAL_NAMEING + "":
                contactDialog.show();
                contactDialog.setContent(getResources().getString(R.string.print_qrcode_be_in_the_real_name));
                break;
            case MUserInfo.ICertificationStatus.HAVED_REAL_NAME + "":
                // 查阅空域结果 拉取空域审批单
                loadApprovalDocs();
                break;
            default:
                dialog.show();
                dialog.setContent(getResources().getString(R.string.print_qrcode_real_name_authentication_failed));
        }
    }

    @Override
    public void onAppUrl(String url) {
        Intent intent = new Intent(this, WebShowActivity.class);
        intent.putExtra("webUrl", url);
        // An empty or null pendingTitle falls back to the about-us title, which is the case for
        // the SYS_ABOUT request from contactDialog.
        if (TextUtils.isEmpty(pendingTitle)) {
            intent.putExtra("title", "关于我们");
        } else {
            intent.putExtra("title", pendingTitle);
        }

        startActivity(intent);
        // The title is cleared after each launch so that it applies to one page only.
        pendingTitle = null;
    }

    private void initWebPageLoader() {
        webPageLoader = new AppUrlRequest();
        // This activity receives the results through onAppUrl and onAppUrlError.
        webPageLoader.setListener(this);
    }
}
