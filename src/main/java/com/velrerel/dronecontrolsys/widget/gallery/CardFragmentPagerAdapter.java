/*
 * Serves CardFragment pages through a FragmentStatePagerAdapter and exposes their CardViews
 * through CardProvider for the shadow effect. The constructor seeds five empty fragments and takes
 * the base elevation from the caller. notifyDataSetChanged and getItemPosition use the same call
 * counter as AircraftAdapter to force the pages to be rebuilt.
 */
package com.velrerel.dronecontrolsys.widget.gallery;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.CardView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CardFragmentPagerAdapter extends FragmentStatePagerAdapter implements CardProvider {
    // 卡片阴影基础值
    private float baseElevation;
    // 需要刷新的item数量，在{@link #notifyDataSetChanged()}赋值
    private int pendingRefreshCount = 0;

    private List<CardFragment> fragments;

    public CardFragmentPagerAdapter(FragmentManager fm, float baseElevation) {
        super(fm);

        fragments = new ArrayList<>();
        this.baseElevation = baseElevation;

        // Five blank cards are created up front; getCount reports the list size, so cards added or
        // cleared later change the page count.
        for (int i = 0; i < 5; i++) {
            addFragment(new CardFragment());
        }
    }

    @Override
    public CardView getCardView(int position) {
        // Null until that fragment's onCreateView has run.
        return fragments.get(position).getCardView();
    }

    @Override
    public float getCardElevation() {
        return baseElevation;
    }

    @Override
    public int getItemPosition(Object object) {
        if (pendingRefreshCount > 0) {// 实际有多少刷新多少遍
            pendingRefreshCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may return a fragment it restored from the FragmentManager rather than
        // the one in the list, so the entry is replaced to keep getCardView pointing at the card
        // on screen.
        Object fragment = super.instantiateItem(container, position);
        fragments.set(position, (CardFragment) fragment);
        return fragment;
    }

    @Override
    public void notifyDataSetChanged() {
        pendingRefreshCount = getCount();// 实际有多少刷新多少遍
        super.notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void addFragment(CardFragment fragment) {
        fragments.add(fragment);
    }

    public void clearFragments() {
        fragments.clear();
    }

}
