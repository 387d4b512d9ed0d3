// Stand-in for the JPush client SDK: no push service stands behind it, so the device never registers
// (empty registration id) and no message arrives; the stop/resume switch and notification clearing work
// locally. Written from the app's calls.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

public class JPushInterface {
    private static final String PREFS = "jpush_stand_in";

    // Logging, start-up and the notification cap only concern the absent service.
    public static void setDebugMode(boolean debugMode) { }

    public static void init(Context context) { }

    public static void setLatestNotificationNumber(Context context, int maxNum) { }

    /** Empty until the device has registered with the push service, which never happens here. */
    public static String getRegistrationID(Context context) { return ""; }

    public static void stopPush(Context context) { setStopped(context, true); }

    public static void resumePush(Context context) { setStopped(context, false); }

    public static boolean isPushStopped(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("stopped", false);
    }

    private static void setStopped(Context context, boolean stopped) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("stopped", stopped).apply();
    }

    public static void clearAllNotifications(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) nm.cancelAll();
    }
}
