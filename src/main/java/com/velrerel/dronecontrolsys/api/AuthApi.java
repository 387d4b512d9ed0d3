/*
 * Static facade for account endpoints: password, code and third-party login, registration,
 * password reset, verification codes, logout and account or home-page info. Login and registration
 * methods fill a LoginBean with the caller's values plus fixed client fields (login type, device
 * model, app name), serialise it to JSON through AppUtils2.toJson, and wrap it with toJsonBody.
 * Simple lookups forward their query values directly. All methods share one static Retrofit proxy
 * built from the token Retrofit instance. Each returns an Observable whose request runs on the
 * RxJava IO scheduler and emits on the Android main thread.
 */
package com.velrerel.dronecontrolsys.api;

import android.text.TextUtils;

import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.LoginBean;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AuthApi extends TokenApiHelper {

    public static final String LOGIN_PATH = "login";
    public static final String REGISTER_PATH = "register";
    public static final String RESET_PASSWORD_PATH = "resetPassword";
    public static final String BIND_PHONE_PATH = "bindPhone";



    /**
     * Created once at class load and used by every method in this class.
     */
    protected static final AuthService service = TokenApiHelper.getTokenRetrofit().create(AuthService.class);

    private interface AuthService {
        @POST("api/Account/Login")
        Observable<BaseModel> login(@Body RequestBody loginBody);

        @POST("api/Account/LoginByVerificationCode")
        Observable<BaseModel> loginByVerificationCode(@Body RequestBody body);

        @GET("api/Account/GetVerifyCode")
        Observable<BaseModel> getVerifyCode(@Query("tel") String tel);

        /**
         * Unlike the other POST endpoints, this body is a plain Map. Retrofit's configured
         * converter serialises it, not toJsonBody.
         */
        @POST("api/Account/getVCode")
        Observable<BaseModel> requestVerifyCode(@Body Map<String, Object> body);

        @POST("api/Account/RegisterAccount")
        Observable<BaseModel> registerAccount(@Body RequestBody registerBody);


        @POST("api/Account/ThirdLogin")
        Observable<BaseModel> thirdLogin(@Body RequestBody thirdLoginBody);

        @POST("api/Account/ThirdRegister")
        Observable<BaseModel> thirdRegister(@Body RequestBody thirdRegisterBody);

        @POST("api/Account/ResetPassword")
        Observable<BaseModel> resetPassword(@Body RequestBody body);

        @GET("api/Account/LogOut")
        Observable<BaseModel> logOut();

        @GET("api/Account/CheckPhoneNumber")
        Observable<BaseModel> checkPhoneNumber(@Query("tel") String tel);

        @GET("api/AerialPoint/GetHomePageCount")
        Observable<BaseModel> getHomePageCount();
        @GET("api/Account/GetAccountExtInfo")
        Observable<BaseModel> getAccountInfo();

        @GET("api/ShareTemplate/GetShareTemplateBySKey")
        Observable<BaseModel> getShareTemplate(@Query("sKey") String sKey);
        /**
         * Uses the same path as AdsbApi but sends a bounds query instead of longitude, latitude
         * and radius. It goes through the token Retrofit instance.
         */
        @GET("api/FLyData/GetADSBFlyData")
        Observable<BaseModel> getAdsbFlyData(@Query("bounds") String bounds);
    }

    public static Observable<BaseModel> checkPhoneNumber(String tel) {
        return service.checkPhoneNumber(tel).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    /**
     * Sets Content-Type to application/json; OkHttp encodes the string as UTF-8, the charset named
     * in the media type.
     */
    public static RequestBody toJsonBody(String bodyInJson) {
        MediaType jsonType = MediaType.parse("application/json;charset=UTF-8");
        return RequestBody.create(jsonType, bodyInJson);
    }

    public static Observable<BaseModel> getAccountInfo() {
        return service.getAccountInfo().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> getAdsbFlyData(String bounds) {
        return service.getAdsbFlyData(bounds).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }
    public static Observable<BaseModel> getHomePageCount() {
        return service.getHomePageCount().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }
    public static Observable<BaseModel> getShareTemplate(String skey) {
        return service.getShareTemplate(skey).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    /**
     * verificationType is sent as vCodeType next to tel, so one endpoint serves the different
     * purposes that need a code.
     */
    public static Observable<BaseModel> requestVerifyCode(String telephone, String verificationType) {
        Map<String, Object> body = new HashMap<>();
        body.put("tel", telephone);
        body.put("vCodeType", verificationType);

        return service.requestVerifyCode(body).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }
    public static Observable<BaseModel> getVerifyCode(String tel) {
        return service.getVerifyCode(tel).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }
    public static Observable<BaseModel> loginByVerificationCode(String telephone, String verificationCode,
                                                         String appVersion,String machineNo,String pushNo) {
        // Code login fills the fixed client fields: login type "Android", the device model from
        // AndroidUtils, and app name "0". It also passes through the caller's version, machine and
        // push identifiers.
        LoginBean bean = new LoginBean();
        bean.setMobilePhone(telephone);
        bean.setVerificationCode(verificationCode);
        bean.setLoginType("Android");
        bean.setLoginDevice(AndroidUtils.getModel());
        bean.setAppVersion(appVersion);
        bean.setMachineNo(machineNo);
        bean.setAppName("0");
        bean.setPushNO(pushNo);
        String bodyInJson = AppUtils2.toJson(bean);
        RequestBody body = toJsonBody(bodyInJson);
        return service.loginByVerificationCode(body).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> loginByPassword(String accountName,String telephone, String password,
                                       String appVersion,String machineNo,String pushNo) {

        // If encoding throws UnsupportedEncodingException, the trace is printed and
        // passwordUrlEncode stays null. The request is then still sent, with a null password
        // field.
        String passwordUrlEncode=null;
        try {
            passwordUrlEncode=AppUtils2.urlEncodeUtf8(password);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        LoginBean bean = new LoginBean();
        bean.setAccountPassword(passwordUrlEncode);
        bean.setLoginType("Android");
        bean.setLoginDevice(AndroidUtils.getModel());
        bean.setAppVersion(appVersion);
        bean.setMachineNo(machineNo);
        bean.setAppName("0");
        bean.setPushNO(pushNo);
        // Exactly one identifier is sent. With telephone null or "" the account name is used, so
        // ("pilot", "", pw) logs in by name. Any non-empty telephone wins, and accountName is then
        // ignored.
        if (TextUtils.isEmpty(telephone)) {
            bean.setAccountName(accountName);
        } else {
            bean.setMobilePhone(telephone);
        }

        String bodyInJson = AppUtils2.toJson(bean);
        RequestBody body = toJsonBody(bodyInJson);
        return service.login(body).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> loginByThirdParty(String bodyInJson) {

        // The JSON is built by the caller and sent unchanged, so its field names must already
        // match what the server expects.
        RequestBody body = toJsonBody(bodyInJson);
        return service.thirdLogin(body).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> logOut() {
        return service.logOut().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> registerAccount(String telephone, String verificationCode,
                                           String nickName, String password,
                                                 String loginDevice,String appVersion,
                                                 String machineNo,String pushNo,
                                           String longitude,String latitude){

        // Unlike the login methods, registration takes the device name from the caller, uses the
        // lower-case type "android" and sets no app name. It also sends the caller's longitude and
        // latitude strings.
        LoginBean bean = new LoginBean();
        bean.setMobilePhone(telephone);
        bean.setVerificationCode(verificationCode);
        bean.setAccountName(nickName);
        // The password is stored without the URL encoding that loginByPassword applies.
        bean.setAccountPassword(password);
        bean.setLoginDevice(loginDevice);
        bean.setLoginType("android");
        bean.setAppVersion(appVersion);
        bean.setMachineNo(machineNo);
        bean.setPushNO(pushNo);
        bean.setLongitude(longitude);
        bean.setLatitude(latitude);
        String bodyInJson = AppUtils2.toJson(bean);
        RequestBody body = toJsonBody(bodyInJson);
        return service.registerAccount(body).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> resetPassword(String telephone, String verificationCode, String newPassword) {
        LoginBean bean = new LoginBean();
        // The same value fills both the new password and its confirmation, so the two always
        // match. Checking that they agree is left to the caller.
        bean.setNewPassword(newPassword);
        bean.setPasswordConfirm(newPassword);
        bean.setVerificationCode(verificationCode);
        bean.setMobilePhone(telephone);
        String bodyInJson = AppUtils2.toJson(bean);
        RequestBody body = toJsonBody(bodyInJson);
        return service.resetPassword(body).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> thirdRegister(String telephone, String verificationCode,
                                               String appVersion,String machineNo,String pushNo,
                                               String appId,String openId,String unionId,
                                               String accessToken,String thirdType) {
        // Joins a verified phone number to a third-party identity. The phone and code are combined
        // with the app, open and union ids, access token and third-party type, plus the same fixed
        // client fields used by code login.
        LoginBean bean = new LoginBean();
        bean.setMobilePhone(telephone);
        bean.setVerificationCode(verificationCode);

        bean.setLoginType("Android");
        bean.setLoginDevice(AndroidUtils.getModel());
        bean.setAppVersion(appVersion);
        bean.setMachineNo(machineNo);
        bean.setAppName("0");
        bean.setPushNO(pushNo);

        bean.setAppId(appId);
        bean.setOpenId(openId);
        bean.setUnionId(unionId);
        bean.setAccessToken(accessToken);
        bean.setThirdType(thirdType);

        String bodyInJson = AppUtils2.toJson(bean);
        RequestBody body = toJsonBody(bodyInJson);
        return service.thirdRegister(body).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }


}
