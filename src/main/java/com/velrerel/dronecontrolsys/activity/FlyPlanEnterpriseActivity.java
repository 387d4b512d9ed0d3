/*
 * Shows an enterprise user's flight plans on three tabbed pages and gates plan creation behind an
 * account check. initPlanPages builds one FlyPlanEnterpriseFragment per tab: tomorrow's date,
 * today's date and an unrestricted list. onCreateState then asks each page to load. The add button
 * fetches fresh account info and branches on personal certification or enterprise approval status.
 * Depending on that status it shows a dialog or fetches usable approval documents. Choosing or
 * closing the document dialog posts EventBus events and finishes the activity. Web pages come
 * through AppUrlRequest, and the shared webTitle field carries the page title from the request to
 * its callback.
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

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.api.FlightPlanApi;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.AsaApprovalDocBean;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MFlyPlanInfo;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.callbacks.BundleStateListener;
import com.velrerel.dronecontrolsys.event.AsaDocEvent;
import com.velrerel.dronecontrolsys.event.PlanTypeEvent;
import com.velrerel.dronecontrolsys.fragment.FlyPlanEnterpriseFragment;
import com.velrerel.dronecontrolsys.http.AccountInfoApi;
import com.velrerel.dronecontrolsys.http.AppUrlRequest;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.widget.custom.ConfirmDialog;
import com.velrerel.dronecontrolsys.widget.custom.ReportResultDialog;

import com.app.hubert.guide.NewbieGuide;

import rx.functions.Action1;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class FlyPlanEnterpriseActivity extends BaseActivity implements BundleStateListener, AppUrlRequest.AppUrlCallback {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.pager_view)
    ViewPager pagerView;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.ivExtAction)
    ImageView pageShow;

    @BindView(R.id.iv_call_phone)
    ImageView ivCall;

    /**
     * Tab labels are looked up by pager position, so their order must match the order fragments
     * are added in initPlanPages: tomorrow, today, all.
     */
    private static final String[] tabTitles = new String[]{"明日计划", "今日计划", "全部计划"};
    /**
     * Page order in the ViewPager is the order of this list, which PlanPagerAdapter reads
     * directly.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FlyPlanEnterpriseFragment tomorrowFragment;
    private FlyPlanEnterpriseFragment todayFragment;
    private FlyPlanEnterpriseFragment allPlansFragment;
    /**
     * Set just before a page request and reset to null in both AppUrlRequest callbacks, so one
     * request's title never carries into the next; when it is null a default title is used.
     */
    private String webTitle;

    /**
     * Formatted as yyyy-MM-dd in initPlanPages and reused by onCreateState, so they must be
     * computed before any plans load.
     */
    private String todayDate;
    private String tomorrowDate;


    private ConfirmDialog authDialog;

    /**
     * Refreshed from the application on each add click; its MobilePhone keys the account fetch and
     * the auth dialog passes it to openAuthentication.
     */
    private MUserInfo userInfo;

    private AppUrlRequest appUrlRequest;

    private ConfirmDialog contactDialog;

    private ReportResultDialog approvalDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fly_plan);
        // Binding must come before any use of ivBack, pagerView or the other bound views below.
        ButterKnife.bind(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvTitle.setText("飞行计划");
        // initPlanPages needs pagerView and tabLayout already bound. The dialogs and appUrlRequest
        // must exist before any click can reach showRealNameStatus or requestPage.
        initPlanPages();
        initContactDialog();
        initAuthDialog();
        initPresenter();
    }

    @Override
    public void onCreateState(Bundle bundle) {
        // The dated pages use the same date for both range ends; the all-plans page passes empty
        // strings for all four arguments.
        tomorrowFragment.loadPlans(tomorrowDate, tomorrowDate, "", "");
        todayFragment.loadPlans(todayDate, todayDate, "", "");
        allPlansFragment.loadPlans("", "", "", "");
    }

    @Override
    public void onRestoreState(Bundle bundle) {
        // Restoring from saved state is not attempted; the activity closes instead.
        finish();
    }

    @Override
    public void onAppUrlError(String error) {
        // Cleared so a failed request's title is not used by the next one.
        webTitle = null;
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAppUrl(String url) {
        Intent intent = new Intent(FlyPlanEnterpriseActivity.this, WebShowActivity.class);
        intent.putExtra("webUrl", url);
        // A request that did not set webTitle, such as SYS_ABOUT from the contact dialog, falls
        // back to the default title; BOOT_PAGE from the call button sets its own title first.
        if (TextUtils.isEmpty(webTitle)) {
            intent.putExtra("title", "关于我们");
        } else {
            intent.putExtra("title", webTitle);
        }
        startActivity(intent);
        webTitle = null;
    }

    @Override
    public void onPostCreateState(Bundle bundle) {
        // Parses the plan from the bundle's info JSON; when PlanId is non-empty and PlanStatus
        // equals 6, a playback marker is added before the bundle goes to the details screen under
        // request code 40119.
        MFlyPlanInfo planInfo = AppUtils2.parseObject(MFlyPlanInfo.class, bundle.getString("info"));
        if (!TextUtils.isEmpty(planInfo.PlanId) && planInfo.PlanStatus == 6) {
            bundle.putString("playback", "playback1");
        }
        startActivityForResultWithAnim(FlyPlanEnterpriseActivity.this, FlyPlanDetailsActivity.class, 40119, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying resultCode 1503 also closes this screen through onBackPressed,
        // whatever the request code.
        if (resultCode == 1503) {
            onBackPressed();
        }
    }

    @OnClick(R.id.iv_call_phone)
    void onCallClick(View v) {
        // The title must be set before the request because onAppUrl reads it when the URL comes
        // back.
        webTitle = "功能指引";
        requestPage("BOOT_PAGE");
    }

    @OnClick(R.id.ivExtAction)
    void onPlanAddClick(View v) {
        userInfo = UCareApplication.getInstance().getUserInfo();
        checkUserAndAddPlan();
    }

    private void checkUserAndAddPlan() {
        // Both listener callbacks dismiss this loading indicator, on success and on failure.
        showLoading();
        AccountInfoApi accountInfoApi = new AccountInfoApi();
        accountInfoApi.setListener(new AccountInfoApi.AccountInfoListener() {
            @Override
            public void onSuccess(final MUserInfo userInfo) {
                dismissLoading();
                UCareApplication.getInstance().setUserInfo(userInfo);
                // Personal accounts go through the certification-status check with the auth
                // dialog; all other accounts are judged by their enterprise approval status.
                if (userInfo.isPersonOnUseType(FlyPlanEnterpriseActivity.this)) {
                    handleCertificationStatus(userInfo, authDialog);
                } else {
                    showRealNameStatus(userInfo);
                }
            }

            @Override
            public void onFailure(String err) {
                dismissLoading();
                Toast.makeText(FlyPlanEnterpriseActivity.this, err, Toast.LENGTH_SHORT).show();
            }
        });
        accountInfoApi.fetchAccountInfo(userInfo.MobilePhone);


    }

    private void showRealNameStatus(MUserInfo userInfo) {
        // Status 2 is the only value that leads toward creating a plan. Values 0 and 1 and any
        // other number all show the contact dialog with different messages, and its action button
        // opens the about page.
        switch (userInfo.OguApproveStatus) {
            case 0:
                contactDialog.show();
                contactDialog.setContent(getResources().getString(R.string.print_qrcode_be_in_the_real_name));
                break;
            case 1:
                contactDialog.show();
                contactDialog.setContent("您的企业信息已认证, 但未开通申请飞行计划的服务");
                break;
            case 2:
                fetchApprovalDocs();
                break;
            default:
                contactDialog.show();
                contactDialog.setContent("您的企业信息认证失败，请及时联系我们");
                break;
        }
    }


    private void fetchApprovalDocs() {
        // The success action receives ResultExt as a JSON string of documents; any error only
        // shows a retry toast, and the screen stays open.
        FlightPlanApi.getUsableApprovalDocs().subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel baseModel) {
                showApprovalDialog(baseModel.ResultExt);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Toast.makeText(FlyPlanEnterpriseActivity.this, "获取审批文件失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void notifyPlanTypeAndFinish() {
        // PlanTypeEvent(1) goes to the default EventBus before finish, on both the close and the
        // select path of the approval dialog.
        org.greenrobot.eventbus.EventBus.getDefault().post(new PlanTypeEvent(1));
        finish();
    }


    private void requestPage(String type) {
        appUrlRequest.requestAppUrl(type);
    }

    private void initAuthDialog() {
        // onConfirm does nothing; the button set by setCancelText carries the action, so onCancel
        // opens the authentication screen for the stored userInfo.
        authDialog = new ConfirmDialog(FlyPlanEnterpriseActivity.this, new ConfirmDialog.ConfirmListener() {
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

    private void initContactDialog() {
        // As with the auth dialog, only onCancel acts: the button labelled through setCancelText
        // requests SYS_ABOUT, whose page opens under the default title because webTitle is null.
        contactDialog = new ConfirmDialog(FlyPlanEnterpriseActivity.this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
                requestPage("SYS_ABOUT");
            }
        });
        contactDialog.setTitleText("提示");
        contactDialog.setCancelText("联系我们");
        contactDialog.setConfirmText("取消");
    }

    private void initPlanPages() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // One calendar serves both dates: it first moves forward one day for tomorrow, then back
        // one day to give today, so these two adds must stay in this order.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        tomorrowDate = sdf.format(calendar.getTime());
        tomorrowFragment = new FlyPlanEnterpriseFragment();
        tomorrowFragment.setDateRange(tomorrowDate, tomorrowDate);
        fragments.add(tomorrowFragment);

        calendar.add(Calendar.DAY_OF_YEAR, -1);
        todayDate = sdf.format(calendar.getTime());
        todayFragment = new FlyPlanEnterpriseFragment();
        todayFragment.setDateRange(todayDate, todayDate);
        fragments.add(todayFragment);

        allPlansFragment = new FlyPlanEnterpriseFragment();
        fragments.add(allPlansFragment);
        // With three pages, a limit of 2 keeps every page alive from any position, so no fragment
        // is destroyed and made to reload on tab switch.
        pagerView.setOffscreenPageLimit(2);
        pagerView.setAdapter(new PlanPagerAdapter(getSupportFragmentManager()));
        // Tab labels are taken from PlanPagerAdapter.getPageTitle, which is why tabTitles must
        // line up with fragments.
        tabLayout.setupWithViewPager(pagerView);
        // Shows a guide page under the label guide4 that highlights the add-plan button with a
        // rounded rectangle.
        NewbieGuide.with(FlyPlanEnterpriseActivity.this)
                .setLabel("guide4")
                .addGuidePage(
                        GuidePage.newInstance()
                                .addHighLight(pageShow, HighLight.Shape.ROUND_RECTANGLE, 100, 10, null)
                                .setLayoutRes(R.layout.page_plan_guide))
                .show();
    }

    private void initPresenter() {
        appUrlRequest = new AppUrlRequest();
        appUrlRequest.setListener(this);
    }

    public void openAuthentication(MUserInfo userInfo) {
        // 打开认证页面
        if (userInfo == null) {
            // Without user info there is nothing to send, so the tap is ignored.
            return;
        }
        String jsonUser = AppUtils2.toJson(userInfo);
        Intent authenticationIntent = new Intent(FlyPlanEnterpriseActivity.this, MeAuthenticationActivity.class);
        authenticationIntent.putExtra("userInfo", jsonUser);
        startActivity(authenticationIntent);
    }

    private void showApprovalDialog(String asaDocString) {
        // A new dialog is built on every fetch from the parsed document list, replacing any
        // earlier approvalDialog reference.
        ArrayList<AsaApprovalDocBean> asaDocs = AppUtils2.parseJsonList(AsaApprovalDocBean.class, asaDocString);
        approvalDialog = new ReportResultDialog(FlyPlanEnterpriseActivity.this, asaDocs);
        approvalDialog.setSelectListener(new ReportResultDialog.ReportSelectListener() {
            @Override
            public void onClose() {
                notifyPlanTypeAndFinish();
            }

            @Override
            public void onSelected(AsaApprovalDocBean selectedDoc) {
                String selectedDocStr = AppUtils2.toJson(selectedDoc);
                // The chosen document is sent as JSON in an AsaDocEvent before PlanTypeEvent is
                // posted and the activity finishes.
                org.greenrobot.eventbus.EventBus.getDefault().post(new AsaDocEvent(selectedDocStr));
                notifyPlanTypeAndFinish();
            }
        });
        approvalDialog.show();

    }

    /**
     * 判断个人用户的实名认证状态
     */
    private void handleCertificationStatus(MUserInfo accountInfo, ConfirmDialog confirmDialog) {
        // The constants are turned into strings by adding an empty string so they can match the
        // string status. A status still in progress shows the contact dialog. Not certified, or
        // any unknown value, shows the passed dialog, whose action leads to authentication.
        switch (accountInfo.CertificationStatus) {
            case MUserInfo.ICertificationStatus.REAL_NAMEING + "":
                contactDialog.show();
                contactDialog.setContent(getResources().getString(R.string.print_qrcode_be_in_the_real_name));
                break;
            case MUserInfo.ICertificationStatus.NOT_REAL_NAME + "":
                confirmDialog.show();
                confirmDialog.setContent(getResources().getString(R.string.print_qrcode_not_real_name));
                break;
            case MUserInfo.ICertificationStatus.HAVED_REAL_NAME + "":
                //个人已完成实名认证
                fetchApprovalDocs();
                break;
            default:
                confirmDialog.show();
                confirmDialog.setContent(getResources().getString(R.string.print_qrcode_real_name_authentication_failed));
                break;
        }

    }

    /**
     * Reads the activity's fragments list and tabTitles by position; getCount follows the list
     * size, so tabTitles needs at least that many entries.
     */
    private class PlanPagerAdapter extends FragmentPagerAdapter {
        public PlanPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
