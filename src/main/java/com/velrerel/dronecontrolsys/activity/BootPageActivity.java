/*
 * Shows a three-page swipeable introduction and, when the start button on the last page is tapped,
 * opens MainActivity and closes itself. onCreate builds the pages through initViews and stores the
 * boolean "new_user_boot" as true through SpUtils.
 */
package com.velrerel.dronecontrolsys.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.velrerel.dronecontrolsys.MainActivity;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.adapter.BootPagerAdapter;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class BootPageActivity extends BaseActivity {
    private ViewPager viewPager;
    private List<View> pages;
    private View zeroPage;
    private View onePage;
    private View twoPage;
    private BootPagerAdapter pagerAdapter;

    private void initViews() {
        viewPager = BootPageActivity.this.findViewById(R.id.boot_viewpage);
        LayoutInflater inflater = getLayoutInflater();
        // Pages are inflated with no parent because the adapter adds them to the ViewPager; list
        // order is the swipe order.
        zeroPage = inflater.inflate(R.layout.item_bootpage_zero, null);
        onePage = inflater.inflate(R.layout.item_bootpage_one, null);
        twoPage = inflater.inflate(R.layout.item_bootpage_two, null);
        pages = new ArrayList<View>();
        pages.add(zeroPage);
        pages.add(onePage);
        pages.add(twoPage);
        pagerAdapter = new BootPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        // The start button exists only in the third page's layout, so it is looked up there rather
        // than in the activity view.
        View startButton = twoPage.findViewById(R.id.bootpage_stat);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateTo(BootPageActivity.this, MainActivity.class, null);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back only closes the screen; it does not go on to MainActivity.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bootpage);
        initViews();
        // The flag is written as soon as the screen is created, before the user reaches the last
        // page.
        SpUtils.putBoolean(this, "new_user_boot", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
