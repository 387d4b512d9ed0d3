/*
 * Wires a DeviceFollowDialog to its layout. The constructor looks up each view by id, type-checks
 * it, stores it in the dialog's fields and attaches the close handler. unbind later clears those
 * fields and the listener, and may be called only once.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrerel.dronecontrolsys.R;

public class DeviceFollowDialog_ViewBinding implements Unbinder {
  private DeviceFollowDialog target;

  /**
   * Kept so unbind can still remove the click listener from the close view after the dialog's
   * field has been cleared.
   */
  private View viewDialogClose;

  @UiThread
  public DeviceFollowDialog_ViewBinding(DeviceFollowDialog target) {
    // With only the dialog given, views are searched under its window's decor view, so the
    // dialog's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceFollowDialog_ViewBinding(final DeviceFollowDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the quoted field when the id is missing or the view
    // has another type, so the layout and the fields must stay in step.
    target.deviceQrView = Utils.findRequiredViewAsType(source, R.id.device_qr_view, "field 'deviceQrView'", ImageView.class);
    target.deviceNickView = Utils.findRequiredViewAsType(source, R.id.device_nick_view, "field 'deviceNickView'", TextView.class);
    target.deviceOwnerView = Utils.findRequiredViewAsType(source, R.id.device_owner_view, "field 'deviceOwnerView'", TextView.class);
    target.deviceManufacturerView = Utils.findRequiredViewAsType(source, R.id.device_manufacturer_view, "field 'deviceManufacturerView'", TextView.class);
    target.deviceTypeView = Utils.findRequiredViewAsType(source, R.id.device_type_view, "field 'deviceTypeView'", TextView.class);
    target.deviceDeviceIdView = Utils.findRequiredViewAsType(source, R.id.device_device_id_view, "field 'deviceDeviceIdView'", TextView.class);
    target.deviceManufacturerLayout = Utils.findRequiredViewAsType(source, R.id.device_manufacturer_layout, "field 'deviceManufacturerLayout'", LinearLayout.class);
    target.deviceTypeLayout = Utils.findRequiredViewAsType(source, R.id.device_type_layout, "field 'deviceTypeLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.dialog_close_view, "field 'dialogCloseView' and method 'onViewClicked'");
    target.dialogCloseView = Utils.castView(view, R.id.dialog_close_view, "field 'dialogCloseView'", TextView.class);
    viewDialogClose = view;
    // The debouncing listener drops a second click that arrives right after the first, so one tap
    // dismisses only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceFollowDialog target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceQrView = null;
    target.deviceNickView = null;
    target.deviceOwnerView = null;
    target.deviceManufacturerView = null;
    target.deviceTypeView = null;
    target.deviceDeviceIdView = null;
    target.deviceManufacturerLayout = null;
    target.deviceTypeLayout = null;
    target.dialogCloseView = null;

    viewDialogClose.setOnClickListener(null);
    viewDialogClose = null;
  }
}
