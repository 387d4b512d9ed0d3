/*
 * Wraps the flight-record endpoints as static methods over a Retrofit service built from the
 * token-aware Retrofit. Each request runs on the IO scheduler, and its result is delivered on the
 * Android main thread.
 */
package com.velrerel.dronecontrolsys.api;

import com.velrerel.dronecontrolsys.bean.BaseModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 飞行记录相关的HTTP接口
 */
public class FlyRecordApi extends TokenApiHelper {
    protected static final FlyRecordService instance = getTokenRetrofit().create(FlyRecordService.class);

    public static Observable<BaseModel> getFlyRecordList(String startTime, String endTime, int pageIndex) {
        // The device filter is always sent empty and the page size is fixed at 20. Callers can
        // therefore narrow results only by time range and pageIndex, and each page holds at most
        // 20 records.
        return instance.getFlyRecordList(startTime, endTime, "", pageIndex, 20)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> getFlyDataFile(String Id) {
        return instance.getFlyDataFile(Id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * API接口定义内部类
     */
    private interface FlyRecordService {

        //    飞行记录列表
        @GET("api/FLyData/GetFlyRecordList")
        Observable<BaseModel> getFlyRecordList(
                @Query("startTime") String startTime,
                @Query("endTime") String endTime,
                @Query("deviceId") String deviceId,
                @Query("pageIndex") int pageIndex,
                @Query("pageSize") int pageSize
        );


        //    获取飞行记录详情
        @GET("api/FLyData/GetFlyDataFile")
        Observable<BaseModel> getFlyDataFile(
                @Query("id") String Id
        );
    }
}
