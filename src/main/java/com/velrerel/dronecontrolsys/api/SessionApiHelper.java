/*
 * Holds the session Retrofit stack used by AccountCancellationApi. One OkHttpClient and one
 * Retrofit are created lazily in static fields. Their network interceptor adds the stored token
 * when there is one and saves refreshed tokens from response headers. On HTTP 401 it clears the
 * token and starts LoginPasswordActivity, first posting logout events unless the request was
 * marked isLogin=false; other responses are fully buffered and logged. It behaves like
 * TokenApiHelper but keeps its own client, Retrofit instance and loginState.
 */
package com.velrerel.dronecontrolsys.api;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.velrerel.dronecontrolsys.activity.LoginPasswordActivity;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.event.AccontLoginEvent;
import com.velrerel.dronecontrolsys.event.LogoutToCloseMainPageEvent;
import com.velrerel.dronecontrolsys.utils.BackendAddress;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class SessionApiHelper {
    /**
     * Retrofit rejects a base URL whose path does not end in '/', so the value returned here must
     * keep the trailing slash.
     */
    public static final String BASE_URL = BackendAddress.url("https://api.flightservice.example/");

    /**
     * Static and shared by every request on this client: each request writes its isLogin header
     * here before proceeding, a refreshed token sets it to "true", and the 401 branch reads it
     * after the response returns.
     */
    private static String loginState;
    private static Retrofit retrofit;
    private static OkHttpClient client;

    private static OkHttpClient createSessionClient() {

        if (client == null) {
            HttpLoggingInterceptor.Logger logger = new HttpLoggingInterceptor.Logger() {

                @Override
                public void log(String output) {
                    Log.i("BaseHttpHelper", output);
                }
            };
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(logger);
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            client = new OkHttpClient.Builder()
                    .addInterceptor(logging)
                    .addNetworkInterceptor(new Interceptor() {

                        @Override
                        public Response intercept(Interceptor.Chain chain) throws IOException {
                            Request request = chain.request();
                            String token = UCareApplication.getInstance().getToken();
                            // A request without an isLogin header sets this to null, and the 401
                            // check below treats null as logged in.
                            loginState = request.header("isLogin");
                            // With no stored token the request goes out unchanged; a 401 then
                            // still clears the token and opens login but posts no events.
                            if (null != token) {
                                request = chain.request()
                                        .newBuilder()
                                        .addHeader("token", token)
                                        .build();
                            }
                            chain.connection();

                            Response response = chain.proceed(request);

                            //为401时清空本地token数据，跳转到登录界面重新登录
                            if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                                // Example: stored token "abc" and no isLogin header give
                                // loginState null, which is not "false", so both events are posted
                                // before the token is cleared; with isLogin=false only the
                                // clearing and the login screen happen.
                                if (token != null && !"false".equals(loginState)) {
                                    EventBus.getDefault().post(new LogoutToCloseMainPageEvent());
                                    EventBus.getDefault().post(new AccontLoginEvent(token, true));
                                }
                                // The token is cleared even when the events are skipped, so the
                                // next request on this client goes out without a token header.
                                UCareApplication.getInstance().setToken(null);
                                Intent intent = new Intent(UCareApplication.getInstance(), LoginPasswordActivity.class);
                                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started
                                // from the application context, outside any activity; every 401
                                // starts it again.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                UCareApplication.getInstance().getApplicationContext().startActivity(intent);
                            }else {
                                // A non-empty token header replaces the stored token and marks the
                                // state as logged in.
                                String strToken = response.header("token");
                                if (!TextUtils.isEmpty(strToken)) {
                                    loginState = "true";
                                    UCareApplication.getInstance().setToken(strToken);
                                }
                                // Only non-401 responses are buffered and logged; a 401 response
                                // is returned without reading its body.
                                BufferedSource source = response.body().source();
                                source.request(Long.MAX_VALUE);
                                Buffer buffer = source.buffer();
                                Log.d("BaseHttpHelper", buffer.clone().readString(Charset.forName("UTF-8")));
                            }
                            return response;
                        }
                    })
                    .build();
        }


        return client;
    }

    /**
     * Subclasses call this from static field initializers, so whichever subclass loads first
     * creates the shared instance and later ones reuse it.
     */
    protected static Retrofit getSessionRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(createSessionClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;

    }


}
