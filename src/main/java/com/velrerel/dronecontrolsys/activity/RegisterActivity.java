/*
 * Second step of a sign-up flow. The phone number and verification code arrive as the intent
 * extras "phone" and "code", and this screen collects a username and the password twice. The
 * button handler checks the fields and the location permission before it calls register. register
 * adds device details and a last-known position, then submits everything through
 * AuthApi.registerAccount. On success the user is set on the application, saved to preferences and
 * posted on EventBus, and the main screen replaces this one.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrerel.dronecontrolsys.MainActivity;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.api.AuthApi;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.event.AccontLoginEvent;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.PermissionUtils;
import com.velrerel.dronecontrolsys.utils.SpUtils;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * 注册的界面
 */

public class RegisterActivity extends BaseActivity {
    /**
     * ButterKnife.bind sets these fields in onCreate through the generated
     * RegisterActivity_ViewBinding.
     */
    @BindView(R.id.register_name_view)
    EditText registerNameView;
    @BindView(R.id.register_password_view)
    EditText registerPasswordView;
    @BindView(R.id.register_again_view)
    EditText registerAgainView;
    /**
     * Same rule as the one-page form: a letter followed by 3 to 19 letters, digits or underscores.
     * For example "user_01" passes and "9user" fails.
     */
    private static final String USERNAME_PATTERN = "[a-zA-Z][a-zA-Z0-9_]{3,19}";
    private static final String TAG = "RegisterActivity";


    @Override
    protected void onLocationDenied() {

    }

    @Override
    protected void onLocationGranted() {
    }

    @Override
    protected void onLocationNeverAskAgain() {

        // Only the never-ask-again case shows a dialog, which sends the user to the system
        // settings.
        PermissionUtils.showPermissionDialog(this, "我们需要根据您的定位来判断您所在区域，请到设置页面手动开启定位权限，否则部分功能无法使用");
    }

