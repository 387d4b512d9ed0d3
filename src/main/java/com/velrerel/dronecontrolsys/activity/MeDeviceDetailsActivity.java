/*
 * Shows and edits one device's details. onCreate injects the views and then calls loadDeviceData,
 * which parses the device JSON from the intent, fills the rows, hides rows by device type, derives
 * an agent Wi-Fi name and a four-digit number from the IMEI, and starts firmware downloads. Row
 * taps open the input, agent-list, scanner or firmware screens for a result. onActivityResult
 * either copies the returned text back or sends an update through DeviceUpdateClient, whose
 * callbacks refresh the view and mark the caller's result as changed. Binding an agent starts a
 * DeviceInfoApi fetch that fills the satellite, signal and power fields, and one shared loading
 * dialog is shown before requests and downloads and dismissed by their callbacks.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.base.DownloadManager2;
import com.velrerel.dronecontrolsys.bean.MMyDeviceInfo;
import com.velrerel.dronecontrolsys.bean.MUavTypeInfo;
import com.velrerel.dronecontrolsys.bean.MVerInfo;
import com.velrerel.dronecontrolsys.event.DeviceExecuteEvent;
import com.velrerel.dronecontrolsys.http.DeviceInfoApi;
import com.velrerel.dronecontrolsys.http.DeviceUpdateClient;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.FileUtils;
import com.velrerel.dronecontrolsys.utils.Logger;
import com.velrerel.dronecontrolsys.utils.PermissionUtils;
import com.velrerel.dronecontrolsys.utils.WifiHelper;
import com.velrerel.dronecontrolsys.widget.custom.ImageShowDialog;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;
import com.velrerel.zxing.CaptureActivity;
import com.velrerel.zxing.QRCodeUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Serves as the listener for device updates, agent info fetches and firmware downloads, and every
 * callback works against the single loadingDialog field.
 */
