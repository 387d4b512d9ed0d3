/*
 * Handles a card's delete button: only when the bean's device status is "0" does it open a
 * confirmation dialog, whose confirm goes through DeleteConfirmCallback to the adapter's
 * deleteAircraft. Any other status, null included, only shows a toast.
 */
package com.velrerel.dronecontrolsys.widget.gallery;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.bean.AircraftBean;
import com.velrerel.dronecontrolsys.widget.custom.ConfirmDialog;

class DeleteClickListener implements View.OnClickListener {

    /**
     * Package-visible so DeleteConfirmCallback can reach the adapter and bean; the adapter also
     * supplies the context for the dialog and toast.
     */
    final AircraftAdapter adapter;

    final AircraftBean bean;


    DeleteClickListener(AircraftAdapter adapter, AircraftBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.equals("0", bean.getDeviceStatus())) {
            final ConfirmDialog dialog = new ConfirmDialog(adapter.context, new DeleteConfirmCallback(this));
            dialog.setContent(adapter.context.getString(R.string.confirm_delete_uav));
            dialog.show();
        } else {
            Toast.makeText(adapter.context, "当前状态不能删除设备", Toast.LENGTH_SHORT).show();
        }
    }
}
