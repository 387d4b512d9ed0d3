/*
 * Page indicator for a ViewPager that draws one grey dot per adapter page and a blue rounded bar
 * that stretches from the current dot toward the next during a swipe. The page listener copies the
 * pager's page and fractional offset into shared fields and invalidates, and onDraw turns those
 * two numbers into the bar's head and tail. Until setViewPager is called the page count is zero
 * and nothing is drawn.
 */
package com.velrerel.dronecontrolsys.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager页码指示器：每页一个圆点，当前页的高亮块在翻页时先伸长再收回，像弹簧一样跟随
 */
public class SpringIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius of 3 dp and centre-to-centre spacing of 14 dp, fixed at construction.
     */
    private final float radius, gap;
    private ViewPager viewPager;
    private int position;
    private float offset;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
            position = pos;
            offset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int pos) {
            position = pos;
            offset = 0;
            invalidate();
        }
    };

    public SpringIndicator(Context context) {
        this(context, null);
    }

    public SpringIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 14 * density;
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaches from any previous pager so that only one pager drives position and offset.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageListener);
        position = viewPager.getCurrentItem();
        offset = 0;
        // A new layout pass is needed because the measured width depends on the new page count.
        requestLayout();
        invalidate();
    }

    private int count() {
        // Zero when no pager or adapter is set; measure then sizes for a single dot and onDraw
        // returns early.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width spans from the first to the last dot centre plus one diameter: 4 pages at density
        // 2 give 3*28 + 12 = 96 px, plus padding.
        int width = (int) (Math.max(0, count() - 1) * gap + radius * 2) + getPaddingLeft() + getPaddingRight();
        // Two diameters tall, so the bar, which reaches 1.3 radii above and below centre, fits.
        int height = (int) (radius * 4) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count == 0) {
            return;
        }
        // Dots are centred within the full view width, and padding is not taken into account here.
        float startX = (getWidth() - (count - 1) * gap) / 2;
        float cy = getHeight() / 2f;
        paint.setColor(Color.parseColor("#CCCCCC"));
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * gap, cy, radius, paint);
        }
        // 前半程头部移到下一页，后半程尾部跟上
        float head = position + Math.min(1, offset * 2);
        // Worked example: offset 0.25 gives head = position + 0.5 and tail = position; offset 0.75
        // gives head = position + 1 and tail = position + 0.5, so the bar grows and then shrinks.
        float tail = position + Math.max(0, offset * 2 - 1);
        paint.setColor(Color.parseColor("#2D8CF0"));
        canvas.drawRoundRect(startX + tail * gap - radius * 1.3f, cy - radius * 1.3f,
                startX + head * gap + radius * 1.3f, cy + radius * 1.3f, radius * 1.3f, radius * 1.3f, paint);
    }
}
