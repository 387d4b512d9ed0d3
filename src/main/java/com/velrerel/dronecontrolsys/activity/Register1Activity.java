/*
 * Runs a one-screen sign-up form: the user enters a username, the password twice, a mobile number
 * and an SMS code, and the activity checks them locally before registering. Getting a code takes
 * two network steps. When the phone check reports success, requestCheckCode runs. When that
 * request succeeds, the request label is disabled and a 120-second countdown starts, and the
 * countdown enables it again. All network steps share one loading dialog, and each failure
 * callback dismisses it. When registration succeeds, the returned user becomes the app's current
 * user, is saved to preferences and posted over EventBus, and the main screen replaces this one.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.MainActivity;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.api.AuthApi;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.event.AccontLoginEvent;
import com.velrerel.dronecontrolsys.http.CheckPhoneApi;
import com.velrerel.dronecontrolsys.http.UserPactRequest;
import com.velrerel.dronecontrolsys.http.VerifyCodeRequest;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.NumberUtils;
import com.velrerel.dronecontrolsys.utils.PermissionUtils;
import com.velrerel.dronecontrolsys.utils.SpUtils;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import rx.functions.Action1;

public class Register1Activity extends BaseActivity implements UserPactRequest.UserPactCallback, VerifyCodeRequest.VerifyCodeCallback, CheckPhoneApi.CheckPhoneListener {
    /**
     * Pattern.matches needs the whole input to match: a leading letter, then 3 to 19 letters,
     * digits or underscores, so 4 to 20 characters in all. For example "a_bc" passes, while "abc"
     * (too short) and "1abc" (digit first) fail.
     */
    private static final String USERNAME_PATTERN = "[a-zA-Z][a-zA-Z0-9_]{3,19}";
    private static final int RESULT_CODE = 10102;
    public static final int REQUEST_CODE = 1010201;
    /**
     * Wait of 120 000 ms before another code can be requested; the label is redrawn once every
     * TICK_MILLIS.
     */
    private static final int COUNTDOWN_MILLIS = 1000 * 120;
    private static final int TICK_MILLIS = 1000;

    /**
     * xUtils fills these fields in onCreate through x.view().inject, so they are null until then.
     */
    @ViewInject(R.id.register_name_view)
    EditText nameView;
    @ViewInject(R.id.register_password_view)
    EditText passwordView;
    @ViewInject(R.id.register_again_view)
    EditText againView;
    @ViewInject(R.id.etPhone)
    private EditText phoneView;
    @ViewInject(R.id.etCheckCode)
    private EditText checkCodeView;
    @ViewInject(R.id.tvGetCheckCode)
    private TextView getCodeView;
    /**
     * One dialog shared by the code-request chain and the agreement load. onCreate creates it, and
     * the helpers fall back to AndroidUtils.showSpotsDialog when it is null.
     */
    private SpotsDialog loadingDialog;
    /**
     * Kept so onDestroy can cancel it; each startCountdown call replaces it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Built in onCreate with this activity as its listener, so loadAgreement depends on onCreate
     * having run.
     */
    UserPactRequest agreementRequest;//请求用户协议
    /**
     * First step of the code-request chain. The answer arrives in onResult, which either goes on
     * to requestCheckCode or dismisses the dialog.
     */
    private void checkPhoneAvailable(String phone) {//获取验证码
        if (loadingDialog == null) {
            loadingDialog = AndroidUtils.showSpotsDialog(this);
        } else {
            loadingDialog.show();
        }
        CheckPhoneApi api = new CheckPhoneApi();
        api.setListener(this);
        api.checkPhoneNumber(phone);
    }
    /**
     * Returns "longitude,latitude", with both values defaulting to 0. It reads the GPS provider's
     * last known fix first. If GPS is on but has no fix, it uses getNetworkLocation only when the
     * network provider is enabled; otherwise "0.0,0.0" is returned.
     */
    private String getLocationString(Context context) {
        double latitude2 = 0;
        double longitude2 = 0;

        LocationManager locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
        checkLocationPermission(this);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                latitude2 = location.getLatitude();
                longitude2 = location.getLongitude();
            } else {
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    return getNetworkLocation();

                }
            }
        } else {
            // With GPS off, it registers the listener for network updates (1 s minimum interval,
            // no distance threshold) and then reads the cached network fix. The listener ignores
            // every update, and onDestroy removes it.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                latitude2 = location.getLatitude();
                longitude2 = location.getLongitude();
            }
        }
        // String concatenation of the two doubles; for example, a fix at longitude 116.4 and
        // latitude 39.9 gives "116.4,39.9".
        return longitude2 + "," + latitude2;
    }
    /**
     * Reached from onResult after the number is accepted. The dialog is usually still showing from
     * checkPhoneAvailable, so show is called only when it is hidden.
     */
    private void requestCheckCode(String phone) {
        if (loadingDialog == null) {
            loadingDialog = AndroidUtils.showSpotsDialog(this);
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        VerifyCodeRequest request = new VerifyCodeRequest();
        request.setCallback(this);
        request.requestVerifyCode(phone);
    }
    /**
     * Shows the dialog and asks for the agreement text. The text comes back in onUserPact or
     * onUserPactError, and both dismiss the dialog.
     */
    private void loadAgreement() {//请求用户协议
        if (loadingDialog == null) {
            loadingDialog = AndroidUtils.showSpotsDialog(this);
        } else {
            loadingDialog.show();
        }
        agreementRequest.requestUserPact();
    }
    /**
     * Collects device details, an optional location and the form values, calls
     * AuthApi.registerAccount, and handles its result in the two subscriber actions.
     */
    private void register(String username, String password, String phone, String checkCode) {//注册操作
        String model = "", version = "", deviceNumber = "", pushNo = "";
        // A getter that throws ends the whole block, so every later field keeps its "" default.
        // For example, if getVersionName throws, version, deviceNumber and pushNo all stay "".
        try {
            model = AndroidUtils.getModel();
            version = AndroidUtils.getVersionName(this);
            deviceNumber = AndroidUtils.getDeviceId(this);
            pushNo = AndroidUtils.getRegistrationId(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null results become "", so registerAccount always receives non-null strings.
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
        String locationStr = "";
        String longitude = "";
        String latitude = "";
        // Location is read only when the permission is already held; otherwise longitude and
        // latitude are sent as "".
        if (!PermissionUtils.needsLocationPermission(this)) {
            locationStr = getLocationString(this);
             // Splits at the first comma: "116.4,39.9" gives longitude "116.4" and latitude
             // "39.9".
             longitude = locationStr.substring(0, locationStr.indexOf(","));
             latitude = locationStr.substring(locationStr.indexOf(",") + 1, locationStr.length());
        }
        showLoading();
        AuthApi.registerAccount(phone, checkCode, username, password, model, version, deviceNumber, pushNo, longitude, latitude)
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(final BaseModel model) {
                        dismissLoading();
                        // isSuccess reports the server's answer. A refusal shows the server's
                        // message here; it does not go through the Throwable action.
                        if (model.isSuccess()) {
                            // The user record is parsed from ResultExt. A null result shows the
                            // parse-error toast and leaves this screen open.
                            MUserInfo userInfo = AppUtils2.parseObject(MUserInfo.class, model.ResultExt);
                            if (null != userInfo) {
                                // The stored copy is built before PassWord is set, so it holds no password.
                                String storedUserInfoJson = AppUtils2.toJson(userInfo);
                                // The in-memory user set on the application carries the typed
                                // password; the Base64 JSON saved under "userInfo" does not.
                                userInfo.PassWord = password;
                                //设置应用程序中用户信息
                                UCareApplication.getInstance().setUserInfo(userInfo);
                                SpUtils.saveString(Register1Activity.this,"userInfo",AppUtils2.base64Encode(storedUserInfoJson));
                                // The login event carries the new token, with false as its second
                                // argument.
                                EventBus.getDefault().post(new AccontLoginEvent(userInfo.Token,false));
                                //开启主界面，并退出注册界面
                                startActivity(new Intent(Register1Activity.this, MainActivity.class));
                                finish();
                                // Called after startActivity and finish so the push-up animations
                                // replace the default transition.
                                overridePendingTransition(R.anim.activity_push_up_in, R.anim.activity_push_up_out);
                            } else {
                                showToast(getString(R.string.error_occur_when_parse_userinfo));
                            }
                        } else {
                            showToast(model.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    // Errors raised by the registration call land here, and the throwable's
                    // message is shown as the toast.
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoading();
                        showToast(throwable.getMessage());
                    }
                });
    }
    /**
     * A listener that ignores all callbacks. It gives requestLocationUpdates a target, and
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
     * Same "longitude,latitude" format as getLocationString, but it uses only the network
     * provider's cached fix, giving "0.0,0.0" when there is none.
     */
    public String getNetworkLocation() {
        checkLocationPermission(this);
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
    protected void onLocationGranted() {

    }

    @Override
    protected void onLocationNeverAskAgain() {
        // Only the never-ask-again case shows a dialog, which points the user to the system
        // settings; the denied and granted callbacks do nothing here.
        PermissionUtils.showPermissionDialog(this, "我们需要根据您的定位来判断您所在区域，请到设置页面手动开启定位权限，否则部分功能无法使用");
    }

    @Override
    protected void onLocationDenied() {

    }

    /**
     * Answer to checkPhoneAvailable. On true it reads the phone field again, trims it and requests
     * the code; on false it hides the dialog and shows the message.
     */
    @Override
    public void onResult(boolean result, String message) {//回调请求验证码
        if (result) {
            requestCheckCode(phoneView.getText().toString().trim());
        } else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            AndroidUtils.showToast(this,message);
        }
    }

    /**
     * Failure callback: it shows the error text and then hides the shared dialog.
     */
    @Override
    public void onError(String error) {
        AndroidUtils.showToast(this,error);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Empty messages are skipped so that no blank toast appears; the dialog is closed either way.
     */
    @Override
    public void onUserPactError(String error) {
        if (!TextUtils.isEmpty(error)) {
            AndroidUtils.showToast(this, error);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onFailure(String error) {
        if (!TextUtils.isEmpty(error)) {
            AndroidUtils.showToast(this, error);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register1);

        // Must come after setContentView so the @ViewInject ids can be found in the inflated
        // layout.
        x.view().inject(this);

        loadingDialog = AndroidUtils.createSpotsDialog(this);
        agreementRequest=new UserPactRequest();
        agreementRequest.setListener(this);
        initTitleBar("");
    }

    @Override
    protected void onDestroy() {
        // Unregisters the location listener and cancels a running countdown, so onTick never
        // writes to the label after the activity is gone.
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * xUtils sends clicks on the register button, the back arrow and the get-code label to this
     * method.
     */
    @Event(value = {R.id.btnReg, R.id.iv_back,R.id.tvGetCheckCode})
    private void onViewClick(View view) {
        switch (view.getId()) {

            //注册按钮
            case R.id.btnReg:
                // Username and password are used as typed, while the phone and the code are
                // trimmed.
                String username = nameView.getText().toString();
                String password = passwordView.getText().toString();
                String secondPassword = againView.getText().toString();
                String phone = phoneView.getText().toString().trim();
                String checkCode = checkCodeView.getText().toString().trim();
                // Checks run in order and stop at the first failure, which shows a single toast.
                // An empty username and a pattern mismatch show the same message.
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
                }  else if (!NumberUtils.isMobileNumber(phone)) {
                    AndroidUtils.showToast(this,getString(R.string.please_input_phone_right));
                } else if (TextUtils.isEmpty(checkCode)) {
                    AndroidUtils.showToast(this,getString(R.string.please_input_checkcode1));
                } else {
                    register(username, password, phone, checkCode);
                }
                break;
            //返回按钮
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tvGetCheckCode:
                // The number is validated locally first; only a valid number starts the network
                // availability check.
                if(!NumberUtils.isMobileNumber(phoneView.getText().toString().trim())){
                    AndroidUtils.showToast(this,getString(R.string.please_input_phone_right));
                }else{
                    checkPhoneAvailable(phoneView.getText().toString().trim());//获取验证码
                }
                break;


        }
    }
    /**
     * Sends the agreement text and a fixed title to WebShowActivity under the "lawsAndRules" and
     * "lawsTitle" keys.
     */
    @Override
    public void onUserPact(String pactContent) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        Bundle bundle=new Bundle();
        bundle.putString("lawsAndRules",pactContent);
        bundle.putString("lawsTitle","用户协议");
        startActivityWithAnim(Register1Activity.this,WebShowActivity.class,bundle);
    }
    /**
     * A code was sent. The label is disabled so no second request can start until the countdown's
     * onFinish enables it again.
     */
    @Override
    public void onSuccess(String message) {
        AndroidUtils.showToast(this,message);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        getCodeView.setEnabled(false);
        startCountdown();

    }
    /**
     * resend_seconds is a format string that takes the remaining seconds. For example, 57 400 ms
     * left shows 57, because millis / 1000 truncates.
     */
    private void startCountdown() {
        final String resendFormat = getString(R.string.resend_seconds);
        countDownTimer = new CountDownTimer(COUNTDOWN_MILLIS, TICK_MILLIS) {
            @Override
            public void onTick(long millis) {
                getCodeView.setText(String.format(resendFormat, millis / 1000));
            }


            @Override
            public void onFinish() {
                // After 120 s it restores the original label and accepts new requests.
                getCodeView.setText(getString(R.string.get_checkcode));
                getCodeView.setEnabled(true);
            }
        }.start();
    }
}
