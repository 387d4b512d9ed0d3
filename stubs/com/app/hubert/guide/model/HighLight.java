// Stand-in for the NewbieGuide library: one highlighted view (shape, corner radius, padding) of a guide page.
// Written from the app's calls.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class HighLight {
    public enum Shape { CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE }

    final View view;
    final Shape shape;
    final int round, padding;

    HighLight(View view, Shape shape, int round, int padding) {
        this.view = view;
        this.shape = shape == null ? Shape.RECTANGLE : shape;
        this.round = round;
        this.padding = padding;
    }

    public Shape getShape() { return shape; }

    public int getRound() { return round; }

    /** The view's bounds plus padding, relative to the given window offset. */
    public RectF getRectF(int[] originInWindow) {
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        float left = loc[0] - originInWindow[0] - padding, top = loc[1] - originInWindow[1] - padding;
        return new RectF(left, top, left + view.getWidth() + 2 * padding, top + view.getHeight() + 2 * padding);
    }
}