public class MeDeviceDetailsActivity extends BaseActivity implements DeviceUpdateClient.DeviceUpdateListener,
        DeviceInfoApi.DeviceInfoListener, DownloadManager2.DownloadListener {
    private static final String TAG = "MeDeviceDetailsActivity";
    /**
     * Passed to setResult after each successful edit so the launching screen knows to refresh; a
     * returned result code of 50112 instead closes this screen in onActivityResult.
     */
    public static final int RESULT_DEVICE_CHANGED = 50111;
    /**
     * Request code for CaptureActivity when adding a registration QR code; on return the scan is
     * recognised by CaptureActivity.RESULT_CODE_QR_SCAN as the result code, not by this request
     * code.
     */
    public static final int REQUEST_REGISTER_QR_SCAN = 50122;
    /**
     * The only request code that onActivityResult tests directly, paired with RESULT_OK, which is
     * handed to InputTextActivity as its "result" extra.
     */
    private static final int REQUEST_PRINT_QR_INPUT = 1004;
    @ViewInject(R.id.tvTitle)
    private TextView titleText;
    @ViewInject(R.id.tvAction)
    private TextView actionText;
    @ViewInject(R.id.tvRegiste)
    private TextView registerText;               //实名登记号
    @ViewInject(R.id.tvShowNickName)
    private TextView nickNameText;               //昵称
    @ViewInject(R.id.iv_QRImage)
    private ImageView qrImageView;                //二维码
    @ViewInject(R.id.tvRemark)
    private TextView remarkText;                 //备注
    @ViewInject(R.id.iv_nick_name)
    private ImageView nickNameIcon;              //昵称右箭头
    @ViewInject(R.id.tvStatue)
    private TextView statusText;                 //状态
    @ViewInject(R.id.iv_show_sn)
    private ImageView showSnIcon;                //Sn码右箭头
    @ViewInject(R.id.tvShowSn)
    private TextView snText;                     //sn码
    @ViewInject(R.id.iv_SnSet)
    private ImageView snSetIcon;                 //sn码右箭头
    @ViewInject(R.id.fl_statue)
    private FrameLayout statusLayout;           //状态
    @ViewInject(R.id.iv_Registe)
    private ImageView registerIcon;              //实名登记号右箭头
    @ViewInject(R.id.fl_manufacturer)
    private FrameLayout manufacturerLayout;     //制造商
    @ViewInject(R.id.tv_register_qrcode_state)
    private TextView registerQrStateText;
    @ViewInject(R.id.fl_uav_model_number)
    private FrameLayout modelLayout;           //型号
    @ViewInject(R.id.tvUpData)
    private TextView upDataText;
    @ViewInject(R.id.fl_remark)
    private FrameLayout remarkLayout;           //备注
    @ViewInject(R.id.tvNum)
    private TextView numText;
    @ViewInject(R.id.fl_dv_show)
    private FrameLayout dvShowLayout;
    @ViewInject(R.id.fl_register_qrcode)
    private FrameLayout registerQrLayout;
    @ViewInject(R.id.rl_showSn)
    private RelativeLayout showSnLayout;      //Sn码
    @ViewInject(R.id.rl_upgrade)
    private RelativeLayout upgradeLayout;           //固件升级
    @ViewInject(R.id.rl_showLand)
    private RelativeLayout showLandLayout;            //实名登记号
    @ViewInject(R.id.line_vb)
    private View lineVbView;                   //分割线b
    @ViewInject(R.id.v_showSn)
    private View showSnView;                       //Sn码横线
    @ViewInject(R.id.line_vt)
    private View lineVtView;                        //分割线
    @ViewInject(R.id.v_showLand)
    private View showLandView;                      //实名登记号横线

    private String deviceType; //设备类型
    @ViewInject(R.id.ll_device_info_agent)
    private LinearLayout agentInfoLayout;

    private String deviceId;
    @ViewInject(R.id.ll_device_info_no_agent)
    private LinearLayout noAgentInfoLayout;
    private String flyId;
    @ViewInject(R.id.btn_FlyId)
    private RelativeLayout flyIdButton;

    private String ssid;
    @ViewInject(R.id.tvManufacturer)
    private TextView manufacturerText;
    private String formattedFlyId;
    @ViewInject(R.id.tvFlyId)
    private TextView flyIdText;
    @ViewInject(R.id.tvDeviceId)
    private TextView deviceIdText;
    private DeviceUpdateClient deviceRequest;
    @ViewInject(R.id.tvUavModelNumber)
    private TextView modelText;
    private SpotsDialog loadingDialog;
    @ViewInject(R.id.satellitesNum)
    private TextView satellitesText;
    private String agentId;
    @ViewInject(R.id.tvsignalintensity)
    private TextView signalText;
    private DeviceInfoApi agentRequest;
    @ViewInject(R.id.tvelectricity)
    private TextView powerText;
    private String qrImagePath = null;
    /**
     * Computed once when the class loads; firmwarePath accepts only file names that resolve inside
     * this directory.
     */
    private static final String firmwareDir = FileUtils.getTempDir() + "/";
    private ImageShowDialog qrDialog;
    @ViewInject(R.id.tvSnSet)
    private TextView snSetText;                     //sn码

    /**
     * Registration QR content: seeded from the intent, replaced by a scan or by manual input, and
     * handed to the scanner for display when the state row reads the "added" string.
     */
    private String codedContent = "";

    private MeDeviceDetailsActivity self;
    private MMyDeviceInfo deviceInfo;
    /**
     * Counts finished firmware downloads. It starts at 1 so the upgrade row opens
     * FirmwareUpdateActivity when no download was started; loadDeviceData resets it to 0 before
     * downloading, and onFileDownloaded increments it.
     */
    private int downloadedCount = 1;
    /**
     * Set to false only when the intent extra "editable" is exactly "false"; while false, the
     * bind, QR image, unbind, nickname, SN and registration taps do nothing.
     */
    private boolean editable = true;

    /**
     * 固件下载管理器
     */
    private DownloadManager2 firmwareDownloader;
    /**
     * wifi ssid
     **/
    private List<String> ssidList = new ArrayList<>();

    /**
     * Filled by loadFirmwareFiles with the bytes of each accepted firmware file, in
     * AgentsVersionInfo order; totalFirmwareSize holds their summed length.
     */
    private ArrayList<byte[]> firmwareBytes;
    private int totalFirmwareSize = 0;

    private WifiHelper wifiHelper;

    /**
     * Reads a whole file into memory in 1 KB chunks; returns null when the path is not a regular
     * file or when an IOException is caught.
     */
    private byte[] readFileBytes(File file) {
        if (file.isFile()) {
            try {
                FileInputStream inputStream = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int len;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                while ((len = inputStream.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                inputStream.close();
                return bos.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 读取已下载的固件文件
     */
    private void loadFirmwareFiles() {
        // Reset first so that a repeated call starts its total from zero rather than adding to an
        // old one.
        totalFirmwareSize = 0;
        ArrayList<MVerInfo> childs = deviceInfo.AgentsVersionInfo;
        if (childs != null && childs.size() > 0) {
            firmwareBytes = new ArrayList<>();
            for (MVerInfo mVerInfo : deviceInfo.AgentsVersionInfo) {
                // A null path means the version number would resolve outside firmwareDir; that
                // entry is skipped, so firmwareBytes can hold fewer items than AgentsVersionInfo.
                String filename = firmwarePath(mVerInfo.No);
                if (filename == null) {
                    continue;
                }
                byte[] fileBytes = readFileBytes(new File(filename));
                totalFirmwareSize += fileBytes.length;
                firmwareBytes.add(fileBytes);
            }
        }
    }


    /**
     * Builds firmwareDir + no + ".hex" and accepts it only if its canonical form starts with
     * firmwareDir's canonical path plus a separator; for example, a no of "../x" resolves to the
     * parent directory and yields null, as does an IOException.
     */
    private String firmwarePath(String no) {
        String filename = firmwareDir + no + ".hex";
        try {
            // The appended separator keeps a sibling directory whose name merely begins with the
            // same text from passing the prefix test.
            String basePath = new File(firmwareDir).getCanonicalPath() + File.separator;
            if (new File(filename).getCanonicalPath().startsWith(basePath)) {
                return filename;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Works toward the agent Wi-Fi named by ssid. With Wi-Fi on and ssid set, it searches the
     * configured networks for that name, creating and enabling a new configuration when it is
     * missing; otherwise it enables Wi-Fi. Either way it then calls checkWifiConnection.
     */
    private void connectAgentWifi() {
        wifiHelper = new WifiHelper(getApplicationContext());
        if (wifiHelper.getWifiState() == WifiManager.WIFI_STATE_ENABLED && !TextUtils.isEmpty(ssid)) {  // Wifi开启
            AndroidUtils.showToast(this, ssid);
            ssidList.clear();
            wifiHelper.startScan();
            // The freshly read configured list replaces wifiConfigs on each call, and ssidList was
            // cleared just above so names do not pile up.
            wifiConfigs = wifiHelper.getConfiguredNetworks(); // Wifi配置列表
            for (WifiConfiguration wifiConfig : wifiConfigs) {
                ssidList.add(wifiConfig.SSID);
            }
            // Configured SSIDs carry surrounding double quotes, so the bare ssid is wrapped before
            // the search; the value found is a position in ssidList, and that position is what
            // connectNetwork receives.
            int netId = ssidList.lastIndexOf("\"" + ssid + "\"");
            if (netId == -1) {
                WifiConfiguration wifiConfig = wifiHelper.createConfiguration(ssid, "", 1);
                wifiHelper.addAndEnableNetwork(wifiConfig);
            } else {
                boolean result = wifiHelper.connectNetwork(netId);
                if (result) {
                    if (ssid.contains(wifiHelper.getSsid())) {
                    }
                }
            }
        } else {
            wifiHelper.enableWifi();
        }
        checkWifiConnection();
    }

    List<WifiConfiguration> wifiConfigs = new ArrayList<>();

    /**
     * Compares the connected network's SSID with ssid by containment, since the platform reports
     * the SSID in quotes. A match cancels pending wifiCheckRunnable posts; a mismatch, or a null
     * on either side, calls connectAgentWifi again.
     */
    private void checkWifiConnection() {
        wifiHelper = new WifiHelper(getApplicationContext());
        WifiManager wifiMgr = (WifiManager) getSystemService(WIFI_SERVICE);
        WifiInfo currentInfo = wifiMgr.getConnectionInfo();
        if (ssid != null && currentInfo.getSSID() != null) {
            Log.i("devtest", ssid + " ->" + currentInfo.getSSID());
            if (currentInfo.getSSID().contains(ssid)) {
                Log.i("devtest", "wifiDeal: ->相同连接一次" + ssid + " ->" + currentInfo.getSSID());
                wifiHandler.removeCallbacks(wifiCheckRunnable);
            } else {
                connectAgentWifi();
            }
        } else {
            connectAgentWifi();
        }
    }

    /**
     * Single xUtils click handler for all the listed views, dispatched by id. The back,
     * register-QR and upgrade branches act regardless of editable; the others require it.
     */
    @Event({R.id.iv_back, R.id.btn_FlyId, R.id.rl_upgrade, R.id.tvAction, R.id.iv_QRImage,
            R.id.rl_nick_name, R.id.rl_showSn, R.id.rl_showLand, R.id.fl_register_qrcode})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_FlyId:
                if (editable) {
                    // Request code 60100 is not compared on return; the chosen agent is recognised
                    // by MeAgentListShowActivity.RESULT_AGENT_SELECTED as the result code.
                    startActivityForResultWithAnim(this, MeAgentListShowActivity.class, 60100, null);
                }
                break;
            case R.id.fl_register_qrcode:
                // The registration scanner is reached through onCameraGranted, which calls
                // openRegisterQrScanner.
                checkCameraPermission(self);
                break;
            case R.id.iv_QRImage:
                if (editable) {
                    // qrImagePath stays null until the worker thread in onStorageGranted has
                    // produced the image, so a tap before then shows nothing.
                    if (!TextUtils.isEmpty(qrImagePath)) {
                        qrDialog.showImage(qrImagePath);
                        qrDialog.show();
                    }
                }
                break;
            case R.id.rl_upgrade:
                // Opens the firmware update screen only when the device reports an update and
                // downloadedCount is above 0, meaning at least one download finished or none was
                // started; otherwise the version list screen opens.
                if (deviceInfo.isUpdate() && downloadedCount > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("deviceInfo", AppUtils2.toJson(deviceInfo));
                    startActivityForResultWithAnim(this, FirmwareUpdateActivity.class, 4016, bundle);

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("deviceInfo", AppUtils2.toJson(deviceInfo));
                    startActivityForResultWithAnim(this, AgentVerActivity.class, 5016, bundle);
                }
                break;
            case R.id.tvAction:                               //头部的解绑设置或者取消绑定
                if (editable) {
                    if (loadingDialog == null) {
                        loadingDialog = AndroidUtils.showSpotsDialog(this);
                    } else {
                        loadingDialog.show();
                    }
                    // The unbind request sends the trimmed snText as its value under key DelBind,
                    // and only when that text is non-empty.
                    if (!TextUtils.isEmpty(snText.getText().toString().trim())) {
                        deviceRequest.updateDevice(deviceId, "DelBind", snText.getText().toString().trim());
                    }
                }
                break;
            case R.id.rl_nick_name:                       //昵称
                if (editable) {
                    // InputTextActivity receives the field key, the result code to send back
                    // (30029 here), labels, the device id and the current value; onActivityResult
                    // matches that result code to copy the entered text back.
                    Bundle bundle = new Bundle();
                    bundle.putString("key", "DeviceName");
                    bundle.putInt("result", 30029);
                    bundle.putString("title", "昵称");
                    bundle.putString("hint", "请输入昵称");
                    bundle.putString("DeviceId", deviceId);
                    // The placeholder text "昵称" means no nickname is set, so no current value is
                    // passed.
                    if (TextUtils.equals("昵称", (nickNameText.getText().toString().trim()))) {
                    } else {
                        bundle.putString("uniqueInfo", nickNameText.getText().toString().trim());
                    }
                    startActivityForResultWithAnim(this, InputTextActivity.class, 20011, bundle);
                }
                break;
            case R.id.rl_showSn:                          //Sn码
                if (editable) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key", "SnCode");
                    bundle.putInt("result", 30030);
                    bundle.putString("title", "Sn码");
                    bundle.putString("hint", "请输入Sn码");
                    bundle.putString("DeviceId", deviceId);
                    // The placeholder "无" means no SN is set, so the input screen starts empty.
                    if (TextUtils.equals("无", (snSetText.getText().toString().trim()))) {
                    } else {
                        bundle.putString("uniqueInfo", snSetText.getText().toString().trim());
                    }
                    startActivityForResultWithAnim(this, InputTextActivity.class, 20011, bundle);
                }
                break;
            case R.id.rl_showLand:                        //实名登记号
                if (editable) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key", "RealNameRegisterCode");
                    bundle.putInt("result", 30031);
                    bundle.putString("title", "实名登记号");
                    bundle.putString("hint", "请输入实名登记号");
                    bundle.putString("DeviceId", deviceId);
                    // As with the SN row, the placeholder "无" suppresses the uniqueInfo extra.
                    if (TextUtils.equals("无", (registerText.getText().toString().trim()))) {
                    } else {
                        bundle.putString("uniqueInfo", registerText.getText().toString().trim());
                    }
                    startActivityForResultWithAnim(this, InputTextActivity.class, 20011, bundle);
                }
                break;
        }
    }

    /**
     * Requires both an SN and a registration number, treating an empty value or the placeholder
     * "无" as missing and showing a toast for the first one absent. When the state row reads the
     * "added" string, the scanner gets display type 2 plus the current codedContent; otherwise it
     * starts with no extras, so for_add_print_qr_code is sent only in the first case.
     */
    private void openRegisterQrScanner() {
        String snCode = snSetText.getText().toString().trim();
        if (TextUtils.isEmpty(snCode) || TextUtils.equals(snCode, "无")) {
            AndroidUtils.showToast(self, getResources().getString(R.string.add_uav_sn_empty_message));
            return;
        }
        String registerCode = registerText.getText().toString().trim();
        if (TextUtils.isEmpty(registerCode) || TextUtils.equals(registerCode, "无")) {
            AndroidUtils.showToast(self, getResources().getString(R.string.add_uav_register_empty_message));
            return;
        }
        String registerQrState = registerQrStateText.getText().toString().trim();
        Bundle bundle = new Bundle();
        bundle.putInt("for_add_print_qr_code", 1);
        if (!TextUtils.isEmpty(registerQrState) && TextUtils.equals(getString(R.string.add_register_qr_code_added), registerQrState)) {
            bundle.putInt("show_register_qr_code_type", 2);
            bundle.putString("show_register_qr_code_content", codedContent);
            startActivityForResultWithAnim(self, CaptureActivity.class, REQUEST_REGISTER_QR_SCAN, bundle);
        } else {
            startActivityForResultWithAnim(self, CaptureActivity.class, REQUEST_REGISTER_QR_SCAN, null);
        }
    }

    /**
     * Returns the last count characters; an input shorter than count throws
     * StringIndexOutOfBoundsException, for example "12" with a count of 3.
     */
    private String lastChars(String input, int count) {
        return input.substring(input.length() - count);
    }

    /**
     * 获取数据
     */
    private void loadDeviceData() {
        // All three clients are created and given this activity as listener before any request or
        // download below is started.
        deviceRequest = new DeviceUpdateClient();
        deviceRequest.setListener(this);
        agentRequest = new DeviceInfoApi();
        agentRequest.setListener(this);
        firmwareDownloader = new DownloadManager2();
        firmwareDownloader.setListener(this);
        String deviceInfoStr = getIntent().getStringExtra("deviceInfo");
        // A missing or empty extra turns editing on; any value other than "false" leaves the field
        // at its default of true.
        if (getIntent().getStringExtra("editable") == null || getIntent().getStringExtra(
                "editable").equals("")) {
            editable = true;
        } else {
            if (getIntent().getStringExtra("editable").equals("false")) {
                editable = false;
            }
        }
        deviceInfo = AppUtils2.parseObject(MMyDeviceInfo.class, deviceInfoStr);
        // The QR image of the device id is built in onStorageGranted, after storage access is
        // settled.
        checkStoragePermission(this);
        String title = getIntent().getStringExtra("title");
        String status = getIntent().getStringExtra("statue");
        String flyids = getIntent().getStringExtra("tvFlyId");
        codedContent = getIntent().getStringExtra("codedContent");
        if (TextUtils.isEmpty(codedContent)) {
            registerQrStateText.setText(R.string.add_register_qr_code_not_added);
        } else {
            registerQrStateText.setText(R.string.add_register_qr_code_added);
        }
        flyId = deviceInfo.FlyId;
        // The agent SSID and number are derived only when an IMEI is present and an update is
        // flagged; otherwise the number row is swapped for the update text and ssid stays null.
        if (TextUtils.isEmpty(deviceInfo.IMEI) || !deviceInfo.isUpdate()) {
            numText.setVisibility(View.GONE);
            upDataText.setVisibility(View.VISIBLE);
        } else {
            numText.setVisibility(View.VISIBLE);
            upDataText.setVisibility(View.GONE);
            //由IMEI计算Agent的wifi名称和编号
            ssid = buildAgentSsid(deviceInfo.IMEI);
            // For example, an IMEI ending in "123" gives 123 * 8 + 752 = 1736, shown as "1736",
            // and one ending in "005" gives 5 * 8 + 752 = 792, padded by the "0000" pattern to
            // "0792". A tail that is shorter than 3 characters or not all digits throws here.
            long result = Long.parseLong(lastChars(deviceInfo.IMEI, 3)) * 8 + 752;
            DecimalFormat decimalFormat = new DecimalFormat("0000");
            formattedFlyId = decimalFormat.format(result);
        }
        String deviceName = deviceInfo.DeviceName;
        String remark = deviceInfo.Remark;
        String manufacturer = "", model = "";
        MUavTypeInfo uavTypeInfo = deviceInfo.UavTypeInfo;
        if (uavTypeInfo != null) {
            manufacturer = uavTypeInfo.Manufacturer;
            model = uavTypeInfo.UavModelNumber;
        }
        // The numeric fields become text through string concatenation; a missing Power value shows
        // as "0%".
        String numOfSatellites = deviceInfo.GPS_C + "";
        String signalStrength = deviceInfo.GSM_S + "";
        String power = deviceInfo.Power == null ? "0%" : deviceInfo.Power;
        String snCode = deviceInfo.SnCode;
        String realNameCode = deviceInfo.RealNameRegisterCode;
        snSetText.setEnabled(true);
        registerText.setEnabled(true);      //设置登记号是可以点击的
        snSetIcon.setVisibility(View.VISIBLE);
        registerIcon.setVisibility(View.VISIBLE);
        //初始化图片二位码dialog
        qrDialog = new ImageShowDialog(this);
        ArrayList<MVerInfo> childs = deviceInfo.AgentsVersionInfo;
        // Downloads start only when versions are listed and an update is flagged. downloadedCount
        // drops to 0 and onFileDownloaded counts each completion, dismissing the dialog once all
        // have arrived.
        if (childs != null && childs.size() > 0 && deviceInfo.isUpdate()) {
            showLoadingDialog();
            downloadedCount = 0;
            for (MVerInfo mVerInfo : deviceInfo.AgentsVersionInfo) {
                String path = firmwarePath(mVerInfo.No);
                if (path != null) {
                    firmwareDownloader.download(mVerInfo.Addr, path);
                } else if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        }
        deviceType = deviceInfo.DeviceType;
        deviceId = deviceInfo.DeviceId;
        snText.setCompoundDrawables(null, null, null, null);
        snText.setEnabled(false); //默认不可点击
        // Types "0" and "1" get the unbind action and the agent panel, with the upgrade row and
        // dividers hidden; type "2" hides the SN, registration and QR rows; any other type hides
        // the agent panel. Only the first case passes flag 0, which is what enables snText.
        if ((!TextUtils.isEmpty(deviceType) && TextUtils.equals("0", deviceType)) || (!TextUtils.isEmpty(deviceType) && TextUtils.equals("1", deviceType))) {
            setEditableState(true, 0);
            actionText.setVisibility(View.VISIBLE);
            actionText.setText("解绑");
            agentInfoLayout.setVisibility(View.VISIBLE);
            upgradeLayout.setVisibility(View.GONE);
            lineVbView.setVisibility(View.GONE);
            lineVtView.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(deviceType) && TextUtils.equals("2", deviceType)) {
            setEditableState(true, 1);
            registerQrLayout.setVisibility(View.GONE);
            showLandLayout.setVisibility(View.GONE);
            showSnLayout.setVisibility(View.GONE);
            showSnView.setVisibility(View.GONE);
            showLandView.setVisibility(View.GONE);
            showSnIcon.setVisibility(View.INVISIBLE);
            agentInfoLayout.setVisibility(View.VISIBLE);
        } else {
            showSnIcon.setVisibility(View.INVISIBLE);
            agentInfoLayout.setVisibility(View.GONE);
            setEditableState(true, 1);
        }
        if (!TextUtils.isEmpty(status) && !TextUtils.equals("", status)) {
            statusLayout.setVisibility(View.VISIBLE);
            statusText.setText(status);
        }
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            deviceIdText.setText(deviceId);
        }
        if (!TextUtils.isEmpty(deviceName)) {
            nickNameText.setText(deviceName);
        }
        // For types "0" and "1", the top value is the bound FlyId, and without one the unbind
        // action and agent panel are hidden again; other types show the device id there and hide
        // the dv row.
        if (TextUtils.equals(deviceType, "0") || TextUtils.equals(deviceType, "1")) {
            if (!TextUtils.isEmpty(flyId)) {
                snText.setText(flyId);
            } else {
                actionText.setVisibility(View.GONE);
                agentInfoLayout.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(deviceId)) {
                snText.setText(deviceId);
            }
            dvShowLayout.setVisibility(View.GONE);
            snText.setCompoundDrawables(null, null, null, null);
            snText.setEnabled(false);        //不可点击
        }
        if (!TextUtils.isEmpty(flyids)) {
            flyIdText.setText(flyids);
        }
        // Remarks stay hidden for type "2" even when present.
        if (!TextUtils.isEmpty(remark) && !TextUtils.equals("2", deviceType) && !TextUtils.equals("",
                remark)) {
            remarkLayout.setVisibility(View.VISIBLE);
            remarkText.setText(remark);
        }
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturerLayout.setVisibility(View.GONE);
        } else {
            manufacturerLayout.setVisibility(View.VISIBLE);
            manufacturerText.setText(manufacturer);
        }
        if (TextUtils.isEmpty(model)) {
            modelLayout.setVisibility(View.GONE);
        } else {
            modelLayout.setVisibility(View.VISIBLE);
            modelText.setText(model);
        }
        if (!TextUtils.isEmpty(numOfSatellites)) {
            satellitesText.setText(numOfSatellites);
        }
        if (!TextUtils.isEmpty(signalStrength)) {
            signalText.setText(signalStrength + "%");
        }
        if (!TextUtils.isEmpty(power)) {
            powerText.setText(power);
        }
        if (!TextUtils.isEmpty(snCode)) {
            snSetText.setText(snCode);
        }
        if (!TextUtils.isEmpty(realNameCode)) {
            registerText.setText(realNameCode);
        }
    }

    private void initWifiHelper() {
        wifiHelper = new WifiHelper(getApplicationContext());
    }

    /**
     * Uses the same formula as loadDeviceData but without zero padding; for example, an IMEI
     * ending in "005" gives "792".
     */
    private String computeFlyIdFromImei(String imei) {
        long result = Long.parseLong(lastChars(imei, 3)) * 8 + 752;
        return result + "";
    }

    /**
     * Returns null and requests storage permission when it is still needed; otherwise it writes a
     * 200 dp square QR image of the content, with the app logo, to qr.jpg in the temp directory
     * and returns that path.
     */
    private String createQrCodeImage(String qrCodeContent) {
        if (PermissionUtils.needsStoragePermission(this)) {
            PermissionUtils.requestStoragePermission(this);
            return null;
        } else {
            String temp = FileUtils.getTempDir() + "/qr.jpg";
            QRCodeUtil.createQRImage(qrCodeContent, AndroidUtils.dpToPx(this, 200.0F), AndroidUtils.dpToPx
                            (this, 200.0F),
                    BitmapFactory.decodeResource(getResources(), R.mipmap.u_care_logo), temp);
            return temp;
        }
    }

    /**
     * For example, an IMEI ending in "12345678" gives 12345678 * 6 + 18462753 = 92536821, so the
     * name becomes "Agent92536821"; the IMEI needs at least 8 trailing digits.
     */
    private String buildAgentSsid(String imei) {
        StringBuilder sb = new StringBuilder();
        sb.append("Agent");
        long result = Long.parseLong(lastChars(imei, 8)) * 6 + 18462753;
        sb.append(result);
        return sb.toString();
    }

    @Override
    protected void onCameraGranted() {
        openRegisterQrScanner();
    }

    /**
     * QR generation runs on a worker thread, and the bitmap is decoded and set through
     * runOnUiThread. A null path, returned while permission is still needed, hides the image view;
     * nothing happens when the device has no DeviceId.
     */
    @Override
    protected void onStorageGranted() {
        if (!TextUtils.isEmpty(deviceInfo.DeviceId)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    qrImagePath = createQrCodeImage(deviceInfo.DeviceId);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(qrImagePath)) {
                                qrImageView.setImageBitmap(BitmapFactory.decodeFile(qrImagePath));
                            } else {
                                qrImageView.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    protected void onStorageDenied() {
    }

    /**
     * The nickname row follows state in every case; flag 0 sets snText to state, while flag 1
     * disables the bind button whatever state is.
     */
    private void setEditableState(boolean state, int flag) {
        nickNameText.setEnabled(state);               //昵称
        if (flag == 0) {
            snText.setEnabled(state);
        } else if (flag == 1) {
            flyIdButton.setEnabled(false);
        }
    }

    /**
     * Creates the dialog on first use and reuses it afterwards; several click and callback paths
     * repeat this same create-or-show logic inline.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = AndroidUtils.showSpotsDialog(this);
        } else {
            loadingDialog.show();
        }
    }

    @Override
    public void onProgress(long done, long total, boolean finish) {
    }

    /**
     * Result of the agent fetch started after a FlyId bind; fills the satellite count, the signal
     * percentage and the power, with power defaulting to "0%".
     */
    @Override
    public void onDeviceInfoLoaded(MMyDeviceInfo mMyDeviceInfo) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (mMyDeviceInfo != null) {
            satellitesText.setText(mMyDeviceInfo.GPS_C + "");
            signalText.setText(mMyDeviceInfo.GSM_S + "" + "%");
            if (!TextUtils.isEmpty(mMyDeviceInfo.Power)) {
                powerText.setText(mMyDeviceInfo.Power);
            } else {
                powerText.setText("0%");
            }
        }
    }

    /**
     * On failure, the three telemetry fields are reset to zero values rather than left showing
     * earlier data.
     */
    @Override
    public void onDeviceInfoError(String message) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        AndroidUtils.showToast(this, message);
        satellitesText.setText("0");
        signalText.setText("0%");
        powerText.setText("0%");
    }

    @Override
    public void onDeviceUpdated(String message, String key) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        AndroidUtils.showToast(this, message);
        setResult(RESULT_DEVICE_CHANGED);             //通知设备列表改变

        if (TextUtils.equals("DelBind", key)) {
            snText.setText("");
        } else if (TextUtils.equals("FlyId", key)) {
            // agentId was stored in onActivityResult before the FlyId update was sent.
            snText.setText(agentId);
            if (!TextUtils.isEmpty(agentId)) {
                if (loadingDialog == null) {
                    loadingDialog = AndroidUtils.showSpotsDialog(this);
                } else {
                    loadingDialog.show();
                }
                agentRequest.fetchDeviceInfo(agentId);
            }
        } else if (TextUtils.equals("CaacQrCodeUrl", key)) {
            Intent mIntent = new Intent();
            mIntent.setAction("add_print_qr_code_succeed_broadcast_action");
            sendBroadcast(mIntent);

            EventBus.getDefault().post(new DeviceExecuteEvent("addCAACQRCODE", "success"));
        }
        if (TextUtils.isEmpty(snText.getText().toString().trim())) {
            actionText.setVisibility(View.GONE);
            agentInfoLayout.setVisibility(View.GONE);
        } else {
            actionText.setVisibility(View.VISIBLE);
            agentInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDeviceUpdateError(String message) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        AndroidUtils.showToast(this, message);

    }

    /**
     * Branches mostly on resultCode; for InputTextActivity these are the "result" numbers this
     * activity passed in (30029, 30030, 30031), and only the print-input branch tests requestCode.
     * The 50112 check runs even when data is null and closes the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (resultCode == MeAgentListShowActivity.RESULT_AGENT_SELECTED) { //绑定飞信码返回数据
                agentId = data.getStringExtra("agentId");
                if (agentId != null) {
                    showLoadingDialog();
                    deviceRequest.updateDevice(deviceId, "FlyId", agentId);
                }
            } else if (resultCode == 30029) {                  //昵称
                nickNameText.setText(data.getStringExtra("text"));
                setResult(RESULT_DEVICE_CHANGED);

            } else if (resultCode == 30030) {               //sn码
                snSetText.setText(data.getStringExtra("text"));
                setResult(RESULT_DEVICE_CHANGED);
            } else if (resultCode == 30031) {              //实名登记号
                registerText.setText(data.getStringExtra("text"));
                setResult(RESULT_DEVICE_CHANGED);
            } else if (resultCode == CaptureActivity.RESULT_CODE_QR_SCAN) {
                String qrContent = data.getExtras().getString("codedContent");
                Logger.error(TAG, "codedContent:" + qrContent);
                // A scanned value of "To" opens manual input for the print QR code instead of
                // saving the scan; the entered text returns through the REQUEST_PRINT_QR_INPUT
                // branch, which updates codedContent and the state row but sends no update.
                if (TextUtils.equals("To", qrContent)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getString(R.string.print_qr_code_input_title));
                    bundle.putString("hint", getString(R.string.print_qr_code_hint_message));
                    bundle.putBoolean("scan", false);
                    bundle.putInt("result", RESULT_OK);
                    bundle.putString("DeviceId", deviceId);
                    bundle.putString("key", "CaacQrCodeForPrint");
                    startActivityForResultWithAnim(this, InputTextActivity.class,
                            REQUEST_PRINT_QR_INPUT, bundle);
                } else {
                    // Any other non-empty scan becomes the new content, is marked as added and is
                    // sent under key CaacQrCodeUrl; onDeviceUpdated then broadcasts the success.
                    codedContent = qrContent;
                    if (!TextUtils.isEmpty(codedContent)) {
                        registerQrStateText.setText(R.string.add_register_qr_code_added);
                        showLoadingDialog();
                        deviceRequest.updateDevice(deviceId, "CaacQrCodeUrl", qrContent);
                    } else {
                        registerQrStateText.setText(R.string.add_register_qr_code_not_added);
                    }
                }
            } else if (requestCode == REQUEST_PRINT_QR_INPUT) {
                if (resultCode == RESULT_OK) {
                    String qrContent = data.getExtras().getString("text");
                    Logger.error(TAG, "codedContent:" + qrContent);
                    codedContent = qrContent;
                    if (!TextUtils.isEmpty(codedContent)) {
                        registerQrStateText.setText(R.string.add_register_qr_code_added);
                    } else {
                        registerQrStateText.setText(R.string.add_register_qr_code_not_added);
                    }
                }
            }
        }
        if (resultCode == 50112) {
            finish();
            overridePendingTransition(R.anim.adtise_in, R.anim.adtise_in);
        }
    }

    @Override
    public void onBackPressed() {
        // Removes the self-reposting 10 s timer before leaving so it does not keep running after
        // the screen closes.
        timerHandler.removeCallbacks(timerRunnable);
        finish();
        overridePendingTransition(R.anim.adtise_in, R.anim.adtise_in);
    }

    @Override
    public void onFileDownloaded(File file) {
        // The dialog closes only when the count equals the number of listed versions, so every
        // started download has to report once.
        downloadedCount += 1;
        Log.i("devtest", "onDownloadSuccess: ->" + downloadedCount + "  " + deviceInfo.AgentsVersionInfo.size());
        if (downloadedCount == deviceInfo.AgentsVersionInfo.size()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Any single download failure dismisses the dialog, even while other downloads are still
     * running.
     */
    @Override
    public void onFailure(String message) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_details);
        self = this;
        // Views are injected before loadDeviceData reads and changes them.
        x.view().inject(this);
        loadDeviceData();
    }

    int tickCount = 0;                                       // 计时次数
    private Handler timerHandler = new Handler();
    /**
     * Increments tickCount and reposts itself every 10 seconds; removeCallbacks in onBackPressed
     * stops it.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            tickCount++;
            timerHandler.postDelayed(timerRunnable, 10000);              // 每隔10秒计数一次
        }
    };

    private Handler wifiHandler = new Handler();                            // 处理Wifi事件Handler
    /**
     * Calls checkWifiConnection and then reposts itself every 4 seconds.
     */
    private Runnable wifiCheckRunnable = new Runnable() {
        @Override
        public void run() {
            checkWifiConnection();
            wifiHandler.postDelayed(wifiCheckRunnable, 4000); // 每隔4秒检查一次WiFi连接状态
        }
    };

}
