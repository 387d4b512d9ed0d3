package com.velrerel.dronecontrolsys.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Serves a fixed list of Fragments to a ViewPager, one page per list entry in list order.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public MyFragmentPagerAdapter(FragmentManager fm,List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The position is used directly as the list index, so the page count and order follow the
        // list given to the constructor.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
