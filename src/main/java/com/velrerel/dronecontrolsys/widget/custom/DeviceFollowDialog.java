/*
 * Dialog that shows one device's follow details. The constructor inflates its layout and binds the
 * views. showFollowInfo then fills them from an MFollowInfo and renders the device id as a QR
 * image. The close view dismisses the dialog.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.bean.MFollowInfo;
import com.velrerel.zxing.QRCodeUtil;

public class DeviceFollowDialog extends Dialog {
    @BindView(R.id.device_qr_view)
    ImageView deviceQrView;
    @BindView(R.id.device_nick_view)
    TextView deviceNickView;
    @BindView(R.id.device_owner_view)
    TextView deviceOwnerView;
    @BindView(R.id.device_manufacturer_view)
    TextView deviceManufacturerView;
    @BindView(R.id.device_type_view)
    TextView deviceTypeView;
    @BindView(R.id.device_device_id_view)
    TextView deviceDeviceIdView;
    @BindView(R.id.device_manufacturer_layout)
    LinearLayout deviceManufacturerLayout;
    @BindView(R.id.device_type_layout)
    LinearLayout deviceTypeLayout;
    @BindView(R.id.dialog_close_view)
    TextView dialogCloseView;


    public DeviceFollowDialog(@NonNull Context context) {
        this(context, R.style.ConfirmDialogStyle);
    }

    /**
     * Layout inflation and binding happen here, so the bound fields are ready before any
     * showFollowInfo call.
     */
    public DeviceFollowDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    private void initViews(Context context) {
        setContentView(R.layout.layout_dialog_device_follow);
        ButterKnife.bind(this, this);
    }

    private MFollowInfo followInfo;

    public void showFollowInfo(MFollowInfo followInfo) {
        this.followInfo = followInfo;
        // Builds a 200 by 200 QR bitmap from DeviceId, passing in the u_care_logo mipmap, which is
        // decoded anew on each call.
        Bitmap bitmap = QRCodeUtil.createQRImage(followInfo.DeviceId, 200, 200,
                BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.u_care_logo));
        deviceQrView.setImageBitmap(bitmap);
        deviceNickView.setText(followInfo.DeviceInfo.DeviceName);
        deviceOwnerView.setText(followInfo.OwnerName);
        // For DeviceType "2", the manufacturer and model rows are hidden and UavTypeInfo is never
        // read. For any other type, UavTypeInfo must be non-null or these lines throw.
        if ("2".equals(followInfo.DeviceInfo.DeviceType)) {
            deviceTypeLayout.setVisibility(View.GONE);
            deviceManufacturerLayout.setVisibility(View.GONE);

        } else {
            deviceManufacturerView.setText(followInfo.DeviceInfo.UavTypeInfo.Manufacturer);
            deviceTypeView.setText(followInfo.DeviceInfo.UavTypeInfo.UavModelNumber);
        }
        deviceDeviceIdView.setText(followInfo.DeviceId);
    }

    /**
     * Reached through the debounced click listener attached in the view binding.
     */
    @OnClick(R.id.dialog_close_view)
    public void onViewClicked() {
        dismiss();
    }
}
