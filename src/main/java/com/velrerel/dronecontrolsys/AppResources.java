package com.velrerel.dronecontrolsys;

/**
 * Styleable attribute arrays of the custom views, taken from the generated R
 * (declared in res/values/attrs.xml). The two nested classes differ only in case.
 */
public final class AppResources {

    public static final class styleable {
        /** 0 stroke color, 1 radius (dp integer), 2 text color, 3 text size. */
        public static final int[] SunAnimationView = R.styleable.SunAnimationView;
    }

    public static final class Styleable {
        /** 0 radius, 1-4 circle/line/label/text colors, 5-10 icons, 11 text size. */
        public static final int[] timeAxisView = R.styleable.timeAxisView;
        /** 0 text size, 1 padding, 2 line width, 3 point radius. */
        public static final int[] weatherLineView = R.styleable.weatherLineView;
    }
}
