/*
 * Wraps one server call that fetches ADS-B flight data around a longitude, latitude and radius;
 * the request runs on the RxJava IO scheduler and its result is emitted on the Android main
 * thread.
 */
package com.velrerel.dronecontrolsys.api;

import com.velrerel.dronecontrolsys.bean.BaseModel;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AdsbApi extends GzipApiHelper {

    /**
     * Created once when the class loads, from the gzip Retrofit instance, and shared by every
     * call.
     */
    protected static final AdsbService service = GzipApiHelper.getGzipRetrofit().create(AdsbService.class);

    private interface AdsbService {
        @GET("api/FLyData/GetADSBFlyData")
        Observable<BaseModel> getAdsbFlyData(@Query("longitude") String longitude,@Query("latitude") String latitude,@Query("radius") String radius);
    }
    public static Observable<BaseModel> getAdsbFlyData(String longitude,String latitude,String radius) {
        return service.getAdsbFlyData(longitude,latitude,radius).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }
}
