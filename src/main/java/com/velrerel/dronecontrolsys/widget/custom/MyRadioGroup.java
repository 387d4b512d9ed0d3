/*
 * A RadioGroup that lays its children out in rows and wraps to a new row when the next child would
 * pass the right padding. onMeasure and onLayout use the same wrap test, with child width plus
 * horizontal margins, so the measured size matches the placed rows. Children must carry margin
 * layout params, which RadioGroup's own LayoutParams are.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

public class MyRadioGroup extends RadioGroup {
    private static final String TAG = "RadioGroupEx";

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        final int parentLeft = getPaddingLeft();
        final int parentTop = getPaddingTop();
        int childLeft = parentLeft;
        int childTop = parentTop;
        int rowHeight = 0;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            MarginLayoutParams mlp = (MarginLayoutParams) child.getLayoutParams();
            if (childLeft+ mlp.leftMargin+child.getMeasuredWidth() + mlp.rightMargin + getPaddingRight() > (r - l)) {
                childTop += rowHeight;
                rowHeight = child.getMeasuredHeight() + mlp.topMargin + mlp.bottomMargin;
                childLeft = getPaddingLeft();
            } else {
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + mlp.topMargin + mlp.bottomMargin);
            }
            int left = childLeft + mlp.leftMargin;
            int top = childTop + mlp.topMargin;
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            child.layout(left, top, left + width, top + height);
            childLeft += mlp.leftMargin+ child.getMeasuredWidth()+ mlp.rightMargin;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);//必须调用
        int width = 0;//自己测量用的宽度
        int height = 0;//自己测量的高度
        int lineWidth = 0;//已经占用的宽度
        int lineHeight = 0;//当前行的高度
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            lineWidth += childWidth;
            if ((lineWidth + getPaddingLeft() + getPaddingRight()) > selfWidth) {
                width = Math.max(lineWidth-childWidth, width);
                height += lineHeight;
                lineHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                lineWidth=childWidth;
            } else {
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
            // The last row is never closed by a wrap, so its height and width are added here. With
            // no children the loop does not run and only padding remains.
            if (i == childCount -1) {
                height += lineHeight;
                width = Math.max(lineWidth, width);
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        int finalWidth = (specModeWidth == MeasureSpec.EXACTLY) ? selfWidth : width;
        int finalHeight = (specModeHeight == MeasureSpec.EXACTLY) ? selfHeight : height;
        setMeasuredDimension(finalWidth, finalHeight);
    }

}
