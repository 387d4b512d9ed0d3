/*
 * Gives a card pager a shadow and scale effect while swiping. As a page-change listener, which the
 * constructor registers on the pager, onPageScrolled raises the elevation, and optionally the
 * scale, of the card being approached and lowers the card being left, reading cards and base
 * elevation from the CardProvider. As a page transformer it shrinks the pages beside the current
 * one, but it has to be installed on the pager separately. setScaleEnabled animates the current
 * card whenever scaling is switched.
 */
package com.velrerel.dronecontrolsys.widget.gallery;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private ViewPager mViewPager;
    private CardProvider cardAdapter;

    /**
     * Offset from the previous scroll callback, compared with the new one to tell the swipe
     * direction.
     */
    private float lastPositionOffset;
    /**
     * Pages one full position away from center are drawn at this scale.
     */
    final float minScale = 0.95f;

    private boolean scaleEnabled;

    public ShadowTransformer(ViewPager mViewPager, CardProvider cardAdapter) {
        this.mViewPager = mViewPager;
        mViewPager.addOnPageChangeListener(this);
        this.cardAdapter = cardAdapter;
    }

    @Override
    public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {
        float baseElevation = cardAdapter.getCardElevation();

        // Example with base elevation b: at i = 2 with the offset growing to 0.3, card 2 gets b +
        // 3b·0.7 = 3.1b and card 3 gets 1.9b; if the offset shrinks to 0.3 instead, the roles swap
        // with offset 0.7 and card 2 still gets 3.1b, so the result depends only on each card's
        // distance from center.
        int prev = i;
        int next = i + 1;
        float offset = positionOffset;

        if (lastPositionOffset > positionOffset) {// 偏移量在减小，两张卡片互换角色
            prev = i + 1;
            next = i;
            offset = 1 - positionOffset;
        }

        // On the last page i + 1 equals the count, so nothing is changed and lastPositionOffset is
        // not updated.
        if (next > cardAdapter.getCount() - 1 || prev > cardAdapter.getCount() - 1) {// 越界检查
            return;
        }

        CardView prevCard = cardAdapter.getCardView(prev);
        if (prevCard != null) {
            if (scaleEnabled) {
                // Scale runs from 1.0 far from center to 1.1 at center; offset 0.3 gives 1.07 for
                // this card.
                float prevScale = (float) (1.0 + 0.1 * (1 - offset));
                prevCard.setScaleX(prevScale);
                prevCard.setScaleY(prevScale);
            }
            // Elevation runs from the base at offset 1 up to four times the base at offset 0.
            prevCard.setCardElevation(baseElevation + baseElevation * (3 * (1 - offset)));
        }

        CardView nextCard = cardAdapter.getCardView(next);
        if (nextCard != null) {
            if (scaleEnabled) {
                float nextScale = (float) (1.0 + 0.1 * offset);
                nextCard.setScaleX(nextScale);
                nextCard.setScaleY(nextScale);
            }
            nextCard.setCardElevation(baseElevation + baseElevation * (3 * offset));
        }

        // Stored last so the next call compares against this one; the first call compares against
        // 0, which reads as a forward swipe.
        lastPositionOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Only a real change animates anything. Turning scaling on grows the current card to 1.1, the
     * size onPageScrolled gives a centered card, and turning it off returns it to 1. Both
     * animate() calls use the view's single animator, so X and Y scale together.
     */
    public void setScaleEnabled(boolean scaleEnabled) {
        if (this.scaleEnabled && !scaleEnabled) {// 关闭自动缩放
            CardView currentCard = cardAdapter.getCardView(mViewPager.getCurrentItem());
            if (currentCard != null) {
                currentCard.animate().scaleY(1);
                currentCard.animate().scaleX(1);
            }
        } else if (!this.scaleEnabled && scaleEnabled) {// 开启自动缩放
            float target = 1.1f;

            CardView currentCard = cardAdapter.getCardView(mViewPager.getCurrentItem());
            if (currentCard != null) {
                currentCard.animate().scaleY(target);
                currentCard.animate().scaleX(target);
            }
        }
        this.scaleEnabled = scaleEnabled;
    }

    @Override
    public void transformPage(View page, float position) {
        // The cast truncates toward zero, so every position above -2 and below 2 passes; for
        // example 1.5 gives pos 1 and scale 1 - 0.05·1.5 = 0.925.
        int pos = (int) position;
        if (pos >= -1 && pos <= 1) {// 仅在当前页的左右两边生效。
            // Scale is 1 at position 0 and falls by 0.05 per page on either side, reaching
            // minScale at -1 and 1.
            float scale = 1 + (position < 0 ? (1 - minScale) : -(1 - minScale)) * position;
            ViewCompat.setScaleX(page, scale);
            ViewCompat.setScaleY(page, scale);
        }
    }
}
