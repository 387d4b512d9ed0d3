/*
 * Wraps map search history, system parameter and user agreement endpoints over the token client
 * from TokenApiHelper. addMapSearchRecord flattens a PoiItemBean into a form body, and
 * getAgentShopUrl reuses the generic parameter route with a fixed key. Every wrapper runs on io
 * and delivers on the main thread.
 */
package com.velrerel.dronecontrolsys.api;

import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.PoiItemBean;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MapSearchApi extends TokenApiHelper {
    private interface MapSearchService {

        /**
         * The path spelling "Recodes" is part of the route and is sent exactly as written.
         */
        @GET("api/MapSearchRecord/GetHotMapSearchRecodes")
        Observable<BaseModel> getHotMapSearchRecords(@Query("cityCode") String cityCode);

        @POST("api/MapSearchRecord/AddMapSearchRecord")
        Observable<BaseModel> addMapSearchRecord(@Body RequestBody body);

        /**
         * Kept private to the interface; each parameter needs its own public wrapper, such as
         * getAgentShopUrl below.
         */
        @GET("api/SysParam/GetParamInfo")
        Observable<BaseModel> getParamInfo(@Query("paramKey") String paramKey);

        @GET("api/SysParam/GetUserPact")
        Observable<BaseModel> getUserPact();
    }

    protected static final MapSearchService service = getTokenRetrofit().create(MapSearchService.class);


    public static Observable<BaseModel> getHotMapSearchRecords(String cityCode) {
        return service.getHotMapSearchRecords(cityCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> addMapSearchRecord(PoiItemBean itemBean) {
        // Each bean field becomes a form-urlencoded pair with a capitalized key; the coordinates
        // are turned into text by concatenating with "", so a latitude of 30.5 is sent as the text
        // 30.5.
        FormBody body = new FormBody.Builder()
                .add("CityCode", itemBean.getCityCode())
                .add("CityName", itemBean.getCityName())
                .add("KeywordName", itemBean.getKeywordName())
                .add("KeywordCode", itemBean.getKeywordCode())
                .add("Latitude", "" + itemBean.getLatitude())
                .add("Longitude", "" + itemBean.getLongitude())
                .build();
        return service.addMapSearchRecord(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Fixes paramKey to AGENT_SHOP_URL, giving the request ?paramKey=AGENT_SHOP_URL on the
     * parameter route.
     */
    public static Observable<BaseModel> getAgentShopUrl() {
        return service.getParamInfo("AGENT_SHOP_URL")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * No parameters; relies only on the token header added by the shared client.
     */
    public static Observable<BaseModel> getUserPact() {
        return service.getUserPact()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
}
