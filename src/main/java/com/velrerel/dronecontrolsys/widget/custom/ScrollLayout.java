/*
 * A plain ScrollView subclass. Its three constructors pass their arguments straight to ScrollView
 * and nothing else is overridden, so it scrolls exactly like its parent.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可滚动的容器，子类通过onScrollChanged监听滚动位置
 */
public class ScrollLayout extends ScrollView {

    public ScrollLayout(Context context) {
        super(context);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
