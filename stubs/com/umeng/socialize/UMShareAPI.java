// Stand-in for the Umeng share SDK: the entry point. No platform app can be reached, so a profile
// request fails as for a platform app that is not installed. Only a test may sign a user in on a
// platform (setSignedInForTest), after which its profile is returned. Written from the app's calls.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ContextUtil;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    static final String NOT_INSTALLED = "没有安装应用";
    private static final int ACTION_GET_PROFILE = 2;
    private static final Map<SHARE_MEDIA, Map<String, String>> signedIn = new EnumMap<>(SHARE_MEDIA.class);
    private static UMShareAPI instance;
    private UMShareConfig config = new UMShareConfig();

    public static synchronized UMShareAPI get(Context context) {
        ContextUtil.setContext(context);
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    /** Test hook: signs a user in on the platform with this profile (openid, unionid, accessToken...); null signs out. */
    public static synchronized void setSignedInForTest(SHARE_MEDIA platform, Map<String, String> profile) {
        if (profile == null) signedIn.remove(platform);
        else signedIn.put(platform, new HashMap<>(profile));
    }

    static synchronized boolean isSignedIn(SHARE_MEDIA platform) { return signedIn.containsKey(platform); }

    public void setShareConfig(UMShareConfig config) { this.config = config; }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) return;
        listener.onStart(platform);
        Map<String, String> profile;
        synchronized (UMShareAPI.class) {
            profile = signedIn.containsKey(platform) ? new HashMap<>(signedIn.get(platform)) : null;
        }
        if (profile != null) listener.onComplete(platform, ACTION_GET_PROFILE, profile);
        else listener.onError(platform, ACTION_GET_PROFILE, new Throwable(NOT_INSTALLED));
    }

    /** Platform screens answer here; this stand-in opens none, so there is nothing to deliver. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) { }
}
