/*
 * Lets the user request QR-code printing for devices passed in through the intent, with a delivery
 * address. In onCreate the screen pushes itself onto ActivityStack, injects views through xUtils,
 * and runs initData, which parses the devices, builds the list adapter and fetches the address
 * list. onHttpGetSuccess shows the default address or asks the user to add one, and address-picker
 * results arrive in onActivityResult. The adapter reports count changes through onCountChanged.
 * submitPrintRequest builds an MPrintQrCodeEntity from the shown name and phone, the stored area
 * and address, the device ids and the count. onSuccess posts a DeviceExecuteEvent and closes the
 * screen.
 */
package com.velrerel.dronecontrolsys.activity;

import android.support.annotation.Nullable;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.adapter.ApplyPrintQRCodeAdapter;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.MDeliveryAddress;
import com.velrerel.dronecontrolsys.bean.MMyDeviceInfo;
import com.velrerel.dronecontrolsys.bean.MPrintQrCodeEntity;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.event.DeviceExecuteEvent;
import com.velrerel.dronecontrolsys.http.GenericGetRequest;
import com.velrerel.dronecontrolsys.http.PrintQrCodeLicenseApi;
import com.velrerel.dronecontrolsys.utils.ActivityStack;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.widget.custom.ConfirmDialog;
import com.velrerel.dronecontrolsys.widget.custom.CustomRecyclerView;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Description:申请打印二维码
 */
public class ApplyForPrintActivity extends BaseActivity implements PrintQrCodeLicenseApi.PrintQrCodeListener, GenericGetRequest.GenericGetListener, ApplyPrintQRCodeAdapter.PrintCountListener {

    public static final String TAG = "ApplyForPrintActivity";
    private static final int REQUEST_CODE = 2011;

    @ViewInject(R.id.tvTitle)
    private TextView titleView;
    @ViewInject(R.id.tv_address_msg)
    private TextView addressMsgView;
    @ViewInject(R.id.tv_area)
    private TextView areaView;
    @ViewInject(R.id.tv_name)
    private TextView nameView;
    @ViewInject(R.id.tv_phone_number)
    private TextView phoneView;
    @ViewInject(R.id.edit_print_count)
    private EditText printCountView;
    @ViewInject(R.id.but_submit)
    private Button submitButton;
    @ViewInject(R.id.recycle_view)
    private CustomRecyclerView recycleView;

    /**
     * Set to this in onCreate before initData runs, and used as the context for the adapter, the
     * toasts and screen navigation.
     */
    private ApplyForPrintActivity activity;
    private List<MMyDeviceInfo> devices;    //携带过来的需要打印的设备
    private ApplyPrintQRCodeAdapter adapter;
    private PrintQrCodeLicenseApi printRequest;
    /**
     * Created in initData. The delayed dismiss runnables it holds are removed in onDestroy.
     */
    private Handler handler;
    private SpotsDialog loadingDialog;
    //存储收货地址
    private GenericGetRequest addressRequest;
    /**
     * Replaced as a whole by each parsed address-list response, not merged.
     */
    private ArrayList<MDeliveryAddress> addresses = new ArrayList<>();
    private String defaultText = "";
    public static final String DELIVERY_ADDRESS_LIST_KEY = "print_qr_code_delivery_address_list";
    public static final String DEFAULT_ADDRESS_KEY = "print_qr_code_delivery_default_address";
    /**
     * Shared by the address picker and the add-address screen, so both results arrive in the same
     * branch of onActivityResult.
     */
    public static final int ADDRESS_REQUEST_CODE = 10088;
    /**
     * The area and detailAddress fields stay null until an address is chosen. They are sent as
     * separate fields on submit, while the screen shows them joined.
     */
    private String detailAddress;
    private String area;

    /**
     * Replaced by onCountChanged. On submit the box's text is used only when this holds no number;
     * it starts empty, so a submit with no count typed still sends the fallback of 10.
     */
    String printCount = "";

    private MUserInfo userInfo;     //当前登录的用户信息


    private void openAddressPicker() {
        startActivityForResultWithAnim(this,
                DeliveryAddressActivity.class, ADDRESS_REQUEST_CODE, null);
    }


    //跳转到打印历史界面
    private void openPrintHistory() {
        startActivityWithAnim(activity,
                QRCodePrintedHistoryActivity.class,
                null);

        // Clears the activities tracked by ActivityStack, which this screen joined in onCreate.
        com.velrerel.dronecontrolsys.utils.ActivityStack.finishAll();
    }

