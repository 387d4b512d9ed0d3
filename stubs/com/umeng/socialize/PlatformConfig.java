// Stand-in for the Umeng share SDK: per-platform app keys, kept by platform name. Written from the app's calls.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<String, String[]> configs = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) { configs.put("WEIXIN", new String[]{appId, appSecret}); }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        configs.put("SINA", new String[]{appKey, appSecret, redirectUrl});
    }

    public static void setQQZone(String appId, String appKey) { configs.put("QQ", new String[]{appId, appKey}); }
}
