/*
 * Shows the download options for a newer app version as a three-column grid inside a panel half
 * the screen's height. onCreate injects the views and then calls initData. initData reads an
 * MAppVersionModel from the "need_upgrade_app_version_info" extra, resizes the panel and builds
 * the adapter with that version, which stays null if the extra is absent or of another type.
 * Tapping an item, the background or the cancel button closes the screen, and onBackPressed swaps
 * in a fade animation.
 */
package com.velrerel.dronecontrolsys.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.adapter.DownUpgradeAppAdapter;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.MAppVersionModel;

import java.io.Serializable;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * "下载升级"页面
 */
public class DownUpgradeAppActivity extends Activity {
	private static final String TAG = "DownUpgradeAppActivity";

	/** 自身的引用 */
	private DownUpgradeAppActivity activity;

	/** "最新版本"信息 */
	private MAppVersionModel appVersion;
	
	//////////////////////////////////用到的View控件///////////////////////////////

	@ViewInject(R.id.rl_content)
	private RelativeLayout contentLayout;

	@ViewInject(R.id.recycler_view)
	private RecyclerView recyclerView;

	private DownUpgradeAppAdapter adapter;

	//////////////////////////////////初始化///////////////////////////////
	/** 初始化所有数据 */
	private void initData() {
		// 获取应用程序最新版本信息
		Intent intent = getIntent();
		// The caller must start this screen with extras, because the bundle is dereferenced
		// without a null check.
		Bundle bundle = intent.getExtras();
		Serializable appVersionObj = bundle
				.getSerializable("need_upgrade_app_version_info");
		if (appVersionObj != null && appVersionObj instanceof MAppVersionModel) {
			this.appVersion = (MAppVersionModel) appVersionObj;
		}
		
		adjustContentHeight();
		initRecycler();
	}
	private void initRecycler() {
		// GridLayoutManager extends LinearLayoutManager, so it can be held in this type; 3 is the
		// span count, giving three items per row.
		LinearLayoutManager layoutManager = new GridLayoutManager(activity, 3);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new DownUpgradeAppAdapter(activity, appVersion);
		recyclerView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		adapter.setOnAppClickListener(new DownUpgradeAppAdapter.OnAppClickListener() {
			@Override
			public void onAppClick(View v, int position) {
				onBackPressed();
			}
		});
	}


	/** 将内容区域的高度调整为屏幕高度的一半 */
	private void adjustContentHeight() {
		// The cast requires rl_content's parent to be a FrameLayout. Example: a screen 1920 px
		// tall gives a panel 960 px tall.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout
				.getLayoutParams();
		int screenHeight = AndroidUtils.getScreenHeight(activity);
		params.height = screenHeight / 2;
		contentLayout.setLayoutParams(params);
	}

	//////////////////////////////////////////事件处理//////////////////////////////
	@Event({R.id.root, R.id.tv_cancel})
	private void viewClick(View v) {
		switch (v.getId()) {
			// rl_content sits inside root, so a tap on the dimmed area outside the panel also
			// dismisses the screen.
			case R.id.root:
			case R.id.tv_cancel:// "取消"按钮
				onBackPressed();
				break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super.onBackPressed so the fade pair replaces the default transition of the
		// finishing activity.
		overridePendingTransition(R.anim.enter_share_alpha, R.anim.exit_share_alpha);
	}

	//////////////////////////////////////////生命周期回调//////////////////////////////
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_down_upgrade);
		this.activity = this;
		x.view().inject(this);// 在initData()之前调用

		initData();
	}
}
