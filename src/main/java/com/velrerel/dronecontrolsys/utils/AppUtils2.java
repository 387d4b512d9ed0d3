/*
 * Static helpers for a drone-airspace app, grouped in one class with no fields. The largest group
 * converts airspace records between the app's flight-info beans and GeoJSON-shaped beans.
 * Flight-info JSON is read with Gson through parseObject, then written out as a single-feature
 * FeatureCollection. The geo-to-flight-info methods go the other way and swap each [longitude,
 * latitude] pair back into latitude-first points. A second group routes in-app links: routeUrl and
 * openUrl pick a target, routerJump resolves custom-scheme paths, startWebShow builds the web-view
 * extras, and start launches the intent. The remaining helpers are independent: reflection map
 * binding, Base64, URL and CRC encoding, Mercator maths and formatting.
 */
package com.velrerel.dronecontrolsys.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.widget.EditText;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.velrerel.dronecontrolsys.activity.AerialSpotAddActivity;
import com.velrerel.dronecontrolsys.activity.CommentDetailActivity;
import com.velrerel.dronecontrolsys.activity.MyGrowthActivity;
import com.velrerel.dronecontrolsys.activity.WebShowActivity;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.MAirSearchGeoEntity;
import com.velrerel.dronecontrolsys.bean.MCreateFlightInfo;
import com.velrerel.dronecontrolsys.bean.MFlightInfo;
import com.velrerel.dronecontrolsys.bean.MGeoAirSpace;
import com.velrerel.dronecontrolsys.bean.MGeoJsonStr;
import com.velrerel.dronecontrolsys.bean.MGeoQueryJson;
import com.velrerel.dronecontrolsys.bean.MProperties;
import com.velrerel.dronecontrolsys.http.AppUrlRequest;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Holds only static methods and no instance state, so calls can be made in any order from any
 * context.
 */
public class AppUtils2 {

    /**
     * 将航线信息 JSON（double[] 点，顺序为纬度、经度）转换为 GeoJSON 空域，多边形会闭合
     */
    public static MGeoAirSpace flightInfoToGeoJson(String flightInfo) {
        // Gson parse; null JSON or a parse failure yields null, which makes the whole method
        // return null.
        MFlightInfo mFlightInfo = parseObject(MFlightInfo.class, flightInfo);
        if (mFlightInfo != null) {
            MGeoAirSpace mGeoAirSpace = new MGeoAirSpace();
            ArrayList<MGeoJsonStr> list = new ArrayList<>();
            MGeoJsonStr feature = new MGeoJsonStr();
            MGeoQueryJson mGeoQueryJson = new MGeoQueryJson();
            MProperties mProperties = new MProperties();
            feature.type = "Feature";
            // Only the three GeoJSON geometry names are handled; any other airSpaceType leaves the
            // geometry's type and coordinates unset but still returns a one-feature collection.
            if (TextUtils.equals("Point", mFlightInfo.airSpaceType)) {
                // Only a Point geometry carries a radius, kept in the feature's properties rather
                // than in the geometry.
                mProperties.radius = mFlightInfo.CrcularrRadiu;
                mGeoQueryJson.type = "Point";
                ArrayList<Double> coordinatesList = new ArrayList<>();
                // Stored points are [lat, lng] but GeoJSON wants [lng, lat], so each pair is
                // swapped; for a Point every stored point is appended into one flat list, giving
                // [lng, lat] for the usual single point.
                for (int i = 0; i < mFlightInfo.pointLists.size(); i++) {
                    coordinatesList.add(mFlightInfo.pointLists.get(i)[1]);
                    coordinatesList.add(mFlightInfo.pointLists.get(i)[0]);
                }
                mGeoQueryJson.coordinates = coordinatesList;
            } else if (TextUtils.equals("LineString", mFlightInfo.airSpaceType)) {
                ArrayList pointLists = new ArrayList<>();
                mGeoQueryJson.type = "LineString";
                // A LineString gets one [lng, lat] sub-list per point, in stored order.
                for (int i = 0; i < mFlightInfo.pointLists.size(); i++) {
                    ArrayList point = new ArrayList<>();
                    point.add(mFlightInfo.pointLists.get(i)[1]);
                    point.add(mFlightInfo.pointLists.get(i)[0]);
                    pointLists.add(point);
                }
                mGeoQueryJson.coordinates = pointLists;
            } else if (TextUtils.equals("Polygon", mFlightInfo.airSpaceType)) {
                ArrayList rings = new ArrayList<>();
                ArrayList pointLists = new ArrayList<>();
                // A Polygon's single outer ring is built from the points, swapped to [lng, lat].
                for (int i = 0; i < mFlightInfo.pointLists.size(); i++) {
                    ArrayList point = new ArrayList<>();
                    point.add(mFlightInfo.pointLists.get(i)[1]);
                    point.add(mFlightInfo.pointLists.get(i)[0]);
                    pointLists.add(point);
                }
                // The ring is closed by repeating the first point: stored points A, B, C become
                // the ring [A, B, C, A]. The size check keeps an empty list from failing on
                // get(0).
                if (mFlightInfo.pointLists.size() > 0) {
                    ArrayList p = new ArrayList<>();
                    p.add(mFlightInfo.pointLists.get(0)[1]);
                    p.add(mFlightInfo.pointLists.get(0)[0]);
                    pointLists.add(p);
                }
                mGeoQueryJson.type = "Polygon";
                // GeoJSON polygons are a list of rings, so the one ring is wrapped in an outer
                // list.
                rings.add(pointLists);
                mGeoQueryJson.coordinates = rings;
            }
            feature.geometry = mGeoQueryJson;
            feature.properties = mProperties;
            list.add(feature);
            mGeoAirSpace.type = "FeatureCollection";
            mGeoAirSpace.features = list;
            return mGeoAirSpace;
        }
        return null;
    }

