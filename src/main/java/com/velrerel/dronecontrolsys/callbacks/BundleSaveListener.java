/*
 * Callbacks for writing state into a Bundle and later restoring from one.
 */
package com.velrerel.dronecontrolsys.callbacks;

import android.os.Bundle;

public interface BundleSaveListener {
    void onSaveState(Bundle outState);
    void onRestoreState(Bundle savedInstanceState);
}
