/*
 * Static helpers for views and the AMap map: height, translation, rotation and circular-reveal
 * animations, dp conversion and measuring, map setup and visible radius, coordinate text, and a
 * settings dialog. Several methods read on/off switches from SpUtils preferences under string keys
 * such as "key_air_limit", each defaulting to true when unset. getMapControls and
 * appendEnabledAirspaceTypes read many of the same keys, so both must change together.
 * saveLocation writes location fields into the same preferences. expandHeight, animateHeight and
 * collapseHeight all go through createHeightAnimator, which casts the layout params to
 * LinearLayout.LayoutParams, so the animated view must sit inside a LinearLayout.
 */
package com.velrerel.dronecontrolsys.utils;

import android.support.annotation.RequiresApi;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.VisibleRegion;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.MGeoQueryInfo;
import com.velrerel.dronecontrolsys.bean.MMapContorl;
import com.velrerel.dronecontrolsys.bean.MMapContorlItem;
import com.velrerel.dronecontrolsys.widget.custom.ConfirmDialog;
import com.velrerel.dronecontrolsys.widget.custom.EmptyAnimatorListener;

import java.util.ArrayList;
import java.util.List;

public class UiHelper {

    /**
     * Builds, but does not start, a 300 ms ease-in-out animator from start to end pixels. On each
     * frame it writes the current value into the view's height. The cast requires a LinearLayout
     * parent, otherwise the first frame throws ClassCastException.
     */
    public static ValueAnimator createHeightAnimator(final View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(300);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                layoutParams.height = value;
                // Setting the params back, not only changing the height field, is what makes the
                // view request a new layout, so the change shows on screen.
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }


    /**
     * Scales dp by the display density and truncates toward zero, e.g. 16 dp at density 2.0 gives
     * 32 px, and 10.5 px would become 10.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }


    /**
     * Always starts from zero, so a view that already has height first snaps to 0 and then grows
     * to targetHeight over 300 ms.
     */
    public static void expandHeight(View view, int targetHeight) {
        createHeightAnimator(view, 0, targetHeight).start();
    }


    /**
     * No jump occurs only if currentHeight matches the view's real height when this is called.
     */
    public static void animateHeight(View view, int currentHeight, int targetHeight) {
        createHeightAnimator(view, currentHeight, targetHeight).start();
    }


