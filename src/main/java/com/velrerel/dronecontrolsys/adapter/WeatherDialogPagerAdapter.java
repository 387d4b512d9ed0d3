/*
 * Supplies a list of fragments as the pages of a tabbed weather dialog and builds a tab view for
 * each page. MapMoreFragment pages give their tab a title, and any other fragment gets a tab view
 * with no data set.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.velrerel.dronecontrolsys.base.MapMoreFragment;
import com.velrerel.dronecontrolsys.widget.custom.WeatherDialogTabView;

import java.util.List;

/**
 * 天气弹窗Adapter(分天气弹窗多页TAB)
 *
 */

public class WeatherDialogPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    // Fragment列表
    private List<Fragment> fragments;

    /**
     * 构造函数
     *
     * @param context
     * @param fm
     * @param fragments
     */
    public WeatherDialogPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for a position it has not yet made a fragment for,
        // and the list entry is handed over as is.
        return fragments.get(position);
    }

    /**
     * 分页Tab标题View
     *
     * @param position
     * @return
     */
    public View createTabView(int position){
        // Calls getItem directly, so the tab reads its title from the same fragment instance the
        // list holds.
        WeatherDialogTabView dialogTabView = new WeatherDialogTabView(context);
        Fragment fragment = this.getItem(position);
        if (fragment instanceof MapMoreFragment) {
            MapMoreFragment mapMoreFragment = (MapMoreFragment) fragment;
            dialogTabView.setData(mapMoreFragment.getMapTitle());
        }
        return dialogTabView;
    }
}