    private void initData() {
        // Must exist before any network callback, because both failure paths and the address
        // success path post through it.
        handler = new Handler();
        devices = new ArrayList<>();

        // Runs before setupRecyclerView because it may replace devices with a new list, and the
        // adapter keeps whichever list it is given.
        loadDevicesFromIntent();
        userInfo = UCareApplication.getInstance().getUserInfo();    //获取当前登录的用户的信息
        titleView.setText(R.string.apply_for_print_qr_code);
        setupRecyclerView();
        // With focus disabled the box cannot be typed into, so on submit its text serves only as a
        // fallback.
        printCountView.setFocusable(false);
        printCountView.setFocusableInTouchMode(false);
        printRequest = new PrintQrCodeLicenseApi();
        printRequest.setListener(this);
        addressRequest = new GenericGetRequest();
        // The response arrives in onHttpGetSuccess or onHttpGetFailure. The loading dialog shown
        // below covers the wait.
        addressRequest.executeGet("https://api.drone-service.example/api/DeliveryAddress/GetDeliveryAddressList");
        addressRequest.setListener(this);
        showLoading(getResources().getString(R.string.dialog_loading_show_title));

    }

    private void loadDevicesFromIntent() {
        Bundle params = getIntent().getExtras();
        // The extra holds a JSON array of MMyDeviceInfo. Without it, the empty list created in
        // initData stays in place.
        if (params.getString("select_devices_for_print") != null) {
            devices = AppUtils2.parseJsonList(MMyDeviceInfo.class,
                    params.getString("select_devices_for_print")
            );

        }
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(layoutManager);
        // Passing this as the PrintCountListener routes the adapter's count changes into
        // onCountChanged.
        adapter = new ApplyPrintQRCodeAdapter(activity, devices, this);
        recycleView.setAdapter(adapter);
        recycleView.setNestedScrollingEnabled(false);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new ApplyPrintQRCodeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
    }

