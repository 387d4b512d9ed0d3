/*
 * Holds process-wide state for the app: the singleton set in onCreate, the screen size, the
 * logged-in user, the latest app version model and a consent flag. Third-party SDKs are started by
 * initSdks, which onCreate calls only when the "user_agreement" preference is already true;
 * otherwise another caller must invoke it once consent is given. The user is cached in memory and
 * persisted as Base64-encoded JSON under the "userInfo" preference. getUserInfo loads it lazily,
 * but getToken and isUserLogin read only the in-memory copy, so they report no user until
 * getUserInfo or setUserInfo has run.
 */
package com.velrerel.dronecontrolsys.application;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.jpush.android.api.JPushInterface;

import com.alipay.euler.andfix.patch.PatchManager;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.ServiceSettings;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.DownloadManager2;
import com.velrerel.dronecontrolsys.bean.MAppVersionModel;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.FileUtils;
import com.velrerel.dronecontrolsys.utils.PermissionUtils;
import com.velrerel.dronecontrolsys.utils.SpUtils;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.common.QueuedWork;

import org.xutils.x;

import imageloader.ImageLoaderImpl;

import java.io.File;
import java.io.IOException;

public class UCareApplication extends Application {
    public static final String APP_KEY = "YOUR_APP_KEY";
    /**
     * Assigned in onCreate. getInstance returns null until the application object has been
     * created.
     */
    private static UCareApplication instance;

    private MUserInfo userInfo;

    private MAppVersionModel appVersion = null;
    private int screenWidth;
    private int screenHeight;

    public static UCareApplication getInstance() {
        return instance;
    }

    /**
     * Kept in memory only and false on each start. Nothing here ties it to the persisted
     * "user_agreement" preference.
     */
    private boolean userAgreed = false;