    /**
     * Returns "longitude,latitude" with both defaulting to 0. If GPS is enabled but has no cached
     * fix, it calls getNetworkLocation directly, without checking whether the network provider is
     * enabled.
     */
    private String getLocationString(Context context) {
        double latitude2 = 0;
        double longitude2 = 0;

        LocationManager locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);

        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                latitude2 = location.getLatitude();
                longitude2 = location.getLongitude();
            } else {
                return getNetworkLocation();

            }
        } else {
            // Registers the listener on the network provider (1 s interval, no distance threshold)
            // before reading its cached fix; onDestroy removes it.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                latitude2 = location.getLatitude();
                longitude2 = location.getLongitude();
            }
        }
        return longitude2 + "," + latitude2;
    }

    /**
     * onSendClicked calls this only when no location permission is needed, so the else branch
     * below fills locationStr with a "lon,lat" string.
     */
    private void register(String username, String password) {
        String locationStr = "";
        String longitude = "";
        String latitude = "";

        if (PermissionUtils.needsLocationPermission(this)) {
            checkLocationPermission(this);
        } else {
            locationStr = getLocationString(this);
        }
        Intent intent = getIntent();
        // Phone and code come from the launching intent, not from this screen; a missing extra
        // yields null.
        String phone = intent.getStringExtra("phone");
        String code = intent.getStringExtra("code");
        String model = "", version = "", deviceNumber = "", pushNo = "";
        // A getter that throws ends the block, so every later value keeps its "" default; null
        // results are then mapped to "" as well.
        try {
            model = AndroidUtils.getModel();
            version = AndroidUtils.getVersionName(this);
            deviceNumber = AndroidUtils.getDeviceId(this);
            pushNo = AndroidUtils.getRegistrationId(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (model == null) {
            model = "";
        }
        if (version == null) {
            version = "";
        }

        if (deviceNumber == null) {
            deviceNumber = "";
        }

        if (pushNo == null) {
            pushNo = "";
        }
        // Splits at the first comma: "116.4,39.9" gives longitude "116.4" and latitude "39.9".
        longitude = locationStr.substring(0, locationStr.indexOf(","));
        latitude = locationStr.substring(locationStr.indexOf(",") + 1, locationStr.length());
        showLoading();
        AuthApi.registerAccount(phone, code, username, password, model, version, deviceNumber, pushNo, longitude, latitude)
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(final BaseModel model) {
                        dismissLoading();
                        // A refusal from the server shows its message. A null parse of ResultExt
                        // shows the parse-error toast and keeps the screen open.
                        if (model.isSuccess()) {
                            MUserInfo userInfo = AppUtils2.parseObject(MUserInfo.class, model.ResultExt);
                            if (null != userInfo) {
                                // The stored copy is built before PassWord is set, so it holds no password.
                                String storedUserInfoJson = AppUtils2.toJson(userInfo);
                                // Only the in-memory user set on the application gets the typed
                                // password; the saved Base64 JSON is built before this assignment.
                                userInfo.PassWord = password;
                                //设置应用程序中用户信息
                                UCareApplication.getInstance().setUserInfo(userInfo);
                                SpUtils.saveString(RegisterActivity.this,"userInfo",AppUtils2.base64Encode(storedUserInfoJson));
                                EventBus.getDefault().post(new AccontLoginEvent(userInfo.Token,false));
                                //开启主界面，并退出注册界面
                                startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                                finish();
                                overridePendingTransition(R.anim.activity_push_up_in, R.anim.activity_push_up_out);
                            } else {
                                showToast(getString(R.string.error_occur_when_parse_userinfo));
                            }
                        } else {
                            showToast(model.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoading();
                        showToast(throwable.getMessage());
                    }
                });
    }

    /**
     * A listener that ignores all callbacks. It exists so requestLocationUpdates has a target, and
     * onDestroy unregisters it.
     */
    LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };

    /**
     * Uses only the network provider's cached fix and returns "0.0,0.0" when there is none.
     */
    public String getNetworkLocation() {
        double latitude2 = 0;
        double longitude2 = 0;
        LocationManager locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location != null) {
            latitude2 = location.getLatitude();
            longitude2 = location.getLongitude();
        }
        return longitude2 + "," + latitude2;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binds after setContentView so that the generated binding finds the views in the inflated
        // layout.
        ButterKnife.bind(this);
        initTitleBar("注册");
    }

    @Override
    protected void onDestroy() {
        // Unregisters the location listener that getLocationString or getNetworkLocation may have
        // registered.
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }
    /**
     * 点击注册按钮 检测账号和密码是否有效
     */
    @OnClick(R.id.register_send_view)
    public void onSendClicked() {
        String username = registerNameView.getText().toString();
        String password = registerPasswordView.getText().toString();
        String secondPassword = registerAgainView.getText().toString();
        // Checks run in order and stop at the first failure. The password must be 6 to 25
        // characters inclusive (5 fails, 26 fails) and match the second entry.
        if (TextUtils.isEmpty(username)) {
            showToast(getString(R.string.please_input_username));
        } else if (!Pattern.matches(USERNAME_PATTERN, username)) {
            showToast(getString(R.string.please_input_username));
        } else if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.please_input_password1));
        } else if ((password.length() > 25) || (password.length() < 6)) {
            showToast(getString(R.string.input_password_length));
        } else if (!TextUtils.equals(password, secondPassword)) {
            showToast(getString(R.string.different_two_password));
        } else {
            //验证定位权限
            if (PermissionUtils.needsLocationPermission(this)) {
                // Even with valid fields, registration waits for the permission: the user sees why
                // and the request starts. onLocationGranted is empty, so nothing resumes on its
                // own and the button must be pressed again.
                showToast(getString(R.string.location_permission));
                checkLocationPermission(this);
            } else {
                register(username, password);
            }
        }
    }
}
