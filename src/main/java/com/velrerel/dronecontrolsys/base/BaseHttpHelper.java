/*
 * Base for request helpers: a subclass sets an HttpListener, an HttpCallback or both, then calls a
 * request method, which builds a BaseRequestParams and hands it to xUtils. Every request method
 * except getWithCache sends its response through a new RequestCallback. That callback logs
 * response headers, stores any token the server returns, and sends the user back to the login
 * screen on 401. It also turns exception text into short messages and parses a non-empty body into
 * BaseModel. getWithCache uses its own callback that can serve a cached body. The listener and
 * callback fields are read when results arrive, not when the request starts.
 */
package com.velrerel.dronecontrolsys.base;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.velrerel.dronecontrolsys.activity.LoginPasswordActivity;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.event.AccontLoginEvent;
import com.velrerel.dronecontrolsys.event.LogoutToCloseMainPageEvent;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.Logger;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.app.RequestInterceptListener;
import org.xutils.http.request.UriRequest;
import org.xutils.x;

@SuppressWarnings("unused")
public class BaseHttpHelper {

    /**
     * Receives only the outcome: success carries the parsed BaseModel, and failure a message
     * string.
     */
    public interface HttpListener {

        void onFailure(String errMsg);

        void onSuccess(BaseModel model);
    }

    /**
     * Like HttpListener, but also receives transfer progress through onLoading.
     */
    public interface HttpCallback {

        void onFailure(String errMsg);

        void onSuccess(BaseModel model);

        void onLoading(long total, long current, boolean isUploading) ;
    }

    /**
     * Shared result handler: as an interceptor it sees the raw response in afterRequest, and as a
     * progress callback it forwards each outcome to the listener and to the callback, whichever of
     * them is set.
     */
    private class RequestCallback implements Callback.ProgressCallback<String>, RequestInterceptListener {

        @Override
        public void afterRequest(UriRequest request) throws Throwable {

            if (request != null) {

                // Requests whose text contains GetFlyDataV2 log under a separate flyData tag; only
                // whether a token header arrived is logged, never its value.
                if(request.toString().contains("GetFlyDataV2")){
                    Logger.debug("flyData", "---------- response In Header -----------");

                    Logger.debug("flyData", request.getResponseHeader("token") == null ? "response.header.token == null" : "response.header.token received");
                    Logger.debug("flyData", " Status Code : " + request.getResponseCode());
                    Logger.debug("flyData",  "---------- response In Header -----------");

                }else{
                    Logger.debug("BaseHttpHelper->", "---------- response In Header -----------");

                    Logger.debug("BaseHttpHelper->", request.getResponseHeader("token") == null ? "response.header.token == null" : "response.header.token received");
                    Logger.debug("BaseHttpHelper->", " Status Code : " + request.getResponseCode());
                    Logger.debug("BaseHttpHelper->", "---------- response In Header -----------");

                }

                // Read before any replacement, so on a 401 the events carry the token stored
                // before this response, not one from it.
                String token = UCareApplication.getInstance().getToken();
                // A missing or empty header leaves the stored token unchanged; a non-empty one
                // replaces it, so the server can renew the token on any response.
                if(!TextUtils.isEmpty(request.getResponseHeader("token"))){
                    UCareApplication.getInstance().setToken(request.getResponseHeader("token"));
                }

                // On 401 the logout events are posted only if a token had been stored; the user
                // info is cleared and the login screen started in every 401 case.
                if (HTTP_UNAUTHORIZED == request.getResponseCode()) {

                    if(token != null){
                        EventBus.getDefault().post(new LogoutToCloseMainPageEvent());
                        EventBus.getDefault().post(new AccontLoginEvent(token,true));
                    }
                    //token失效，回到登录界面
                    UCareApplication.getInstance().setUserInfo(null);

                    Intent intent = new Intent(UCareApplication.getInstance(), LoginPasswordActivity.class);
                    // The activity is started from the application context, which needs the
                    // new-task flag.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    UCareApplication.getInstance().getApplicationContext().startActivity(intent);
                }

            }else {
                Logger.debug("BaseHttpHelper->", "---------- response In Header == null -----------");

            }
        }

        @Override
        public void beforeRequest(UriRequest request) throws Throwable {

        }

        @Override
        public void onCancelled(Callback.CancelledException e) {

            Logger.info("BaseHttpHelper->", e == null ? "The request is cancelled." : e.getMessage());
        }

