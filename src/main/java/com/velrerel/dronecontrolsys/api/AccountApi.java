/*
 * Exposes account, license, location and fly-center endpoints as static methods backed by one
 * Retrofit service built from the token-aware Retrofit that TokenApiHelper provides. Each method
 * forwards to the matching AccountService call, runs the request on the RxJava IO scheduler and
 * delivers results on the Android main thread, so subscribers can touch views directly. The
 * returned Observables are cold: nothing is sent until a caller subscribes. Most methods take a
 * ready-made RequestBody. changeMobilePhone instead builds its JSON body here through toJsonBody.
 */
package com.velrerel.dronecontrolsys.api;

import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.LoginBean;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 账户相关的HTTP接口
 */
public class AccountApi extends TokenApiHelper {
    /**
     * Created once when the class loads and shared by every static method here. Retrofit turns the
     * annotated interface below into a proxy whose calls become HTTP requests.
     */
    protected static final AccountService instance = getTokenRetrofit().create(AccountService.class);

    public static Observable<BaseModel> uploadPhoto(RequestBody requestBody) {
        // subscribeOn moves the network call onto an IO thread wherever it sits in the chain, and
        // observeOn moves emissions to the main thread. Every method here repeats this pairing.
        return instance.uploadPhoto(requestBody)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> postLocation(RequestBody requestBody) {
        return instance.postLocation(requestBody)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> updateLicense(RequestBody requestBody) {
        return instance.updateLicense(requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> addLicense(RequestBody requestBody) {
        return instance.addLicense(requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> editAccount(RequestBody requestBody) {
        return instance.editAccount(requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> changeMobilePhone(String verificationCode, String mobilePhone) {
        // The verification code and the new number travel as a JSON-serialized LoginBean, with its
        // other fields left unset.
        LoginBean loginBean = new LoginBean();
        loginBean.setVerificationCode(verificationCode);
        loginBean.setMobilePhone(mobilePhone);

        RequestBody jsonBody = toJsonBody(AppUtils2.toJson(loginBean));
        return instance.changeMobilePhone(jsonBody)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> realNameAuthentication(RequestBody requestBody) {
        return instance.realNameAuthentication(requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> getFlyCenterList() {
        return instance.getFlyCenterList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }


    /**
     * Wraps a JSON string as a request body with an explicit UTF-8 JSON content type. It is public
     * so callers of the other methods can build their RequestBody arguments the same way.
     */
    public static RequestBody toJsonBody(String json) {
        return  RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
    }

    public static Observable<BaseModel> deleteImage(String photoId) {
        // Unlike the other operations, deletion is a GET that passes the id as the imageId query
        // parameter rather than in a body.
        return instance.deleteImageById(photoId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }


    /**
     * API接口定义内部类
     */
    private interface AccountService {
        @POST("api/Account/ChangeMobilePhone")
        Observable<BaseModel> changeMobilePhone(@Body RequestBody requestBody);

        @POST("api/Account/UploadPhoto")
        Observable<BaseModel> uploadPhoto(@Body RequestBody requestBody);

        @POST("api/LoginLocation/Post")
        Observable<BaseModel> postLocation(@Body RequestBody requestBody);

        @POST("api/Account/RealNameAuthentication")
        Observable<BaseModel> realNameAuthentication(@Body RequestBody requestBody);

        @POST("api/License/UpdateLicense")
        Observable<BaseModel> updateLicense(@Body RequestBody requestBody);

        @POST("api/License/AddLicense")
        Observable<BaseModel> addLicense(@Body RequestBody requestBody);

        @POST("api/Account/EditAccount")
        Observable<BaseModel> editAccount(@Body RequestBody requestBody);

        @GET("api/Account/DeleteImageById")
        Observable<BaseModel> deleteImageById(@Query("imageId") String photoId);

        @GET("api/Account/GetFlyCenterList")
        Observable<BaseModel> getFlyCenterList();

    }
}
