/*
 * Provides the token Retrofit stack that the API classes extending it use, and the base URL that
 * GzipApiHelper also targets. One OkHttpClient and one Retrofit are built lazily and cached in
 * static fields. Their network interceptor adds the stored token when there is one and saves any
 * token the server returns in a header. On HTTP 401 it clears the token and opens
 * LoginPasswordActivity, posting logout events first unless the request carried isLogin=false.
 * Other responses are buffered in full and logged as UTF-8.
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

public class TokenApiHelper {
    /**
     * Read directly by GzipApiHelper, so changing it moves both stacks to the new server.
     */
    public static final String BASE_URL = BackendAddress.url("https://api.flightservice.example/");

    /**
     * Written from each request's isLogin header before proceeding, and set to "true" when a
     * response carries a new token.
     */
    private static String loginState;
    private static Retrofit retrofit;
    private static OkHttpClient client;

    private static OkHttpClient createTokenClient() {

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
                            // Read once per request, so a token saved by a concurrent response
                            // applies only to later requests.
                            String token = UCareApplication.getInstance().getToken();
                            loginState = request.header("isLogin");
                            // Without a stored token the request is sent without a token header.
                            if (null != token) {
                                request = chain.request()
                                        .newBuilder()
                                        .addHeader("token", token)
                                        .build();
                            }
                            chain.connection();

                            Response response = chain.proceed(request);

                            // On 401 the stored token is cleared and the login screen is opened
                            if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                                // The check reads the header from the request itself. For example,
                                // MessageApi.getUnreadAccountMsgCount sends isLogin=false, so its
                                // 401 skips both events, while a request without the header posts
                                // them whenever a token was sent.
                                if (token != null && !"false".equals(request.header("isLogin"))) {
                                    EventBus.getDefault().post(new LogoutToCloseMainPageEvent());
                                    EventBus.getDefault().post(new AccontLoginEvent(token, true));
                                }
                                // The token is cleared on every 401, whether or not the events
                                // were posted, so later requests go out without a token header.
                                UCareApplication.getInstance().setToken(null);
                                Intent intent = new Intent(UCareApplication.getInstance(), LoginPasswordActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // NEW_TASK is required because the activity is started from the
                                // application context; each 401 response starts it again.
                                UCareApplication.getInstance().getApplicationContext().startActivity(intent);
                            } else {
                                // A refreshed token from any successful or non-401 response
                                // replaces the stored one for all later requests.
                                String strToken = response.header("token");
                                if (!TextUtils.isEmpty(strToken)) {
                                    loginState = "true";
                                    UCareApplication.getInstance().setToken(strToken);
                                }
                                // Buffer the whole body so a copy can be logged without consuming it
                                BufferedSource source = response.body().source();
                                // Reads to the end of the stream so the cloned buffer below holds
                                // the complete body; the whole body stays in memory.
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
     * Called from subclasses' static initializers, so the first subclass loaded creates the one
     * Retrofit instance and the rest reuse it, with Gson conversion and Observable return types.
     */
    protected static Retrofit getTokenRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(createTokenClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;

    }


}
