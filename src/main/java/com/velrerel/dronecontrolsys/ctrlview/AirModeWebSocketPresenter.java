/*
 * Keeps a WebSocket session alive while its panel is shown, and shows or hides a banner as
 * airplane mode changes. onShow opens the socket. Incoming text that contains "content" is parsed.
 * A type 3000 reply reports the login and starts a heartbeat that repeats every 10 seconds on a
 * shared Handler and reconnects when it finds the socket closed. Airplane mode changes, onHide and
 * type 3000 replies remove any pending heartbeat before they reschedule it. A type 3025 reply
 * clears the stored user and, when MainActivity is on top, asks whether to log in again.
 */
package com.velrerel.dronecontrolsys.ctrlview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.velrerel.dronecontrolsys.MainActivity;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.AirPhoneActivity;
import com.velrerel.dronecontrolsys.activity.LoginPasswordActivity;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.MWebSocInfo;
import com.velrerel.dronecontrolsys.bean.WebSocketMessage;
import com.velrerel.dronecontrolsys.callbacks.PanelActionListener;
import com.velrerel.dronecontrolsys.event.AccontLoginEvent;
import com.velrerel.dronecontrolsys.event.AccountRemoteLoginEvent;
import com.velrerel.dronecontrolsys.event.ModuleEvent;
import com.velrerel.dronecontrolsys.event.ModuleStateEvent;
import com.velrerel.dronecontrolsys.overlay.SearchWeatherLayer;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.AppWebSocketClient;
import com.velrerel.dronecontrolsys.utils.BackendAddress;
import com.velrerel.dronecontrolsys.utils.UiHelper;
import com.velrerel.dronecontrolsys.widget.custom.ConfirmDialog;

import java.net.URI;
import java.net.URISyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.java_websocket.enums.ReadyState;

import org.java_websocket.exceptions.WebsocketNotConnectedException;

