/*
 * Static accessors over a single private SharedPreferences file, fetched again on every call
 * through getSharedPreferences. Reads return the caller's default when a key is absent. Each write
 * opens its own editor and finishes with apply. Several methods are plain aliases of others, and
 * the list helpers keep a whole list as one string under one key through AppUtils2.
 */
package com.velrerel.dronecontrolsys.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * One preferences file for the whole app. Lists are stored as JSON strings.
 */
public class SpUtils {
    /**
     * Changing this name points every accessor at a new, empty file, and values saved under the
     * old name are no longer read.
     */
    private static final String PREFS_NAME = "app_prefs";

    /**
     * MODE_PRIVATE keeps the file to this app. The framework caches the instance per name, so
     * calling this on every access stays cheap.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * getPrefs, getPreferences, get, saveString and put only forward to the main methods, so
     * behaviour is defined in those.
     */
    public static SharedPreferences getPrefs(Context context) { return getSharedPreferences(context); }

    public static SharedPreferences getPreferences(Context context) { return getSharedPreferences(context); }

    public static String getString(Context context, String key, String defValue) {
        return getSharedPreferences(context).getString(key, defValue);
    }

    public static String get(Context context, String key, String defValue) { return getString(context, key, defValue); }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSharedPreferences(context).getBoolean(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSharedPreferences(context).getInt(key, defValue);
    }

    /**
     * A null value removes the key.
     */
    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory map at once and writes to disk in the background, so a read
        // right after already sees the new value.
        getSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void saveString(Context context, String key, String value) { putString(context, key, value); }

    public static void put(Context context, String key, String value) { putString(context, key, value); }

    public static void putBoolean(Context context, String key, boolean value) {
        getSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        getSharedPreferences(context).edit().putInt(key, value).apply();
    }

    /**
     * Null when nothing is stored under key.
     */
    public static <T> List<T> getList(Context context, String key, Class<T> tClass) {
        // The default passed here is null, so a missing key reaches AppUtils2.parseArray as null
        // together with the element type.
        return AppUtils2.parseArray(tClass, getString(context, key, null));
    }

    public static <T> void putList(Context context, String key, List<T> list) {
        // Goes through putString, so a list write shares its apply-based, in-memory-first
        // behaviour.
        putString(context, key, AppUtils2.toJson(list));
    }
}
