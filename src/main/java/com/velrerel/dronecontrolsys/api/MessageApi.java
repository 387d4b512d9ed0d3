/*
 * Wraps the message-centre endpoints over the token client: cursor-style system and personal lists
 * keyed by msgID and page_size, a paged info list, category and banner lists, category batch read
 * and delete, deletion by id list, and an unread count. All of them share TokenApiHelper's
 * interceptor. The unread count alone sends the header isLogin=false, which that interceptor
 * checks on a 401 to skip posting its logout events.
 */
package com.velrerel.dronecontrolsys.api;

import com.velrerel.dronecontrolsys.bean.BaseModel;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageApi extends TokenApiHelper {
    private interface MessageService {

        /**
         * msgID acts as a cursor rather than a page number; the system and personal routes take
         * the same two parameters.
         */
        @GET("api/PushAccountMessage/GetSystemAccountMsgForApp")
        Observable<BaseModel> getSystemMessages(@Query("msgID") String msgId,
                                                @Query("page_size") int pageSize);

        @GET("api/PushAccountMessage/GetPersonalAccountMsgForApp")
        Observable<BaseModel> getPersonalMessages(@Query("msgID") String msgId,
                                                  @Query("page_size") int pageSize);

        /**
         * Declared as GET although it changes server state; markCategoryRead and
         * deleteAccountMessages are also GETs, so their arguments travel in the query string.
         */
        @GET("api/Msg/BatchDel")
        Observable<BaseModel> deleteCategoryMessages(@Query("categoryId") String categoryId);

        /**
         * Retrofit sends the boolean as the header text "false" or "true"; the token client
         * compares the header to the string "false".
         */
        @GET("api/PushAccountMessage/GetMsgAccountCountByAccountName")
        Observable<BaseModel> getUnreadAccountMsgCount(@Header("isLogin") boolean isLogin);

        /**
         * All ids travel in one string; the caller decides how they are joined.
         */
        @GET("api/PushAccountMessage/DeleteMsgAccountsByIds")
        Observable<BaseModel> deleteAccountMessages(@Query("msgIds") String msgIds);

        @GET("api/Msg/BatchRead")
        Observable<BaseModel> markCategoryRead(@Query("categoryId") String categoryId);

        /**
         * Paging uses pageIndex and pageSize here, unlike the msgID/page_size cursor of the
         * account message routes.
         */
        @GET("api/Msg/InfoList")
        Observable<BaseModel> getMessageList(@Query("categoryId") String categoryId,
                                             @Query("pageIndex") int pageIndex,
                                             @Query("pageSize") int pageSize);


        @GET("api/Msg/CategoryList")
        Observable<BaseModel> getCategoryList();

        @GET("api/Msg/Banner")
        Observable<BaseModel> getBanner();
    }

    protected static final MessageService service = getTokenRetrofit().create(MessageService.class);


    public static Observable<BaseModel> getSystemMessages(String msgID, int pageSize) {
        return service.getSystemMessages(msgID, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> getPersonalMessages(String msgID, int pageSize) {
        return service.getPersonalMessages(msgID, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> deleteCategoryMessages(String categoryId) {
        return service.deleteCategoryMessages(categoryId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> getUnreadAccountMsgCount() {
        // Passes false, so on a 401 the token client still clears the token and opens the login
        // screen but posts neither LogoutToCloseMainPageEvent nor AccontLoginEvent.
        return service.getUnreadAccountMsgCount(false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> deleteAccountMessages(String msgIds) {
        return service.deleteAccountMessages(msgIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> markCategoryRead(String categoryId) {
        return service.markCategoryRead(categoryId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Arguments are passed through in order as categoryId, pageIndex and pageSize.
     */
    public static Observable<BaseModel> getMessageList(String categoryId, int pageIndex, int pageSize) {
        return service.getMessageList(categoryId, pageIndex, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> getCategoryList() {
        return service.getCategoryList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> getBanner() {
        return service.getBanner()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

}