public class AirModeWebSocketPresenter implements View.OnClickListener,
        PanelActionListener {
    /**
     * Replaced by a new client on every connectSocket call and null until the first one, so each
     * sender checks it before use.
     */
    private AppWebSocketClient socket;
    private URI uri;
    private LinearLayout airModeLayout;

    private Activity activity;

    //心跳机制
    private Handler handler = new Handler();
    /**
     * Sends one heartbeat, then reposts itself 10000 ms later, so once started it repeats until
     * removeCallbacks cancels it; it keeps rescheduling even while socket is null and nothing is
     * sent.
     */
    private Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            sendHeartbeat();
            handler.postDelayed(this, 10000);
        }
    };
    /**
     * Shared by every heartbeat; the constructor creates it through initAirModeReceiver before any
     * heartbeat can be posted.
     */
    private MWebSocInfo socketInfo;
    /**
     * True from construction until onHide; airplane mode turning off restarts the heartbeat only
     * while this is true.
     */
    private boolean shown = true;

    //飞行模式按钮监听广播
    private BroadcastReceiver airplaneModeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles only the airplane mode action, which is the one the filter in
            // initAirModeReceiver registers.
            if (intent.getAction().equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
                updateAirModeVisibility();
            }
        }
    };

    /**
     * bindViews must run before initAirModeReceiver, because that method immediately calls
     * updateAirModeVisibility, which uses airModeLayout. The socket is not opened here; that waits
     * for onShow.
     */
    public AirModeWebSocketPresenter(Activity activity) {
        this.activity = activity;
        EventBus.getDefault().register(this);
        SearchWeatherLayer.releaseOnDestroy(activity, this);
        bindViews(activity);
        initAirModeReceiver();
    }

    /**
     * 登录信息收取
     */
    private void handleMessage(String res) {
        // The raw text has already passed the "content" check in onMessage; types other than 3000
        // and 3025 fall through the switch and are ignored.
        WebSocketMessage message = AppUtils2.parseObject(WebSocketMessage.class, res);
        switch (message.type) {
            case 3000:
                // With no stored user no login is reported, but the heartbeat below still starts.
                if (UCareApplication.getInstance().getUserInfo() != null) {
                    reportLogin(new AccontLoginEvent(UCareApplication.getInstance().getUserInfo().Token, false));
                }
                // Removing first stops a repeated 3000 reply from queuing a second chain; the
                // first beat goes out after 1 s, then every 10 s.
                handler.removeCallbacks(heartbeatTask);
                handler.postDelayed(heartbeatTask, 1000);
                break;
            case 3025:
                handleRemoteLogin();
                break;
        }

    }

    // 更新飞行模式可见性
    private void updateAirModeVisibility() {
        // Airplane mode on: the banner is shown and the heartbeat stops, while the socket itself
        // is left open or closed as it was.
        if (AndroidUtils.isAirplaneModeOn(activity)) {
            airModeLayout.setVisibility(View.VISIBLE);
            handler.removeCallbacks(heartbeatTask);
        } else {
            airModeLayout.setVisibility(View.GONE);
            //飞行模式恢复时开启心跳机制
            handler.removeCallbacks(heartbeatTask);
            // After onHide, shown is false, so turning airplane mode off does not restart the
            // heartbeat.
            if (shown) {
                handler.postDelayed(heartbeatTask, 1000);
            }
        }
    }

    // 打开AirPhone页面
    private void openAirPhone() {
        activity.startActivity(new Intent(activity, AirPhoneActivity.class));
        // The same animation is used for the enter and exit transitions.
        activity.overridePendingTransition(R.anim.adtise_in, R.anim.adtise_in);
    }

    // 初始化飞行模式按钮广播
    private void initAirModeReceiver() {
        socketInfo = new MWebSocInfo();
        IntentFilter filter = new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        // Registers and applies the initial state only for a live activity; the call below sets
        // the banner for the current mode without waiting for a broadcast.
        if (activity != null && !activity.isFinishing()) {
            activity.registerReceiver(airplaneModeReceiver, filter);
            updateAirModeVisibility();
        }
    }

    // 绑定视图
    private void bindViews(Activity activity) {
        // The activity's layout must contain layout_air_mode, or the next line throws.
        airModeLayout = activity.findViewById(R.id.layout_air_mode);
        airModeLayout.setOnClickListener(this);
    }


    /**
     * Builds a new client on each call and replaces socket; the address passes through
     * BackendAddress.url first. connect() returns before the handshake ends, so senders check
     * getReadyState before they write.
     */
    private void connectSocket() { // 建立WebSocket连接
        try {
            uri = new URI(BackendAddress.url("ws://socket.example:9035/"));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        socket = new AppWebSocketClient(uri) {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                // Only non-empty frames that contain the substring "content" reach handleMessage;
                // other frames stop after the superclass call.
                if (!TextUtils.isEmpty(message) && message.contains("content")) {
                    Log.i("webSocket", "onMessage: " + message);
                    handleMessage(message);
                }

            }
        };
        socket.connect();

    }

    //发送心跳包
    private void sendHeartbeat() {
        // Does nothing until connectSocket has created a client.
        if (socket != null) {
            // Overwrites the shared socketInfo each time, so every beat is the JSON of type "3011"
            // with empty content.
            socketInfo.type = "3011";
            socketInfo.content = "";
            String json = AppUtils2.toJson(socketInfo);
            // Writes only to an OPEN socket and rebuilds a CLOSED one; any other state waits for
            // the next tick 10 s later.
            if (socket != null && socket.getReadyState().equals(ReadyState.OPEN)) {
                try {
                    socket.send(json);
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            } else if (socket.getReadyState().equals(ReadyState.CLOSED)) {
                connectSocket();
            }
        }

    }

    //登录设备信息上传
    private void reportLogin(AccontLoginEvent accontLoginEvent) {
        // Each value stays an empty string if reading it fails, and the report still goes out.
        String versionName = "";
        String uniqueDeviceID = "";
        if (socket != null) {
            try {
                // 获取版本号
                versionName = AndroidUtils.getVersionName(activity);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            try {
                // 获取设备id
                uniqueDeviceID = AndroidUtils.getDeviceId(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The same device id fills both LoginDevice and MachineNo.
            accontLoginEvent.LoginDevice = uniqueDeviceID;
            accontLoginEvent.LoginType = "APP";
            accontLoginEvent.AppVersion = versionName;
            accontLoginEvent.MachineNo = uniqueDeviceID;
            // A local MWebSocInfo keeps the heartbeat's shared instance unchanged.
            MWebSocInfo socketInfo = new MWebSocInfo();
            if (accontLoginEvent.isLogout()) {
                //退出登录，上传解绑消息
                socketInfo.type = "3023";
            } else {
                socketInfo.type = "3020";
            }
            // The event is serialized into content and then the wrapper is serialized again, so
            // content travels as a JSON string inside the JSON message.
            socketInfo.content = AppUtils2.toJson(accontLoginEvent);
            // Sends only when the socket is OPEN; in any other state this report is not sent.
            if (socket != null && socket.getReadyState().equals(ReadyState.OPEN)) {
                try {
                    socket.send(AppUtils2.toJson(socketInfo));
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            } else if (socket == null) {
                connectSocket();
            }
        }

    }


    /**
     * Reached from onMessage on the socket's callback thread, so the dialog is built through
     * runOnUiThread.
     */
    private void handleRemoteLogin() {
        // Subscribers are told before the stored user is cleared; with no user, later 3000 replies
        // send no login report.
        EventBus.getDefault().post(new AccountRemoteLoginEvent());
        UCareApplication.getInstance().setUserInfo(null);

        // The dialog appears only while MainActivity is the top activity; otherwise only the event
        // and the cleared user take effect.
        if (UiHelper.isTopActivity(activity, "com.velrerel.dronecontrolsys.MainActivity")) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ConfirmDialog confirmDialog = new ConfirmDialog(activity, new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Both choices post ModuleStateEvent(1); confirm then opens the
                            // password login screen, and cancel returns to MainActivity.
                            EventBus.getDefault().post(new ModuleStateEvent(1));
                            activity.startActivity(new Intent(activity, LoginPasswordActivity.class));

                        }

                        @Override
                        public void onCancel() {
                            EventBus.getDefault().post(new ModuleStateEvent(1));
                            activity.startActivity(new Intent(activity, MainActivity.class));
                        }
                    });
                    confirmDialog.setContent("当前用户已在其他地方登录，是否重新登录？");
                    // The dialog is not shown when the activity is finishing.
                    if (!activity.isFinishing()) {
                        confirmDialog.show();
                    }

                }
            });

        }
    }

    @Override
    public void onShow() {
        // Opens a new connection on each show; the heartbeat starts when the server's type 3000
        // reply arrives.
        shown = true;
        connectSocket();
    }


    @Override
    public void onRefresh() {
    }

    @Override
    public void onHide() {
        // 停止心跳
        shown = false;
        // Cancels the pending heartbeat before closing, so no tick finds the socket CLOSED and
        // reconnects it.
        handler.removeCallbacks(heartbeatTask);
        if (socket != null) {
            socket.close();
        }

    }

    @Override
    public void onReload() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleModuleEvent(ModuleEvent moduleEvent) {
        moduleEvent.getType();
    }

    /**
     * Uses the default EventBus thread mode, so the report runs on whichever thread posted the
     * event.
     */
    @Subscribe
    public void onAccountLogin(AccontLoginEvent accontLoginEvent) {
        reportLogin(accontLoginEvent);
    }


    @Override
    public void onClick(View v) {
        // Only the airplane mode banner registers this listener.
        if (v.getId() == R.id.layout_air_mode) {
            openAirPhone();
        }
    }
}
