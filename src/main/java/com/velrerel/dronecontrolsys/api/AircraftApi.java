/*
 * Exposes device and enterprise-aircraft endpoints as RxJava Observables over the token client
 * from TokenApiHelper. Calls pass from the public static wrappers into a private Retrofit
 * interface, so token headers, token refresh and the 401 redirect happen in the shared client, not
 * here. Request bodies are either supplied by callers or built from JSON text with createJsonBody.
 * Every response is decoded into BaseModel.
 */
package com.velrerel.dronecontrolsys.api;

import com.velrerel.dronecontrolsys.bean.BaseModel;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AircraftApi extends TokenApiHelper {
    /**
     * Routes are relative to TokenApiHelper.BASE_URL; Retrofit resolves a path starting with '/'
     * against the host root, so none of these may start with one.
     */
    private interface AircraftService {
        @POST("api/Device/AddNewDeviceV2")
        Observable<BaseModel> addDevice(@Body RequestBody body);


        /**
         * Both query values are appended on every request, so the server always receives isAll and
         * deviceType together.
         */
        @GET("api/Device/GetMyDeviceList")
        Observable<BaseModel> getMyDeviceList(@Query("isAll") boolean isAll,
                                              @Query("deviceType") int deviceType);

        /**
         * Sent as multipart/form-data; the caller's Part carries the form field name, the file
         * name and the content type.
         */
        @Multipart
        @POST("api/EnterpriseAircraft/UploadFile")
        Observable<BaseModel> uploadFile(@Part MultipartBody.Part part);

        @GET("api/Device/GetLivePushUrl")
        Observable<BaseModel> getLivePushUrl(@Query("deviceId") String deviceId);

        @GET("api/EnterpriseAircraft/GetEnterpriseAircraftList")
        Observable<BaseModel> getAircraftList();

        /**
         * The query key is the capitalized AircraftId and is sent exactly as written;
         * getAircraftById uses the same key.
         */
        @GET("api/EnterpriseAircraft/DeleteEnterpriseAircraft")
        Observable<BaseModel> deleteAircraft(@Query("AircraftId") String Id);

        @POST("api/Device/UpdateDevice")
        Observable<BaseModel> updateDevice(@Body RequestBody body);

        @GET("api/EnterpriseAircraft/GetEnterpriseAircraftByID")
        Observable<BaseModel> getAircraftById(@Query("AircraftId") String Id);

        @POST("api/EnterpriseAircraft/UpdateAircraft")
        Observable<BaseModel> updateAircraft(@Body RequestBody body);

        @GET("api/FLyData/SearchDevice")
        Observable<BaseModel> searchDevice(@Query("deviceId") String deviceId);

        @POST("api/EnterpriseAircraft/SaveEnterpriseAircraft")
        Observable<BaseModel> saveAircraft(@Body RequestBody body);
    }

    /**
     * Created once per class load from the single Retrofit instance that TokenApiHelper caches for
     * all its subclasses.
     */
    protected static final AircraftService service = getTokenRetrofit().create(AircraftService.class);


    /**
     * Every wrapper below applies AndroidSchedulers.mainThread() and then Schedulers.io() to the
     * service Observable. Keep that order in new endpoints so all calls behave alike for callers.
     */
    public static Observable<BaseModel> addDevice(RequestBody body) {
        return service.addDevice(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * isAll is fixed to true, so callers only pick the device type; for example getMyDeviceList(2)
     * requests ?isAll=true&deviceType=2.
     */
    public static Observable<BaseModel> getMyDeviceList(int deviceType) {
        return service.getMyDeviceList(true, deviceType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> uploadFile(MultipartBody.Part part) {
        return service.uploadFile(part)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }


    /**
     * The text is sent unchanged with a UTF-8 JSON media type; nothing here checks that it is
     * valid JSON, so malformed input only fails at the server.
     */
    public static RequestBody createJsonBody(String jsonStr) {
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                jsonStr);
    }

    public static Observable<BaseModel> getLivePushUrl(String deviceId) {
        return service.getLivePushUrl(deviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> getAircraftList() {
        return service.getAircraftList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> deleteAircraft(String Id) {
        return service.deleteAircraft(Id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Unlike updateAircraft and saveAircraft, which take a finished body, this takes JSON text and
     * wraps it through createJsonBody.
     */
    public static Observable<BaseModel> updateDevice(String jsonStr) {
        RequestBody body = createJsonBody(jsonStr);
        return service.updateDevice(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }


    public static Observable<BaseModel> getAircraftById(String aircraftId) {
        return service.getAircraftById(aircraftId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> updateAircraft(RequestBody body) {
        return service.updateAircraft(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * The route lives under the FLyData path rather than api/Device, and the id goes in the query
     * string.
     */
    public static Observable<BaseModel> searchDevice(String deviceId) {
        return service.searchDevice(deviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * The caller must build the body, for instance with createJsonBody.
     */
    public static Observable<BaseModel> saveAircraft(RequestBody body) {
        return service.saveAircraft(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

}
