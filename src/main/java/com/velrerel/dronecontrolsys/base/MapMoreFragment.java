/*
 * Abstract fragment base whose only contract is a page title string.
 */
package com.velrerel.dronecontrolsys.base;

import android.support.v4.app.Fragment;

/**
 * 地图更多(天气弹窗)分页Fragment，标题显示在分页Tab上
 */
public abstract class MapMoreFragment extends Fragment {

    public abstract String getMapTitle();
}
