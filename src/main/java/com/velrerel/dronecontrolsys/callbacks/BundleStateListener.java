/*
 * Callbacks that each receive the saved-instance Bundle at the create, post-create and restore
 * steps.
 */
package com.velrerel.dronecontrolsys.callbacks;

import android.os.Bundle;

public interface BundleStateListener {
    void onRestoreState(Bundle savedInstanceState);
    void onPostCreateState(Bundle savedInstanceState);
    void onCreateState(Bundle savedInstanceState);
}
