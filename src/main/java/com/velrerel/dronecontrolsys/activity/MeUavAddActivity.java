/*
 * Lets the user register a drone by choosing a maker, a model and an optional agent, entering SN,
 * real-name number and nickname, and attaching a registration QR code by scanning or typing it.
 * Picker screens return their choice through onActivityResult, which stores ids in view tags and
 * names in view text. The submit button checks the form, shows a loading dialog and calls
 * submitAdd, which hands every field to DeviceAddRequest. That request reports back through
 * onSuccess or onError, and both go through one delayed handler post that closes the dialog and
 * shows a toast.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.MMeUavList;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.http.DeviceAddRequest;
import com.velrerel.dronecontrolsys.utils.Logger;
import com.velrerel.dronecontrolsys.utils.PermissionUtils;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;
import com.velrerel.zxing.CaptureActivity;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 添加无人机
 */
public class MeUavAddActivity extends BaseActivity implements DeviceAddRequest.DeviceAddListener {
	//二维码来源：添加注册二维码
	public static final String EXTRA_SHOW_QR_TYPE = "show_register_qr_code_type";
	//上一页的实名登记二维码
	public static final String EXTRA_SHOW_QR_CONTENT = "show_register_qr_code_content";
	/**
	 * Sent to the scanner under EXTRA_SHOW_QR_TYPE: NONE when no code is attached yet, ADDED when
	 * one is, with the code itself passed under EXTRA_SHOW_QR_CONTENT.
	 */
	public static final int QR_TYPE_NONE = 0;
	public static final int QR_TYPE_ADDED = 1;
	public static final int QR_TYPE_OTHER = 2;
	//获取扫描的二维码内容的key
	public static final String EXTRA_CODED_CONTENT = "codedContent";
	/**
	 * The picker screens return these request constants as their result code, so onActivityResult
	 * branches on resultCode, not requestCode.
	 */
	public static final int REQUEST_COMPANY = 84;
	public static final int REQUEST_UAV_TYPE = 5377;
	//打开扫码界面
	public static final int REQUEST_CAPTURE = 1002;
	public static final int REQUEST_OTHER = 1003;
	/**
	 * Set as this screen's result code when the server accepts the new drone.
	 */
	public static final int RESULT_ADD_OK = 50101;
	/**
	 * Opens the manual text input screen when the scanner returns the literal "To".
	 */
	private static final int REQUEST_PRINT_INPUT = 1004;
	private static final String TAG = "MeUavAddActivity";
	@ViewInject(R.id.tvTitle) private TextView titleView;
	@ViewInject(R.id.tvAction) private TextView actionView;
	@ViewInject(R.id.tvAddComName) private TextView companyNameView;
	@ViewInject(R.id.tvAddUAVType) private TextView uavTypeView;
	@ViewInject(R.id.tvAddSn) private EditText snEdit;
	@ViewInject(R.id.et_real_name_num) private EditText realNameEdit;
	@ViewInject(R.id.tvAddNickName) private EditText nickNameEdit;
	@ViewInject(R.id.tvAgentIMEI) private TextView imeiView;
	@ViewInject(R.id.tvAddRemarks) private TextView remarksView;
	@ViewInject(R.id.ivArrowRightOne) private ImageView arrowOneView;
	@ViewInject(R.id.ivArrowRightTwo) private ImageView arrowTwoView;
	@ViewInject(R.id.ivArrowRightThree) private ImageView arrowThreeView;
	@ViewInject(R.id.ll_get_qrcode) private LinearLayout qrCodeLayout;
	@ViewInject(R.id.tvGetQRCodeResult) private TextView qrCodeResultView;
	//提交请求时显示加载状态
	private SpotsDialog loadingDialog;
	private MMeUavList uavList;
	private Handler uiHandler;
	//用户信息
	private MUserInfo userInfo;
	/**
	 * Alias for this, used by the toast calls and the scanner launch.
	 */
	private MeUavAddActivity activity;
	//添加无人机的请求接口
	private DeviceAddRequest deviceAddRequest;
	//扫码获取的二维码内容，英文字符串
	private String qrCodedContent = "";

	/**
	 * Must run after view injection, because it writes to the injected title and action views.
	 */
	private void initViews() {
		uiHandler = new Handler();
		titleView.setText(getString(R.string.add_uav));
		actionView.setVisibility(View.VISIBLE);
		actionView.setText(R.string.tv_submit);
		userInfo = UCareApplication.getInstance().getUserInfo();
		// A missing user is only reported by a toast; the screen stays open.
		if (userInfo == null) {
			AndroidUtils.showToast(this, getString(R.string.fail_to_read_user_info));
		}
		//请求添加无人机接口
		deviceAddRequest = new DeviceAddRequest();
		//设置请求结果监听
		deviceAddRequest.setListener(this);
	}

