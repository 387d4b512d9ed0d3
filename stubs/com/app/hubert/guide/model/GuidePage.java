// Stand-in for the NewbieGuide library: one page of a guide, its highlights and its explanation layout.
// Written from the app's calls.
package com.app.hubert.guide.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {
    private final List<HighLight> highLights = new ArrayList<>();
    private int layoutRes;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    /** relativeGuide: placement hint for text beside the highlight; callers pass null and it is not used. */
    public GuidePage addHighLight(View view, HighLight.Shape shape, int round, int padding, Object relativeGuide) {
        if (view != null) highLights.add(new HighLight(view, shape, round, padding));
        return this;
    }

    public GuidePage setLayoutRes(int resId) {
        layoutRes = resId;
        return this;
    }

    public List<HighLight> getHighLights() { return highLights; }

    public int getLayoutResId() { return layoutRes; }
}
