/*
 * Runs a social login through the Umeng share SDK by asking UMShareAPI for the chosen platform's
 * user info. On completion it passes the openid, unionid and accessToken entries to the caller's
 * LoginCallback. Start, error and cancel only log, so the caller hears back only on success.
 */
package com.velrerel.dronecontrolsys.callbacks;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class SocialLoginHelper {
    public static void login(Activity activity, SHARE_MEDIA media, LoginCallback callback) {
        UMShareAPI.get(activity).getPlatformInfo(activity, media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Log.e("jdoe", "onStart授权开始: ");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String,String> data) {
                // Map.get yields null for any key the platform leaves out, so the callback can
                // receive null ids or a null token.
                callback.onLoginSuccess(data.get("openid"),data.get("unionid"),data.get("accessToken"));
                Log.e("jdoe", "onComplete授权成功: ");
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Log.e("jdoe", "onError授权异常: ");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Log.e("jdoe", "onCancel授权取消: ");
            }
        });
    }

    public interface LoginCallback {
        void onLoginSuccess(String openId,String unionId, String accessToken);
    }
}