	/**
	 * 关闭加载状态跟提示
	 */
	private void dismissAndShowResult(final boolean finishPage, final String message) {
		// The 300 ms post runs on uiHandler, and onDestroy removes it. When finishPage is true the
		// page closes first, then the dialog is dismissed and the toast shown.
		uiHandler.postDelayed(new Runnable() {
			@Override public void run() {
				if (finishPage) {
					MeUavAddActivity.this.onBackPressed();
				}
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				AndroidUtils.showToast(MeUavAddActivity.this, message);
			}
		}, 300);
	}

	/**
	 * The SN and real-name checks here only apply once a QR code is attached. Without one, only
	 * the checks in the submit button handler apply.
	 */
	private void submitAdd() {
		//如果已带实名登记二维码字符串
		if (!TextUtils.isEmpty(qrCodedContent)){
			//sn码为空
			if (TextUtils.isEmpty(snEdit.getText().toString().trim())
					){
				AndroidUtils.showToast(activity,
						getResources().getString(R.string.add_uav_device_sn_empty_toast_message));
				return;
			}
			//实名登记二维码为空
			if (TextUtils.isEmpty(realNameEdit.getText().toString().trim())
					) {
				AndroidUtils.showToast(activity,
						getResources().getString(R.string.add_uav_device_real_name_code_empty_toast_message));
				return;
			}
		}
		// When the agent view still shows the placeholder "无", an empty IMEI is sent. The type id
		// comes from the view tag, and the click handler only calls this after the type text is
		// non-empty. onActivityResult always sets and clears that text and tag together.
		deviceAddRequest.addDevice(null, nickNameEdit.getText().toString().trim(),
				TextUtils.equals("无", imeiView.getText().toString().trim()) ? ""
						: imeiView.getText().toString().trim(), "0",
				uavTypeView.getTag().toString().trim(), remarksView.getText().toString().trim(),
				snEdit.getText().toString().trim(), realNameEdit.getText().toString().trim(),qrCodedContent);
	}

	@Event({ R.id.iv_back, R.id.ll_add_uav_type, R.id.ll_add_com_name, R.id.ll_agent_IMEI,
			R.id.tvAction ,R.id.ll_get_qrcode})
	private void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back://返回键
			onBackPressed();
			break;
		case R.id.ll_agent_IMEI://选择Agent
			// The chosen agent comes back with result code RESULT_AGENT_SELECTED.
			startActivityForResultWithAnim(this, MeAgentListShowActivity.class, 60100, null);
			break;
		case R.id.ll_add_com_name://选择无人机制造商
			startActivityForResultWithAnim(this, MeUavManufacturerActivity.class, REQUEST_COMPANY, null);
			break;
		case R.id.ll_add_uav_type://选择无人机型号
			// The maker id is kept in the maker view's tag. Without one, a toast is shown and the
			// model picker stays closed, because the model list is loaded per maker.
			String companyId = null;
			if (companyNameView.getTag() != null) {
				companyId = companyNameView.getTag().toString();
			}
			if (TextUtils.isEmpty(companyId)) {
				AndroidUtils.showToast(this, getString(R.string.please_select_uav_product_vender));
				break;
			}
			Bundle bundle = new Bundle();
			bundle.putString("companyId", companyId);
			startActivityForResultWithAnim(this, MeUavManufacturerActivity.class, REQUEST_UAV_TYPE, bundle);
			break;
		//获取登记二维码
		case R.id.ll_get_qrcode:
			//sn码为空，不让获取登记二维码
			if (TextUtils.isEmpty(snEdit.getText().toString().trim())){
				AndroidUtils.showToast(activity,
						getResources().getString(R.string.add_uav_sn_empty_message));
				return;
			}
			//实名登记号为空，不让获取登记二维码
			if (TextUtils.isEmpty(realNameEdit.getText().toString().trim())){
				AndroidUtils.showToast(activity,
						getResources().getString(R.string.add_uav_register_empty_message));
				return;
			}

			//有相机拍照权限，拍照
			//没有，申请权限
			checkCameraPermission(this);

			break;
		case R.id.tvAction:
			// Checks run in order: maker, model, then at least one of SN or agent, then nickname.
			// The first one that fails shows its toast and stops.
			if (companyNameView.getText().toString().trim().equals("无")) {
				AndroidUtils.showToast(this, getString(R.string.please_select_uav_product_vender));
				return;
			}
			if (TextUtils.isEmpty(uavTypeView.getText().toString())) {
				AndroidUtils.showToast(this, getString(R.string.please_select_uav_type));
				return;
			}
			if (TextUtils.isEmpty(snEdit.getText().toString().trim()) && imeiView.getText()
					.toString()
					.trim()
					.equals("无")) {
				AndroidUtils.showToast(this, "SN码与Agent必须填写一项");
				return;
			}
			if (TextUtils.isEmpty(nickNameEdit.getText().toString().trim())) {
				AndroidUtils.showToast(this, getString(R.string.please_input_uav_name));
				return;
			}