        @Override
        public void onError(Throwable throwable, boolean isOnCallback) {

            // Fallback used when the throwable or its message is null; it equals
            // MSG_THROWABLE_DEFAULT.
            String errMsg = "A throwable error appeares at the last of the request.";
            if (throwable != null && throwable.getMessage() != null) {

                errMsg = throwable.getMessage();
            }

            // Send and receive timeouts become the connection-failed message. Otherwise matched by
            // substring, so any exception text holding one of these phrases becomes the single
            // network-check message.
            if (errMsg.contains(MSG_SEND_TIMEOUT) || errMsg.contains(MSG_RECV_TIMEOUT)) {
                errMsg = MSG_CONNECT_FAILED;
            } else if (errMsg.contains("Unable to resolve host") || errMsg.contains("fail to connect")|| errMsg.contains("failed to connect") || errMsg.contains("Failed to connect")|| errMsg.contains("Network is unreachable")|| errMsg.contains("Unable to resolve host")|| errMsg.contains("timed out")) {

                errMsg = MSG_CHECK_NETWORK;
            }
            // Runs on the text left after the network mapping, so it only fires when that step
            // kept the original message.
            if (errMsg.contains(MSG_INTERNAL_SERVER_ERROR)) {

                errMsg = MSG_SERVER_STATUS_ERROR;
            }

            Logger.error("BaseHttpHelper->error", errMsg);
            // Both receivers get the same message, and either may be null; with neither set, the
            // failure shows only in the log.
            if (listener != null) {

                listener.onFailure(errMsg);
            }

            if (callback != null) {

                callback.onFailure(errMsg);
            }
        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {

            // Progress goes only to HttpCallback, since HttpListener has no progress method.
            if (callback != null) {

                callback.onLoading(total, current, isUploading);
            }

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onSuccess(String result) {

            // Null or empty bodies are reported as failures with MSG_EMPTY_RESPONSE and are never
            // parsed.
            if (TextUtils.isEmpty(result)) {

                Logger.debug("BaseHttpHelper->", MSG_EMPTY_RESPONSE);
                if (listener != null) {

                    listener.onFailure(MSG_EMPTY_RESPONSE);
                }

                if (callback != null) {

                    callback.onFailure(MSG_EMPTY_RESPONSE);
                }
            } else {

                // Bodies holding both Power and FlyDataType are logged under the flyData tag, and
                // the rest under this class's tag.
                if(result.contains("Power") && result.contains("FlyDataType")){
                    Logger.debug("flyData", result);
                }else {
                    Logger.debug("BaseHttpHelper->", result);

                }

                // Parsed once and shared by both receivers; a null model is reported to each as
                // MSG_PARSE_FAILED.
                BaseModel model = AppUtils2.parseObject(BaseModel.class, result);
                if (listener != null) {

                    if (model != null) {
                        listener.onSuccess(model);
                    } else {

                        listener.onFailure(MSG_PARSE_FAILED);
                    }
                }

                if (callback != null) {

                    if (model != null) {

                        callback.onSuccess(model);
                    } else {

                        callback.onFailure(MSG_PARSE_FAILED);
                    }
                }
            }
        }
    }

    private static final String TAG = "BaseHttpHelper->";


    private HttpCallback callback;
    private HttpListener listener;
    /**
     * Handle of the latest getWithToken request; the other request methods do not store theirs,
     * and uploadFilesCancelable returns its own instead.
     */
    private Callback.Cancelable cancelable;

    /**
     * Protected, so helpers are made through subclasses or from this package.
     */
    protected BaseHttpHelper() {

    }

    /**
     * Returns null until getWithToken has run.
     */
    protected Callback.Cancelable getCancelable() {
        return cancelable;
    }

    /**
     * When the url fails AppUtils2.isWebUrl, the request is skipped and only logged; no receiver
     * is told.
     */
    protected void get(String url) {

        if (AppUtils2.isWebUrl(url)) {

            Logger.debug(TAG, url);
            BaseRequestParams params = new BaseRequestParams(url);

            x.http().get(params, new RequestCallback());

        } else {

            Logger.info(TAG, "It is not a normal url: " + url);
        }
    }

    protected void getWithCache(String url) {

        if (AppUtils2.isWebUrl(url)) {

            Logger.debug(TAG, url);
            // Cache entries count for 60 seconds, set below as 1000 * 60 milliseconds.
            RequestParams params = new BaseRequestParams(url);
            // if have cache, return it when asking for cache at first.
            // then start to request.
            params.setCacheMaxAge(1000 * 60l);

            // Results are gathered instead of delivered at once: onCache stores a cached body,
            // onSuccess overwrites it with a non-null network body, and onFinished delivers
            // whichever is held last.
            x.http().get(params, new Callback.CacheCallback<String>() {
                // Set by onError, so onFinished does not report a second outcome after a failure.
                private boolean hasError = false;
                private String result = null;

                @Override
                public void onCancelled(Callback.CancelledException e) {

                    Logger.debug(TAG, e == null ? "The request is cancelled." : e.getMessage());
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                    String errMsg = "A throwable error appeares at the last of the request.";
                    hasError = true;
                    if (ex != null && ex.getMessage() != null) {

                        errMsg = ex.getMessage();
                    }

                    Logger.debug(TAG + "error", errMsg);
                    if (listener != null) {

                        listener.onFailure(errMsg);
                    }

                    if (callback != null) {

                        callback.onFailure(errMsg);
                    }
                }

                @Override
                public void onFinished() {

                    // Delivery here also needs a listener to be set; when one is, the stored body
                    // is parsed separately for the listener and for the callback.
                    if (!hasError && listener != null) {

                        if (!TextUtils.isEmpty(result)) {

                            Logger.debug(TAG, result == null ? "cache->finished->result is empty" : result);
                            if (listener != null) {

                                BaseModel model = AppUtils2.parseObject(BaseModel.class, result);
                                if (model != null) {

                                    listener.onSuccess(model);
                                } else {

                                    listener.onFailure(MSG_PARSE_FAILED);
                                }
                            }

                            if (callback != null) {

                                BaseModel model = AppUtils2.parseObject(BaseModel.class, result);
                                if (model != null) {

                                    callback.onSuccess(model);
                                } else {

                                    callback.onFailure(MSG_PARSE_FAILED);
                                }
                            }
                        } else {

                            Logger.debug(TAG, MSG_EMPTY_RESPONSE);
                            if (listener != null) {

                                listener.onFailure(MSG_EMPTY_RESPONSE);
                            }

                            if (callback != null) {

                                callback.onFailure(MSG_EMPTY_RESPONSE);
                            }
                        }
                    }
                }

                @Override
                public boolean onCache(String result) {

                    Logger.debug(TAG, TextUtils.isEmpty(result)
                            ? "There is no result in cache." : result);
                    // Stores the cached body, even a null or empty one, for onFinished to deliver
                    // or report as empty.
                    this.result = result;
                    return true;
                }

                @Override
                public void onSuccess(String result) {

                    // A null network body keeps any cached body, so onFinished can still deliver
                    // the cached one.
                    if (result != null) {

                        this.result = result;
                    }

                    Logger.debug(TAG, TextUtils.isEmpty(result)
                            ? MSG_EMPTY_RESPONSE : result);

                }
            });
        } else {

            Logger.debug(TAG, "It is not a normal url: " + url);
        }
    }

    protected void getWithToken(String url) {

        // Unlike get, no isWebUrl check is made before sending.
        RequestParams params = new BaseRequestParams(url);
        String token = UCareApplication.getInstance().getToken();
        Log.i(TAG, "getWithToken: token " + (TextUtils.isEmpty(token) ? "missing" : "set"));
        // The stored token is added without an emptiness check; the log line above records only
        // whether it was set.
        params.addHeader("token", token);
        if(!url.contains("GetFlyDataV2")) {
            Logger.debug(TAG, url);

        }else {
            Logger.debug("flyData", url);
        }

        // The only request whose handle is kept in the field, so getCancelable can cancel it.
        cancelable = x.http().get(params, new RequestCallback());
    }

    protected void postJson(BaseRequestParams params) {

        if (params == null) {

            Logger.info(TAG, "please provide a BaseRequestParams before posting your request.");
        } else {

            if (AppUtils2.isWebUrl(params.getUri())) {

                //将Json打印控制台
                Logger.debug(TAG, params.getUri());
                // Logs the JSON from getParamsStr, which is built from the request headers.
                Logger.debug(TAG, params.getParamsStr());

                // Marks the body as JSON, so the body parameters go out as one JSON object instead
                // of form fields.
                params.setAsJsonContent(true);
                x.http().post(params, new RequestCallback());

            } else {

                Logger.info(TAG, "It is not a normal url: " + params.getUri());
            }
        }
    }

    /**
     * Posts the params as JSON with the stored token added as a header.
     */
    protected void postWithToken(BaseRequestParams params) {

        if (params == null) {

            Logger.info(TAG, "please provide a BaseRequestParams before posting your request.");
        } else {

            if (AppUtils2.isWebUrl(params.getUri())) {
                Logger.debug(TAG, params.getUri());
                Logger.debug(TAG, params.getParamsStr());
                // Added after the params string is logged, so the logged JSON never includes this
                // token.
                params.addHeader("token", UCareApplication.getInstance().getToken());

                params.setAsJsonContent(true);
                x.http().post(params, new RequestCallback());
            } else {

                Logger.info(TAG, "It is not a normal url: " + params.getUri());
            }
        }
    }

    protected void setListener(HttpListener listener){

        this.listener = listener;
    }

    protected void setCallback(HttpCallback callback){

        this.callback = callback;
    }

    protected void uploadFiles(String url, ArrayMap<String, File> files) {

        if (AppUtils2.isWebUrl(url)) {

            // A null or empty map is only logged and nothing is sent.
            if (files == null || files.size() == 0) {

                Logger.info(TAG, "Please upload one file at last.");
            } else {

                BaseRequestParams params = new BaseRequestParams(url);
                params.setMultipart(true);
                params.setCancelFast(true);

                Logger.debug(TAG, params.getUri());

                // Index loop over the ArrayMap; each key becomes the field name of its file part.
                for (int i = 0; i < files.size(); i++) {

                    params.putFile(files.keyAt(i), files.valueAt(i));
                }
                x.http().post(params, new RequestCallback());
            }
        } else {

            Logger.info(TAG, "It is not a normal url: " + url);
        }
    }

    protected Callback.Cancelable uploadFilesCancelable(String url, ArrayMap<String, File> files) {

        // This local handle shadows the field, so getCancelable is unaffected; null is returned
        // when the url is rejected or no files are given.
        Callback.Cancelable cancelable = null;
        if (AppUtils2.isWebUrl(url)) {

            if (files == null || files.size() == 0) {

                Logger.info(TAG, "Please upload one file at last.");
            } else {

                // Unlike uploadFiles, this variant sends the stored token and does not set
                // cancel-fast.
                BaseRequestParams params = new BaseRequestParams(url);
                String token = UCareApplication.getInstance().getToken();
                params.addHeader("token", token);
                params.setMultipart(true);

                Logger.debug(TAG, params.getUri());

                for (int i = 0; i < files.size(); i++) {

                    params.putFile(files.keyAt(i), files.valueAt(i));
                }

                cancelable = x.http().post(params, new RequestCallback());
            }
        } else {

            Logger.info(TAG, "It is not a normal url: " + url);
        }

        return cancelable;
    }

    /**
     * Exception phrases that onError matches, using the same text inline.
     */
    private static final String MSG_FAIL_TO_CONNECT = "fail to connect";
    private static final String MSG_FAILED_TO_CONNECT = "failed to connect";
    private static final String MSG_FAILED_TO_CONNECT_CAP = "Failed to connect";
    private static final String MSG_NETWORK_UNREACHABLE = "Network is unreachable";
    private static final String MSG_UNRESOLVED_HOST = "Unable to resolve host";
    private static final String MSG_TIMED_OUT = "timed out";
    private static final String MSG_UNRESOLVED_HOST_ALT = "Unable to resolve host";
    /**
     * Chinese user-facing messages that replace raw exception text.
     */
    private static final String MSG_CHECK_NETWORK = "请检查您的网络环境";
    private static final String MSG_INTERNAL_SERVER_ERROR = "Internal Server Error";
    private static final String MSG_SERVER_STATUS_ERROR = "服务器状态异常，请稍后再试";
    private static final String MSG_THROWABLE_DEFAULT = "A throwable error appeares at the last of the request.";
    private static final String MSG_EMPTY_RESPONSE = "Server response with an empty string...";
    private static final String MSG_PARSE_FAILED = "解析数据失败";
    private static final String MSG_CONNECT_FAILED = "连接失败";
    /**
     * Full send and receive timeout texts. They are checked before the general timed-out phrase,
     * so either one wins and becomes MSG_CONNECT_FAILED.
     */
    private static final String MSG_SEND_TIMEOUT = "sendto failed: ETIMEDOUT (Connection timed out)";
    private static final String MSG_RECV_TIMEOUT = "recvfrom failed: ETIMEDOUT (Connection timed out)";

    /**
     * The http code returned by server when the authorization is failed.
     */
    private static final int HTTP_UNAUTHORIZED = 401;
}
