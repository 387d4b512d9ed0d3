/*
 * Upgrades a device's firmware over a local Wi-Fi socket. The device info JSON from the intent
 * yields a network SSID and password derived from the IMEI, and one .hex file per version entry is
 * read from the temp directory. Tapping update leads through dialogs to the system Wi-Fi picker;
 * onResume then checks whether the phone joined the derived network and offers to start. Starting
 * opens the socket, onConnected sends the password command, and onMessageReceived answers each
 * device message with an acknowledgement, the requested file packet, or the closing of the screen.
 * retryTask resends when the device stays silent.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.MMyDeviceInfo;
import com.velrerel.dronecontrolsys.bean.MVerInfo;
import com.velrerel.dronecontrolsys.event.DemoEvent;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.FileUtils;
import com.velrerel.dronecontrolsys.utils.WifiHelper;
import com.velrerel.dronecontrolsys.widget.custom.UpgradeLoadDialog;
import com.velrerel.dronecontrolsys.widget.custom.UpgradeStartDialog;
import com.velrerel.dronecontrolsys.widget.custom.UpgradeStepDialog;
import com.velrerel.dronecontrolsys.widget.custom.UpgradeTypeDialog;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;
import com.quadavex.SocketServiceClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FirmwareUpdateActivity extends BaseActivity implements UpgradeStepDialog.ConnectListener, UpgradeStartDialog.OnStartListener, UpgradeTypeDialog.UpgradeTypeListener, SocketServiceClient.SocketListener {

    private static final String TAG = "FirmwareUpdateActivity";
    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;
    @ViewInject(R.id.tvAction)
    private TextView tvAction;
    @ViewInject(R.id.btnUpdate)
    private Button btnUpdate;
    @ViewInject(R.id.tv_firmware_version)
    private TextView tvFirmwareVersion;

    private String wifiSsid;
    private String wifiPassword;
    private SpotsDialog progressDialog;

    private MMyDeviceInfo deviceInfo;
    /**
     * Folder the .hex files are read from; each file is named after its version entry's No field
     * plus ".hex".
     */
    private static final String baseDir = FileUtils.getTempDir() + "/";
    /**
     * One byte array per readable .hex file, in version-list order; packet N requested by the
     * device maps to index N - 1.
     */
    private ArrayList<byte[]> firmwareFiles;
    private UpgradeStepDialog updateConfirmDialog;
    private UpgradeStartDialog wifiDialog;
    private UpgradeTypeDialog wifiRetryDialog;
    private UpgradeLoadDialog upgradingDialog;
    private WifiHelper wifiHelper;
    private List<String> wifiSsidList = new ArrayList<>();
   /**
    * Sum of the sizes of all files read, sent in every packet header as the overall length.
    */
   private int totalBytes =0;

    /**
     * Starts true so onResume checks the Wi-Fi; set false on update_finished, which stops further
     * checks.
     */
    private boolean isUpgrading = true;
    private SocketServiceClient socketClient;

    private void reportProgress(int progress) {
        upgradingDialog.setProgress(progress);
    }

    private void sendFirmware() {
        // Resetting the counter gives the device a fresh silent period before retryTask calls this
        // method again.
        retryCount = 0;
        if (firmwareFiles == null) {
            AndroidUtils.showToast(this, "包读取不正确");
            return;
        }
        // loadFirmwareFiles skips any file it cannot read, so a single missing file makes the two
        // counts differ and stops the upgrade here.
        if (firmwareFiles.size() != deviceInfo.AgentsVersionInfo.size()) {
            AndroidUtils.showToast(this, "包不正确");
            return;
        }
        pollHandler.removeCallbacks(pollTask);
        //判断返回的socket是否为空
        if (socketClient == null) {
            // The first call only creates the client with this activity as its listener; later
            // calls restart the existing socket instead.
            socketClient = new SocketServiceClient(this);
            socketClient.setListener(this);
        } else {
            try {
                socketClient.startSocket();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Each packet's share of the progress bar: 80 percent split evenly over the version entries
     * with integer division, e.g. 3 entries give 26 each.
     */
    int progressStep;
    List<WifiConfiguration> configuredNetworks = new ArrayList<>();

    private void connectWifi() {
        wifiHelper = new WifiHelper(getApplicationContext());
        if (wifiHelper.getWifiState() == WifiManager.WIFI_STATE_ENABLED && !TextUtils.isEmpty(wifiSsid)) {
            AndroidUtils.showToast(this, wifiSsid);
            wifiSsidList.clear();
            wifiHelper.startScan();
            configuredNetworks = wifiHelper.getConfiguredNetworks();
            for (WifiConfiguration wifiConfig : configuredNetworks) {
                wifiSsidList.add(wifiConfig.SSID);
            }
            // Configured SSIDs are kept in double quotes, so the derived name is quoted before the
            // lookup; -1 means it is not configured yet.
            int netId = wifiSsidList.lastIndexOf("\"" + wifiSsid + "\"");
            if (netId == -1) {
                // Because the network is not configured yet, a new configuration is built from the
                // derived SSID with an empty password argument and added.
                WifiConfiguration wifiConfiguration = wifiHelper.createConfiguration(wifiSsid, "", 1);
                wifiHelper.addAndEnableNetwork(wifiConfiguration);
            } else {
                if (wifiHelper.connectNetwork(netId)) {
                    wifiSsid.contains(wifiHelper.getSsid());
                }
            }
        } else {
            // With Wi-Fi off or no derived SSID, Wi-Fi is only switched on and no network is
            // chosen.
            wifiHelper.enableWifi();
        }
        // checkWifi sends the firmware once the current SSID matches and otherwise calls
        // connectWifi again.
        checkWifi();
    }

    private Handler retryHandler = new Handler();

    int retryCount = 0;
    /**
     * Posted 5 s after onStartUp and then every 10 s. sendFirmware and each device message reset
     * retryCount, so the fourth run without any message resends: counts 0, 1 and 2 pass, and 3
     * exceeds 2 after about 35 s.
     */
    private Runnable retryTask = new Runnable() {
        public void run() {
            Log.i("FirmwareUpdate", "run: ->"+retryCount);
            if (retryCount > 2) {
                sendFirmware();
            }
            retryCount++;
            //每隔10s执行一次
            retryHandler.postDelayed(this, 10000);
        }
    };

    private void checkWifi() {
        wifiHelper = new WifiHelper(getApplicationContext());
        WifiManager manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiConnectionInfo = manager.getConnectionInfo();
        // getSSID returns the name wrapped in double quotes, so contains is used rather than
        // equals.
        if (null != wifiSsid && null != wifiConnectionInfo.getSSID()) {
            Log.i("FirmwareUpdate", wifiSsid + " ->" + wifiConnectionInfo.getSSID());
            if (wifiConnectionInfo.getSSID().contains(wifiSsid)) {
                Log.i("FirmwareUpdate", "wifiDeal: ->相同连接一次" + wifiSsid + " ->" + wifiConnectionInfo.getSSID());
                pollHandler.removeCallbacks(pollTask);
                sendFirmware();
            } else {
                connectWifi();
            }
        } else {
            connectWifi();
        }
    }

    private boolean firstWifiCheck = true;

    /**
     * Runs from onResume when the user returns from the Wi-Fi picker. It offers to start when the
     * phone is on the derived network and offers a retry otherwise.
     */
    private void checkWifiState() {
        wifiHelper = new WifiHelper(getApplicationContext());
        WifiManager manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiConnectionInfo = manager.getConnectionInfo();
        if (null != wifiSsid && null != wifiConnectionInfo.getSSID()) {
            if (wifiConnectionInfo.getSSID().contains(wifiSsid)) {
                if (wifiRetryDialog != null && wifiRetryDialog.isShowing()) {
                    wifiRetryDialog.cancel();
                }
                if (wifiDialog != null) {
                    wifiDialog.setWifiName(wifiSsid);
                    wifiDialog.show();
                }
            } else {//没连接固件wifi
                // The retry dialog is suppressed on the first check, which runs on the first
                // onResume before the user has tried to connect.
                if (wifiRetryDialog != null && !firstWifiCheck) {
                    wifiRetryDialog.setWifiName(wifiSsid);
                    wifiRetryDialog.show();
                }
            }
            firstWifiCheck = false;
        } else {
            AndroidUtils.showToast(this, "未连接相应wifi");

        }
    }

    private void verifyWifi() {
        wifiHelper = new WifiHelper(getApplicationContext());
        WifiManager manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiConnectionInfo = manager.getConnectionInfo();
        if (null != wifiSsid && null != wifiConnectionInfo.getSSID()) {
            wifiConnectionInfo.getSSID().contains(wifiSsid);
        } else {
            AndroidUtils.showToast(this, "未连接相应wifi");

        }
    }

    @Event({R.id.iv_back, R.id.btnUpdate})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btnUpdate:
                // The tap does anything only with a derived SSID, which needs a non-empty IMEI,
                // and with device info that reports an update.
                if (wifiSsid != null && deviceInfo.isUpdate()) {
                    updateConfirmDialog.setWifiName(wifiSsid);
                    updateConfirmDialog.show();
                }                break;
        }
    }

    //获取后几位数字
    private String lastDigits(String string, int number) {
        // Throws StringIndexOutOfBoundsException when the string is shorter than number.
        return string.substring(string.length() - number);
    }

    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = AndroidUtils.showSpotsDialog(this);
        } else {
            progressDialog.show();
        }
    }

    private String deriveSuffix(String imei) {
        // Same formula as the password in initData but without the zero padding, e.g. last digits
        // 012 give 752 + 12 * 8 = 848.
        return 752 + Long.parseLong(lastDigits(imei, 3)) * 8 + "";
    }

    private String deriveSsid(String imei) {
        // Adds six times the last eight IMEI digits to a fixed base, e.g. digits 00000010 give
        // 18462753 + 60 = Agent18462813; a non-digit among those digits makes parseLong throw.
        return "Agent" + ((18462753 + Long.parseLong(lastDigits(imei, 8)) * 6));
    }

    private Handler pollHandler = new Handler();
    /**
     * Each run calls checkWifi and re-posts itself 4 s later, so it repeats until it is removed in
     * sendFirmware, checkWifi, onConnected or onDestroy.
     */
    private Runnable pollTask = new Runnable() {
        public void run() {
            checkWifi();
            //每隔4s执行一次
            pollHandler.postDelayed(this, 4000);
        }
    };

    private void initData() {
        String deviceInfoStr = getIntent().getStringExtra("deviceInfo");
        Log.i("FirmwareUpdate", "init: ->" + deviceInfoStr);
        tvTitle.setText("固件升级");
        tvAction.setVisibility(View.GONE);
        //解析deviceinfo
        deviceInfo = AppUtils2.parseObject(MMyDeviceInfo.class, deviceInfoStr);
        // A missing or empty version list gives 0, which avoids dividing by zero; 4 entries give
        // 20, so the last packet reports 4 * 20 + 20 = 100.
        progressStep = (deviceInfo.AgentsVersionInfo == null || deviceInfo.AgentsVersionInfo.isEmpty()) ? 0 : 80 / deviceInfo.AgentsVersionInfo.size();
        checkStoragePermission(this);
        if (deviceInfo.VerNum != null) {
            tvFirmwareVersion.setText("版本号：" + deviceInfo.VerNum);
        }
        if (!TextUtils.isEmpty(deviceInfo.IMEI)) {
            wifiSsid = deriveSsid(deviceInfo.IMEI);
            // The password is the last three IMEI digits times 8 plus 752, padded to four digits,
            // e.g. 000 gives 0752 and 999 gives 8744.
            long pwd = 752 + Long.parseLong(lastDigits(deviceInfo.IMEI, 3)) * 8;
            wifiPassword = new DecimalFormat("0000").format(pwd);
        } else {
            // Without an IMEI no network name can be derived, so the update button is hidden.
            btnUpdate.setVisibility(View.GONE);
        }
    }

    private void initDialogs() {
        updateConfirmDialog = new UpgradeStepDialog(this);
        updateConfirmDialog.setListener(this);
        wifiDialog = new UpgradeStartDialog(this);
        wifiDialog.setListener(this);
        wifiRetryDialog = new UpgradeTypeDialog(this);
        wifiRetryDialog.setListener(this);
        upgradingDialog = new UpgradeLoadDialog(this);
    }

    private void initFirmware() {
        wifiHelper = new WifiHelper(getApplicationContext());
        loadFirmwareFiles();

    }


    private byte[] readFileBytes( File file) {
        if (file.isFile()) {
            try {
                // 初始化文件读取流
                FileInputStream input = new FileInputStream(file);
                byte[] buffer = new byte[1024]; // 1kb大小的缓冲区用于存放循环读取的字节
                ByteArrayOutputStream output = new ByteArrayOutputStream(); // 用于存储文件的所有字节
                int size = 0; // 记录每次循环读取的字节个数
                // Reads in 1 KB chunks until read returns -1, so a file of any size is copied
                // whole.
                while ((size = input.read(buffer)) != -1) { // 每次循环读取的正常字节个数
                    output.write(buffer, 0, size); // 将读取的字节放入output_2
                }
                input.close();
                return output.toByteArray(); // 返回文件对应的字节数组
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Returns null for a path that is not a regular file or after a read error;
        // loadFirmwareFiles treats null as a missing file.
        return null;
    }

    private void loadFirmwareFiles() {
        totalBytes = 0;
        // 遍历集合，读取对应的文件，将byte[]塞入firmwareFiles中
        if (deviceInfo.AgentsVersionInfo == null || deviceInfo.AgentsVersionInfo.size() <= 0) {
        } else {
            // The list is created only when there are version entries; otherwise firmwareFiles
            // keeps its previous value, which is null on first load.
            firmwareFiles = new ArrayList<>();
            for (MVerInfo verInfo : deviceInfo.AgentsVersionInfo) {
                byte[] firmwareFile = readFileBytes(new File(baseDir + verInfo.No + ".hex"));
                if (firmwareFile == null) {
                    continue;
                }
                totalBytes += firmwareFile.length;
                firmwareFiles.add(firmwareFile);
                Log.i("FirmwareUpdate", "readFiles: ->"+firmwareFiles.size());
            }
        }
    }

    // 延迟2秒后通过socket发送
    private void sendMessage(final String message) {
        // Each send runs on a new thread and waits 2 s first, keeping the socket call off the main
        // thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(2000);
                    socketClient.send(message);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }



    @Override
    public void onConnect() {
        if (updateConfirmDialog != null) {
            updateConfirmDialog.cancel();
        }
        Intent wifiIntent = new Intent();
        // Opens the system Wi-Fi picker; the chosen network is checked in onResume when the user
        // comes back.
        wifiIntent.setAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
        startActivity(wifiIntent);

    }

    @Override
    public void onStartUp() {
        if (wifiDialog != null) {
            wifiDialog.cancel();
        }
        if (upgradingDialog != null) {
            upgradingDialog.show();
        }
        sendFirmware();
        // Removing the callback first keeps a single retry chain running even if start is
        // triggered twice.
        retryHandler.removeCallbacks(retryTask);
        retryHandler.postDelayed(retryTask, 5000);
    }

    @Override
    public void onDisconnected() {
        AndroidUtils.showToast(this,"连接已断开");
    }

    @Override
    public void onConnected() {
        Log.i("FirmwareUpdate", "onMessage: -->连接成功发送数据");
        pollHandler.removeCallbacks(pollTask);
        // The password goes in as the fifth comma-separated field; the CRC is computed over the
        // whole text, including its trailing comma, and appended after it.
        String command = "66bb01,00,000004,00004," + wifiPassword + ",";
        sendMessage(command + AppUtils2.crc16Hex(command.getBytes()));
    }

    @Override
    public void onUpgradeType() {
        onConnect();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the progress dialog is showing, so an upgrade in progress cannot
        // be left this way.
        if (!upgradingDialog.isShowing()) {
            retryHandler.removeCallbacks(retryTask);
            this.finish();
            overridePendingTransition(R.anim.adtise_in, R.anim.adtise_in);
        }
    }


    @Subscribe
    public void onMessage(DemoEvent event){
        Log.i("FirmwareUpdate", "onMessage: -->获取到消息");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmware_update);
        x.view().inject(this);
        initData();
        initFirmware();
        initDialogs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isUpgrading && !upgradingDialog.isShowing()) {
            checkWifiState();
        }

    }

    @Override
    protected void onDestroy() {
        retryHandler.removeCallbacks(retryTask);
        pollHandler.removeCallbacks(pollTask);
        closeSocket();
        super.onDestroy();
    }

    private void closeSocket() {
        try {
            if (socketClient != null) {
                socketClient.stopSocket();
                socketClient = null;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    /**
     * Saves the current Wi-Fi sleep policy under wifi_sleep_policy, then forces it to never sleep,
     * so restoreWifiDormancy can put it back.
     */
    public void setWifiDormancy(Context context) {
        // 获取当前休眠策略
        int policy = Settings.System.getInt(context.getContentResolver(),
            Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_DEFAULT);

        Log.d(TAG, "setWifiDormancy() returned: " + policy);

        //保存原WIFI休眠策略，退出时调用恢复
        SharedPreferences.Editor editor = context.getSharedPreferences("wifi_sleep_policy", MODE_PRIVATE).edit();
        editor.putInt("wifi_sleep_policy", policy);
        editor.commit();
        if (Settings.System.WIFI_SLEEP_POLICY_NEVER != policy){
            Settings.System.putInt(context.getContentResolver(),
                Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_NEVER);
        }
    }
    /**
     * 恢复WIFI休眠策略
     */
    public void restoreWifiDormancy(Context context)
    {
        //读取保存的WIFI休眠策略
        SharedPreferences preferences = context.getSharedPreferences("wifi_sleep_policy", MODE_PRIVATE);
        // Falls back to the default policy when nothing was saved.
        int policy = preferences.getInt("wifi_sleep_policy", Settings.System.WIFI_SLEEP_POLICY_DEFAULT);

        //恢复休眠策略
        Settings.System.putInt(context.getContentResolver(), Settings.System.WIFI_SLEEP_POLICY, policy);
    }

    @Override
    public void onMessageReceived(String message) {
        if (null != message) {
            Log.i("FirmwareUpdate", "onResponse: ->" + message);
            // Any message shows the device is answering, so the retry count starts over.
            retryCount = 0;
            if (message.contains("FirmwareUp")) {
                //接收成功发送确认信息
                sendMessage("66bb01,00,000002,00002,OK," + AppUtils2.crc16Hex("66bb01,00,000002,00002,OK,".getBytes()));
                // After the acknowledgement the bar stands at 20 percent, and packet progress
                // builds on top of this base.
                reportProgress(20);
            } else if (message.contains("update_finished")) {
                isUpgrading = false;
                reportProgress(100);
                if (upgradingDialog != null) {
                    upgradingDialog.cancel();
                }
                retryHandler.removeCallbacks(retryTask);
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(2000);
                            // Result code 50112 tells the calling screen that the upgrade
                            // finished; the socket is closed and the screen finishes 2 s after the
                            // message arrived.
                            setResult(50112);
                            closeSocket();
                            FirmwareUpdateActivity.this.finish();
                            overridePendingTransition(R.anim.adtise_in, R.anim.adtise_in);

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
                AndroidUtils.showToast(this, "升级完成，正在退出界面");
            } else if (message.contains("next_pckt")) {
                //发送下一个包
                int nextStart = message.indexOf(":");
                // The packet number is the text between the first colon and the last comma, e.g.
                // next_pckt:3, gives "3" and file index 2.
                int nextEnd = message.lastIndexOf(",");
                String nextPckId = message.substring(nextStart + 1, nextEnd);

                double packetNo = Double.parseDouble(nextPckId);//packageNo
                byte[] data = firmwareFiles.get((int) packetNo - 1);
                // Zero-padded to five digits, e.g. 1234 bytes become 01234; a longer file simply
                // prints more digits.
                String length = new DecimalFormat("00000").format(data.length);  //包长度
                //此处完成添加内容包的过程
                String header = "66bb01," + nextPckId + "," + totalBytes + "," + length + ",";
                //发送包内容应该是String类型,data为byte[]
                String contentStr = new String(data);

                String cmd = header + contentStr + ",";
                // The CRC covers the header, the file content turned into text with the default
                // charset, and the trailing comma.
                String cmd2 = cmd + AppUtils2.crc16Hex(cmd.getBytes());
                // An empty file sends nothing, but its progress is still reported below.
                if (data.length > 0) {
                    sendMessage(cmd2);
                }
                // Progress is the 20 percent base plus packetNo shares, e.g. packet 2 of 4 gives 2
                // * 20 + 20 = 60.
                reportProgress((int) (packetNo * progressStep + 20));
            }
        }
    }
}
