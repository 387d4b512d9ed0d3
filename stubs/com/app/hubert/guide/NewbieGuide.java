// Stand-in for the NewbieGuide library: entry point that starts a guide builder for an activity.
// Written from the app's calls.
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {
    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