    private void hideLoadingAndToast(final String msg) {
        // Dismissal waits 300 ms. A null msg, as used on address success, dismisses without a
        // toast.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                if (msg != null) {
                    AndroidUtils.showToast(activity, msg);
                }

            }
        }, 300);
    }

    private void showLoading(String title) {
        // The first call creates the dialog through AndroidUtils, and later calls reuse it. The
        // title is set on every call, so a single dialog serves both loading and submitting.
        if (loadingDialog == null) {
            loadingDialog = AndroidUtils.showSpotsDialog(this);
        } else {
            loadingDialog.show();
        }

        loadingDialog.setTitle(title);
    }


    private void showDefaultAddress() {
        // The first address with isDefault true fills the fields, and the search stops there. If
        // the list is non-empty but has no default, the fields stay blank.
        if (addresses != null && addresses.size() > 0) {
            for (int i = 0; i < addresses.size(); i++) {
                MDeliveryAddress address = addresses.get(i);
                if (address.getIsDefault()) {
                    nameView.setText(address.getName());
                    phoneView.setText(address.getPhone());
                    // The parts are joined with no separator: province A, city B, county C and
                    // street D give "ABCD". The detail address is shown directly after that.
                    area = address.getProvince() + address.getCity() +
                            address.getCounty() + address.getStreet();
                    detailAddress = address.getAddress();
                    addressMsgView.setText(area + detailAddress);

                    break;
                }
            }
        } else {
            // Confirming opens the add-address screen with the shared request code. Cancelling
            // closes this screen, because no print request can be sent without an address.
            ConfirmDialog confirmDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    startActivityForResultWithAnim(activity, AddDeliveryAddressActivity.class, ADDRESS_REQUEST_CODE, null);
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
            confirmDialog.setTitleText("请先设置收货地址");
            confirmDialog.setContent("您还没有设置收货地址，请点击这里设置");
            confirmDialog.show();
        }

    }

    private void submitPrintRequest() {
        // Used when neither the chosen count nor the box holds only digits.
        int countNumber = 10;
        // The box is read only when the adapter's count is empty or not all digits. Example:
        // printCount "5" gives 5; printCount "" with "25" in the box gives 25; neither holding
        // digits gives 10.
        if (TextUtils.isEmpty(printCount) || !TextUtils.isDigitsOnly(printCount)) {
            printCount = printCountView.getText().toString().trim();
        }
        if (!TextUtils.isEmpty(printCount) && TextUtils.isDigitsOnly(printCount)) {
            countNumber = Integer.valueOf(printCount);
        }

        showLoading(getResources().getString(R.string.dialog_submitting_show_title));

        // The array has one slot per device and keeps list order. An empty list gives an empty
        // array.
        String[] deviceIds = new String[devices.size()];
        if (devices.size() > 0) {
            for (int i = 0; i < devices.size(); i++) {
                deviceIds[i] = devices.get(i).DeviceId;
            }
        }

        MPrintQrCodeEntity entity = new MPrintQrCodeEntity();
        // Name and phone are taken from the displayed text, while area and detail come from the
        // fields set alongside that text.
        entity.setName(nameView.getText().toString().trim());
        entity.setTel(phoneView.getText().toString().trim());
        entity.setArea(area);
        entity.setAddress(detailAddress);
        entity.setDeviceIdArray(deviceIds);
        entity.setQrCount(countNumber);

        // The outcome arrives in onSuccess or onFailure.
        printRequest.applyPrintQrCode(entity);
    }

    /**
     * xUtils binds clicks on these three ids to this method during the inject call in onCreate.
     */
    @Event({R.id.iv_back, R.id.address_content, R.id.but_submit})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.address_content:
                openAddressPicker();
                break;
            case R.id.but_submit:
                submitPrintRequest();
                break;

            default:

                break;
        }
    }

    @Override
    public void onCountChanged(String count) {
        this.printCount = count;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no result data, both result branches return early and nothing changes.
        Bundle bundle = null;
        if (data != null) {
            bundle = data.getExtras();
        }

        if (requestCode == ADDRESS_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (bundle == null) return;
                if (addresses.size() == 0) {
                    addresses.clear();
                }

                // The returned address updates the stored area and detail and the three text
                // views. A missing object or one of another type leaves them as they were.
                Object obj = bundle.getSerializable(DEFAULT_ADDRESS_KEY);
                if (obj != null && obj instanceof MDeliveryAddress) {
                    MDeliveryAddress address = (MDeliveryAddress) obj;
                    area = address.getProvince() + address.getCity() +
                            address.getCounty() + address.getStreet();
                    detailAddress = address.getAddress();

                    phoneView.setText(address.getPhone());
                    nameView.setText(address.getName());
                    addressMsgView.setText(area + detailAddress);
                }

                // When the picker reports that the list changed, the address list is fetched again
                // behind a loading dialog, and onHttpGetSuccess then re-applies the default
                // address.
                if (bundle.getBoolean("need_to_reload")) {

                    showLoading(getResources().getString(R.string.dialog_loading_show_title));
                    addressRequest.executeGet("https://api.drone-service.example/api/DeliveryAddress/GetDeliveryAddressList");
                }

            } else if (resultCode == AddDeliveryAddressActivity.RESULT_FINISH) {
                // For RESULT_FINISH, the "finish" flag in the extras closes this screen too.
                if (bundle == null) return;
                if (bundle.getBoolean("finish")) {
                    finish();
                }
            }

        }


    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_for_print);
        // The guard keeps this instance from being pushed twice.
        if (!ActivityStack.activities.contains(this)) {
            ActivityStack.push(this);
        }

        this.activity = this;
        // Views must be injected before initData, which writes to them right away.
        x.view().inject(this);

        initData();

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Dismissing the dialog here, and removing the pending runnables below, keeps UI work from
        // running against a destroyed activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public void onFailure(String msg) {
        hideLoadingAndToast(msg);
    }

    @Override
    public void onSuccess(String statusObject) {
        // On success the dialog is dismissed at once, since the screen closes straight after.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        // Tells subscribers that a print request succeeded.
        EventBus.getDefault().post(new DeviceExecuteEvent("printQRCode", "success"));

        Toast.makeText(this, "申请成功", Toast.LENGTH_SHORT).show();

        finish();
    }

    @Override
    public void onHttpGetFailure(String msg) {
        hideLoadingAndToast(msg);
    }

    @Override
    public void onHttpGetSuccess(String msg) {

        // An empty response only hides the loading dialog. Otherwise the parsed list replaces
        // addresses, and a null or empty result leads to the add-address prompt.
        hideLoadingAndToast(null);
        if (!TextUtils.isEmpty(msg)) {
            addresses = AppUtils2.parseJsonList(MDeliveryAddress.class, msg);
            showDefaultAddress();
        }
    }
}
