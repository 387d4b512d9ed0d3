/*
 * A wheel picker that draws the strings of dataList in rows around the selected index curIndex,
 * with offsetY holding the pixel shift of a drag in progress. Touch moves go to scrollBy, which
 * changes curIndex each time the shift passes half a row, keeping offsetY near zero. Releasing
 * calls snap, which animates the remaining shift back to zero and reports the index. onDraw reads
 * curIndex and offsetY on every frame, so both must change together and be followed by invalidate.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 滚轮选择器：上下拖动选择，松手后对齐到最近的一项并回调。
 * recycleMode为true时首尾相接循环滚动。初始选中第0项。
 */
public class EasyPickerView extends View {
    /**
     * Rows in the preferred height; onDraw also draws one extra row above and below so rows can
     * slide in from the edges.
     */
    private static final int VISIBLE_COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private final float textSize;
    private ArrayList<String> dataList = new ArrayList<>();
    private boolean recycleMode;
    private int curIndex;
    /**
     * offsetY is the shift of every row from its resting place; lastY is the previous touch y,
     * used to turn each move into a delta.
     */
    private float offsetY, lastY;
    private ValueAnimator snapAnimator;
    private OnScrollChangedListener onScrollChangedListener;

    public interface OnScrollChangedListener {
        void onScrollFinished(int currentItemPosition);

        void onSelected(int selectedItemPosition);
    }

    public EasyPickerView(Context context) {
        this(context, null);
    }

    public EasyPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = (int) (36 * density);
        textSize = 17 * getResources().getDisplayMetrics().scaledDensity;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDataList(ArrayList<String> dataList) {
        // A null list becomes empty, and selection and shift are reset so curIndex is in range of
        // the new list.
        this.dataList = dataList == null ? new ArrayList<String>() : dataList;
        curIndex = 0;
        offsetY = 0;
        invalidate();
    }

    public void setRecycleMode(boolean recycleMode) {
        this.recycleMode = recycleMode;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        onScrollChangedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // onDraw shrinks the paint's text size for outer rows, so it is reset to full size before
        // widths are measured.
        paint.setTextSize(textSize);
        float textWidth = 0;
        for (String item : dataList) {
            textWidth = Math.max(textWidth, paint.measureText(item));
        }
        // Width is the widest item plus one row height of margin plus padding; height asks for
        // five rows, e.g. 36dp rows give 180dp.
        int width = (int) textWidth + itemHeight + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(itemHeight * VISIBLE_COUNT, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = dataList.size();
        if (size == 0) {
            return;
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawLine(0, cy - itemHeight / 2f, getWidth(), cy - itemHeight / 2f, paint);
        canvas.drawLine(0, cy + itemHeight / 2f, getWidth(), cy + itemHeight / 2f, paint);
        // half is 3, so rows at offsets -3 to 3 from curIndex are drawn, seven in all.
        int half = VISIBLE_COUNT / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = curIndex + i;
            if (recycleMode) {
                // Wraps out-of-range indices, e.g. with 4 items index -1 gives ((-1 % 4) + 4) % 4
                // = 3.
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float y = cy + i * itemHeight + offsetY;
            // ratio is 0 on the centre line and reaches 1 three rows away, where the text is drawn
            // at 70% size and alpha (int)(255 * 0.3) = 76.
            float ratio = Math.min(1, Math.abs(y - cy) / (itemHeight * half));
            paint.setTextSize(textSize * (1 - 0.3f * ratio));
            paint.setColor(Color.argb((int) (255 * (1 - 0.7f * ratio)), 0x33, 0x33, 0x33));
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Subtracting half of ascent plus descent puts the text's vertical middle on y instead
            // of its baseline.
            canvas.drawText(dataList.get(index), cx, y - (metrics.ascent + metrics.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the view returns false and takes no part in the gesture.
        if (dataList.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cancelling a running snap keeps it from overwriting offsetY while the new drag
                // starts from the current shift.
                if (snapAnimator != null) {
                    snapAnimator.cancel();
                }
                lastY = event.getY();
                // Stops parent views from taking over the gesture, so a vertical drag inside a
                // scrolling container stays with the picker.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollBy(event.getY() - lastY);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                snap();
                break;
            default:
                break;
        }
        // Returning true for DOWN is what lets this view receive the following MOVE and UP events.
        return true;
    }

    /**
     * 手指下移(dy>0)时前一项靠近中间，越过半格即切换当前项；非循环模式到头后不再移动
     */
    private void scrollBy(float dy) {
        // Example with 100px rows: offset 0, curIndex 5 and dy 130 give offset 130, which is past
        // 50, so curIndex becomes 4 and the offset 30. The loops can move several rows in one
        // call.
        offsetY += dy;
        while (offsetY > itemHeight / 2f && (recycleMode || curIndex > 0)) {
            curIndex = recycleMode && curIndex == 0 ? dataList.size() - 1 : curIndex - 1;
            offsetY -= itemHeight;
        }
        while (offsetY < -itemHeight / 2f && (recycleMode || curIndex < dataList.size() - 1)) {
            curIndex = recycleMode && curIndex == dataList.size() - 1 ? 0 : curIndex + 1;
            offsetY += itemHeight;
        }
        // Without recycling, the ends clamp the shift: the first item cannot move below the centre
        // and the last cannot move above it. With one item both clamps apply and the offset stays
        // 0.
        if (!recycleMode && curIndex == 0) {
            offsetY = Math.min(offsetY, 0);
        }
        if (!recycleMode && curIndex == dataList.size() - 1) {
            offsetY = Math.max(offsetY, 0);
        }
        invalidate();
    }

    private void snap() {
        // A new animator is made for each release, running from the current shift to 0 over 150
        // ms.
        snapAnimator = ValueAnimator.ofFloat(offsetY, 0);
        snapAnimator.setDuration(150);
        snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offsetY = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        snapAnimator.start();
        // Both callbacks fire right after the animation starts, not when it ends, and receive the
        // same curIndex, which scrollBy has already settled.
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollFinished(curIndex);
            onScrollChangedListener.onSelected(curIndex);
        }
    }
}
