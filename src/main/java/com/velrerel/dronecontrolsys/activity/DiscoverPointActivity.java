/*
 * Builds a tabbed pager of aerial-photo point lists. onCreate binds the views with ButterKnife,
 * makes the back icon finish the screen, and calls initTabs. initTabs reads the lat, lng and
 * cityCode extras and a tab config stored as JSON under "aerial_point_config". If that config is
 * missing or fails to parse, no tabs are built. Otherwise the first tab is a RecommendFragment,
 * followed by one NearbyPointFragment for each configured tab. The inner adapter serves fragments
 * and tabTitles by the same index, so both lists must be filled in step. The extra action icon
 * refreshes the account info from the server.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import butterknife.OnClick;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.MNoFlyReason;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.fragment.NearbyPointFragment;
import com.velrerel.dronecontrolsys.fragment.RecommendFragment;
import com.velrerel.dronecontrolsys.http.AccountInfoApi;
import com.velrerel.dronecontrolsys.utils.SpUtils;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 航拍点发现
 */

public class DiscoverPointActivity extends BaseActivity{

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

    private List<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> tabTitles = new ArrayList<>();

    /**
     * Filled from the application in onPlanAddClick just before loadUserInfo, which reads
     * MobilePhone from it, so loadUserInfo must not run before that assignment.
     */
    private MUserInfo userInfo;
    private void loadUserInfo() {
        showLoading();
        AccountInfoApi api = new AccountInfoApi();
        api.setListener(new AccountInfoApi.AccountInfoListener() {
            @Override
            public void onSuccess(MUserInfo userInfo) {
                dismissLoading();
                UCareApplication.getInstance().setUserInfo(userInfo);
                userInfo.isPersonOnUseType(DiscoverPointActivity.this);
            }

            @Override
            public void onFailure(String error) {
                dismissLoading();
            }
        });
        // Throws if the application holds no user info, because userInfo is dereferenced here.
        api.fetchAccountInfo(userInfo.MobilePhone);
    }
    @OnClick(R.id.ivExtAction)
    void onPlanAddClick(View v){
        userInfo = UCareApplication.getInstance().getUserInfo();
        loadUserInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen returning result code 1503 closes this screen as well.
        if(resultCode == 1503){
            onBackPressed();
        }
    }

    private void initTabs(){
        // Each coordinate defaults to 0 when the extra is absent, so a missing location reaches
        // the fragments as 0,0.
        Double lat = getIntent().getDoubleExtra("lat",0);
        Double lng = getIntent().getDoubleExtra("lng",0);
        String localCode = getIntent().getStringExtra("cityCode");

        MNoFlyReason pointConfig = null;
        String pointConfigJson = SpUtils.getString(this, "aerial_point_config",null);
        if(!TextUtils.isEmpty(pointConfigJson)){
            pointConfig = AppUtils2.parseObject(MNoFlyReason.class,pointConfigJson);
        }

        // Without a config the pager gets no adapter and the screen stays empty.
        if(pointConfig == null)return;

        tabTitles.add("优选");
        Fragment fragment = new RecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cityCode",localCode);
        bundle.putDouble("lat", lat);
        bundle.putDouble("lng", lng);
        fragment.setArguments(bundle);
        fragments.add(fragment);
        //根據返回的tab參數生成tab
        for(int i = 0; i < pointConfig.getFindPageTabs().size(); i++){
            tabTitles.add(pointConfig.getFindPageTabs().get(i).getTitle());
            fragment = new NearbyPointFragment();
            bundle = new Bundle();
            bundle.putString("urlPath",pointConfig.getFindPageTabs().get(i).getApiUrl());
            bundle.putString("cityCode",localCode);
            bundle.putDouble("lat", lat);
            bundle.putDouble("lng", lng);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        // Keeps two pages on each side of the current one alive, so nearby tabs are not rebuilt on
        // every swipe.
        pagerView.setOffscreenPageLimit(2);
        // The adapter reads fragments and tabTitles live, so both lists must be complete before
        // this call.
        pagerView.setAdapter(new DiscoverPointActivity.TabPagerAdapter(getSupportFragmentManager()));
        // Give the TabLayout the ViewPager
        tabLayout.setupWithViewPager(pagerView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_discover);
        ButterKnife.bind(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("航拍点");
        initTabs();
    }

    /**
     * Non-static so it can read the outer fragments and tabTitles lists, and position indexes both
     * lists directly.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter{

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

    }
}
