/*
 * Posts an area, given as coordinates, to the GeoQueryV3 range query as JSON and returns the
 * matching MRangeQuery items as a list. A request in flight can be cancelled through the base
 * helper's Cancelable, and failures of either kind reach onError.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.base.BaseRequestParams;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MRangeQuery;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.Logger;

import java.util.ArrayList;

public class RangeQueryClient extends BaseHttpHelper {
    private static final String TAG = "WSGeoQueryV3->";
    private RangeQueryListener listener;

    public RangeQueryClient() {
        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel result) {
                if (listener != null) {
                    if (result.isSuccess()) {
                        // ResultExt is parsed as a JSON array of MRangeQuery.
                        listener.onSuccess(AppUtils2.parseArray(MRangeQuery.class, result.ResultExt));
                    } else {
                        listener.onError(result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                Logger.debug(TAG, msg);
                if (listener != null) {
                    listener.onError(msg);
                }
            }
        });
    }

    /**
     * The Cancelable is null until a request has been made, so the check lets this be called at
     * any time.
     */
    public void cancelRequest() {
        if (getCancelable() != null) {
            getCancelable().cancel();
        }
    }

    public void requestRangeQuery(String coordinates, String type) {
        BaseRequestParams params = new BaseRequestParams(ApiUrls.RANGE_QUERY_V3);
        params.putParam("geoAirSpace", coordinates);
        params.putParam("type", type);
        // Always false here, so this client never asks for POI results.
        params.putParam("isPOIQuery", false);
        // Sent as a JSON body built from the three params above, with the coordinates string
        // passed through unchanged.
        postJson(params);
    }

    public void setListener(RangeQueryListener listener) {
        this.listener = listener;
    }

    public interface RangeQueryListener {
        void onSuccess(ArrayList<MRangeQuery> list);
        void onError(String msg);
    }
}
