/*
 * A five-star rating display that takes each star's size from the view's current bounds and fills
 * stars left to right by starMark. setStarMark clamps the value and redraws. onDraw builds one
 * star path per slot and draws it grey, then draws it again in the fill colour, clipped to the
 * filled fraction.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 五星评分显示，starMark为0~5，可显示半颗星；integerMark为true时向上取整
 */
public class StarBar extends View {
    protected static final int STAR_COUNT = 5;
    /**
     * Read by RatingBar for the current value and by onDraw for the fill; between 0 and 5 whenever
     * set through setStarMark.
     */
    protected float starMark;
    private boolean integerMark;
    protected final int spacing;
    /**
     * Preferred star edge of 16dp, used only in onMeasure; drawing uses starSize(), which can
     * differ.
     */
    private final int starSize;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        starSize = (int) (16 * density);
        spacing = (int) (4 * density);
    }

    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
    }

    public void setStarMark(float mark) {
        if (integerMark) {
            mark = (float) Math.ceil(mark);
        }
        // With integer marks 2.3 becomes 3; out-of-range values clamp, so 7 gives 5 and -1 gives
        // 0.
        starMark = Math.max(0, Math.min(STAR_COUNT, mark));
        invalidate();
    }

    /**
     * 当前绘制的单颗星边长
     */
    protected float starSize() {
        float byWidth = (getWidth() - getPaddingLeft() - getPaddingRight() - (STAR_COUNT - 1) * spacing) / (float) STAR_COUNT;
        // The smaller of the width share and the inner height, never negative. E.g. 120px wide, no
        // padding, spacing 4 and 16px tall give min((120 - 16) / 5, 16) = min(20.8, 16) = 16.
        return Math.max(0, Math.min(byWidth, getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = STAR_COUNT * starSize + (STAR_COUNT - 1) * spacing + getPaddingLeft() + getPaddingRight();
        int height = starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starSize();
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + spacing);
            buildStar(left + size / 2, top + size / 2, size / 2);
            paint.setColor(Color.parseColor("#DDDDDD"));
            canvas.drawPath(star, paint);
            // Fraction of star i to fill, e.g. starMark 3.5 gives 1 for stars 0 to 2, 0.5 for star
            // 3 and 0 for star 4; the clip rect shows only that left part.
            float fill = Math.max(0, Math.min(1, starMark - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                paint.setColor(Color.parseColor("#FFB400"));
                canvas.drawPath(star, paint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float cx, float cy, float radius) {
        star.reset();
        for (int k = 0; k < 10; k++) {
            // Ten vertices 36 degrees apart, starting straight up and alternating between the
            // outer radius and 0.4 of it, trace a five-pointed star.
            double angle = Math.toRadians(-90 + k * 36);
            float r = k % 2 == 0 ? radius : radius * 0.4f;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (k == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
