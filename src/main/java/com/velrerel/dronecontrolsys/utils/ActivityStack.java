/*
 * Keeps one static, app-wide list of activities so they can be finished all at once, by instance,
 * or by class. Activities are added with push, which skips an activity that is already listed, and
 * are removed only through finishActivity.
 */
package com.velrerel.dronecontrolsys.utils;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

public class ActivityStack {
    public static List<Activity> activities = new LinkedList<>();

    public static void push(Activity activity) {
        if (!activities.contains(activity))
            activities.add(activity);
    }

    public static void finishAll() {
        for (Activity activity : activities) {
            activity.finish();
        }

    }

    public static void finishActivity(Activity activity) {
        if (activity != null) {
            if (activities.contains(activity)) {
                activities.remove(activity);
            }
            activity.finish();
        }
    }

    /**
     * When several listed instances share the class, the last one registered is finished. When
     * none match, null goes to finishActivity, which then does nothing.
     */
    public static void finishActivityOfClass(Class<?> cls) {
        Activity temp = null;
        for (Activity activity : activities) {
            if (activity.getClass().equals(cls)) {
                temp = activity;
            }
        }
        finishActivity(temp);
    }
}
