/*
 * Debounces clicks with one static timestamp: true means under 500 ms passed since the previous
 * call, and every call resets the timestamp.
 */
package com.velrerel.dronecontrolsys.utils;

public class ClickGuard {
    private static long lastClickTime = 0;
    private static final int DEBOUNCE_INTERVAL = 500;

    public static boolean isFastDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean result = currentTime - lastClickTime < DEBOUNCE_INTERVAL;
        lastClickTime = currentTime;
        return result;
    }
}
