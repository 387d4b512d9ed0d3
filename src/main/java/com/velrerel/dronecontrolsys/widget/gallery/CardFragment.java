/*
 * Holds one card page: onCreateView inflates the card layout, keeps its CardView for getCardView,
 * and scales the card's maximum elevation by CardProvider.MAX_VISIBLE_CARDS so the pager's shadow
 * effect has room to grow. getCardView returns null before the view is created.
 */
package com.velrerel.dronecontrolsys.widget.gallery;

import android.support.annotation.Nullable;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrerel.dronecontrolsys.R;

public class CardFragment extends Fragment {

    private CardView cardView;

    public CardView getCardView() {
        return cardView;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_adapter, container, false);

        cardView = view.findViewById(R.id.device_card_view);
        cardView.setMaxCardElevation(cardView.getCardElevation() * CardProvider.MAX_VISIBLE_CARDS);

        return view;
    }
}
