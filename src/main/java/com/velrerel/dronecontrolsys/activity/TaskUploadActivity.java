/*
 * Shows two tabs over a ViewPager, pairing titles in tabTitles with fragments in the fragments
 * list by position. As a BundleStateListener it also forwards a plan to the details screen.
 * onPostCreateState reads a JSON "info" string from the bundle, may add a "playback" marker, and
 * starts FlyUaviPlanDetailsActivity for result with request code 1490. A returned result code of
 * 1503 makes this screen go back as well, and after a restore onRestoreState simply finishes.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.MAviationPlanInfo;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.callbacks.BundleStateListener;
import com.velrerel.dronecontrolsys.fragment.DraftFragment;
import com.velrerel.dronecontrolsys.fragment.TaskUploadFragment;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

import java.util.ArrayList;
import java.util.List;

public class TaskUploadActivity extends BaseActivity implements BundleStateListener {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.pager_view)
    ViewPager pagerView;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    // ======== Data sources ========
    private static final String[] tabTitles = new String[]{"未发布成功", "草稿箱"};

    /**
     * Filled once in initViewPager; the adapter hands back these instances rather than creating
     * new ones.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private TaskUploadFragment taskUploadFragment;
    private DraftFragment draftFragment;

    private MUserInfo userInfo;
    // ======== Data sources ========

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        taskUploadFragment = new TaskUploadFragment();
        fragments.add(taskUploadFragment);

        draftFragment = new DraftFragment();
        fragments.add(draftFragment);

        // A limit of 2 keeps both pages retained, so switching tabs does not rebuild either
        // fragment's view.
        pagerView.setOffscreenPageLimit(2);
        pagerView.setAdapter(new TaskUploadPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(pagerView);
    }


    @Override
    public void onCreateState(Bundle savedInstanceState) {

    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        finish();
    }

    @Override
    public void onPostCreateState(Bundle savedInstanceState) {
        // Parses the plan passed as a JSON string under "info"; a non-empty PlanId with PlanStatus
        // 6 adds the "playback" extra before the same bundle is sent on.
        MAviationPlanInfo aviationPlanInfo = AppUtils2.parseObject(MAviationPlanInfo.class, savedInstanceState.getString("info"));
        if (!TextUtils.isEmpty(aviationPlanInfo.PlanId) && aviationPlanInfo.PlanStatus == 6) {
            savedInstanceState.putString("playback", "playback1");
        }
        startActivityForResultWithAnim(this, FlyUaviPlanDetailsActivity.class, 1490, savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1503 is acted on; it closes this screen too, through the normal back
        // handling.
        if(resultCode==1503){
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_task);
        ButterKnife.bind(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("未完成的任务");
        // Must come after ButterKnife.bind, since initViewPager uses the bound pagerView and
        // tabLayout.
        initViewPager();
    }


    private class TaskUploadPagerAdapter extends FragmentPagerAdapter {

        public TaskUploadPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Throws if the adapter reports more pages than there are titles.
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