			// The dialog is closed by dismissAndShowResult when the request answers.
			loadingDialog = AndroidUtils.showSpotsDialog(this);

			submitAdd();

			break;
		}
	}

	@Override protected void onCameraDenied() {
		showToast("二维码功能需要获得您设备的摄像头权限");
	}

	@Override protected void onCameraGranted() {
		// If the result label is non-empty and not the "not added" text, a code is already
		// attached, so it goes to the scanner as QR_TYPE_ADDED. Otherwise QR_TYPE_NONE is sent.
		String resultString = qrCodeResultView.getText().toString().trim();
		Bundle bundle = new Bundle();
		//是为了打印界面而打开扫码界面的
		bundle.putInt("for_add_print_qr_code",1);
		if (!TextUtils.isEmpty(resultString) && !TextUtils.equals(
				getString(R.string.add_register_qr_code_not_added), resultString)) {
			bundle.putString(EXTRA_SHOW_QR_CONTENT, qrCodedContent);
			bundle.putInt(EXTRA_SHOW_QR_TYPE, QR_TYPE_ADDED);
		} else {
			bundle.putInt(EXTRA_SHOW_QR_TYPE, QR_TYPE_NONE);
		}
		//打开扫码界面
		startActivityForResultWithAnim(activity, CaptureActivity.class, REQUEST_CAPTURE, bundle);
	}

	@Override protected void onCameraNeverAskAgain() {
		PermissionUtils.showPermissionDialog(this,"拍二维码功能需要获取设备的摄像头权限，请您到设置页面手动授权摄像头权限，否则该功能无法使用");
	}

	/**
	 * setResult runs right away, before the delayed post finishes the page, so the caller receives
	 * RESULT_ADD_OK.
	 */
	@Override public void onSuccess(String message) {
		dismissAndShowResult(true, message);
		setResult(RESULT_ADD_OK);
	}

	@Override public void onError(String message) {
		dismissAndShowResult(false, message);
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null Intent, such as when a picker is left with back, leaves all fields as they are.
		if (data != null) {
			if (resultCode == REQUEST_COMPANY) {//制造商
				companyNameView.setTag(data.getStringExtra("companyId"));
				// The model is cleared because model ids belong to a maker, so an old model would
				// not fit the new maker.
				companyNameView.setText(data.getStringExtra("companyName"));
				//提交的型号清空
				uavTypeView.setTag(null);
				//显示的型号清空
				uavTypeView.setText(null);
			} else if (resultCode == REQUEST_UAV_TYPE) {//无人机型号
				uavTypeView.setTag(data.getStringExtra("uavTypeId"));
				uavTypeView.setText(data.getStringExtra("uavTypeName"));
			} else if (resultCode == MeAgentListShowActivity.RESULT_AGENT_SELECTED) {
				imeiView.setText(data.getStringExtra("agentId"));
			} else if (resultCode == CaptureActivity.RESULT_CODE_QR_SCAN) {
				String code = data.getExtras().getString(EXTRA_CODED_CONTENT);
				Logger.error(TAG, "codedContent:" + code);
				// An exact "To" value is not stored. It opens InputTextActivity with scanning off,
				// and that screen returns typed text under "text" with RESULT_OK.
				if (TextUtils.equals("To", code)){
					//切换界面
					Bundle bundle = new Bundle();
					bundle.putString("title", getString(R.string.print_qr_code_input_title));
					bundle.putString("hint", getString(R.string.print_qr_code_hint_message));
					//是否显示扫码按钮
					bundle.putBoolean("scan", false);
					bundle.putInt("result", RESULT_OK);
					bundle.putString("key", "CaacQrCodeForPrint");
					//跳转
					startActivityForResultWithAnim(this, InputTextActivity.class, REQUEST_PRINT_INPUT, bundle);
				}else {
					if (!TextUtils.isEmpty(code)) {
						qrCodeResultView.setText(R.string.add_register_qr_code_added);
					} else {
						qrCodeResultView.setText(R.string.add_register_qr_code_not_added);
					}
					// The code may be null or empty here. submitAdd and onCameraGranted both test
					// it with TextUtils.isEmpty, which handles both.
					qrCodedContent = code;
				}
			}else if (requestCode == REQUEST_PRINT_INPUT && resultCode == RESULT_OK){
				//接收到人工输入的实名登记二维码
				String code = data.getExtras().getString("text");
				Logger.error(TAG, "codedContent:" + code);
				qrCodedContent = code;
				if (!TextUtils.isEmpty(code)) {
					qrCodeResultView.setText(R.string.add_register_qr_code_added);
				} else {
					qrCodeResultView.setText(R.string.add_register_qr_code_not_added);
				}
			}
		}
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_uav_add);
		activity = this;
		// Injection must come before initViews, which reads the injected views.
		x.view().inject(this);
		initViews();
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Closes a dialog still on screen and drops any pending result post, so that post cannot
		// touch a destroyed activity.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog.cancel();
		}
		if (uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
		}
	}
}
