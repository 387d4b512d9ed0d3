/*
 * Wraps three session-authenticated endpoints for account info, growth rules and account
 * cancellation as RxJava Observables. The Retrofit service comes from SessionApiHelper, so the
 * token header, token refresh and 401 redirect to login all come from that shared client. Each
 * public method runs its request on the io scheduler and delivers the result on the Android main
 * thread.
 */
package com.velrerel.dronecontrolsys.api;

import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.GrowthRulesModel;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountCancellationApi extends SessionApiHelper {
    /**
     * Created when the class is first loaded; getSessionRetrofit lazily builds the one Retrofit
     * instance that every SessionApiHelper subclass reuses.
     */
    protected static final CancellationService service = getSessionRetrofit().create(CancellationService.class);
    public static final String CANCELLATION_TYPE = "cancellation";
    private interface CancellationService {
        @GET("front/growthService/accountInfo/detail")
        Observable<BaseModel> getAccountInfo();

        @POST("front/expRuleService/mobile/listPage")
        Observable<GrowthRulesModel> getGrowthRules(@Body RequestBody body);

        @POST("front/cancellationService/app/cancellationAccount")
        Observable<BaseModel> cancelAccount(@Body Map<String, Object> map);
    }

    /**
     * 获取账号信息
     */
    public static Observable<BaseModel> getAccountInfo() {
        return service.getAccountInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Takes a ready-made body, so the caller decides its media type and content.
     */
    public static Observable<GrowthRulesModel> getGrowthRules(RequestBody body) {
        return service.getGrowthRules(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 注销账号
     */
    public static Observable<BaseModel> cancelAccount(String subSysInfoId, String mobilePhone, String verificationCode) {
        // Gson serializes this map as a JSON object, so the three keys are sent verbatim as field
        // names and must match what the server reads.
        Map<String, Object> map = new HashMap<>();
        map.put("subSysInfoId", subSysInfoId);
        map.put("mobilePhone", mobilePhone);
        map.put("verificationCode", verificationCode);
        return service.cancelAccount(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

}
