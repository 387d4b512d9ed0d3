/*
 * Static helpers for the app upgrade flow. needsUpgrade compares the server's version code with
 * the installed code and the code the user chose to ignore. showUpgradeDialog shows the dialog
 * wired to UpgradeDialogCallback, which can lead to startUpgradeActivity. Other helpers download
 * the APK through the system DownloadManager, falling back to opening the URL in a browser. Still
 * others list or open app store activities that can show this app's details page. downloadPath and
 * downloadId are static state that downloadApk sets.
 */
package com.velrerel.dronecontrolsys.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.DownUpgradeAppActivity;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.MAppVersionModel;
import com.velrerel.dronecontrolsys.widget.custom.UpgradeDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UpgradeUtils {
    /**
     * The tag is used only for the Logger.error calls.
     */
    private static final String TAG = "f";
    /**
     * Holds the full destination path of the last download; it is null until downloadApk reaches
     * this point.
     */
    public static String downloadPath;
    /**
     * This is -1 until a download is enqueued, then the id that DownloadManager.enqueue returned.
     */
    public static long downloadId = -1;

    /**
     * 判断是否需要升级app
     *
     * @param context 上下文
     * @param model   新版本信息
     * @return 如果需要升级则返回true 反之返回false
     */
    public static  boolean handleNewVersion(Context context, MAppVersionModel model) {
        // Besides returning the comparison, this stores the model on the application object when
        // it is newer. For example, server 12 and installed 10 give true and store it; 10 and 10
        // give false. Unlike needsUpgrade, the ignored version is not considered.
        if (context == null || model == null) {
            return false;
        }

        int appVersionCode = AppUtils2.getVersionCode(context);
        Logger.error(TAG, "appVersionCode:" + appVersionCode);
        boolean needUpgradeApp = model.VersionCode > appVersionCode;
        if (needUpgradeApp) {
            UCareApplication.getInstance().setAppVersion(model);
        }
        return needUpgradeApp;
    }

    /**
     * Returns false when no file exists at the path; downloadApk does not use the result.
     */
    private static boolean deleteFile(String path) {
        return new File(path).delete();
    }


    /**
     * 下载app
     *
     * @param context        上下文
     * @param url            下载地址
     * @param fileName       文件名
     * @param notificationTitle 通知标题
     * @param notificationDescription 通知描述
     */
    public static void downloadApk(Context context, String url, String fileName, String notificationTitle, String notificationDescription) {
        // A null context or an empty url does nothing, with no browser fallback either.
        if (context != null && !TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);

                DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setVisibleInDownloadsUi(true);
                request.setTitle(notificationTitle);
                request.setDescription(notificationDescription);
                // Uses the external cache directory when storage is available and that directory
                // exists, otherwise the internal cache directory.
                String fileDir = (isStorageAvailable()&&context.getExternalCacheDir()!=null) ? context.getExternalCacheDir().getAbsolutePath() : context.getCacheDir().getAbsolutePath();
                downloadPath = fileDir + File.separator + fileName;
                // Removes any file already at the destination before the request is enqueued.
                deleteFile(downloadPath);
                request.setDestinationUri(Uri.fromFile(new File(downloadPath)));
                // enqueue returns at once; the system download service carries on the transfer.
                downloadId = manager.enqueue(request);
            } catch (Exception e) {
                e.printStackTrace();
                openUrl(context, url);
            }
        }
    }

    /**
     * 在浏览器中打开网址
     *
     * @param context 上下文
     */
    public static void openUrl(Context context, String url) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Boolean isStorageAvailable() {
        String state = Environment.getExternalStorageState();
        // Returns true when external storage is mounted, or when primary storage is not removable
        // even if its state is not mounted.
        if (Environment.MEDIA_MOUNTED.equals(state) || !Environment.isExternalStorageRemovable()) {
            return true;
        }
        return false;
    }

    /**
     * Targets a vendor store's detail activity by explicit class name and returns the first
     * matching activity, or null when that store is not installed. If the package lookup fails,
     * the hard-coded package id is used instead.
     */
    public static ResolveInfo findLeEcoAppStore(Context context) {
        String pkgName;
        try {
            pkgName = AndroidUtils.getPackageInfo(context).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            pkgName = "com.velrerel.dronecontrolsys";
        }
        Intent appStoreIntent = new Intent();
        appStoreIntent.setClassName("com.letv.app.appstore", "com.letv.app.appstore.appmodule.details.DetailsActivity");
        appStoreIntent.setAction("com.letv.app.appstore.appdetailactivity");
        appStoreIntent.putExtra("packageName", pkgName);
        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(appStoreIntent, 0);
        if (apps != null && apps.size() > 0) {
            return apps.get(0);
        }
        return null;
    }


    public static List<ResolveInfo> queryMarketApps(Context context, MAppVersionModel model) {
        List<ResolveInfo> marketActivities = queryMarketActivities(context);
        String deviceBrand = AndroidUtils.getBrand();
        Logger.error(TAG, "deviceBrand:" + deviceBrand);
        if (TextUtils.equals(deviceBrand, "samsung")) {
            ResolveInfo samsungApp = findSamsungStore(context);
            if (samsungApp != null) {
                marketActivities.add(samsungApp);
            }
        } else if (TextUtils.equals(deviceBrand, "LeEco")) {
            ResolveInfo leecoApp = findLeEcoAppStore(context);
            if (leecoApp != null) {
                marketActivities.add(leecoApp);
            }
        }

        if (model != null) {
            marketActivities.add(0, new ResolveInfo());
        }

        return marketActivities;
    }

    /**
     * The empty ArrayList is replaced by the package manager's result, and queryMarketApps adds to
     * that returned list.
     */
    private static List<ResolveInfo> queryMarketActivities(Context context) {
        List<ResolveInfo> apps = new ArrayList<>();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String pkgName;
        try {
            pkgName = AndroidUtils.getPackageInfo(context).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            pkgName = "com.velrerel.dronecontrolsys";
        }
        intent.setData(Uri.parse("market://details?id=" + pkgName));
        apps = context.getPackageManager().queryIntentActivities(intent, 0);
        // index-- after a removal rechecks the slot the next element shifted into. For example,
        // removing position 1 of [a, b, c] moves c to 1, which the next pass then examines.
        for (int index = 0; index < apps.size(); index++) {
            ResolveInfo resolveInfo = apps.get(index);
            //屏蔽调google play
            if (TextUtils.equals(resolveInfo.activityInfo.packageName, "com.android.vending")) {
                apps.remove(resolveInfo);
                index--;
            }
        }

        return apps;
    }

    /**
     * Resolves an explicit store activity with a detail page URI built from this app's package
     * name, returning the first match or null.
     */
    public static ResolveInfo findSamsungStore(Context context) {
        String pkgName;
        try {
            pkgName = AndroidUtils.getPackageInfo(context).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            pkgName = "com.velrerel.dronecontrolsys";
        }
        String url = "http://www.samsungapps.com/appquery/appDetail.as?appId=" + pkgName;
        Intent appStoreIntent = new Intent();
        Uri appDetailUri = Uri.parse(url);
        appStoreIntent.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
        appStoreIntent.setData(appDetailUri);
        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(appStoreIntent, 0);
        if (apps != null && apps.size() > 0) {
            return apps.get(0);
        }
        return null;
    }

    /**
     * Passes the model as a Serializable extra under need_upgrade_app_version_info, and replaces
     * the default transition with the fade pair of animations.
     */
    static void startUpgradeActivity(Activity activity, MAppVersionModel model) {
        Intent intent = new Intent(activity, DownUpgradeAppActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("need_upgrade_app_version_info", model);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.enter_share_alpha, R.anim.exit_share_alpha);
    }

    /**
     * 打开应用商店
     *
     * @param context          上下文
     * @param packageNameOfStore 需要打开商店的包名
     */
    public static void openAppStore(Context context, String packageNameOfStore) {
        Intent appStoreIntent = new Intent(Intent.ACTION_VIEW);
        String pkgName;
        try {
            pkgName = AndroidUtils.getPackageInfo(context).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            pkgName = "com.velrerel.dronecontrolsys";
        }
        if (TextUtils.equals(packageNameOfStore, "com.sec.android.app.samsungapps")) {
            String url = "http://www.samsungapps.com/appquery/appDetail.as?appId=" + pkgName;
            Uri appDetailUri = Uri.parse(url);
            appStoreIntent.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
            appStoreIntent.setData(appDetailUri);
        } else if (TextUtils.equals(packageNameOfStore, "com.letv.app.appstore")) {
            appStoreIntent.setClassName(packageNameOfStore, "com.letv.app.appstore.appmodule.details.DetailsActivity");
            appStoreIntent.setAction("com.letv.app.appstore.appdetailactivity");
            appStoreIntent.putExtra("packageName", pkgName);
        } else {
            appStoreIntent.setData(Uri.parse("market://details?id=" + pkgName));
            if (!TextUtils.isEmpty(packageNameOfStore)) {
                appStoreIntent.setPackage(packageNameOfStore);
            }
        }
        context.startActivity(appStoreIntent);
    }

    /**
     * 是否需要升级app
     *
     * @param context 上下文
     * @param model   新版本信息
     * @return 如果服务器版本大于本地版本且大于已忽略的版本则为true
     */
    public static boolean needsUpgrade(Context context, MAppVersionModel model) {
        boolean upgrade = false;
        if (context != null && model != null) {
            int appVersionCode = AppUtils2.getVersionCode(context);
            Logger.error(TAG, "appVersionCode:" + appVersionCode);
            // The stored ignored code defaults to the installed code, so with nothing ignored the
            // second test repeats the first. For example, installed 10 and ignored 12 give false
            // for server 12 but true for server 13.
            int ignoreVersionCode = SpUtils.getInt(context, "ignored_upgrade_version_code", appVersionCode);
            Logger.error(TAG, "ignoreVersionCode:" + ignoreVersionCode);
            int stableVersionCode = model.VersionCode;
            upgrade = stableVersionCode > appVersionCode && stableVersionCode > ignoreVersionCode;
        }
        return upgrade;
    }

    /**
     * 弹出是否升级app弹窗
     *
     * @param activity 宿主Activity
     * @param model    升级信息
     */
    public static void showUpgradeDialog(final Activity activity, final MAppVersionModel model) {
        // model is read without a null check.
        UpgradeDialog dialog = new UpgradeDialog(activity);
        dialog.setContentText(model.getUpdateContents());
        dialog.setVersionTitle(model.getVersionName());
        dialog.setUpgradeListener(new UpgradeDialogCallback(activity, model));
        dialog.show();
    }
}
