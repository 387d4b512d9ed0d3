/*
 * Registers a new device. addDevice fills an MMyDeviceInfo with the nine given fields, serialises
 * it to JSON, posts it through AircraftApi.addDevice and subscribes to the result. The Rx success
 * action checks isSuccess and calls onSuccess or onError with the server message, and the error
 * action reports a fixed message. The constructor also installs a base-class HttpListener with the
 * same mapping plus logging, but addDevice does not go through the base helper, so its reply comes
 * only through the subscription.
 */
package com.velrerel.dronecontrolsys.http;

import android.util.Log;

import com.velrerel.dronecontrolsys.api.AircraftApi;
import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MMyDeviceInfo;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.Logger;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.functions.Action1;

/**
 * @Description: 添加设备
 */
public class DeviceAddRequest extends BaseHttpHelper {
    private static final String logTag = "WSUAVAdd->";
    /**
     * The caller's callback target, read at reply time both by the Rx actions and by the base
     * HttpListener.
     */
    private DeviceAddListener listener;

    public interface DeviceAddListener {
        void onSuccess(String result);
        void onError(String error);
    }

    public DeviceAddRequest() {
        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel result) {
                if (listener != null) {
                    if(result.isSuccess()){
                        listener.onSuccess(result.getMsg());
                    }else{
                        listener.onError(result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
                Logger.debug(logTag, errMsg);
                // Logs the same failure a second time through android.util.Log, under the tag
                // "BaseHttpHelper".
                Log.i("BaseHttpHelper", "onError: -->" + errMsg);
                if (listener != null) listener.onError(errMsg);
            }
        });
    }
    /**
     * Wraps an already serialised JSON string in an OkHttp body with a UTF-8 JSON media type;
     * addDevice uses it for the bean.
     */
    public static RequestBody toJsonBody(String json) {
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
    }

    public void addDevice(String imei, String deviceName, String flyId,String deviceType,String uavTypeId,
                          String remark,String SnCode,String RealNameRegisterCode,String CaacQrCodeUrl) {
        // The serialised form of this bean becomes the whole request body, so the properties it
        // carries decide what JSON the server receives.
        MMyDeviceInfo bean=new MMyDeviceInfo();
        bean.setIMEI(imei);
        bean.setDeviceName(deviceName);
        bean.setDeviceType(deviceType);
        bean.setFlyId(flyId);
        bean.setUavTypeId(uavTypeId);
        bean.setRemark(remark);
        bean.setSnCode(SnCode);
        bean.setRealNameRegisterCode(RealNameRegisterCode);
        bean.setCaacQrCodeUrl(CaacQrCodeUrl);
        AircraftApi.addDevice(toJsonBody(AppUtils2.toJson(bean)))
                .subscribe(new Action1<BaseModel>()   {
                                           @Override
                                           public void call(BaseModel baseModel) {
                                               // A parsed reply with isSuccess false still lands in
                                               // onError, with the server's message.
                                               if (listener != null) {
                                                   if(baseModel.isSuccess()){
                                                       listener.onSuccess(baseModel.getMsg());
                                                   }else{
                                                       listener.onError(baseModel.getMsg());
                                                   }
                                               }
                                           }
                                       },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                // Any Throwable, whether network or parsing, is reduced to one
                                // fixed message, and its detail is not passed on.
                                listener.onError("添加失败");
                            }
                        });
    }

    public void setListener(DeviceAddListener listener) {
        this.listener = listener;
    }

}
