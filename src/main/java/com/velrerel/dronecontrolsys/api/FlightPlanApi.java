/*
 * Wraps the flight plan endpoints for posting, submitting, taking off, completing and deleting a
 * plan, plus zone checks, weather, open plan registration and the usable approval document list.
 * Every call goes through TokenApiHelper's shared client, so token handling and 401 behaviour
 * apply to all of them. Callers build the payloads for the five plan routes; only addFlyPlanOpen
 * builds its own form body. Each wrapper subscribes on io and observes on the main thread.
 */
package com.velrerel.dronecontrolsys.api;

import com.velrerel.dronecontrolsys.bean.BaseModel;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FlightPlanApi extends TokenApiHelper {
    private interface FlightPlanService {
        /**
         * These five routes take an opaque RequestBody, so encoding and field names depend
         * entirely on the caller; the wrappers below pass the body through untouched.
         */
        @POST("api/FlyPlanAviation/PostFlyPlanAviation")
        Observable<BaseModel> postFlightPlan(@Body RequestBody payload);

        @POST("api/FlyPlanAviation/SubmitFlyPlanAviation")
        Observable<BaseModel> submitFlightPlan(@Body RequestBody payload);

        @POST("api/FlyPlanAviation/FlyPlanAviationTakeOff")
        Observable<BaseModel> takeOffFlightPlan(@Body RequestBody payload);

        @POST("api/FlyPlanAviation/FlyPlanAviationComplete")
        Observable<BaseModel> completeFlightPlan(@Body RequestBody payload);

        @POST("api/FlyPlanAviation/FlyPlanAviationDelete")
        Observable<BaseModel> deleteFlightPlan(@Body RequestBody payload);

        @POST("api/FlyPlanOpen/AddFlyPlanOpen")
        Observable<BaseModel> addFlyPlanOpen(@Body RequestBody payload);

        /**
         * The positions string becomes the geoAirSpace query value; Retrofit URL-encodes it, so
         * callers pass it unencoded.
         */
        @GET("api/Zone/CheckZone")
        Observable<BaseModel> checkZone(@Query("geoAirSpace") String positions);


        @GET("api/Weather/GetAMapMixedWeatherInfo")
        Observable<BaseModel> getWeather(@Query("areaId") String areaId,
                                         @Query("location") String location);

        @GET("api/AsaApprovalDoc/usableList ")
        Observable<BaseModel> getUsableApprovalDocs();

    }

    /**
     * Built from the Retrofit instance that TokenApiHelper caches, so this service shares its
     * client with the other token APIs.
     */
    protected static final FlightPlanService service = getTokenRetrofit().create(FlightPlanService.class);


    public static Observable<BaseModel> postFlightPlan(RequestBody payload) {
        return service.postFlightPlan(payload)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> submitFlightPlan(RequestBody payload) {
        return service.submitFlightPlan(payload)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> takeOffFlightPlan(RequestBody payload) {
        return service.takeOffFlightPlan(payload)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> completeFlightPlan(RequestBody payload) {
        return service.completeFlightPlan(payload)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> deleteFlightPlan(RequestBody payload) {
        return service.deleteFlightPlan(payload)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }


    /**
     * Sends form-urlencoded fields rather than JSON; the capitalized keys ZoneCode, ZoneName and
     * Location are sent verbatim, for example ZoneCode=A1&ZoneName=Park&Location=....
     */
    public static Observable<BaseModel> addFlyPlanOpen(String code, String name, String location) {
        FormBody body = new FormBody.Builder()
                .add("ZoneCode", code)
                .add("ZoneName", name)
                .add("Location", location)
                .build();

        return service.addFlyPlanOpen(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }


    /**
     * Passes positions straight to the service with no formatting or validation.
     */
    public static Observable<BaseModel> checkZone(String positions) {
        return service.checkZone(positions)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> getWeather(String areaId, String location) {
        return service.getWeather(areaId, location)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Takes no arguments; which documents are returned is decided by the server for the token in
     * the header.
     */
    public static Observable<BaseModel> getUsableApprovalDocs() {
        return service.getUsableApprovalDocs()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

}
