/*
 * Runs a nearby search against an API path chosen by the caller, with longitude, latitude and a
 * lastHId value, and hands the whole BaseModel to a NearbyQueryCallback. Success and failure of
 * the response are not separated here; the caller inspects the model itself.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;

public class NearbyQueryRequest extends BaseHttpHelper {
    public interface NearbyQueryCallback {
        void onError(String error);

        void onResult(BaseModel model);
    }

    private NearbyQueryCallback callback;

    public NearbyQueryRequest() {
        setListener(new HttpListener() {
            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }

            }

            @Override
            public void onSuccess(BaseModel model) {
                if (callback != null) {
                    // Passed on whether or not isSuccess holds, and without a null check on model.
                    callback.onResult(model);
                }
            }
        });
    }

    /**
     * With api "/api/Query", lon "120.1", lat "30.2" and lastHId "0", the URL ends in
     * api/Query?lon=120.1&lat=30.2&lastHId=0. An empty api makes substring throw
     * StringIndexOutOfBoundsException.
     */
    public void requestNearby(String api, String lon, String lat, String lastHId) {
        // the first character of the api path is dropped before it is appended to the host
        getWithToken(String.format("https://api.dronecontrol.example/%1$s?lon=%2$s&lat=%3$s&lastHId=%4$s"
                , api.substring(1, api.length()), lon, lat, lastHId));
    }


    /**
     * Stores the result callback; the HTTP listener stays the one installed in the constructor.
     */
    public void setListener(NearbyQueryCallback callback) {
        this.callback = callback;
    }
}
