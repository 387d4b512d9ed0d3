/*
 * Declares an Android Activity with no overrides, fields or methods of its own.
 */
package com.velrerel.dronecontrolsys.activity;

import android.app.Activity;

public class FlyPlanAddActivity extends Activity {
}
