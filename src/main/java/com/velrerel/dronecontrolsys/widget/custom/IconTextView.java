/*
 * A TextView whose three constructors each apply the icon typeface from AndroidUtils, so text
 * renders with that font however the view is created.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.velrerel.dronecontrolsys.base.AndroidUtils;

/**
 * 字体图标
 */
public class IconTextView extends AppCompatTextView {


    public IconTextView(Context context) {
        super(context);
        applyTypeface(context);
    }

    /**
     * set typeface
     */
    private void applyTypeface(Context context) {
        // Runs after super, so it replaces any typeface set from XML attributes.
        setTypeface(AndroidUtils.getIconTypeface(context));
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(context);
    }
}
