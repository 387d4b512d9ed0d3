/*
 * Checks and requests Android runtime permissions for storage, location, camera, phone state and
 * audio recording. The need and request methods return false or do nothing below API 23;
 * checkAllPermissions and isLocationEnabled do not depend on needsPermission. The need methods go
 * through needsPermission and anyPermissionDenied. The request methods go through
 * requestPermissions, which asks the system only when at least one listed permission is denied.
 * The result comes back to the Activity with the given request code. A single static
 * permissionDialog holds the settings-prompt dialog currently shown.
 */
package com.velrerel.dronecontrolsys.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

/**
 * 权限转换工具
 * 必须在Android6.0,即API≥23,granted_result才为true
 */
public class PermissionUtils {

    /**
     * The request codes are distinct so onRequestPermissionsResult can tell the requests apart.
     */
    public static final int REQUEST_ALL_PERMISSIONS = 62300;

    public static final int REQUEST_CODE_STORAGE = 62301;
    public static final int REQUEST_CODE_LOCATION = 62302;
    public static final int REQUEST_CODE_CAMERA = 62303;
    public static final int REQUEST_CODE_RECORD_AUDIO = 62305;
    public static final int REQUEST_CODE_PHONE_STATE = 62304;

    /**
     * Shared by all callers; showPermissionDialog replaces it and its dismiss listener clears it.
     */
    public static Dialog permissionDialog;

    /**
     * 检查所有需要的权限
     *
     * @param ctx 需要检测权限的Activity
     */
    public static void checkAllPermissions(Activity ctx) {
        // Runtime permission checks only exist from API 23; below that nothing is checked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // The settings dialog is shown only when any of the four permissions is still denied.
        boolean anyDenied = anyPermissionDenied(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        if (anyDenied) {
            UiHelper.showSettingsDialog(ctx);
        }
    }

    /**
     * 是否有指定的权限没有被开启
     *
     * @param context    安全上下文
     * @param permission 权限名称
     * @return
     */
    public static boolean isPermissionDenied(Context context, String permission) {
        return android.support.v4.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * 显示权限对话框
     *
     * @param context 安全上下文，一般是Activity
     * @param message 提示内容
     * @return Dialog Dialog类型的窗口
     */
    public static Dialog showPermissionDialog(final Context context,
                                              String message) {
        // 如果存在权限对话框且已显示，则隐藏
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        // The positive button opens this app's system details screen, where the user can grant the
        // permissions by hand.
        permissionDialog = new AlertDialog.Builder(context)
                .setTitle("PermissionTips").setMessage(message)
                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 跳到应用设置界面
                        Intent i = new Intent(
                                "android.settings.APPLICATION_DETAILS_SETTINGS");
                        i.setData(Uri.fromParts("package",
                                context.getPackageName(), null));
                        context.startActivity(i);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 只需隐藏对话框
                        dialog.dismiss();
                    }
                }).create();
        permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The identity check keeps a late dismiss callback from a replaced dialog from
                // clearing the newer one.
                if (permissionDialog == dialog) {
                    permissionDialog = null;
                }
            }
        });
        permissionDialog.show();

        return permissionDialog;
    }

    public static boolean needsCameraPermission(Activity activity) {
        return needsPermission(activity, Manifest.permission.CAMERA);
    }

    public static boolean needsLocationPermission(Activity activity) {
        return needsPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * 在API≥23时，某个权限是否尚未被授权
     *
     * @param activity   上下文
     * @param permission 需要检查权限的名称
     * @return API≥23且权限未被授予时返回true
     */
    public static boolean needsPermission(Activity activity, String permission) {

        // The API check comes first, so lower versions never query permission state.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && anyPermissionDenied(activity, permission);
    }

    /**
     * 是否存在一个或多个指定名称的权限未被开启
     *
     * @param context
     * @param permissions
     * @return
     */
    public static boolean anyPermissionDenied(Context context, String... permissions) {
        // Returns at the first denied permission. An empty argument list gives false.
        for (String permission : permissions) {
            if (isPermissionDenied(context, permission)) {
                return true;
            }
        }
        return false;
    }


    public static boolean needsPhoneStatePermission(Activity activity) {
        return needsPermission(activity, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean needsStoragePermission(Activity activity) {
        return needsPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Check whether the record audio (microphone) permission still has to be requested
     *
     * @param activity the activity to check permissions against
     * @return true on API 23+ if the permission is not granted
     */
    public static boolean needsRecordAudioPermission(Activity activity) {
        return needsPermission(activity, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * 是否开启定为系统
     *
     * @param ctx
     * @return
     */
    public static final boolean isLocationEnabled(Context ctx) {
        // True if either the GPS or the network provider is enabled.
        LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gpsEnabled || networkEnabled;
    }

    public static void requestAllPermissions(Activity activity, int requestCode) {
        requestPermissions(activity, requestCode,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION
                , Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE);
    }

    public static void requestCameraPermission(Activity ctx) {
        requestPermission(ctx, REQUEST_CODE_CAMERA, Manifest.permission.CAMERA);
    }

    public static void requestLocationPermission(Activity activity) {
        requestPermission(activity, REQUEST_CODE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static void requestPermission(Activity activity, int requestCode, String permission) {
        requestPermissions(activity, requestCode, permission);
    }

    /**
     * 申请权限，申请后将会自动回调至相应的Activity的onRequestPermissionsResult方法，
     * requestCode为调用方法时提供的请求码
     *
     * @param ctx                  安全上下文
     * @param requestCode          请求码
     * @param permissions          权限集合
     */
    public static void requestPermissions(Activity ctx, int requestCode, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (anyPermissionDenied(ctx, permissions)) {
                // The whole array is passed, including permissions already granted.
                ActivityCompat.requestPermissions(ctx, permissions, requestCode);
            }
        }
    }


    public static void requestPhoneStatePermission(Activity activity) {
        requestPermission(activity, REQUEST_CODE_PHONE_STATE, Manifest.permission.READ_PHONE_STATE);
    }

    public static void requestStoragePermission(Activity activity) {
        requestPermission(activity, REQUEST_CODE_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    public static void requestRecordAudioPermission(Activity activity) {
        requestPermission(activity, REQUEST_CODE_RECORD_AUDIO, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Same logic as the static requestPermissions, but it needs a PermissionUtils instance.
     */
    public void requestPermissionsOnInstance(Activity ctx, int requestCode, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (anyPermissionDenied(ctx, permissions)) {
                ActivityCompat.requestPermissions(ctx, permissions, requestCode);
            }
        }
    }
}