    public MAppVersionModel getAppVersion() {
        return appVersion;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     * Loads stored AndFix patches for the current version name, then downloads and applies a new
     * patch at most once. The "ucare_out_apatch" preference marks success, and its mere presence
     * ends the method early. The download is skipped while storage write permission is denied. A
     * failed download leaves the marker unset, so the next start tries again.
     */
    private void initPatch() {
        final PatchManager pm = new PatchManager(this);

        try {
            // Binding the manager to the version name keeps patches made for one app version from
            // being applied to another.
            pm.init(AndroidUtils.getVersionName(this));

            pm.loadPatch();

            String patchedBefore = SpUtils.getString(this, "ucare_out_apatch", null);

            if (patchedBefore != null) {
                return;
            }

            if (PermissionUtils.isPermissionDenied(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                return;
            }

            String apatchPath = FileUtils.getTempDir() + File.separator;

            final DownloadManager2 downloadManager = new DownloadManager2();
            downloadManager.setListener(new DownloadManager2.DownloadListener() {
                @Override
                public void onProgress(long total, long current, boolean isDownloading) {

                }

                @Override
                public void onFailure(String errMsg) {

                }

                @Override
                public void onFileDownloaded(File file) {
                    try {
                        // The patch is added before the temp file is deleted because addPatch
                        // reads it from that path. The marker is written last, so an IOException
                        // from addPatch leaves it unset and a later start downloads again.
                        pm.addPatch(file.getAbsolutePath());

                        FileUtils.deleteFile(file.getAbsolutePath());

                        SpUtils.putString(UCareApplication.this, "ucare_out_apatch", "");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            downloadManager.download("url", apatchPath);


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getToken() {
        return userInfo == null ? null : userInfo.Token;
    }

    public MUserInfo getUserInfo() {
        if (userInfo == null) {
            // If this yields null, the field stays null and the next call reads the preference
            // again.
            userInfo = AppUtils2.parseObject(MUserInfo.class, AppUtils2.base64Decode(SpUtils.getString(this, "userInfo", null)));
        }
        return userInfo;
    }

    public void initSdks() {
        //定位隐私合规接口调用
        MapsInitializer.updatePrivacyAgree(this, true);
        // AMap requires these consent and disclosure calls before its map or search services are
        // used, so they come before the other SDK setup.
        MapsInitializer.updatePrivacyShow(this,true,true);
        ServiceSettings.updatePrivacyShow(this, true, true);
        ServiceSettings.updatePrivacyAgree(this, true);
        //patch
        initPatch();

        // Set debug mode to false
        JPushInterface.setDebugMode(false);
        // Initialize JPush SDK
        JPushInterface.init(this);
        // Keeps at most the five most recent push notifications in the status bar.
        JPushInterface.setLatestNotificationNumber(this, 5);

        initUmeng();

        //图库
        ThemeConfig theme = new ThemeConfig.Builder()
                .setTitleBarTextColor(Color.WHITE)
                .setTitleBarBgColor(Color.parseColor("#22CEED"))
                .setFabNornalColor(Color.parseColor("#00cad9"))
                .setFabPressedColor(Color.parseColor("#049dac"))
                .setCheckSelectedColor(Color.parseColor("#049dac"))
                .setCheckNornalColor(Color.parseColor("#00cad9"))
                .setIconBack(R.drawable.ic_selector_arrow_back)
                .setIconCheck(R.drawable.ic_folder_check)
                .build();

        //配置功能
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnableEdit(true)
                .setEnableCrop(true)
                .setEnableRotate(true)
                .setEnablePreview(true)
                .setForceCrop(true)
                .build();

        //配置imageloader
        CoreConfig coreConfig = new CoreConfig.Builder(this, new ImageLoaderImpl(), theme)
                .setFunctionConfig(functionConfig)
                .setDebug(true)
                .build();
        GalleryFinal.init(coreConfig);

        //7.0及以上重置VmPolicy
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        // Loads the persisted user into memory so that getToken and isUserLogin see it right after
        // startup.
        getUserInfo();
    }

    public void initUmeng() {

        UMShareAPI.get(this);

        Config.DEBUG = true;

        QueuedWork.isUseThreadPool = false;

        UMShareConfig config = new UMShareConfig();
        // Asks the share SDK to authorize again whenever a platform user's info is fetched.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);


        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");

        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    public boolean isUserAgreed() {
        return userAgreed;
    }

    public boolean isUserLogin() {
        if (userInfo != null && userInfo.Token != null) {
            Log.d("ucare", "isUserLogin true");
            return true;
        } else {
            Log.d("ucare", "isUserLogin false");
            return false;
        }
    }

    public void setAppVersion(MAppVersionModel appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Like setToken, this changes only the in-memory user and does nothing when no user is loaded.
     * The persisted copy keeps the old value until setUserInfo runs again.
     */
    public void setPhotoUrl(String photoUrl) {
        if (userInfo != null) {
            userInfo.PhotoUrl = photoUrl;
        }
    }

    public void setToken(String Token) {
        if (userInfo != null) {
            userInfo.Token = Token;
        }
    }

    public void setUserAgreed(boolean userAgreed) {
        this.userAgreed = userAgreed;
    }

    public void setUserInfo(MUserInfo userInfo) {
        // Carries isPretendPersonal over from the current user, so replacing the user object keeps
        // that locally held setting. The new object is then persisted, overwriting the stored
        // copy.
        if (userInfo != null && this.userInfo != null) {
            userInfo.isPretendPersonal = this.userInfo.isPretendPersonal;
        }
        this.userInfo = userInfo;
        SpUtils.putString(this, "userInfo", AppUtils2.base64Encode(AppUtils2.toJson(userInfo)));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        screenWidth = AndroidUtils.getScreenWidth(this);
        screenHeight = AndroidUtils.getScreenHeight(this);

        x.Ext.init(this);
        x.Ext.setDebug(false);

        // SDK startup waits for the stored agreement. On a first run with no stored value, the
        // default false skips it.
        if (SpUtils.getBoolean(this, "user_agreement", false)) {
            initSdks();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
