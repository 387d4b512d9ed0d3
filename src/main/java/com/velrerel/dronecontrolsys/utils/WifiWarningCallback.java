/*
 * Answers the non-Wi-Fi warning. Confirming opens the upgrade screen with the stored activity and
 * model. Cancelling ends the process when the model marks the upgrade as forced, and otherwise
 * does nothing.
 */
package com.velrerel.dronecontrolsys.utils;

import com.velrerel.dronecontrolsys.widget.custom.ConfirmDialog;

class WifiWarningCallback implements ConfirmDialog.ConfirmListener {
    final UpgradeDialogCallback callback;

    WifiWarningCallback(UpgradeDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirm() {
        UpgradeUtils.startUpgradeActivity(callback.activity, callback.model);
    }

    @Override
    public void onCancel() {
        if (callback.model.isForced()) {
            System.exit(0);
        }
    }
}
