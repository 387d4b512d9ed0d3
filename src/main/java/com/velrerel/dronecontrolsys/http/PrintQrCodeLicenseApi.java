/*
 * Submits a request to print QR codes, with address and contact fields and a device id array, and
 * reports the server message through a PrintQrCodeListener. applyPrintQrCode copies seven fields
 * from an MPrintQrCodeEntity into posted parameters. The constructor's adapter logs transport
 * errors but hands the listener a fixed message, and it reports a null reply as a parse failure.
 * Otherwise it chooses the callback from isSuccess.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.base.BaseRequestParams;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MPrintQrCodeEntity;
import com.velrerel.dronecontrolsys.utils.Logger;

public class PrintQrCodeLicenseApi extends BaseHttpHelper {
    private static final String TAG = "WSApplyPrintQRCodeLicense->";

    private PrintQrCodeListener listener;

    public PrintQrCodeLicenseApi() {
        setListener(new HttpListener() {
            @Override
            public void onFailure(String error) {
                Logger.debug(TAG, error);
                // The raw error is kept only in the log; callers always see the same fixed text.
                if (listener != null) {
                    listener.onFailure("提交失败");
                }
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                if (baseModel == null) {
                    if (listener != null) {
                        listener.onFailure("解析数据失败");
                    }
                    return;
                }

                if (listener != null) {
                    if (baseModel.isSuccess() == true) {
                        listener.onSuccess(baseModel.getMsg());
                    } else {
                        listener.onFailure(baseModel.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Can be called before or after applyPrintQrCode, as long as it happens before the reply
     * arrives, since the field is read only then.
     */
    public void setListener(PrintQrCodeListener listener) {
        this.listener = listener;
    }

    /**
     * entity must be non-null: every getter is called on it while the parameters are built, before
     * anything is sent.
     */
    public void applyPrintQrCode(MPrintQrCodeEntity entity) {
        BaseRequestParams params = new BaseRequestParams("https://api.dronecontrol.example/api/Qr/PrintQrCodeApply");
        params.putParam("QrCount", entity.getQrCount());
        params.putParam("Area", entity.getArea());
        params.putParam("Address", entity.getAddress());
        params.putParam("Zip", entity.getZip());
        params.putParam("Name", entity.getName());
        params.putParam("Tel", entity.getTel());
        params.putParam("DeviceIdArray", entity.getDeviceIdArray());
        // Sent with postWithToken after all seven parameters are in place.
        postWithToken(params);
    }

    public interface PrintQrCodeListener {
        void onSuccess(String msg);

        void onFailure(String errorMsg);
    }
}
