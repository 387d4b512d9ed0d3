/*
 * Makes StarBar's display touchable with whole stars only. Each down, move and up becomes a star
 * count, and only real changes reach the callback.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可点选的五星评分(1~5颗整星)，选择变化时回调RatingCallback；getStar与回调给出0起的序号(0~4)，未评分为-1，setStar取星数(1~5)
 */
public class RatingBar extends StarBar {
    private RatingCallback callback;

    public interface RatingCallback {
        void onRatingChanged(int rating);
    }

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIntegerMark(true);
    }

    public void setCallback(RatingCallback callback) {
        this.callback = callback;
    }

    public int getStar() {
        return (int) starMark - 1;
    }

    public void setStar(int star) {
        setStarMark(star);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // Divides the x offset by one star plus spacing, e.g. padding 0, starSize() 48 and
            // spacing 12 at x 130 give 130 / 60 = 2, so star 3. A touch on a gap counts toward the
            // star to its left.
            int star = (int) ((event.getX() - getPaddingLeft()) / (starSize() + spacing)) + 1;
            star = Math.max(1, Math.min(STAR_COUNT, star));
            // Comparing with the current mark avoids repeat callbacks while a finger moves within
            // one star.
            if (star != (int) starMark) {
                setStar(star);
                if (callback != null) {
                    callback.onRatingChanged(star - 1);
                }
            }
        }
        return true;
    }
}
