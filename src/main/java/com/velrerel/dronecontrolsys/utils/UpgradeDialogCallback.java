/*
 * Handles the two buttons of the upgrade dialog. Upgrade checks Wi-Fi first: on Wi-Fi it opens the
 * download screen straight away, otherwise it shows a confirmation dialog whose
 * WifiWarningCallback reads this object's activity and model. Ignore saves the offered version
 * code, which needsUpgrade later compares against.
 */
package com.velrerel.dronecontrolsys.utils;

import android.app.Activity;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.bean.MAppVersionModel;
import com.velrerel.dronecontrolsys.widget.custom.ConfirmDialog;
import com.velrerel.dronecontrolsys.widget.custom.UpgradeDialog;

class UpgradeDialogCallback implements UpgradeDialog.UpgradeListener {
    /**
     * These fields are package-private because WifiWarningCallback reads them to open the upgrade
     * screen.
     */
    final Activity activity;
    final MAppVersionModel model;

    UpgradeDialogCallback(Activity activity, MAppVersionModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onUpgrade() {
        if (!new WifiHelper(activity).isWifiConnected()) {
            ConfirmDialog dialog = new ConfirmDialog(activity, new WifiWarningCallback(this));
            dialog.setContent(activity.getString(R.string.app_upgrade_not_wifi_message));
            dialog.show();
        } else {
            UpgradeUtils.startUpgradeActivity(activity, model);
        }
    }

    @Override
    public void onIgnore() {
        SpUtils.putInt(activity, "ignored_upgrade_version_code", model.getVersionCode());
    }
}
