/*
 * Marks a delivery address as the default by posting its id and a list with the user's token, then
 * reports the outcome to a DeliveryAddressDefaultListener. The constructor installs a base
 * HttpListener that forwards ResultExt on success, and the server message or the transport error
 * otherwise. The caller's listener is kept in a field and set through the other setListener
 * overload.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.base.BaseRequestParams;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MDeliveryAddress;
import com.velrerel.dronecontrolsys.utils.Logger;

import java.util.List;

public class DeliveryAddressDefaultRequest extends BaseHttpHelper {
    private static final String logTag = "WSFlyPlanAdd->";
    private DeliveryAddressDefaultListener listener;

    public interface DeliveryAddressDefaultListener {
        void onSuccess(String result);
        void onError(String error);
    }

    public DeliveryAddressDefaultRequest() {
        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel result) {
                if (listener != null) {
                    if(result.isSuccess()){
                        // Success hands back the raw ResultExt payload, while the failure branch
                        // passes the message instead.
                        listener.onSuccess(result.ResultExt);
                    }else{
                        listener.onError(result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
                Logger.debug(logTag, errMsg);
                if (listener != null) listener.onError(errMsg);
            }
        });
    }

    /**
     * 设置默认收货地址
     * @param address 地址实体
     */
    public void setDefault(MDeliveryAddress address,List<String>subordinateAirSerialNumberList) {
        // address must not be null, because its id is read straight away.
        BaseRequestParams params=new BaseRequestParams("https://api.service.example/api/DeliveryAddress/DeliveryAddressSetDefault");
        params.putParam("Id",address.getId());
        // The list passed in is sent unchanged under the key "Sort".
        params.putParam("Sort",subordinateAirSerialNumberList);
        postWithToken(params);
    }
    public void setListener(DeliveryAddressDefaultListener listener) {
        this.listener = listener;
    }

}
