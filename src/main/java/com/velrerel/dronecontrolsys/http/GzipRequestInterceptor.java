/*
 * OkHttp interceptor that gzip-compresses outgoing request bodies. It marks each compressed
 * request with a Content-Encoding header, so the server can inflate the body before reading it.
 */
package com.velrerel.dronecontrolsys.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class GzipRequestInterceptor implements Interceptor {
  @Override
  public Response intercept(Chain chain) throws IOException {
    Request originalRequest = chain.request();

    // Requests with no body, such as GETs, and requests that already declare an encoding go
    // through untouched. This keeps a body from being compressed twice.
    if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != null) {
        return chain.proceed(originalRequest);
    }

    Request compressedRequest = originalRequest.newBuilder().header("Content-Encoding", "gzip")
        .method(originalRequest.method(), gzipBody(originalRequest.body())).build();
    return chain.proceed(compressedRequest);
  }

  private RequestBody gzipBody(final RequestBody body) {
      return new RequestBody() {
          @Override
          public MediaType contentType() {
              return body.contentType();
          }

          @Override
          public long contentLength() {
              // A length of -1 tells OkHttp the size is unknown, so the body is sent with chunked
              // transfer encoding rather than a Content-Length header.
              return -1; // We don't know the compressed length in advance!
          }

          @Override
          public void writeTo(BufferedSink sink) throws IOException {
              BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
              body.writeTo(gzipSink);
              // Closing the gzip sink finishes the deflate stream and writes the gzip trailer.
              // Without it, the server would receive a truncated stream.
              gzipSink.close();
          }
      };
  }
}