    /**
     * Returns the "HH:mm" part of a timestamp. The date is first normalized by DateUtils; if that
     * throws, the original string is trimmed instead.
     */
    public static String shortTime(String date) {
        try {
            date = DateUtils.normalizeIsoDate(date, "T");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(date)) {
            // Drops everything up to the first space, then everything from the last colon, so
            // "<day> 13:45:30" becomes "13:45". Without a space the first step keeps the whole
            // string.
            date = date.substring(date.indexOf(" ") + 1, date.length());
            date = date.substring(0, date.lastIndexOf(":"));
        }
        return date;
    }

    /**
     * Joins list elements with commas by stripping the brackets and every space from the list's
     * toString: [a, b c] gives "a,bc", since spaces inside elements are removed too, and an empty
     * list gives "".
     */
    public static String listToCsv(ArrayList<String> list) {
        String result = "" + list;
        result = result.substring(1, result.length() - 1).replaceAll(" ", "");
        return result;
    }

    /**
     * Formats decimal degrees as degrees, minutes and seconds, with minutes and seconds truncated
     * (not rounded) and zero-padded to two digits. For example, 30.5125 gives 30°, 30.75 → 30',
     * then about 45".
     */
    public static String formatDms(double x) {
        int degrees = (int) x;
        String result;
        result = String.valueOf(degrees) + "°";
        double minutesExact = (x - degrees) * 60;
        int minutes = (int) minutesExact;
        if (Math.abs(minutes) < 10) {
            result += "0" + String.valueOf(minutes) + "'";
        } else {
            result += String.valueOf(minutes) + "'";
        }
        double secondsExact = (minutesExact - minutes) * 60;
        int seconds = (int) secondsExact;
        if (Math.abs(seconds) < 10) {
            result += "0" + String.valueOf(seconds) + "\"";
        } else {
            result += String.valueOf(seconds) + "\"";
        }

        // Negative input yields negative minutes and seconds too (the padding check uses abs), and
        // every minus sign is stripped here, so -30.5125 formats the same as 30.5125.
        result = result.replaceAll("-","");
        return result;
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Both arrays are [latitude, longitude]; AMap computes the straight-line distance between
     * them.
     */
    public static float distanceCalculate(double[] start, double[] end) {
        return AMapUtils.calculateLineDistance(new LatLng(start[0], start[1]), new LatLng(end[0], end[1]));
    }

    /**
     * Fetches a URL by its key through AppUrlRequest and, in the success callback, opens it in the
     * web view with the login token appended and an empty title. Errors are ignored, so nothing
     * opens on failure.
     */
    private static void routerJump(final String urlType, final Context context) {
        AppUrlRequest appUrlRequest = new AppUrlRequest();
        appUrlRequest.setListener(new AppUrlRequest.AppUrlCallback() {
            @Override
            public void onAppUrlError(String errorMsg) {
            }

            @Override
            public void onAppUrl(String data) {
                AppUtils2.startWebShow(data, true, "", context);
            }
        });
        appUrlRequest.requestAppUrl(urlType);
    }

    public static void routeUrl(String url, boolean needLogin, String title, Context context) {

        // Links with the app's custom scheme are dispatched by host and path; anything else opens
        // directly in the web view.
        Uri uri = Uri.parse(url);
        if ("ucare".equals(uri.getScheme())) {
            routerJump(uri, needLogin, title, context);
        } else {
            startWebShow(url, needLogin, title, context);
        }
    }

    /**
     * Compares the class name of the top activity in the first task returned by ActivityManager
     * with className; a null context or an empty name gives false.
     */
    public static boolean isTopActivity(Context context, String className){
        if(context == null || TextUtils.isEmpty(className)) return false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        if(runningTaskInfos != null && runningTaskInfos.size()>0){
            String topClassname = runningTaskInfos.get(0).topActivity.getClassName();
            if(className.equals(topClassname)){
                return true;
            }
        }
        return false;
    }


    /**
     * 判断类中是否有对应方法
     */
    public static boolean hasMethod(final Class<?> type, final String method) {
        // getMethods lists public methods, inherited ones included, and the match is by name only,
        // so any overload counts.
        final Method[] methods = type.getMethods();
        if (methods != null) {
            for (int i = 0; i < methods.length; i++) {
                if (methods[i].getName().equals(method)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isHttps(String url) {
        if(url!=null)return url.startsWith("https");
        return false;
    }

    /**
     * Scans all installed packages for one fixed package name.
     */
    public static boolean isQQInstalled(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        // The empty-string test runs first and is null-safe, so a null className also returns
        // false.
        if ("".equals(className) || className == null) {
            return false;
        } else {
            ActivityManager activityManager = (ActivityManager) mContext
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<RunningServiceInfo> serviceList = activityManager
                    .getRunningServices(30);
            for (int i = 0; i < serviceList.size(); i++) {
                if (serviceList.get(i).service.getClassName().toString()
                        .equals(className) == true) {
                    isRunning = true;
                    break;
                }
            }
        }
        return isRunning;
    }

    /**
     * Returns true when the JSON cannot be parsed, is null, or has no features list; otherwise
     * true only for zero or one feature.
     */
    public static boolean containsAtMostOne(String json) {
        MGeoAirSpace mGeoAirSpace = parseObject(MGeoAirSpace.class, json);
        if (mGeoAirSpace == null) return true;
        ArrayList<MGeoJsonStr> features = mGeoAirSpace.features;
        if (features == null) return true;
        return (mGeoAirSpace.features.size() <= 1);
    }

    public static boolean isWebUrl(String stringUrl) {
        // Requires the whole string to match the platform's WEB_URL pattern, not just a substring.
        if(stringUrl!=null)return Patterns.WEB_URL.matcher(stringUrl).matches();
        return false;
    }

    /**
     * Same installed-package scan as isQQInstalled, for a different fixed package name.
     */
    public static boolean isWeixinInstalled(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds an instance of tClass from a map by calling, for each declared field of tClass only
     * (not inherited ones), a public setter named "set" plus the capitalized field name. Values
     * are converted through String.valueOf and then parsed to the field's type. Each field that
     * fails is logged and skipped, so the result can be partly filled.
     */
    public static Object parseObjectFromMap(Class tClass, Map<String, Object> map) {
        if (map == null)
            return null;
        Field[] fields = tClass.getDeclaredFields();
        Object instance = null;
        try {
            // newInstance needs an accessible no-argument constructor; if it fails, the exception
            // is logged and instance stays null.
            instance = tClass.newInstance();
        } catch (InstantiationException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        }
        for (int j = 0; j < fields.length; j++) {
            Field field = fields[j];
            String fieldName = field.getName();
            // For a field named "speed" this looks for "setSpeed".
            String methodName = "set" + fieldName.substring(0, 1).toUpperCase()
                    + fieldName.substring(1);
            Class<?> fieldType = field.getType();
            try {
                // hasMethod matches by name only; the exact parameter type is checked by getMethod
                // below, and a mismatch (such as an Integer setter for an int field) throws
                // NoSuchMethodException, which is caught.
                if (!(AppUtils2.hasMethod(tClass, methodName)))
                    continue;
                if (fieldType == String.class) {
                    // A missing String entry sets null rather than the text "null".
                    tClass.getMethod(methodName, fieldType).invoke(instance,
                            map.get(fieldName) == null ? null : String.valueOf(map.get(fieldName)));
                } else if (fieldType == int.class || fieldType == Integer.class) {
                    // A missing numeric entry becomes the string "null", and parsing it throws
                    // NumberFormatException; that is an IllegalArgumentException, so it is caught
                    // below and the field is skipped.
                    tClass.getMethod(methodName, fieldType)
                            .invoke(instance, Integer.parseInt(String.valueOf(map.get(fieldName))));
                } else if (fieldType == boolean.class || fieldType == Boolean.class) {
                    // Boolean.parseBoolean never throws: a missing entry or any text other than
                    // "true" (in any letter case) sets false.
                    tClass.getMethod(methodName, fieldType)
                            .invoke(instance, Boolean.parseBoolean(String.valueOf(map.get(fieldName))));
                } else if (fieldType == short.class || fieldType == Short.class) {
                    tClass.getMethod(methodName, fieldType)
                            .invoke(instance, Short.parseShort(String.valueOf(map.get(fieldName))));
                } else if (fieldType == long.class || fieldType == Long.class) {
                    tClass.getMethod(methodName, fieldType)
                            .invoke(instance, Long.parseLong(String.valueOf(map.get(fieldName))));
                } else if (fieldType == double.class || fieldType == Double.class) {
                    tClass.getMethod(methodName, fieldType)
                            .invoke(instance, Double.parseDouble(String.valueOf(map.get(fieldName))));
                } else if (fieldType == float.class || fieldType == Float.class) {
                    tClass.getMethod(methodName, fieldType)
                            .invoke(instance, Float.parseFloat(String.valueOf(map.get(fieldName))));
                } else if (fieldType == BigInteger.class) {
                    // BigInteger values go through Long.parseLong, so they must fit in a long.
                    tClass.getMethod(methodName, fieldType)
                            .invoke(instance, BigInteger.valueOf(Long.parseLong(String.valueOf(map.get(fieldName)))));
                } else if (fieldType == BigDecimal.class) {
                    tClass.getMethod(methodName, fieldType)
                            .invoke(instance, new BigDecimal(String.valueOf(map.get(fieldName))));
                } else if (fieldType == Date.class) {
                    // Date fields are set only from java.sql.Date, Time or Timestamp values, each
                    // converted by its epoch milliseconds; a missing value or any other class
                    // leaves the field unset.
                    if (map.get(fieldName) == null)
                        continue;
                    Method setM = tClass.getMethod(methodName, fieldType);
                    if (map.get(fieldName).getClass() == java.sql.Date.class) {
                        java.sql.Date sqlDate = (java.sql.Date) map.get(fieldName);
                        Date date = new Date(sqlDate.getTime());
                        setM.invoke(instance, date);
                    } else if (map.get(fieldName).getClass() == java.sql.Time.class) {
                        java.sql.Time sqlTime = (java.sql.Time) map.get(fieldName);
                        Date date = new Date(sqlTime.getTime());
                        setM.invoke(instance, date);
                    } else if (map.get(fieldName).getClass() == java.sql.Timestamp.class) {
                        java.sql.Timestamp sqlTime = (java.sql.Timestamp) map.get(fieldName);
                        Date date = new Date(sqlTime.getTime());
                        setM.invoke(instance, date);
                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * 去掉行政区划名称中的省、市、区、县等后缀
     */
    public static String normalizeRegionName(String name) {
        // Expects a non-empty name, since the last character is read below. Every "省" is removed
        // first.
        String result = name.replace("省", "");
        // "市" is removed (all occurrences) only when the name ends with it, so a city-level name
        // loses its suffix.
        if (result.substring(result.length() - 1, result.length()).contains("市")) {
            result = result.replace("市", "");
        }
        // Order matters: "地区" and "自治区" are removed before the bare "区", and "自治县" before "县", so
        // longer suffixes are not left half-stripped. replace removes every occurrence, not only a
        // trailing one.
        return result.replace("地区", "").replace("自治区", "").replace("区", "")
                .replace("自治县", "").replace("旗", "").replace("县", "").replace("盟", "");
    }

    /**
     * Routes a link to a screen by scheme and host. Custom-scheme post details need a non-empty
     * "id" query value. The experience and credits hosts open their own pages, and the
     * webview/open path goes through routerJump. Every other URL opens in the web view with an
     * empty title and the "usetitle" marker. A null URL does nothing.
     */
    public static void openUrl(String url, Context context) {
        if (url == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        String id = uri.getQueryParameter("id");
        uri.getQueryParameter("url");
        String scheme = uri.getScheme();
        String path = uri.getPath();
        String host = uri.getHost();
        Log.i("zhangsan", "OpenUrlManager: " + url);
        // The id is passed as the "HCID" extra with STYLE 1; from an Activity it starts for result
        // with request code 0, otherwise via start so a new task is added.
        if ("ucare".equals(scheme) && "postdetail".equals(host) && !TextUtils.isEmpty(id)) {
            Intent intent = new Intent(context, CommentDetailActivity.class);
            intent.putExtra("HCID", id);
            intent.putExtra("STYLE", 1);
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 0);
            } else {
                start(context, intent);
            }
        } else if ("ucare".equals(scheme) && "myexperience".equals(host)) {
            Intent intent = new Intent(context, MyGrowthActivity.class);
            // setFlags replaces any flags, so this activity always starts in a new task, even from
            // an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if ("ucare".equals(scheme) && "mycredits".equals(host)) {
            // Matches on host alone, so a credits link with any path opens the mall URL fetched by
            // key.
            routerJump("INTEGRAL_MALL_URL", context);
        } else if ("ucare".equals(scheme) && "webview/open".equals(host + path)) {
            routerJump(uri, false, null, context);
        } else {
            Bundle params = new Bundle();
            params.putString("webUrl", url);
            params.putString("title", "");
            params.putString("usetitle", "usetitle");
            Intent intent = new Intent(context, WebShowActivity.class);
            intent.putExtras(params);
            start(context, intent);
        }
    }

    /** A start from a context that is no activity (a push receiver's) needs a new task. */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the add-spot screen at the last saved location, read from SpUtils as strings with null
     * defaults; if either coordinate is missing, nothing opens.
     */
    private static void openAerialSpotAdd(final Context context) {
        String longitude = null;
        longitude = SpUtils.getString(context, "location_longitude", longitude);
        String latitude = null;
        latitude = SpUtils.getString(context, "location_latitude", latitude);
        if (longitude == null || latitude == null) {
            return;
        }

        Intent intent = new Intent(context, AerialSpotAddActivity.class);
        // The saved strings are parsed into doubles and passed as the "lat" and "lng" extras.
        intent.putExtra("lat",Double.valueOf(latitude));
        intent.putExtra("lng",Double.valueOf(longitude));
        start(context, intent);
    }

    /**
     * Wraps a JSON string as an OkHttp request body with a UTF-8 JSON content type.
     */
    public static RequestBody toJsonRequestBody(String json) {
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                json);
    }

    public static ArrayList<LatLng> toLatLngList(ArrayList<MAirSearchGeoEntity> searchGeos) {
        ArrayList<LatLng> list = new ArrayList<>();
        for (MAirSearchGeoEntity entity : searchGeos) {
            // Each entity's y becomes the latitude and x the longitude.
            list.add(new LatLng(entity.getY(),entity.getX()));
        }
        return list;
    }

    /**
     * 处理 ucare:// 路由（host + path）
     */
    private static void routerJump(Uri uri, boolean needLogin, String title, Context context) {
        switch (uri.getHost() + uri.getPath()) {
            case "poipost/create": {
                openAerialSpotAdd(context);
                break;
            }
            case "webview/open": {
                String url = uri.getQueryParameter("url");
                // Without a "url" query value there is nothing to open.
                if(url==null) return;
                startWebShow(url, needLogin, title, context);
                break;
            }
            case "mycredits/": {
                routerJump("INTEGRAL_MALL_URL", context);
                break;
            }
        }

    }

    public static String base64Decode(String encodeData) {

        // Empty or null input returns null; decoded bytes become text in the platform default
        // charset.
        return TextUtils.isEmpty(encodeData) ? null : new String(Base64.decode(encodeData.getBytes(), Base64.DEFAULT));
    }

    public static String base64Encode(String value) {

        // Empty or null input returns null. With Base64.DEFAULT the output is wrapped with line
        // breaks and ends with a newline.
        return TextUtils.isEmpty(value) ? null : Base64.encodeToString(value.getBytes(), Base64.DEFAULT);
    }

    public static String urlDecode(String valueUtf) {
        try {
            // Empty or null input returns null.
            return TextUtils.isEmpty(valueUtf) ? null : URLDecoder.decode(valueUtf, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If UTF-8 were unsupported, a fixed share caption is returned in place of the decoded
            // value.
            return "U-Care分享";
        }
    }

    /**
     * Opens url in WebShowActivity. When needLogin is set, the app's token is added as a query
     * parameter with the right separator: "…/p" becomes "…/p?token=T" and "…/p?a=1" becomes
     * "…/p?a=1&token=T".
     */
    private static void startWebShow(String url, boolean needLogin, String title, Context context) {
        Bundle params = new Bundle();
        if (needLogin) {
            params.putString("webUrl", url + (url.contains("?") ? "&" : "?") + "token=" + UCareApplication.getInstance().getToken());
        } else {
            params.putString("webUrl", url);
        }
        params.putString("title", title);
        // With no title, the "usetitle" marker is added as well.
        if (TextUtils.isEmpty(title)) {
            params.putString("usetitle", "usetitle");
        }
        Intent intent = new Intent(context, WebShowActivity.class);
        intent.putExtras(params);
        start(context, intent);
    }

    /**
     * 去掉小数秒部分，并把 "T" 换成空格
     */
    public static String formatTime(String time) {
        // Cuts at the first "." anywhere in the string, then swaps every "T" for a space:
        // "<day>T08:15:00.250" becomes "<day> 08:15:00". time must not be null.
        if (time.contains(".")) {
            time = time.substring(0, time.indexOf("."));
        }
        return time.contains("T") ? time.replace("T", " ") : time;
    }

    public static String toJson(Object obj) {
        return new Gson().toJson(obj);
    }

    public static int getVersionCode(Context context) {
        try {
            // Returns 0 when the package name cannot be found.
            return AndroidUtils.getVersionCode(context);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Encoding is application/x-www-form-urlencoded, so spaces become "+"; these two methods
     * differ only in the byte charset.
     */
    public static String urlEncodeUtf8(String str) throws UnsupportedEncodingException {
        return URLEncoder.encode(str, "UTF-8");
    }

    public static String urlEncodeGBK(String str) throws UnsupportedEncodingException {
        return URLEncoder.encode(str, "GBK");
    }

    /**
     * CRC-16/MODBUS，结果低字节在前
     */
    public static String crc16Hex(byte[] data) {
        // Computes the checksum over a copy of the input.
        int len = data.length;
        byte[] data_in = new byte[len];
        for (int i = 0; i < data.length; i++) {
            data_in[i] = data[i];
        }

        // Starts from 0xFFFF and, for each byte, folds it in and shifts eight times, XOR-ing with
        // the reflected polynomial 0xA001 whenever the low bit is set.
        int crc = 0xFFFF;
        for (int i = 0; i < len; i++) {
            // Java bytes are signed, so adding 256 maps -1..-128 back to 255..128.
            int unsignedByte = data_in[i];
            if (unsignedByte < 0) {
                unsignedByte += 256;
            }
            crc = crc ^ unsignedByte;
            for (int k = 8; k != 0; k--) {
                if ((crc & 1) != 0) {
                    crc = crc >> 1 ^ 0xA001;
                } else {
                    crc = crc >> 1;
                }
            }
        }
        // The hex string has no leading zeros, so it is padded to four digits and its two bytes
        // swapped: 0x1234 gives "3412", 0x0ABC gives "0abc" then "bc0a", and 0x3F gives "3f00".
        String crc16 = Integer.toHexString(crc);
        if (crc16.length() == 4) {
            crc16 = crc16.substring(2, 4) + crc16.substring(0, 2);

        } else if (crc16.length() == 3) {
            crc16 = "0" + crc16;
            crc16 = crc16.substring(2, 4) + crc16.substring(0, 2);

        } else if (crc16.length() <= 2) {
            crc16 = (crc16.length() == 1 ? "0" : "") + crc16 + "00";
        }
        Log.i("FirmwareUpdate", "Make_CRC: ->" + crc16.toUpperCase());

        return crc16.toUpperCase();
    }


    public static String getEditTextString(EditText editText) {
        // Returns the trimmed text, or "" for a null view or blank text.
        return (editText == null || editText.getText() == null || editText.getText().toString().trim().equals("")) ? "" : editText.getText().toString().trim();
    }

    public static String formatNumber(double number,int fractionDigits){
        // Uses the default locale, so grouping separators and the decimal mark follow it. For
        // example, 1234.5678 with 2 digits may print "1,234.57"; trailing zeros are dropped.
        NumberFormat number_format = NumberFormat.getNumberInstance();
        number_format.setMaximumFractionDigits(fractionDigits);
        return number_format.format(number);
    }

    public static <T> ArrayList<T> parseArray(Class<T> tClass, String strJson) {
        ArrayList<T> list = null;
        try {
            Gson gson = new Gson();
            // The runtime type ArrayList<tClass> lets Gson build elements of the right class
            // instead of generic maps; any parse failure is logged and returns null.
            list = gson.fromJson(strJson, TypeToken.getParameterized(ArrayList.class, tClass).getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static <T> ArrayList<T> arrayJsonToList(Class<T[]> tClass, String strJson) {
        // Parses into an array type such as Foo[].class and copies it into a modifiable ArrayList;
        // parse errors are not caught here.
        return new ArrayList<T>(Arrays.<T>asList(new Gson().fromJson(strJson, tClass)));
    }

    public static <T> ArrayList<T> parseJsonList(Class<T> tClass, String strJsonArray) {
        Gson gson = new Gson();
        ArrayList<T> resultList = new ArrayList<>();
        JsonParser parser = new JsonParser();
        // Throws if the input is not a JSON array; each element is then converted on its own.
        JsonArray array = parser.parse(strJsonArray).getAsJsonArray();
        for (final JsonElement json : array) {
            resultList.add(gson.fromJson(json, tClass));
        }
        return resultList;
    }

    /**
     * Returns null for null JSON or on any parse failure, which callers use as their "no data"
     * signal.
     */
    public static <T> T parseObject(Class<T> tClass, String json) {
        if (json == null)
            return null;
        T obj = null;
        try {
            Gson gson = new Gson();
            obj = gson.fromJson(json, tClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Flattens a GeoJSON airspace into LatLng points, swapping each [lng, lat] pair. Features are
     * read in order: points from every feature go into one list, while airSpaceType (and the
     * radius for a Point) is overwritten, so the last matching feature's type wins. A null input
     * or null features list yields an info with an empty list and the type left unset.
     */
    public static MCreateFlightInfo geoJsonToCreateFlightInfo(MGeoAirSpace mGeoAirSpaceWithPoint) {
        MCreateFlightInfo info = new MCreateFlightInfo();

        ArrayList<LatLng> lineList = new ArrayList<>();
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        if (mGeoAirSpaceWithPoint != null) {
            if (mGeoAirSpaceWithPoint.features != null) {
                for (int i = 0; i < mGeoAirSpaceWithPoint.features.size(); i++) {
                    // Polygon coordinates are a list of rings, each a list of [lng, lat] pairs;
                    // all rings are flattened into one list, including any closing point repeated
                    // from the ring's start.
                    if (TextUtils.equals("Polygon", mGeoAirSpaceWithPoint.features.get(i).geometry.type) && mGeoAirSpaceWithPoint.features.get(i).geometry.coordinates != null) {
                        info.airSpaceType = "Polygon";
                        ArrayList coordinates = mGeoAirSpaceWithPoint.features.get(i).geometry.coordinates;
                        for (int j = 0; j < coordinates.size(); j++) {
                            PolygonOptions polygonOptions = new PolygonOptions();
                            for (int k = 0; k < ((ArrayList) coordinates.get(j)).size(); k++) {
                                polygonOptions.add(new LatLng(((ArrayList<Double>) ((ArrayList) coordinates.get(j)).get(k)).get(1),
                                        ((ArrayList<Double>) ((ArrayList) coordinates.get(j)).get(k)).get(0)));
                                lineList.add(new LatLng(((ArrayList<Double>) ((ArrayList) coordinates.get(j)).get(k)).get(1),
                                        ((ArrayList<Double>) ((ArrayList) coordinates.get(j)).get(k)).get(0)));
                                bounds.include(new LatLng(((ArrayList<Double>) ((ArrayList) coordinates.get(j)).get(k)).get(1),
                                        ((ArrayList<Double>) ((ArrayList) coordinates.get(j)).get(k)).get(0)));
                            }
                        }
                    } else if (TextUtils.equals("LineString", mGeoAirSpaceWithPoint.features.get(i).geometry.type) && mGeoAirSpaceWithPoint.features.get(i).geometry.coordinates != null) {
                        info.airSpaceType = "LineString";
                        ArrayList coordinates = mGeoAirSpaceWithPoint.features.get(i).geometry.coordinates;
                        PolylineOptions polylineOptions = new PolylineOptions();
                        // A LineString's coordinates are a direct list of [lng, lat] pairs.
                        for (int j = 0; j < coordinates.size(); j++) {
                            polylineOptions.add(new LatLng(((ArrayList<Double>) coordinates.get(j)).get(1),
                                    ((ArrayList<Double>) coordinates.get(j)).get(0)));
                            lineList.add(new LatLng(((ArrayList<Double>) coordinates.get(j)).get(1),
                                    ((ArrayList<Double>) coordinates.get(j)).get(0)));
                            bounds.include(new LatLng(((ArrayList<Double>) coordinates.get(j)).get(1),
                                    ((ArrayList<Double>) coordinates.get(j)).get(0)));
                        }
                    } else if (TextUtils.equals("Point", mGeoAirSpaceWithPoint.features.get(i).geometry.type) && mGeoAirSpaceWithPoint.features.get(i).geometry.coordinates != null) {
                        // A Point's coordinates are one flat [lng, lat] pair, and its radius comes
                        // from the feature's properties.
                        info.CrcularrRadiu = mGeoAirSpaceWithPoint.features.get(i).properties.radius;
                        info.airSpaceType = "Point";
                        ArrayList coordinates = mGeoAirSpaceWithPoint.features.get(i).geometry.coordinates;
                        lineList.add(new LatLng(((Double) coordinates.get(1)), ((Double) coordinates.get(0))));
                    }
                }
            }
        }
        info.pointLists = lineList;
        return info;
    }

    /**
     * Same walk as geoJsonToCreateFlightInfo, but each point is stored as a double[]{lat, lng},
     * the form flightInfoToGeoJson reads back.
     */
    public static MFlightInfo geoSpaceToFlightInfo(MGeoAirSpace mGeoAirSpaceWithPoint) {
        MFlightInfo info = new MFlightInfo();
        ArrayList<double[]> lineList = new ArrayList<>();
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        if (mGeoAirSpaceWithPoint != null) {
            if (mGeoAirSpaceWithPoint.features != null) {
                for (int i = 0; i < mGeoAirSpaceWithPoint.features.size(); i++) {
                    if (TextUtils.equals("Polygon", mGeoAirSpaceWithPoint.features.get(i).geometry.type) && mGeoAirSpaceWithPoint.features.get(i).geometry.coordinates != null) {
                        info.airSpaceType = "Polygon";
                        ArrayList coordinates = mGeoAirSpaceWithPoint.features.get(i).geometry.coordinates;
                        for (int j = 0; j < coordinates.size(); j++) {
                            PolygonOptions polygonOptions = new PolygonOptions();
                            for (int k = 0; k < ((ArrayList) coordinates.get(j)).size(); k++) {
                                polygonOptions.add(new LatLng(((ArrayList<Double>) ((ArrayList) coordinates.get(j)).get(k)).get(1),
                                        ((ArrayList<Double>) ((ArrayList) coordinates.get(j)).get(k)).get(0)));
                                lineList.add(new double[]{((ArrayList<Double>) ((ArrayList) coordinates.get(j)).get(k)).get
                                        (1), ((ArrayList<Double>) ((ArrayList) coordinates.get(j)).get(k)).get(0)});
                                bounds.include(new LatLng(((ArrayList<Double>) ((ArrayList) coordinates.get(j)).get(k)).get(1),
                                        ((ArrayList<Double>) ((ArrayList) coordinates.get(j)).get(k)).get(0)));
                            }
                        }
                    } else if (TextUtils.equals("LineString", mGeoAirSpaceWithPoint.features.get(i).geometry.type) && mGeoAirSpaceWithPoint.features.get(i).geometry.coordinates != null) {
                        info.airSpaceType = "LineString";
                        ArrayList coordinates = mGeoAirSpaceWithPoint.features.get(i).geometry.coordinates;
                        PolylineOptions polylineOptions = new PolylineOptions();
                        for (int j = 0; j < coordinates.size(); j++) {
                            polylineOptions.add(new LatLng(((ArrayList<Double>) coordinates.get(j)).get(1),
                                    ((ArrayList<Double>) coordinates.get(j)).get(0)));
                            lineList.add(new double[]{((ArrayList<Double>) coordinates.get(j)).get(1),
                                    ((ArrayList<Double>) coordinates.get(j)).get(0)});
                            bounds.include(new LatLng(((ArrayList<Double>) coordinates.get(j)).get(1),
                                    ((ArrayList<Double>) coordinates.get(j)).get(0)));
                        }
                    } else if (TextUtils.equals("Point", mGeoAirSpaceWithPoint.features.get(i).geometry.type) && mGeoAirSpaceWithPoint.features.get(i).geometry.coordinates != null) {
                        info.CrcularrRadiu = mGeoAirSpaceWithPoint.features.get(i).properties.radius;
                        info.airSpaceType = "Point";
                        ArrayList coordinates = mGeoAirSpaceWithPoint.features.get(i).geometry.coordinates;
                        lineList.add(new double[]{((Double) coordinates.get(1)), ((Double) coordinates.get(0))});
                    }
                }
            }
        }
        info.pointLists = lineList;
        return info;
    }

    /**
     * Decodes each image file and Base64-encodes it through ImageUtils, joining the results with
     * ";". Each entry gets a leading separator, and only the first one is cut, so an empty array
     * gives null.
     */
    public static String bitmapToString(String[] filePaths) {
        StringBuilder result = new StringBuilder();
        for (String path : filePaths) {
            result.append(";");
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            result.append(ImageUtils.encodeBase64(bitmap));
        }
        return result.toString().length() == 0 ? null : result.substring(1);
    }
    /**
     * Makes one random "<uuid>.png" name per ";"-separated segment, joined with ";". Because
     * "".split(";") has one element, an empty string still gets one name.
     */
    public static String createPngNameByBitStr(String base64String){
        if (base64String == null) return null;
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < base64String.split(";").length; i++) {
            s.append(";").append(getUUID()).append(".png");
        }
        return s.toString().length() == 0 ? null : s.substring(1);
    }

    /**
     * Grows the box from a to b by a quarter of its span on each side: a = (10, 20) and b = (14,
     * 28) give margins of 1 and 2, so the result is (9, 18) and (15, 30).
     */
    public static ArrayList<LatLng> expandBounds(LatLng aPoint, LatLng bPoint) {
        ArrayList<LatLng> list = new ArrayList<>();
        double lngMargin = (bPoint.longitude - aPoint.longitude) / 4;
        double latMargin = (bPoint.latitude - aPoint.latitude) / 4;
        //第一个  a点的左下相减
        LatLng lb = new LatLng(aPoint.latitude - latMargin, aPoint.longitude - lngMargin);
        list.add(lb);
        //第二个  b点的右上相加
        LatLng rt = new LatLng(bPoint.latitude + latMargin, bPoint.longitude + lngMargin);
        list.add(rt);
        return list;
    }


    /**
     * xy holds lat1, lng1, lat2, lng2; the AMap distance between the two points is divided by
     * 2000.
     */
    public static float segmentDistanceKm(double[] xy) {
        LatLng mlxLatLng1 = new LatLng(xy[0], xy[1]);
        LatLng mlxLatLng2 = new LatLng(xy[2], xy[3]);
        return AMapUtils.calculateLineDistance(mlxLatLng1, mlxLatLng2) / 2000;
    }

    /**
     * Inverse spherical Mercator: x scales linearly to longitude, and y is scaled the same way and
     * then passed through the inverse Gudermannian 2·atan(e^y) − π/2 to give latitude. For
     * example, (0, 0) maps to (0, 0).
     */
    public static LatLng mercator2lonLat(double mercatorX, double mercatorY) {
        //mercatorX 经度
        double x = mercatorX / 20037508.34 * 180;
        //mercatorY  纬度
        double y = mercatorY / 20037508.34 * 180;
        y = 180 / Math.PI * (2 * Math.atan(Math.exp(y * Math.PI / 180)) - Math.PI / 2);
        return new LatLng(y, x);
    }

    /**
     * Forward spherical Mercator, taking longitude first: x is linear in longitude, and y is
     * ln(tan((90 + lat)·π/360)), turned into degrees and scaled like x. Returns {x, y}.
     */
    public static double[] latLngToMercator(double lon, double lat) {
        double[] xy = new double[2];
        double x = lon * 20037508.342789 / 180;
        double y = Math.log(Math.tan((90 + lat) * Math.PI / 360)) / (Math.PI / 180);
        y = y * 20037508.342789 / 180;
        xy[0] = x;
        xy[1] = y;
        return xy;

    }

    /**
     * Like flightInfoToGeoJson, but the stored points are LatLng objects and the polygon ring is
     * not closed: the ring holds exactly the stored points.
     */
    public static MGeoAirSpace createFlightInfoToGeoJson(String flightInfo) {
        MCreateFlightInfo mFlightInfo = parseObject(MCreateFlightInfo.class, flightInfo);
        if (mFlightInfo != null) {
            MGeoAirSpace mGeoAirSpace = new MGeoAirSpace();
            ArrayList<MGeoJsonStr> list = new ArrayList<>();
            MGeoJsonStr feature = new MGeoJsonStr();
            MGeoQueryJson mGeoQueryJson = new MGeoQueryJson();
            MProperties mProperties = new MProperties();
            feature.type = "Feature";
            if (TextUtils.equals("Point", mFlightInfo.airSpaceType)) {
                mProperties.radius = mFlightInfo.CrcularrRadiu;
                mGeoQueryJson.type = "Point";
                ArrayList<Double> coordinatesList = new ArrayList();
                for (int i = 0; i < mFlightInfo.pointLists.size(); i++) {
                    coordinatesList.add(mFlightInfo.pointLists.get(i).longitude);
                    coordinatesList.add(mFlightInfo.pointLists.get(i).latitude);
                }
                mGeoQueryJson.coordinates = coordinatesList;
            } else if (TextUtils.equals("LineString", mFlightInfo.airSpaceType)) {
                ArrayList pointLists = new ArrayList();
                mGeoQueryJson.type = "LineString";
                for (int i = 0; i < mFlightInfo.pointLists.size(); i++) {
                    ArrayList point = new ArrayList();
                    point.add(mFlightInfo.pointLists.get(i).longitude);
                    point.add(mFlightInfo.pointLists.get(i).latitude);
                    pointLists.add(point);
                }
                mGeoQueryJson.coordinates = pointLists;
            } else if (TextUtils.equals("Polygon", mFlightInfo.airSpaceType)) {
                ArrayList rings = new ArrayList();
                ArrayList pointLists = new ArrayList();
                for (int i = 0; i < mFlightInfo.pointLists.size(); i++) {
                    ArrayList point = new ArrayList();
                    point.add(mFlightInfo.pointLists.get(i).longitude);
                    point.add(mFlightInfo.pointLists.get(i).latitude);
                    pointLists.add(point);
                }
                mGeoQueryJson.type = "Polygon";
                rings.add(pointLists);
                mGeoQueryJson.coordinates = rings;
            }
            feature.geometry = mGeoQueryJson;
            feature.properties = mProperties;
            list.add(feature);
            mGeoAirSpace.type = "FeatureCollection";
            mGeoAirSpace.features = list;
            return mGeoAirSpace;
        }
        return null;
    }

    /**
     * Same conversion as flightInfoToGeoJson from double[]{lat, lng} points, except the polygon
     * ring is not closed with its first point.
     */
    public static MGeoAirSpace flightInfoToGeoSpace(String flightInfo) {
        MFlightInfo mFlightInfo = parseObject(MFlightInfo.class, flightInfo);
        if (mFlightInfo != null) {
            MGeoAirSpace mGeoAirSpace = new MGeoAirSpace();
            ArrayList<MGeoJsonStr> list = new ArrayList<>();
            MGeoJsonStr feature = new MGeoJsonStr();
            MGeoQueryJson mGeoQueryJson = new MGeoQueryJson();
            MProperties mProperties = new MProperties();
            feature.type = "Feature";
            if (TextUtils.equals("Point", mFlightInfo.airSpaceType)) {
                mProperties.radius = mFlightInfo.CrcularrRadiu;
                mGeoQueryJson.type = "Point";
                ArrayList<Double> coordinatesList = new ArrayList();
                for (int i = 0; i < mFlightInfo.pointLists.size(); i++) {
                    coordinatesList.add(mFlightInfo.pointLists.get(i)[1]);
                    coordinatesList.add(mFlightInfo.pointLists.get(i)[0]);
                }
                mGeoQueryJson.coordinates = coordinatesList;
            } else if (TextUtils.equals("LineString", mFlightInfo.airSpaceType)) {
                ArrayList pointLists = new ArrayList();
                mGeoQueryJson.type = "LineString";
                for (int i = 0; i < mFlightInfo.pointLists.size(); i++) {
                    ArrayList point = new ArrayList();
                    point.add(mFlightInfo.pointLists.get(i)[1]);
                    point.add(mFlightInfo.pointLists.get(i)[0]);
                    pointLists.add(point);
                }
                mGeoQueryJson.coordinates = pointLists;
            } else if (TextUtils.equals("Polygon", mFlightInfo.airSpaceType)) {
                ArrayList rings = new ArrayList();
                ArrayList pointLists = new ArrayList();
                for (int i = 0; i < mFlightInfo.pointLists.size(); i++) {
                    ArrayList point = new ArrayList();
                    point.add(mFlightInfo.pointLists.get(i)[1]);
                    point.add(mFlightInfo.pointLists.get(i)[0]);
                    pointLists.add(point);
                }
                mGeoQueryJson.type = "Polygon";
                rings.add(pointLists);
                mGeoQueryJson.coordinates = rings;
            }
            feature.geometry = mGeoQueryJson;
            feature.properties = mProperties;
            list.add(feature);
            mGeoAirSpace.type = "FeatureCollection";
            mGeoAirSpace.features = list;
            return mGeoAirSpace;
        }
        return null;
    }

}
