/*
 * Supplies the ViewPager with the fragments in a list, by index, through FragmentPagerAdapter; the
 * page count is the list size. Because FragmentPagerAdapter keeps the fragment it already created
 * for each position in the FragmentManager, getItem is called only for positions that have no
 * fragment yet.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class CommonFragmentViewPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public CommonFragmentViewPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments){
        super(fragmentManager);

        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return this.fragments.get(i);
    }

    /**
     * Replaces the reference only; without notifyDataSetChanged, and given the fragments kept per
     * position, pages already created keep their old fragments.
     */
    public void setFragments(ArrayList<Fragment> fragments){
        this.fragments = fragments;
    }
}
