// Stand-in for the Umeng share SDK: shares a link to one platform. No platform app is reachable, so the
// share fails as for an app that is not installed, unless a test signed the user in (UMShareAPI.setSignedInForTest).
// Written from the app's calls.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) { this.activity = activity; }

    public ShareAction withMedia(UMWeb web) { this.web = web; return this; }

    public ShareAction setPlatform(SHARE_MEDIA platform) { this.platform = platform; return this; }

    public ShareAction setCallback(UMShareListener listener) { this.listener = listener; return this; }

    public void share() {
        if (listener == null) return;
        listener.onStart(platform);
        if (web == null) listener.onError(platform, new Throwable("分享内容为空"));
        else if (UMShareAPI.isSignedIn(platform)) listener.onResult(platform);
        else listener.onError(platform, new Throwable(UMShareAPI.NOT_INSTALLED));
    }
}
