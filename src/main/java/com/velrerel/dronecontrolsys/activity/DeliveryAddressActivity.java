/*
 * Lists the user's delivery addresses, loaded by an HTTP GET, and returns the one the user taps to
 * the calling screen. onCreate injects the views and then calls initViews, which creates the
 * loading dialog and the request client, starts the first load and attaches the adapter. Each
 * successful load replaces the list, refreshes the adapter and sets a result carrying
 * EXTRA_NEED_RELOAD. Tapping an address overwrites that result with the chosen address and closes
 * the screen. The "管理" action opens EditDeliveryAddressActivity, and the list is reloaded when
 * that screen returns RESULT_OK.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.adapter.DeliveryAddressAdapter;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.MDeliveryAddress;
import com.velrerel.dronecontrolsys.http.GenericGetRequest;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * "选择收货地址"页面
 */
public class DeliveryAddressActivity extends BaseActivity implements
		GenericGetRequest.GenericGetListener, DeliveryAddressAdapter.OnAddressSelectedListener {

	@ViewInject(R.id.tvTitle)
	private TextView titleView;// 标题

	@ViewInject(R.id.tvAction)
	private TextView actionView;// 标题栏右侧的"管理"按钮

	@ViewInject(R.id.rv_choose_delivery_address)
	private RecyclerView recyclerView;

	private GenericGetRequest httpClient;

	/**
	 * The reference is replaced by the parsed list on every successful load, so nothing else
	 * should keep hold of the old list object.
	 */
	private List<MDeliveryAddress> addressList = new ArrayList<MDeliveryAddress>();

	private DeliveryAddressAdapter addressAdapter;

	private SpotsDialog loadingDialog;

	/**
	 * Passed to the edit screen, but onActivityResult checks only the result code, not this value.
	 */
	private static final int REQUEST_EDIT_ADDRESS = 145;

	/** 返回给调用界面的"需要重新加载数据"标志的键 */
	public static final String EXTRA_NEED_RELOAD = "need_to_reload";

	/**
	 * 地址列表加载成功后置为true，并通过setResult返回给调用界面
	 */
	private boolean needReload;

	/** 选择收货地址模式 */
	public static final int MODE_SELECT = 0;

	/**
	 * The Handler is bound to the looper of the calling thread and closes the dialog 300 ms later,
	 * so a fast response does not just flash the spinner.
	 */
	private void dismissDialogDelayed() {
		// delay to dismiss the dialog in a moment
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				loadingDialog.dismiss();
			}
		}, 300);
	}

	/**
	 * Shows the spinner on every call; it is called from initViews and again after the edit screen
	 * returns OK.
	 */
	private void loadAddressList() {
		loadingDialog.show();// 显示加载对话框
		String apiAddress = "http://api.drone-service.example/api/DeliveryAddress/GetDeliveryAddressList";
		httpClient.executeGet(apiAddress);// 请求加载数据
	}

	/** 初始化界面 */
	private void initViews() {
		titleView.setText("选择收货地址");

		actionView.setVisibility(View.VISIBLE);
		actionView.setText("管理");

		// 初始化对话框
		loadingDialog = new SpotsDialog(this);

		// 初始化网络请求
		httpClient = new GenericGetRequest();
		httpClient.setListener(this);
		// 加载数据
		loadAddressList();

		// The adapter reports taps back through onAddressSelected on this activity.
		addressAdapter = new DeliveryAddressAdapter(this, MODE_SELECT);
		addressAdapter.setOnAddressSelectedListener(this);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(addressAdapter);
	}

	@Event({ R.id.iv_back, R.id.tvAction })
	private void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;

		case R.id.tvAction:
			navigateForResult(this, EditDeliveryAddressActivity.class,
					REQUEST_EDIT_ADDRESS, null);
			break;
		default:
			break;
		}
	}

	/**
	 * Because the last setResult wins, this result replaces the reload flag set by
	 * onHttpGetSuccess, and the caller gets only the chosen address.
	 */
	@Override
	public void onAddressSelected(MDeliveryAddress address) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("print_qr_code_delivery_default_address",
				address);
		intent.putExtras(bundle);
		this.setResult(RESULT_OK, intent);
		onBackPressed();
	}

	// ////////////////////////////////实现onActivityResult////////////////////
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any OK result reloads the list, and the returned data is ignored.
		if (resultCode == RESULT_OK) {
			loadAddressList();
		}
	}

	////////////////////////////////实现声明周期回调////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_delivery_address);
		// initViews reads titleView, actionView and recyclerView, so injection has to happen first
		// or those fields are still null.
		x.view().inject(this); // must inject before initViews()
		initViews();
	}
	//////////////////////////////////处理HTTP请求结果//////////////////////////////
	@Override
	public void onHttpGetFailure(String message) {
		// 隐藏加载对话框
		dismissDialogDelayed();
		AndroidUtils.showToast(this, message);
	}

	@Override
	public void onHttpGetSuccess(String response) {
		// 隐藏加载对话框
		dismissDialogDelayed();
		// 数据加载完毕
		addressList.clear();
		// The cast on the next line works only if parseJsonList returns an ArrayList.
		addressList = AppUtils2.parseJsonList(MDeliveryAddress.class, response);
		addressAdapter.setAddresses((ArrayList<MDeliveryAddress>) addressList);

		// 需要重新加载数据
		needReload = true;
		// Every successful load sets RESULT_OK with the reload flag, even if the user then backs
		// out without choosing an address.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putBoolean(EXTRA_NEED_RELOAD, needReload);
		intent.putExtras(bundle);
		this.setResult(RESULT_OK, intent);
	}
}
