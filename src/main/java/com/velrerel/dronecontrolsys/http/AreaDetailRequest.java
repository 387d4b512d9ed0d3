/*
 * Posts a map query built from an MAreaDetail as JSON and returns the parsed airspace details to
 * an AreaDetailCallback. Five fields of the query object are copied into request parameters and
 * sent with postJson. The constructor's listener logs any transport failure under TAG before
 * passing it on. A request in flight can be stopped through the cancelable handle held by the base
 * class.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.base.BaseRequestParams;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MAirSpaceDetails;
import com.velrerel.dronecontrolsys.bean.MAreaDetail;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.Logger;

public class AreaDetailRequest extends BaseHttpHelper {
    public interface AreaDetailCallback {
        void onError(String error);

        void onAreaDetail(MAirSpaceDetails airSpaceDetails);
    }

    private static final String TAG = "WSGetAreaDetail->";

    private AreaDetailCallback callback;

    public AreaDetailRequest() {
        setListener(new HttpListener() {
            @Override
            public void onFailure(String msg) {
                Logger.debug(TAG, msg);
                if (callback != null) {
                    callback.onError(msg);
                }

            }

            @Override
            public void onSuccess(BaseModel model) {
                if (callback != null) {
                    if (model.isSuccess()) {
                        // ResultExt is parsed into MAirSpaceDetails, even though the request was
                        // built from an MAreaDetail.
                        callback.onAreaDetail(AppUtils2.parseObject(MAirSpaceDetails.class, model.ResultExt));
                    } else {
                        // Unsuccessful responses are reported even when their message is empty.
                        callback.onError(model.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Does nothing when the base class returns no cancelable handle.
     */
    public void cancelRequest() {
        if (getCancelable() != null) {
            getCancelable().cancel();
        }
    }

    /**
     * bbox, mapSize, point, poi and lngLat are forwarded unchanged, and the body goes out through
     * postJson rather than postWithToken.
     */
    public void requestAreaDetail(MAreaDetail areaDetail) {
        BaseRequestParams params = new BaseRequestParams("https://api.dronecontrol.example/api/GeoQueryV3/GetAreaDetail");
        params.putParam("bbox", areaDetail.bbox);
        params.putParam("mapSize", areaDetail.mapSize);
        params.putParam("point", areaDetail.point);
        params.putParam("poi", areaDetail.poi);
        params.putParam("lngLat", areaDetail.lngLat);
        postJson(params);
    }

    /**
     * Stores the result callback only; it overloads rather than replaces the base listener
     * installed in the constructor.
     */
    public void setListener(AreaDetailCallback callback) {
        this.callback = callback;
    }
}
