/*
 * Contract for card sources: a card view by position, the card count, the card elevation, and a
 * cap on visible cards.
 */
package com.velrerel.dronecontrolsys.widget.gallery;

import android.support.v7.widget.CardView;

public interface CardProvider {
    int MAX_VISIBLE_CARDS = 4;

    CardView getCardView(int position);

    int getCount();

    float getCardElevation();
}
