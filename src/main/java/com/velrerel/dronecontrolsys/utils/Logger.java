/*
 * Static pass-throughs to android.util.Log, one per level from verbose to error. Each forwards tag
 * and message unchanged, with no filtering or formatting.
 */
package com.velrerel.dronecontrolsys.utils;

import android.util.Log;

public class Logger {

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warning(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
