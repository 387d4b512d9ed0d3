/*
 * Shows one list screen that serves two pickers: drone makers when no "companyId" extra is given,
 * and that maker's drone models when one is. Both lists come from ManufacturerListRequest as maps
 * holding "id" and "name". The names fill the ListView, and a tap sends the matching id and name
 * back through setResult. The result code is MeUavAddActivity's REQUEST_COMPANY or
 * REQUEST_UAV_TYPE, which that screen branches on.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.http.ManufacturerListRequest;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MeUavManufacturerActivity extends BaseActivity
		implements ManufacturerListRequest.ManufacturerCallback {
	@ViewInject(R.id.tvTitle) private TextView titleView;
	@ViewInject(R.id.listview) private ListView listView;
	private Handler uiHandler;
	private ArrayAdapter listAdapter;
	private SpotsDialog loadingDialog;

	/**
	 * Holds the rows from the last load; list position i matches entry i because names are added
	 * to the adapter in this order.
	 */
	private ArrayList<ArrayMap<String, String>> manufacturers;

	/**
	 * 下载制造商列表
	 * 传入制造商id时，下载该制造商的无人机型号列表
	 */
	private void requestManufacturers(String companyId) {
		// The dialog is created once and shown again on later calls.
		if (loadingDialog == null) {
			loadingDialog = AndroidUtils.showSpotsDialog(this);
		} else {
			loadingDialog.show();
		}
		ManufacturerListRequest manufacturerListRequest = new ManufacturerListRequest();
		manufacturerListRequest.setListener(this);
		// Passing null asks for makers; a non-empty id asks for that maker's models.
		manufacturerListRequest.queryManufacturers(companyId);
	}

	/**
	 * 初始化控件和绑定数据
	 */
	private void initViews() {
		uiHandler = new Handler();
		//ListView适配器
		listAdapter = new ArrayAdapter(this, R.layout.item_only_textview);
		listView.setAdapter(listAdapter);
		//下载制造商或型号列表
		final String companyId = getIntent().getStringExtra("companyId");
		// The same companyId decides the title, the request and, in the click listener, which
		// extras and result code are returned.
		if (TextUtils.isEmpty(companyId)) {
			requestManufacturers(null);
			titleView.setText(getString(R.string.uav_product_vender));
		} else {
			requestManufacturers(companyId);
			titleView.setText(getString(R.string.uav_product_type));
		}
		//点击后返回选中的制造商或型号
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (TextUtils.isEmpty(companyId)) {
					//选择制造商
					Intent intent = new Intent();
					intent.putExtra("companyId",
							manufacturers.get(position).get("id"));
					intent.putExtra("companyName",
							manufacturers.get(position).get("name"));
					MeUavManufacturerActivity.this.setResult(
							MeUavAddActivity.REQUEST_COMPANY,	intent);
					finish();
				}else {
					Intent intent = new Intent();
					intent.putExtra("uavTypeId",
							manufacturers.get(position).get("id"));
					intent.putExtra("uavTypeName",
							manufacturers.get(position).get("name"));
					MeUavManufacturerActivity.this.setResult(
							MeUavAddActivity.REQUEST_UAV_TYPE,
							intent);
					finish();
				}
			}
		});
	}

	private void hideLoadingAndShowError(final String errorMessage) {
		// Both paths close the dialog after 300 ms on uiHandler; a null message means success, so
		// no toast is shown.
		uiHandler.postDelayed(new Runnable() {
			@Override public void run() {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				if (errorMessage != null) {
					AndroidUtils.showToast(MeUavManufacturerActivity.this, errorMessage);
				}
			}
		}, 300);
	}

	@Event(R.id.iv_back) private void onViewClick(View view) {
		onBackPressed();
	}

	/**
	 * The dialog is closed first, then the names are taken from each row's "name" key and appended
	 * to the adapter.
	 */
	@Override public void onManufacturersLoaded(ArrayList<ArrayMap<String, String>> result) {
		hideLoadingAndShowError(null);

		manufacturers = result;
		ArrayList<String> nameList = new ArrayList<>();
		for (ArrayMap<String, String> m : result) {
			nameList.add(m.get("name"));
		}
		listAdapter.addAll(nameList);
		listAdapter.notifyDataSetChanged();
	}

	@Override public void onError(String message) {
		hideLoadingAndShowError(message);
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_topbar_and_listview);
		x.view().inject(this);
		initViews();
	}

	/**
	 * Closes an open dialog and removes pending posts so none run after destroy.
	 */
	@Override protected void onDestroy() {
		super.onDestroy();
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog.cancel();
		}
		if (uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
		}
	}
}
