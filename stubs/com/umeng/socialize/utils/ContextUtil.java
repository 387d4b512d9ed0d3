// Stand-in for the Umeng share SDK: the application context it keeps. Written from the app's calls.
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {
    private static Context context;

    public static void setContext(Context c) {
        if (c != null) context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    /** The context given to the SDK, else the running application. */
    public static Context getContext() {
        if (context == null) {
            try {
                setContext((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null));
            } catch (Exception ignored) { }
        }
        return context;
    }
}
