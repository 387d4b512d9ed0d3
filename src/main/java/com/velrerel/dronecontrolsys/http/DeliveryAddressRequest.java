/*
 * Saves a delivery address by copying each MDeliveryAddress field into request parameters and
 * posting them with postWithToken. The target URL is chosen by the caller, so the same field set
 * can go to whichever endpoint the caller names. The outcome reaches DeliveryAddressCallback as
 * the server's message text, and no address data is read back. The listener is installed once in
 * the constructor and reads the callback field when a response arrives, so setCallback belongs
 * before saveAddress.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.base.BaseRequestParams;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MDeliveryAddress;
import com.velrerel.dronecontrolsys.utils.Logger;

public class DeliveryAddressRequest extends BaseHttpHelper {
    private static final String TAG = "WSFlyPlanAdd->";

    //region 构造函数
    public DeliveryAddressRequest() {
        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel model) {
                if (callback != null) {
                    if (model.isSuccess()) {
                        // Both server branches forward only model.getMsg(), so success and
                        // rejection differ only in which method receives the text.
                        callback.onSuccess(model.getMsg());
                    } else {
                        callback.onError(model.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // Transport failures are logged under TAG before the raw error text is forwarded.
                Logger.debug(TAG, error);
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }
    //endregion

    //region 属性
    private DeliveryAddressCallback callback;
    //endregion

    //region 方法
    public void setCallback(DeliveryAddressCallback callback) {
        this.callback = callback;
    }

    public void saveAddress(MDeliveryAddress address, String url) {
        // The keys below are the exact PascalCase field names placed in the request. Renaming a
        // key changes what is sent, while reordering them does not change which values go with
        // which keys.
        final BaseRequestParams params = new BaseRequestParams(url);
        // Every field, Id included, is sent as returned by its getter, with no check or default
        // applied here.
        params.putParam("Id", address.getId());
        params.putParam("AccountName", address.getAccountName());
        params.putParam("Country", address.getCountry());
        params.putParam("Province", address.getProvince());
        params.putParam("ProvinceId", address.getProvinceId());
        params.putParam("City", address.getCity());
        params.putParam("CityId", address.getCityId());
        params.putParam("County", address.getCounty());
        params.putParam("CountyId", address.getCountyId());
        params.putParam("Street", address.getStreet());
        params.putParam("StreetId", address.getStreetId());
        params.putParam("Address", address.getAddress());
        params.putParam("Zip", address.getZip());
        params.putParam("Name", address.getName());
        params.putParam("Phone", address.getPhone());
        params.putParam("IsDefault", address.getIsDefault());
        postWithToken(params);
    }

    public interface DeliveryAddressCallback {
        void onSuccess(String msg);
        void onError(String error);
    }
    //endregion
}
