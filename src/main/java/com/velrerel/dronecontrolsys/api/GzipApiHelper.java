/*
 * Builds a separate, lazily created Retrofit stack that targets TokenApiHelper.BASE_URL, adds a
 * gzip request interceptor and attaches the stored token to every request. The client and the
 * Retrofit instance are cached in static fields, so the first getGzipRetrofit call fixes the
 * configuration for the rest of the process. A response can replace the stored token through its
 * token header, and its body is buffered and logged before it is returned. This client does not
 * branch on status codes.
 */
package com.velrerel.dronecontrolsys.api;

import android.text.TextUtils;
import android.util.Log;

import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.http.GzipRequestInterceptor;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class GzipApiHelper {

    /**
     * Null until the first getGzipRetrofit call, then reused.
     */
    private static Retrofit retrofit;
    private static OkHttpClient client;

    private static OkHttpClient createGzipClient() {

        // The client is built only on the first call; every later call returns the cached
        // instance.
        if (client == null) {
            HttpLoggingInterceptor.Logger logger = new HttpLoggingInterceptor.Logger() {

                @Override
                public void log(String output) {
                    Log.i("BaseHttpHelper", output);
                }
            };
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(logger);
            // BASIC logs only request and response lines with sizes, not headers or bodies; bodies
            // are logged separately by the network interceptor below.
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

            // Application interceptors run in the order added, logging first and then
            // GzipRequestInterceptor; network interceptors run after them, closest to the socket.
            client = new OkHttpClient.Builder()
                    .addInterceptor(logging)
                    .addInterceptor(new GzipRequestInterceptor())

                    .addNetworkInterceptor(new Interceptor() {

                        @Override
                        public Response intercept(Interceptor.Chain chain) throws IOException {
                            Request request = chain.request();
                            // Unlike the token and session clients, the token header is added here
                            // whether or not a token is stored.
                            String token = UCareApplication.getInstance().getToken();

                            request = chain.request()
                                    .newBuilder()
                                    .addHeader("token", token)
                                    .addHeader("Accept-Encoding","gzip")
                                    .build();
                            chain.connection();

                            Response response = chain.proceed(request);


                            // Any non-empty token header on a response replaces the stored token,
                            // so later requests on every client that reads it send the new value.
                            String strToken = response.header("token");
                            if (!TextUtils.isEmpty(strToken)){
                                UCareApplication.getInstance().setToken(strToken);
                            }

                            // Buffer the whole body so a copy can be logged without consuming it
                            BufferedSource source = response.body().source();
                            // Asking for Long.MAX_VALUE bytes reads until the body ends, so the
                            // whole body is held in memory.
                            source.request(Long.MAX_VALUE);
                            Buffer buffer = source.buffer();
                            // The copy is decoded as UTF-8 whatever charset the response declares.
                            Log.d("BaseHttpHelper ", buffer.clone().readString(Charset.forName("UTF-8")));

                            return response;
                        }
                    })
                    .build();
        }

        return client;
    }

    /**
     * Gson converts bodies and the RxJava adapter lets service methods return Observable; the base
     * URL is shared with TokenApiHelper, so both stacks reach the same server.
     */
    protected static Retrofit getGzipRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(TokenApiHelper.BASE_URL)
                    .client(createGzipClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;

    }


}
