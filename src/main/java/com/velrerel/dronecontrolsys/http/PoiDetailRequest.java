/*
 * Posts an airspace id and a coordinate and returns the airspace law details for that point.
 * getPoiDetail puts both values into BaseRequestParams and calls postJson. The HttpListener from
 * the constructor parses ResultExt as a single MSpaceLawInfo and wraps it in an MAirSpaceDetails
 * before calling onPoiDetailLoaded. cancelRequest lets the caller abandon a pending lookup.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.base.BaseRequestParams;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MAirSpaceDetails;
import com.velrerel.dronecontrolsys.bean.MLngLat;
import com.velrerel.dronecontrolsys.bean.MSpaceLawInfo;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.Logger;

import java.util.ArrayList;

/**
 * 获取面点详情
 */
public class PoiDetailRequest extends BaseHttpHelper {

    private static final String logTag = "WSGetPOIDetail->";

    public interface PoiDetailListener {
        void onPoiDetailLoaded(MAirSpaceDetails spaceDetails);

        void onFailure(String errorMsg);
    }

    private PoiDetailListener poiDetailListener;

    public PoiDetailRequest() {

        setListener(new HttpListener() {
            @Override
            public void onFailure(String errorMsg) {
                Logger.debug(logTag, errorMsg);
                if (poiDetailListener != null) {
                    poiDetailListener.onFailure(errorMsg);
                }
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                if (poiDetailListener != null) {
                    if (baseModel.isSuccess()) {
                        // The response holds one object rather than an array, so parseObject is
                        // used here.
                        MSpaceLawInfo law = AppUtils2.parseObject(MSpaceLawInfo.class,
                                baseModel.ResultExt);

                        // MAirSpaceDetails carries a list, so the single result becomes a
                        // one-element detailList for code that iterates it.
                        MAirSpaceDetails spaceDetails = new MAirSpaceDetails();
                        ArrayList<MSpaceLawInfo> listDetail= new ArrayList<>();
                        listDetail.add(law);
                        spaceDetails.detailList=listDetail;

                        poiDetailListener.onPoiDetailLoaded(spaceDetails);
                    } else {
                        // Unlike several other requests here, an empty message is still forwarded
                        // to onFailure.
                        poiDetailListener.onFailure(baseModel.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 取消请求
     */
    public void cancelRequest() {
        if (getCancelable() != null) {
            getCancelable().cancel();
        }
    }

    /**
     * 请求POI详情
     *
     * @param gid    空域id
     * @param lngLat 坐标
     */
    public void getPoiDetail(String gid, MLngLat lngLat) {
        BaseRequestParams requestParams = new BaseRequestParams("https://api.service.example/api/GeoQueryV3/GetPOIDetail");
        // The keys are the request's field names. lngLat is passed as an MLngLat object, not as a
        // string.
        requestParams.putParam("gid", gid);
        requestParams.putParam("lngLat", lngLat);
        // Sent with postJson, not postWithToken as in SaveFlyPlanRequest.
        postJson(requestParams);
    }

    public void setListener(PoiDetailListener listener) {
        this.poiDetailListener = listener;
    }
}
