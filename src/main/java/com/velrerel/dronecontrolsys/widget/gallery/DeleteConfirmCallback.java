/*
 * Bridges the delete dialog to the adapter: confirming deletes, by its id, the aircraft whose bean
 * the click listener captured, and cancelling does nothing.
 */
package com.velrerel.dronecontrolsys.widget.gallery;

import com.velrerel.dronecontrolsys.widget.custom.ConfirmDialog;

class DeleteConfirmCallback implements ConfirmDialog.ConfirmListener {
    final DeleteClickListener clickListener;

    DeleteConfirmCallback(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onConfirm() {
        clickListener.adapter.deleteAircraft(clickListener.bean.getId());
    }

    @Override
    public void onCancel() {

    }
}