    /**
     * All four values are fractions of the view's own size, so x1 = 0 and x2 = 1 slides it right
     * by one full width. The 500 ms animation is returned unstarted, and by default it does not
     * keep its end position.
     */
    public static TranslateAnimation createTranslateAnimation(float x1, float x2, float y1, float y2) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, x1,
                Animation.RELATIVE_TO_SELF, x2, Animation.RELATIVE_TO_SELF, y1, Animation.RELATIVE_TO_SELF, y2);
        animation.setDuration(500);
        return animation;
    }

    /**
     * Builds the map settings menu as three groups in display order: other settings, flight
     * limits, then layers. Each item's check state comes from preferences under its own control
     * key, defaulting to true. Whatever toggles an item must save under that same key, or this
     * menu will not reflect the change.
     */
    public static ArrayList<MMapContorl> getMapControls(Context context) {
        ArrayList<MMapContorl> mMapContorls = new ArrayList<>();
        MMapContorl otherSetting = new MMapContorl();
        // Group labels and item names are fixed strings; only the control keys link items to
        // stored switches.
        otherSetting.setControlType("\u5176\u4ed6\u8bbe\u7f6e");

        ArrayList<MMapContorlItem> otherMapContorlItems = new ArrayList<>();
        MMapContorlItem itemOther0 = new MMapContorlItem();
        itemOther0.setName("\u9644\u8fd1\u7684\u65e0\u4eba\u673a");
        itemOther0.setControlKey("key_near_device");
        itemOther0.setIconId(R.drawable.svg_nearby_uavs);
        itemOther0.setCheck(SpUtils.getBoolean(context, "key_near_device", true));

        MMapContorlItem itemOther1 = new MMapContorlItem();
        itemOther1.setName("\u8f68\u8ff9\u8fde\u7ebf\u663e\u793a");
        itemOther1.setControlKey("map_location_controls_enabled");
        itemOther1.setIconId(R.drawable.svg_track);
        itemOther1.setCheck(SpUtils.getBoolean(context, "map_location_controls_enabled", true));

        MMapContorlItem itemOther3 = new MMapContorlItem();
        itemOther3.setName("\u7ecf\u7eac\u5ea6\u7f51\u683c");
        itemOther3.setControlKey("key_latlng_gridding");
        itemOther3.setIconId(R.drawable.svg_longlati_net);
        itemOther3.setCheck(SpUtils.getBoolean(context, "key_latlng_gridding", true));
        // Items show in the order they are added here.
        otherMapContorlItems.add(itemOther0);
        otherMapContorlItems.add(itemOther1);
        otherMapContorlItems.add(itemOther3);

        otherSetting.setItems(otherMapContorlItems);


        MMapContorl airLimit = new MMapContorl();
        airLimit.setControlType("\u98de\u884c\u9650\u5236\u533a");
        ArrayList<MMapContorlItem> airLimitContorlItems = new ArrayList<>();
        MMapContorlItem item0 = new MMapContorlItem();
        item0.setName("\u9650\u5236\u533a");
        item0.setControlKey("key_air_limit");
        item0.setIconId(R.drawable.svg_restricted_zone);
        item0.setCheck(SpUtils.getBoolean(context, "key_air_limit", true));

        MMapContorlItem item1 = new MMapContorlItem();
        item1.setName("\u7981\u533a");
        item1.setControlKey("key_air_forbidden");
        item1.setIconId(R.drawable.svg__forbidden_zone);
        item1.setCheck(SpUtils.getBoolean(context, "key_air_forbidden", true));

        MMapContorlItem item2 = new MMapContorlItem();
        item2.setName("\u5371\u9669\u533a");
        item2.setControlKey("key_air_dangerous");
        item2.setIconId(R.drawable.svg_dangerous_zone);
        item2.setCheck(SpUtils.getBoolean(context, "key_air_dangerous", true));

        airLimitContorlItems.add(item0);
        airLimitContorlItems.add(item1);
        airLimitContorlItems.add(item2);
        airLimit.setItems(airLimitContorlItems);


        MMapContorl airLayerSetting = new MMapContorl();
        airLayerSetting.setControlType("\u56fe\u5c42\u8bbe\u7f6e");
        ArrayList<MMapContorlItem> airLayerSettingItems = new ArrayList<>();


        // Only the two items added first and the last item get an icon id; the five in between set
        // none.
        MMapContorlItem item4 = new MMapContorlItem();
        item4.setName("\u6c11\u822a\u673a\u573a");
        item4.setControlKey("key_air_poi");
        item4.setIconId(R.drawable.svg_airport_individuals);
        item4.setCheck(SpUtils.getBoolean(context, "key_air_poi", true));

        MMapContorlItem item5 = new MMapContorlItem();
        item5.setName("\u901a\u822a\u673a\u573a");
        item5.setControlKey("key_air_th_poi");
        item5.setIconId(R.drawable.svg_airport_normal);
        item5.setCheck(SpUtils.getBoolean(context, "key_air_th_poi", true));

        // key_air_line, key_air_protect_jkq, key_air_protect_reg, key_air_fly and
        // key_temporary_no_fly_zone are also read by appendEnabledAirspaceTypes, so renaming any
        // of them here must be matched there.
        MMapContorlItem item6 = new MMapContorlItem();
        item6.setName("\u822a\u7ebf");
        item6.setControlKey("key_air_line");
        item6.setCheck(SpUtils.getBoolean(context, "key_air_line", true));

        MMapContorlItem item7 = new MMapContorlItem();
        item7.setName("\u673a\u573a\u51c0\u7a7a\u4fdd\u62a4\u533a");
        item7.setControlKey("key_air_protect_jkq");
        item7.setCheck(SpUtils.getBoolean(context, "key_air_protect_jkq", true));

        MMapContorlItem item8 = new MMapContorlItem();
        item8.setName("\u673a\u573a\u969c\u788d\u7269\u9650\u5236\u9762");
        item8.setControlKey("key_air_protect_reg");
        item8.setCheck(SpUtils.getBoolean(context, "key_air_protect_reg", true));

        MMapContorlItem item9 = new MMapContorlItem();
        item9.setName("\u53ef\u98de\u7a7a\u57df");
        item9.setControlKey("key_air_fly");
        item9.setCheck(SpUtils.getBoolean(context, "key_air_fly", true));

        MMapContorlItem itemTempNoFly = new MMapContorlItem();
        itemTempNoFly.setName("\u4e34\u65f6\u7981\u98de\u533a");
        itemTempNoFly.setControlKey("key_temporary_no_fly_zone");
        itemTempNoFly.setCheck(SpUtils.getBoolean(context, "key_temporary_no_fly_zone", true));

        MMapContorlItem itemCivilAviation = new MMapContorlItem();
        itemCivilAviation.setName("\u6c11\u822a\u6570\u636e");
        itemCivilAviation.setControlKey("key_civil_aviation");
        itemCivilAviation.setIconId(R.drawable.ic_civil_aviation);
        itemCivilAviation.setCheck(SpUtils.getBoolean(context, "key_civil_aviation", true));

        airLayerSettingItems.add(item4);
        airLayerSettingItems.add(item5);
        airLayerSettingItems.add(item6);
        airLayerSettingItems.add(item7);
        airLayerSettingItems.add(item8);
        airLayerSettingItems.add(item9);
        airLayerSettingItems.add(itemTempNoFly);
        airLayerSettingItems.add(itemCivilAviation);

        airLayerSetting.setItems(airLayerSettingItems);


        mMapContorls.add(otherSetting);
        mMapContorls.add(airLimit);
        mMapContorls.add(airLayerSetting);
        return mMapContorls;
    }

    /**
     * Writes eight fixed keys into the given map, replacing any lists already under them, and
     * returns that same map. Types 5 and 6 share one list. Unmatched types are dropped. An empty
     * input still yields eight empty lists.
     */
    public static ArrayMap<String, ArrayList<MGeoQueryInfo>> groupByQueryType(ArrayList<MGeoQueryInfo> mlist, ArrayMap<String, ArrayList<MGeoQueryInfo>> mapGroup) {
        ArrayList<MGeoQueryInfo> airTapLine = new ArrayList<>();
        ArrayList<MGeoQueryInfo> airline = new ArrayList<>();
        ArrayList<MGeoQueryInfo> airport = new ArrayList<>();
        ArrayList<MGeoQueryInfo> airspotNavi = new ArrayList<>();
        ArrayList<MGeoQueryInfo> airlimit = new ArrayList<>();
        ArrayList<MGeoQueryInfo> airNoFly = new ArrayList<>();
        ArrayList<MGeoQueryInfo> airprotect_temporary = new ArrayList<>();
        ArrayList<MGeoQueryInfo> airprotect = new ArrayList<>();
        // Each element goes to the first branch its querytype matches. For example, input types
        // [0, 5, 6, 9] put one item under the first key, two under the shared no-fly key, and none
        // for 9. A null list or null element throws.
        for (int i = 0; i < mlist.size(); i++) {
            if (mlist.get(i).querytype == 0) {
                airTapLine.add(mlist.get(i));
            } else if (mlist.get(i).querytype == 1) {
                airline.add(mlist.get(i));
            } else if (mlist.get(i).querytype == 2) {
                airport.add(mlist.get(i));
            } else if (mlist.get(i).querytype == 3) {
                airspotNavi.add(mlist.get(i));
            } else if (mlist.get(i).querytype == 4) {
                airlimit.add(mlist.get(i));
            } else if (mlist.get(i).querytype == 5 || mlist.get(i).querytype == 6) {
                airNoFly.add(mlist.get(i));
            } else if (mlist.get(i).querytype == 7) {
                airprotect_temporary.add((mlist.get(i)));
            } else if (mlist.get(i).querytype == 100) {
                airprotect.add(mlist.get(i));
            }
        }
        // Callers must look groups up by these exact key strings. ArrayMap does not keep insertion
        // order, so iterating the result will not follow the order of these puts.
        mapGroup.put("\u822a\u7ebf", airTapLine);
        mapGroup.put("\u822a\u8def", airline);
        mapGroup.put("\u673a\u573a", airport);
        mapGroup.put("\u5bfc\u822a\u70b9", airspotNavi);
        mapGroup.put("\u9650\u5236\u533a", airlimit);
        mapGroup.put("\u7981\u98de\u533a", airNoFly);
        mapGroup.put("\u4e34\u65f6\u7981\u98de\u533a", airprotect_temporary);
        mapGroup.put("\u51c0\u7a7a\u4fdd\u62a4\u533a", airprotect);
        return mapGroup;
    }

    public static MyLocationStyle createLocationStyle() {
        // Circle stroke and fill are the same blue at low alpha (50 and 30 of 255), with a
        // one-pixel stroke. The icon is anchored at its center, and follow mode keeps the camera
        // on each new fix.
        MyLocationStyle locationStyle = new MyLocationStyle();
        locationStyle.strokeColor(Color.argb(50, 0, 0, 180));
        locationStyle.radiusFillColor(Color.argb(30, 0, 0, 180));
        locationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW);
        locationStyle.anchor(0.5f, 0.5f);
        locationStyle.strokeWidth(1);
        locationStyle.showMyLocation(true);
        return locationStyle;
    }

    /**
     * Uses the top edge of the visible region: the straight-line distance in meters between the
     * far-left and far-right corners, times 0.618, then halved. For example, a 10000 m top edge
     * gives 3090 m.
     */
    public static double getMapVisibleRadius(AMap mAMap) {
        VisibleRegion visibleRegion = mAMap.getProjection().getVisibleRegion();
        LatLng leftTop = visibleRegion.farLeft;
        LatLng rightTop = visibleRegion.farRight;
        return AMapUtils.calculateLineDistance(leftTop, rightTop) * 0.618 / 2;
    }

    public static float measureHeight(View view) {
        // Measuring with UNSPECIFIED in both directions gives the view's wanted size, not its
        // laid-out size. It also replaces the view's measured size until the next layout pass.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    public static float measureWidth(View view) {
        // Same unconstrained measure as measureHeight, but returns the wanted width.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    /**
     * Returns false for a null context or an empty name. Otherwise it compares className with the
     * fully qualified class name of the top activity in the most recent task.
     */
    public static boolean isTopActivity(Context context, String className) {
        boolean isTop = false;
        if (context == null || TextUtils.isEmpty(className)) {
            return isTop;
        }
        android.app.ActivityManager am = (ActivityManager) context.
                getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single most recent task is requested, so only that task's top activity is
        // compared.
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        if (taskList != null && taskList.size() > 0) {
            ComponentName cn = taskList.get(0).topActivity;
            isTop = className.equals(cn.getClassName());
        }
        return isTop;
    }

    public static void collapseHeight(View view, int targetHeight) {
        // Runs from targetHeight down to 0. Pass the view's current height to avoid a jump at the
        // start. The view ends at height 0 but keeps its visibility.
        createHeightAnimator(view, targetHeight, 0).start();
    }

    public static void rotateView(View view, int rotation) {
        // Any view Animation attached to the view is reset before the rotation runs.
        Animation animation = view.getAnimation();
        if (animation != null) {
            animation.reset();
        }
        // Animates from the present angle, so a call made mid-turn continues from the in-between
        // angle. For example, a view at 90 degrees given 0 turns back 90 degrees in 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", view.getRotation(), rotation);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(300);
        animator.start();
    }


    public static void rotateWithVisibility(View view, int rotation, final View target, final int mode) {
        //mode如果等于1则是隐藏，等于2则是显示
        Animation animation = view.getAnimation();
        if (animation != null) {
            animation.reset();
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", view.getRotation(), rotation);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(300);
        // In mode 1 the target disappears as soon as the rotation starts. In mode 2 it appears
        // only after the 300 ms turn finishes. Any other mode rotates the view without touching
        // the target.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mode == 1)
                    target.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mode == 2)
                    target.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void revealCircular(final View view, int start, int end, EmptyAnimatorListener animatorListener) {
        // The reveal is centered on the middle of the view's right edge (x = width, y = height /
        // 2), and its radius goes from start to end over 500 ms, speeding up as it runs. Call this
        // only after layout: a width and height of 0 would put the center at the top-left corner.
        Animator animator = ViewAnimationUtils.createCircularReveal(view, view.getWidth(), view.getHeight() / 2, start, end);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(500);
        animator.addListener(animatorListener);
        animator.start();
    }


    /**
     * Each call returns a new map holding four new empty lists under keys 1 to 4, so callers never
     * share lists.
     */
    public static ArrayMap<Integer, ArrayList<String>> createEmptyLists() {
        ArrayMap<Integer, ArrayList<String>> imgList = new ArrayMap<>();
        imgList.put(1, new ArrayList<String>());
        imgList.put(2, new ArrayList<String>());
        imgList.put(3, new ArrayList<String>());
        imgList.put(4, new ArrayList<String>());
        return imgList;
    }

    public static void saveLocation(Context context, AMapLocation location) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        // Coordinates are stored as String.valueOf text, e.g. 116.4 becomes "116.4", so readers
        // must parse them back. A null field removes its key instead of storing a value.
        SpUtils.getPreferences(context).edit()
                .putString("location_province", location.getProvince())
                .putString("location_city", location.getCity())
                .putString("location_district", location.getDistrict())
                .putString("location_cityCode", location.getCityCode())
                .putString("location_address", location.getAddress())
                .putString("location_longitude", String.valueOf(location.getLongitude()))
                .putString("location_latitude", String.valueOf(location.getLatitude()))
                .apply();
    }

    /**
     * Sets the map up with no traffic layer, the follow-mode location style from
     * createLocationStyle, zoom level 13 and buildings shown. Rotate and tilt gestures are off,
     * zoom buttons and the locate button are hidden, and the scale bar is shown. The same AMap
     * instance is returned for further setup.
     */
    public static AMap setupMap(MapView mMapView) {
        AMap aMap = mMapView.getMap();
        aMap.setTrafficEnabled(false);
        aMap.setMyLocationStyle(UiHelper.createLocationStyle());
        aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.showBuildings(true);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setScaleControlsEnabled(true);
        return aMap;
    }

    /**
     * 相应的开关决定展示相应的类型
     *
     * @return 返回对应的类型
     */
    public static ArrayList<String> appendEnabledAirspaceTypes(ArrayList<String> typeArr, Context context) {
        //限制区
        if (SpUtils.getBoolean(context, "key_air_limit", true)) {
            typeArr.add("airlimit");
        }

        //机场净空保护区
        if (SpUtils.getBoolean(context, "key_air_protect_jkq", true)) {
            typeArr.add("airport_jkq");
        }

        //机场限制面
        if (SpUtils.getBoolean(context, "key_air_protect_reg", true)) {
            typeArr.add("airport_xzm");
        }

        //危险区
        if (SpUtils.getBoolean(context, "key_air_dangerous", true)) {
            typeArr.add("airdanger");
        }

        //禁区
        if (SpUtils.getBoolean(context, "key_air_forbidden", true)) {
            typeArr.add("airprohibit");
        }

        //临时禁飞区
        if (SpUtils.getBoolean(context, "key_temporary_no_fly_zone", true)) {
            typeArr.add("no_flyregion");
        }

        //可飞
        if (SpUtils.getBoolean(context, "key_air_fly", true)) {
            typeArr.add("flyregion");
        }

        //航线
        if (SpUtils.getBoolean(context, "key_air_line", true)) {
            typeArr.add("airline");
        }

        //民航机场
        if (SpUtils.getBoolean(context, "key_air_poi", true)) {
            typeArr.add("airport");
        }

        //通航机场
        if (SpUtils.getBoolean(context, "key_air_th_poi", true)) {
            typeArr.add("general_airport");
        }
        // Appends in a fixed order to the list passed in and returns that same list. Nothing is
        // cleared or deduplicated, so a second call on the same list repeats entries. With every
        // switch unset, all ten types are added. key_civil_aviation and the other-settings keys
        // add no type here.
        return typeArr;
    }

    public static void hideViews(View... views) {
        // Sets each view to GONE so it takes no space in layout. A null element throws, and views
        // after it are left unchanged.
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.GONE);
        }
    }

    public static void showViews(View... views) {
        // Sets each view to VISIBLE. A null element throws, and views after it are left unchanged.
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.VISIBLE);
        }
    }


    public static void setCoordinateText(double lat, double lng, TextView coordinateTextView) {
        // A negative latitude gives S and a negative longitude gives W, with E and N for positive
        // values. Any pair not caught by the first three branches falls to the last one, which
        // prints N and W. For example, 39.9 and -75.1 give "N … W …", and a longitude of exactly 0
        // also lands there. The last branch adds one extra space after W. The signed values go to
        // AppUtils2.formatDms as they are.
        if (lat < 0 && lng < 0) {
            coordinateTextView.setText("S " + AppUtils2.formatDms(lat) + "  W " + AppUtils2.formatDms(lng));
        } else if (lat < 0 && lng > 0) {
            coordinateTextView.setText("S " + AppUtils2.formatDms(lat) + "  E " + AppUtils2.formatDms(lng));
        } else if (lat > 0 && lng > 0) {
            coordinateTextView.setText("N " + AppUtils2.formatDms(lat) + "  E " + AppUtils2.formatDms(lng));
        } else {
            coordinateTextView.setText("N " + AppUtils2.formatDms(lat) + "  W " + " " + AppUtils2.formatDms(lng));
        }
    }

    public static void setCoordinateText(LatLng location, TextView coordinateTextView) {
        double lat = location.latitude;

        // Same branching and text as the double overload, reading the fields from the LatLng. A
        // null location throws.
        if (lat < 0 && location.longitude < 0) {
            coordinateTextView.setText("S " + AppUtils2.formatDms(location.latitude) + "  W " + AppUtils2.formatDms(location.longitude));
        } else if (lat < 0 && location.longitude > 0) {
            coordinateTextView.setText("S " + AppUtils2.formatDms(location.latitude) + "  E " + AppUtils2.formatDms(location.longitude));
        } else if (lat > 0 && location.longitude > 0) {
            coordinateTextView.setText("N " + AppUtils2.formatDms(location.latitude) + "  E " + AppUtils2.formatDms(location.longitude));
        } else {
            coordinateTextView.setText("N " + AppUtils2.formatDms(location.latitude) + "  W " + " " + AppUtils2.formatDms(location.longitude));
        }
    }

    public static void showSettingsDialog(Context context) {
        // Confirming opens this app's system settings page through AndroidUtils. Cancel has no
        // action here. Title, content and button text come from string resources, so they follow
        // the device language.
        ConfirmDialog confirmDialog = new ConfirmDialog(context, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                AndroidUtils.openAppSettings(context);
            }

            @Override
            public void onCancel() {

            }
        });
        confirmDialog.setConfirmText(context.getString(R.string.me_settings));
        confirmDialog.setTitleText(context.getString(R.string.text_help));
        confirmDialog.setContent(context.getString(R.string.open_device_app_settings));
        confirmDialog.show();

    }

}
