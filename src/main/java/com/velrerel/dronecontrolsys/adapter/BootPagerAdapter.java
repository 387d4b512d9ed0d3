/*
 * Pages through a fixed list of prebuilt views in a ViewPager, using each View as its own page
 * key. instantiateItem adds the view at a position to the container and returns it,
 * isViewFromObject compares by identity, and destroyItem removes the same view. The list must be
 * non-null and must not change while it is shown.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BootPagerAdapter extends PagerAdapter {

    private List<View> pages;

    public BootPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));

        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

}
