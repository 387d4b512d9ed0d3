/*
 * Hosts two tabs, a QR code printing page and a print history page, in a ViewPager whose tabs use
 * a custom title view. A toolbar action opens MeUavAddActivity with REQUEST_ADD_UAV. Child
 * fragments reach the activity through the BundleStateListener methods. The activity reaches back
 * through callback, the last attached fragment that implements BundleSaveListener. When adding a
 * device returns RESULT_ADD_OK, that fragment is asked to reload its device list.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.callbacks.BundleSaveListener;
import com.velrerel.dronecontrolsys.callbacks.BundleStateListener;
import com.velrerel.dronecontrolsys.fragment.PrintRegisterQRCodeFragment;
import com.velrerel.dronecontrolsys.fragment.QRCodePrintHistoryFragment;
import com.velrerel.dronecontrolsys.widget.custom.RedPoint;

/**
 * 飞机注册二维码界面
 */

public class PrintRegisterQRCodeActivity extends BaseActivity implements BundleStateListener {

    public static final String ADD_SUCCEED_ACTION = "add_print_qr_code_succeed_broadcast_action";
    public final static String SELECT_DEVICES_ACTION = "select_devices_for_print";
    public static final String QRCODE_KEY = "add_qrcode_forprint_qrcode_key";

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.ivExtAction)
    ImageView mIvExtAction;

    /**
     * Created once in initView and handed out by the pager adapter for positions 0 and 1.
     */
    PrintRegisterQRCodeFragment registerFragment;
    QRCodePrintHistoryFragment historyFragment;

    /**
     * Null until a fragment implementing BundleSaveListener attaches; afterwards it holds the last
     * such fragment.
     */
    private BundleSaveListener callback;

    @BindView(R.id.msg_tab_layout)
    TabLayout msgTabLayout;
    @BindView(R.id.vp_content)
    ViewPager mVpContent;
    private PrintRegisterQRCodeActivity.ContentPagerAdapter pagerAdapter;

    /**
     * Sets both the tab count and the tab labels; the order must match getItem.
     */
    private String[] titles = {"二维码打印", "历史打印记录"};
    public static final int REQUEST_ADD_UAV = 1005;
    public static final int REQUEST_ADD_QRCODE = 1006;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_qrcode);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mTvTitle.setText("二维码");
        mIvExtAction.setVisibility(View.VISIBLE);
        mIvExtAction.setColorFilter(getResources().getColor(R.color.black));
        mIvExtAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateForResult(PrintRegisterQRCodeActivity.this, MeUavAddActivity.class, REQUEST_ADD_UAV, null);
            }
        });

        registerFragment = new PrintRegisterQRCodeFragment();
        historyFragment = new QRCodePrintHistoryFragment();
        pagerAdapter = new PrintRegisterQRCodeActivity.ContentPagerAdapter(getSupportFragmentManager());
        mVpContent.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per page, so setupTabs must run after it to find
        // them.
        msgTabLayout.setupWithViewPager(mVpContent);
        setupTabs();
    }

    class ContentPagerAdapter extends FragmentPagerAdapter {

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 yields the history page; getCount limits positions to 0
            // and 1.
            if (position == 0) {
                return registerFragment;
            } else {
                return historyFragment;
            }
        }
    }

    private void setupTabs() {
        for (int i = 0; i < titles.length; i++) {
            msgTabLayout.getTabAt(i).setCustomView(createTabView(i));
        }
    }

    public View createTabView(int position) {
        // Inflated without a parent because the tab holds the view; the red dot is hidden for
        // every tab.
        View view = LayoutInflater.from(this).inflate(R.layout.item_msg_title, null);
        TextView itemTitleView = view.findViewById(R.id.msg_item_title_view);
        RedPoint dotView = view.findViewById(R.id.msg_title_dot_view);
        dotView.setVisibility(View.GONE);
        itemTitleView.setText(titles[position]);
        return view;
    }


    @OnClick(R.id.iv_back)
    public void onClick() {
        onBackPressed();
    }


    @Override
    public void onCreateState(Bundle savedInstanceState) {

    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        // Reopens the UAV-add screen and passes along the bundle supplied by the fragment.
        navigateForResult(this, MeUavAddActivity.class, REQUEST_ADD_UAV, savedInstanceState);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // A fragment that does not implement BundleSaveListener throws ClassCastException here; it
        // is caught, and callback keeps its previous value.
        try {
            callback = (BundleSaveListener) fragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttachFragment(android.app.Fragment fragment) {
        // Same handling for framework fragments, so either kind of fragment can become callback.
        try {
            callback = (BundleSaveListener) fragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts on the "title" key. "onBackPressed" closes this screen, and "MeAuthenticationActivity"
     * opens that screen and then closes this one. Any other value, or no key, does nothing.
     */
    @Override
    public void onPostCreateState(Bundle savedInstanceState) {
        Log.i("debug", "callbackFun1 receive msg: " + savedInstanceState.getString("title"));
        if (!savedInstanceState.getString("title", "").equals("")) {
            if (savedInstanceState.getString("title", "").equals("onBackPressed")) {
                onBackPressed();
            } else if (savedInstanceState.getString("title", "").equals("MeAuthenticationActivity")) {
                navigateTo(this, MeAuthenticationActivity.class, null);
                onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data!=null){
            Bundle bundle = data.getExtras();
        }
        // Dispatches on resultCode only. RESULT_ADD_OK asks the attached fragment to reload the
        // device list, so callback must already be set.
        switch (resultCode) {
            case MeUavAddActivity.RESULT_ADD_OK:
                Bundle bundle = new Bundle();
                bundle.putString("action", "getDeviceList");
                // The bundle carries action "getDeviceList"; the receiver is whichever
                // BundleSaveListener fragment attached last.
                callback.onSaveState(bundle);
                break;
        }
    }

};
