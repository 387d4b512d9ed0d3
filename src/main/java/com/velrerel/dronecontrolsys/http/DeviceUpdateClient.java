/*
 * Sends a single key/value change for one device through AircraftApi and reports the outcome to an
 * optional listener. The request body is an UnbindBean serialized to JSON. Server rejections and
 * transport errors both arrive at onDeviceUpdateError.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.api.AircraftApi;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.UnbindBean;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

import rx.functions.Action1;

public class DeviceUpdateClient {
    private static final String TAG = "WSUpdateDevice->";
    public static final String CAAC_QR_CODE_URL_KEY = "CaacQrCodeUrl";
    private DeviceUpdateListener listener;

    public DeviceUpdateClient() {

    }

    public void setListener(DeviceUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * The key is final so the callback can capture it. A success report therefore names the field
     * this particular call changed, even when several updates are in flight.
     */
    public void updateDevice(String deviceId, final String key, String value) {
        // The success callback reports the key passed to this updateDevice call.
        UnbindBean unbindBean = new UnbindBean();
        unbindBean.setDeviceId(deviceId);
        unbindBean.setKey(key);
        unbindBean.setValue(value);

        AircraftApi.updateDevice(AppUtils2.toJson(unbindBean))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel result) {
                        // The listener is read when the answer arrives, not when the request
                        // starts. A listener set or cleared in between decides who is told, and
                        // with no listener the outcome is dropped.
                        if (listener != null) {
                            if (result.isSuccess()) {
                                listener.onDeviceUpdated(result.getMsg(), key);
                            } else {
                                listener.onDeviceUpdateError(result.getMsg());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (listener != null) {
                            // The throwable's details are discarded, and the listener always
                            // receives this fixed text.
                            listener.onDeviceUpdateError("更新失败");
                        }
                    }
                });

    }

    public interface DeviceUpdateListener {
        void onDeviceUpdated(String msg, String key);
        void onDeviceUpdateError(String msg);
    }
}
