/*
 * Static helpers for a UI layer: short feedback (toasts, snackbars, loading dialogs), clipboard
 * and soft-keyboard work, dp/px conversion, screen and device facts, package version data and
 * typed system-service lookups. Most methods fetch a system service through a getter here and make
 * one call on it. The static toast field is the only state, and every showToast call shares it so
 * a new message replaces the one on screen. The two dialog pairs differ only in whether show() is
 * called before the dialog is returned.
 */
package com.velrerel.dronecontrolsys.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.velrerel.dronecontrolsys.widget.custom.ProgressBarDialog;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;

public class AndroidUtils {

    /**
     * Last toast made by showToast, kept so the next call can cancel it; within this class only
     * showToast writes it, and it lives for the whole process.
     */
    public static Toast toast;

    /**
     * Creates and shows the dialog at once; the caller keeps the returned instance and must
     * dismiss it.
     */
    public static ProgressBarDialog showLoadingDialog(Context context) {

        ProgressBarDialog pd = new ProgressBarDialog(context);
        pd.show();
        return pd;
    }

    /**
     * Copies clipboardMsg first, and nothing is copied when it is null or empty. Then shows msg
     * for the long duration with an OK action that dismisses the bar. The snackbar is final so the
     * click listener can reach it.
     */
    public static void showSnackbar(final View view, Context context, String msg, String clipboardMsg) {
        copyToClipboard(context, clipboardMsg);
        final Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG);
        snackbar.setAction("OK", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }

    /**
     * display a toast, cancelling the previous one
     */
    public static void showToast(Context context, String msg) {

        // Both branches build a fresh toast from the application context, so the static field
        // never holds an Activity. The else branch cancels the old toast first, so rapid calls
        // replace the message instead of queuing behind it.
        if (toast == null) {

            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);

        } else {

            toast.cancel();
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        }

        toast.show();
    }

    public static void openAppSettings(Context context) {

        // Opens this app's system details screen; no new-task flag is set, so the context passed
        // should be an Activity.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));

        context.startActivity(intent);
    }

    public static void toggleKeyboard(Context context) {

        // toggleSoftInput flips the keyboard between shown and hidden; HIDE_NOT_ALWAYS governs the
        // hide direction.
        getInputMethodManager(context).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void copyToClipboard(Context context, String text) {

        // Null or empty text leaves the clipboard as it was; otherwise the trimmed text is stored
        // as plain text with no label.
        if (!TextUtils.isEmpty(text)) {

            getClipboardManager(context).setPrimaryClip(ClipData.newPlainText(null, text.trim()));
        }
    }

    public static SpotsDialog createSpotsDialog(Context context) {

        return new SpotsDialog(context);
    }

    public static ProgressBarDialog createLoadingDialog(Context context) {

        return new ProgressBarDialog(context);
    }

    /**
     * Adding 0.5 before the int cast rounds half up for positive values: 3 dp at density 1.5 gives
     * 4.5 + 0.5 = 5.0, so 5 px.
     */
    public static int dpToPx(Context context, float dp) {

        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static ClipboardManager getClipboardManager(Context context) {

        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static String getBrand() {

        return Build.BRAND;
    }

    /**
     * Lint checks for hardware ids and missing permission are suppressed, so the caller must hold
     * the phone-state permission at runtime.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getDeviceId(Context context) {

        return getTelephonyManager(context).getDeviceId();
    }

    public static String getModel() {

        return Build.MODEL;
    }

    public static int getScreenHeight(Context context) {

        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * Fills a new DisplayMetrics from the default display on each call; getScreenHeight and
     * getScreenWidth read their pixel sizes from it.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager(context).getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static int getScreenWidth(Context context) {

        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * Loads the font from assets on every call, so a caller that uses it often should keep the
     * result.
     */
    public static Typeface getIconTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
    }

    public static InputMethodManager getInputMethodManager(Context context) {

        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Flags 0 asks for basic package data only; the name-lookup exception is passed on here, as it
     * is by getVersionCode and getVersionName.
     */
    public static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {

        PackageManager manager = context.getPackageManager();
        return manager.getPackageInfo(context.getPackageName(), 0);
    }

    public static PowerManager getPowerManager(Context context) {

        return (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    public static String getRegistrationId(Context context) {

        return JPushInterface.getRegistrationID(context);
    }

    /**
     * Returns the top of the window's visible frame, which equals the status bar height only once
     * the decor view is laid out with the bar showing.
     */
    public static int getStatusBarHeight(Activity activity) {

        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    public static TelephonyManager getTelephonyManager(Context context) {

        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {

        return getPackageInfo(context).versionCode;
    }

    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {

        return getPackageInfo(context).versionName;
    }

    public static WindowManager getWindowManager(Context context) {

        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static void hideKeyboard(Context context, EditText editText) {

        getInputMethodManager(context).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Reads the airplane-mode key with default 0, so a missing value counts as off and any
     * non-zero value as on.
     */
    public static boolean isAirplaneModeOn(Context context) {

        return Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static String getClipboardText(Context context) {

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        // No clip, or a clip with no items, gives an empty string. Otherwise only the first item
        // is read, and coerceToText turns a non-text item such as a URI into text.
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        return clip.getItemAt(0).coerceToText(context).toString();
    }

    /**
     * Inverse of dpToPx with the same half-up rounding: 5 px at density 1.5 gives 3.33 + 0.5 =
     * 3.83, cast to 3 dp.
     */
    public static int pxToDp(Context context, float pxValue) {

        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Same as createSpotsDialog but already shown; the caller dismisses it.
     */
    public static SpotsDialog showSpotsDialog(Context context) {

        SpotsDialog pd = new SpotsDialog(context);
        pd.show();
        return pd;
    }
}
