/*
 * The constructor installs a base HttpListener that turns each BaseModel into either a parsed list
 * or an error. requestHistory only triggers the GET, and results reach whichever
 * PrintQrHistoryListener is set when the answer arrives.
 */
package com.velrerel.dronecontrolsys.http;


import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.QrCodePrintHistoryEntity;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

import java.util.ArrayList;

/**
 * Fetches the QR-code print application history with the stored token and delivers it parsed as a
 * list of QrCodePrintHistoryEntity, the records the history list shows.
 */
public class PrintQrHistoryClient extends BaseHttpHelper {
    private PrintQrHistoryListener listener;

    public PrintQrHistoryClient() {
        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel result) {
                if (listener != null) {
                    if (result.isSuccess()) {
                        // ResultExt must hold a JSON array, which is parsed into
                        // QrCodePrintHistoryEntity items.
                        listener.onSuccess(AppUtils2.parseArray(QrCodePrintHistoryEntity.class, result.ResultExt));
                    } else {
                        // Rejections use getFailMsg(), not getMsg(), matching
                        // FollowDeviceListClient.
                        listener.onError(result.getFailMsg());
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                if (listener != null) {
                    listener.onError(msg);
                }
            }
        });
    }

    /**
     * Takes no parameters, so every call asks for the full history of the token's account.
     */
    public void requestHistory() {
        getWithToken(ApiUrls.PRINT_QR_HISTORY);
    }

    public void setListener(PrintQrHistoryListener listener) {
        this.listener = listener;
    }

    public interface PrintQrHistoryListener {
        void onSuccess(ArrayList<QrCodePrintHistoryEntity> histories);
        void onError(String msg);
    }
}
