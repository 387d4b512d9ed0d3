/*
 * Base activity that forces portrait orientation with no title and provides title-bar wiring, a
 * reusable loading dialog, toasts and slide-animated navigation. Each check method either has
 * PermissionUtils request a permission or, when the permission is already held, calls the matching
 * granted hook at once. The later result arrives in onRequestPermissionsResult, which routes it by
 * request code to the granted, denied or never-ask-again hook that subclasses override. The
 * activity registers with the default EventBus in onCreate, unregisters in onDestroy, and finishes
 * itself on remote-login and token-expired events.
 */
package com.velrerel.dronecontrolsys.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.event.AccountRemoteLoginEvent;
import com.velrerel.dronecontrolsys.event.TokenExpiredEvent;
import com.velrerel.dronecontrolsys.utils.PermissionUtils;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends AppCompatActivity {
    /**
     * Created on the first showLoading call and reused after that. dismissLoading does nothing
     * before then.
     */
    private SpotsDialog loadingDialog;

    /**
     * 检查摄像头权限
     *
     * @param activity 调用的Activity
     */
    protected void checkCameraPermission(Activity activity) {
        // When no request is needed, the granted hook runs synchronously. Otherwise the outcome
        // comes later through onRequestPermissionsResult with REQUEST_CODE_CAMERA. The other check
        // methods follow the same pattern with their own codes and hooks.
        if (PermissionUtils.needsCameraPermission(activity)) {
            PermissionUtils.requestCameraPermission(activity);
        } else {
            onCameraGranted();
        }
    }


    /**
     * 检查位置权限
     *
     * @param activity 调用的Activity
     */
    protected void checkLocationPermission(Activity activity) {
        if (PermissionUtils.needsLocationPermission(activity)) {
            PermissionUtils.requestLocationPermission(activity);
        } else {
            onLocationGranted();
        }
    }

    protected void requestPermissions(Activity activity, String... permissions) {
        // Requests all the given permissions together, but only if at least one is denied. Nothing
        // is called back when all are already held, and the results arrive under
        // REQUEST_ALL_PERMISSIONS.
        if (PermissionUtils.anyPermissionDenied(activity, permissions)) {
            PermissionUtils.requestPermissions(activity, PermissionUtils.REQUEST_ALL_PERMISSIONS, permissions);

        }
    }

    /**
     * 检查设备状态权限
     *
     * @param activity 调用的Activity
     */
    protected void checkPhoneStatePermission(Activity activity) {
        if (PermissionUtils.needsPhoneStatePermission(activity)) {
            PermissionUtils.requestPhoneStatePermission(activity);
        } else {
            onPhoneStatePermissionGranted();
        }
    }

    /**
     * 检查储存权限
     *
     * @param activity 调用的Activity
     */
    protected void checkStoragePermission(Activity activity) {
        if (PermissionUtils.needsStoragePermission(activity)) {
            PermissionUtils.requestStoragePermission(activity);
        } else {
            onStorageGranted();
        }
    }

    /**
     * 检查音频录制权限
     *
     * @param activity 调用的Activity
     */
    protected void checkAudioPermission(Activity activity) {
        if (PermissionUtils.needsRecordAudioPermission(activity)) {
            PermissionUtils.requestRecordAudioPermission(activity);
        } else {
            onAudioGranted();
        }
    }

    /**
     * 消除加载指示器
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void initTitleBar(String title) {
        ImageView titleBackView = findViewById(R.id.title_back_view);
        if (titleBackView != null) {
            // Finishes the activity first and then calls the onTitleBackClicked hook, so the
            // activity is already finishing when the hook runs. Layouts without these views are
            // skipped silently.
            titleBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    onTitleBackClicked();
                }
            });
        }

        TextView titleTextView = findViewById(R.id.title_text_view);
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    public void setTitleBar(String title) { initTitleBar(title); }

    /**
     * Uses the same listener for the right image and the right text view, and makes the text view
     * visible. The image's visibility is left as the layout sets it.
     */
    public void initTitleBarWithRight(String title, View.OnClickListener rightButtonListener) {
        initTitleBar(title);
        ImageView titleRightView = findViewById(R.id.title_img_view);
        if (titleRightView != null) {
            titleRightView.setOnClickListener(rightButtonListener);
        }
        TextView titleRightTextView = findViewById(R.id.title_right_view);
        if (titleRightTextView != null) {
            titleRightTextView.setVisibility(View.VISIBLE);
            titleRightTextView.setOnClickListener(rightButtonListener);
        }
    }

    /**
     * Same as initTitleBarWithRight, but also sets the right text view's label.
     */
    public void initTitleBarWithText(String title, String text, View.OnClickListener rightButtonListener) {
        initTitleBar(title);
        ImageView titleRightView = findViewById(R.id.title_img_view);
        if (titleRightView != null) {
            titleRightView.setOnClickListener(rightButtonListener);
        }
        TextView titleRightTextView = findViewById(R.id.title_right_view);
        if (titleRightTextView != null) {
            titleRightTextView.setVisibility(View.VISIBLE);
            titleRightTextView.setText(text);
            titleRightTextView.setOnClickListener(rightButtonListener);
        }
    }


    /**
     * The hooks below are empty here, so subclasses override only those they need. The permission
     * hooks are driven by the check methods and by onRequestPermissionsResult.
     */
    protected void onCameraDenied() {
    }

    protected void onCameraGranted() {
    }

    protected void onCameraNeverAskAgain() {
    }

    protected void onLocationDenied() {
    }

    protected void onLocationGranted() {
    }

    protected void onLocationNeverAskAgain() {
    }

    /**
     * 基类调用以下方法来进行处理
     */
    protected void onPhoneStatePermissionDenied() {
    }

    protected void onPhoneStatePermissionGranted() {
    }

    protected void onPhoneStatePermissionNeverAsk() {
    }
    protected void onStorageDenied() {
    }

    protected void onStorageGranted() {
    }

    protected void onStorageNeverAskAgain() {
    }

    protected void onAudioDenied() {
    }

    protected void onAudioGranted() {
    }

    protected void onAudioNeverAskAgain() {
    }


    protected void onTitleBarReady() {
    }

    protected void onTitleBackClicked() {
    }

    /**
     * 显示加载指示器
     */
    public void showLoading() {
        // Creates one dialog per activity on first use and shows that same dialog on later calls.
        if (loadingDialog == null) {
            loadingDialog = new SpotsDialog(this);
        }
        loadingDialog.show();
    }

    /**
     * 显示toast
     *
     * @param message 输入信息
     */
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 启动有动画的活动
     *
     * @param context 上下文
     * @param cls     目标活动类
     * @param bundle  数据
     */
    protected void startActivityWithAnim(Context context, Class<?> cls, Bundle bundle) {
        // The context argument is used only to build the Intent. The launch and the transition
        // both run on this activity.
        Intent intent = new Intent(context, cls);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        // overridePendingTransition must follow startActivity directly to replace the default
        // animation with the right-to-left slide.
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.exit_righttoleft);

    }

    protected void navigateTo(Context context, Class<?> cls, Bundle bundle) { startActivityWithAnim(context, cls, bundle); }

    protected void navigateForResult(Activity activity, Class<?> cls, int requestCode, Bundle bundle) { startActivityForResultWithAnim(activity, cls, requestCode, bundle); }

    /**
     * 启动有动画的获结果活动
     *
     * @param activity    上下文
     * @param cls         目标活动类
     * @param requestCode 请求码
     * @param bundle      数据
     */
    protected void startActivityForResultWithAnim(Activity activity, Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null)
            intent.putExtras(bundle);
        // The result comes back to this activity's onActivityResult under requestCode.
        startActivityForResult(intent, requestCode);

        overridePendingTransition(R.anim.enter_righttoleft, R.anim.exit_righttoleft);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAccountLogoutEvent(AccountRemoteLoginEvent event) {
        // Every activity extending this class is registered, so a remote-login event finishes all
        // of them that are still alive.
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the finishing activity slides left to right, the reverse of the
        // forward navigation animation.
        overridePendingTransition(R.anim.enter_lefttoright, R.anim.exit_lefttoright);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleTokenExpiredEvent(TokenExpiredEvent event) {


        // Like the remote-login handler, this closes every registered activity when the token
        // expires.
        finish();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature only takes effect before content is set, so subclasses must call
        // super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制竖屏

        // EventBus requires a registered class to declare subscriber methods. The two handlers
        // above meet this requirement for every subclass.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog so its window is not left attached to a destroyed activity.
        // Unregistering stops events from reaching it.
        dismissLoading();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PermissionUtils.REQUEST_CODE_CAMERA: {
                // Only the first permission and the first result are inspected. A grant calls
                // onCameraGranted. A denial while the system no longer shows a rationale is
                // treated as "don't ask again". Anything else, including an empty result from a
                // cancelled request, calls onCameraDenied.
                if (permissions.length > 0 && permissions[0].equals(Manifest.permission.CAMERA)
                        && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onCameraGranted();
                } else if (permissions.length > 0 && permissions[0].equals(Manifest.permission.CAMERA)
                        && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED
                        && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {//选择了adon't ask again
                    onCameraNeverAskAgain();
                } else {
                    onCameraDenied();
                }
            }
            break;
            case PermissionUtils.REQUEST_CODE_LOCATION: {
                // Same three-way split as the camera case, keyed on ACCESS_FINE_LOCATION.
                if (permissions.length > 0 && permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)
                        && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onLocationGranted();
                } else if (permissions.length > 0 && permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)
                        && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED
                        && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {//选择了adon't ask again
                    onLocationNeverAskAgain();
                } else {
                    onLocationDenied();
                }
            }
            break;
            case PermissionUtils.REQUEST_CODE_PHONE_STATE: {
                if (permissions.length > 0 && permissions[0].equals(Manifest.permission.READ_PHONE_STATE)
                        && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPhoneStatePermissionGranted();
                } else if (permissions.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    onPhoneStatePermissionNeverAsk();
                } else {
                    onPhoneStatePermissionDenied();
                }
            }
            break;
            case PermissionUtils.REQUEST_CODE_STORAGE: {
                // Same three-way split, keyed on WRITE_EXTERNAL_STORAGE.
                if (permissions.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onStorageGranted();
                } else if (permissions.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED
                        && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {//选择了adon't ask again
                    onStorageNeverAskAgain();
                } else {
                    onStorageDenied();
                }
            }
            break;
            case PermissionUtils.REQUEST_CODE_RECORD_AUDIO: {
                if (permissions.length > 0 && permissions[0].equals(Manifest.permission.RECORD_AUDIO)
                        && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onAudioGranted();
                } else if (permissions.length > 0 && permissions[0].equals(Manifest.permission.RECORD_AUDIO)
                        && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED
                        && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {//选择了adon't ask again
                    onAudioNeverAskAgain();
                } else {
                    onAudioDenied();
                }
            }
            break;
            default:
                // Request codes not listed here are ignored, so a subclass that needs them must
                // override this method.
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


    }
}
