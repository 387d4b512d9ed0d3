/*
 * Static facade for the aerial-point features: points, comments, replies, reports, likes,
 * collections and app or storage config. Each public method forwards to one method of the private
 * Retrofit interface, first converting its arguments where needed: maps and beans become JSON
 * request bodies through toJsonBody, and doubles become query text. Every method returns an
 * Observable whose request runs on the RxJava IO scheduler and whose result is delivered on the
 * Android main thread. The only shared state is the static service proxy. Apart from the
 * body-building methods using toJsonBody, no method relies on another having been called first.
 */
package com.velrerel.dronecontrolsys.api;

import com.google.gson.Gson;
import com.velrerel.dronecontrolsys.bean.AeriailReportInfo;
import com.velrerel.dronecontrolsys.bean.AerialAddPointInfo;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.StsBean;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AerialApi extends TokenApiHelper {

    /**
     * Built once at class initialisation from the token Retrofit instance and shared by all
     * wrappers. The interface is private, so callers can reach these endpoints only through the
     * static methods below.
     */
    protected static final AerialService service = TokenApiHelper.getTokenRetrofit().create(AerialService.class);

    private interface AerialService {

        @GET("api/AerialPoint/GetAerialPointList")//获取飞行点列表
        Observable<BaseModel> getAerialPointList(@Query("bounds") String bounds,@Query("userLng") double userLng,@Query("userLat") double userLat);

        @GET("api/AerialPoint/GetAerialPointDetail")//获取指定飞行点信息
        Observable<BaseModel> getPointDetail(@Query("hId") String hId);

        @GET("api/AerialPoint/Share")//分享飞行点
        Observable<BaseModel> sharePoint(@Query("hId") String hId);

        @GET("api/AerialPoint/GetConfig")//获取配置信息
        Observable<BaseModel> getPointConfig();

        @GET("api/AerialPoint/GetAerialAirInfo")//获取空域相关信息
        Observable<BaseModel> getAirInfo(@Query("lng") String lng,@Query("lat") String lat);

        @GET("api/AerialComment/GetAerialCommentModelPageDataSetPre")//获取新增评论相关信息
        Observable<BaseModel> getCommentPreSet(@Query("hId") String hId);

        @POST("api/AerialComment/InsertComment")//新增飞行点评论
        Observable<BaseModel> insertComment(@Body RequestBody body);

        @POST("api/AerialComment/EditComment")//编辑飞行点评论
        Observable<BaseModel> editComment(@Body RequestBody body);

        @GET("api/AerialComment/GetAerialCommentDetail")//获取指定评论信息
        Observable<BaseModel> getCommentDetail(@Query("hcId") String hcId);

        @GET("api/AerialComment/AerialCommentDel")//删除飞行点评论
        Observable<BaseModel> deleteComment(@Query("hcId") String hcId);

        @GET("api/AerialComment/GetAerialCommentList")//获取单个飞行点下所有的评论
        Observable<BaseModel> getCommentList(@Query("hId") String hId);

        @GET("api/AerialComment/GetAerialCommentModelPageDataSet")//分页获取单个飞行点下的评论
        Observable<BaseModel> getCommentPageById(@Query("hId") String hId, @Query("commentQueryCondition") String commentQueryCondition,
                                      @Query("pageIndex") String pageIndex, @Query("pageSize") String pageSize);

        @GET("api/AerialComment/RecommendInfos")//推荐
        Observable<BaseModel> getRecommendComments(@Query("lon") String lon,@Query("lat") String lat,
                                            @Query("pageIndex") String pageIndex, @Query("pageSize") String pageSize,
                                            @Query("userLon") String userLon,@Query("userLat") String userLat);


        @POST("api/AerialReport/CreateAerialReportInfo")//举报飞行点/评论
        Observable<BaseModel> createReport(@Body RequestBody body);

        @GET("api/AerialCommentLike/LikeAerialComment")//点赞
        Observable<BaseModel> likeComment(@Query("hcId") String hcId);

        @GET("api/AerialCommentLike/DislikeAerialComment")//取消点赞
        Observable<BaseModel> dislikeComment(@Query("hcId") String hcId);

        @GET("api/AerialCollection/CollectAerialPoint")//收藏 hid是飞行点的id
        Observable<BaseModel> collectPoint(@Query("hId") String hId);

        @GET("api/AerialCollection/CancelCollectAerialPoint")//取消收藏
        Observable<BaseModel> cancelCollect(@Query("hId") String hId);

        @GET("api/AerialCollection/GetMyCollectAerialPoint")//获取我的收藏
        Observable<BaseModel> getMyCollectPoints(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

        @POST("api/AerialReply/AddAerialReply")//新增评论的回复
        Observable<BaseModel> addReply(@Body RequestBody body);

        @GET("api/AerialReply/GetAerialReplyPageDataSet")//根据评论获取对应的回复
        Observable<BaseModel> getReplyPage(@Query("hcId") String hcId,@Query("pageIndex") String pageIndex, @Query("pageSize") String pageSize);

        @GET("api/AerialReply/DelAerialReply")//删除评论的回复
        Observable<BaseModel> deleteReply(@Query("rId") String rId);

        /**
         * The leading slash makes Retrofit resolve this path from the host root and drop any path
         * segment of the base URL, unlike the other entries here, which are resolved relative to
         * the base URL.
         */
        @GET("/api/AerialComment/Share")//分享评论
        Observable<BaseModel> shareComment(@Query("hcId") String hcId);

        /**
         * The whole path comes from the caller. encoded = true inserts it without escaping, so a
         * value such as a/b/c keeps its slashes as path separators instead of becoming %2F.
         */
        @GET("{apiUrl}")
        Observable<BaseModel> getByUrl(@Path(value = "apiUrl", encoded = true) String apiUrl,@Query("lon") String lon
                                        ,@Query("lat") String lat
                                        ,@Query("lastHId") String lastHId);

        @GET("api/AerialComment/GetMyAerialCommentPageDataSet")//我的评论列表
        Observable<BaseModel> getMyCommentPage(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

        /**
         * This is the only endpoint here whose response is parsed as StsBean instead of BaseModel,
         * so its wrapper has a different return type.
         */
        @GET("api/AliYOss/GetSTS")
        Observable<StsBean> getAliStsInfo();

        @GET("api/SysParam/AppConfig")
        Observable<BaseModel> getAppConfig();

        @GET("api/Account/GetUpAccountImg")
        Observable<BaseModel> getUpAccountImg();
    }

    public static Observable<BaseModel> getMyCollectPoints(int pageIndex,int pageSize) {
        // Retrofit writes the ints as decimal query text. For example, pageIndex 2 and pageSize 20
        // produce pageIndex=2&pageSize=20.
        return service.getMyCollectPoints(pageIndex,pageSize).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<StsBean> getAliStsInfo() {
        return service.getAliStsInfo().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> getUpAccountImg() {
        return service.getUpAccountImg().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> likeComment(String hcId) {
        return service.likeComment(hcId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }
    /**
     * The userLng argument is sent under the query name userLon, because the interface parameter
     * carries that name.
     */
    public static Observable<BaseModel> getRecommendComments(String lon,String lat,String pageIndex,String pageSize,String userLng,String userLat) {
        return service.getRecommendComments(lon,lat,pageIndex,pageSize,userLng,userLat).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }
    public static Observable<BaseModel> shareComment(String hcId) {
        return service.shareComment(hcId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> sharePoint(String hId) {
        return service.sharePoint(hId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    /**
     * Gson turns the map into a flat JSON object whose keys are used exactly as given, so they
     * must match the field names the server expects. A new Gson with default settings omits
     * entries whose value is null.
     */
    public static Observable<BaseModel> addReply(HashMap<String, String> hashMap) {
        Gson gson=new Gson();
        String jsonStr= gson.toJson(hashMap);
        RequestBody body = toJsonBody(jsonStr);
        return service.addReply(body).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> insertComment(AerialAddPointInfo info) {
        // The map holds Object values so that one entry can keep its own type, while the rest are
        // forced to strings.
        HashMap<String, Object> hashMap=new HashMap<>();
        // Concatenating with "" applies String.valueOf semantics. A number is sent as a JSON
        // string, so a score of 4 becomes "4", and a null getter result becomes the text "null"
        // rather than being left out.
        hashMap.put("PId",info.getPId()+"");
        hashMap.put("HId",info.getHId()+"");
        hashMap.put("HName",info.getHName()+"");
        hashMap.put("HAddress",info.getHAddress()+"");
        hashMap.put("CommentContent",info.getCommentContent()+"");
        hashMap.put("AreaType",info.getAreaType()+"");
        hashMap.put("TotalScore",info.getTotalScore()+"");
        hashMap.put("Signal",info.getSignal()+"");
        hashMap.put("Scenery",info.getScenery()+"");
        hashMap.put("VisualField",info.getVisualField()+"");
        hashMap.put("NoFlyReason",info.getNoFlyReason()+"");
        hashMap.put("HLon",info.getHLon()+"");
        hashMap.put("HLat",info.getHLat()+"");
        // The accessory list is sent as its toString() text inside a single JSON string. It is not
        // serialised as a structure.
        hashMap.put("UploadAccessoryList",info.getUploadAccessoryList()+"");
        // This value is put in without conversion, so Gson serialises it by its own runtime type.
        // If it is null, the default Gson drops the key from the body entirely.
        hashMap.put("UploadVideoPosterList",info.getUploadVideoPosterList());

        Gson gson=new Gson();
        String jsonStr= gson.toJson(hashMap);
        RequestBody body = toJsonBody(jsonStr);

        return service.insertComment(body).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    /**
     * The public signature takes latitude before longitude, while the interface takes longitude
     * first. The arguments are swapped here so each value still lands on the right query name.
     */
    public static Observable<BaseModel> getAerialPointList(String bounds,double userLat,double userLng) {
        return service.getAerialPointList(bounds,userLng,userLat).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }
    /**
     * apiUrl replaces the whole request path, so a caller can page through a server-chosen
     * endpoint using lastHId. The lon and lat values are added as query parameters.
     */
    public static Observable<BaseModel> getByUrl(String apiUrl,String lon,String lat,String lastHId) {
        return service.getByUrl(apiUrl,lon,lat,lastHId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> cancelCollect(String hId) {
        return service.cancelCollect(hId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> collectPoint(String hId) {
        return service.collectPoint(hId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }
    public static Observable<BaseModel> createReport(String relId,String relType,String reReason) {

        // The report target id, its type and the reason are wrapped in a bean and serialised
        // through AppUtils2.toJson. This is the same body format as the Gson-built requests: a
        // JSON request body.
        AeriailReportInfo info = new AeriailReportInfo();
        info.setRelId(relId);
        info.setRelType(relType);
        info.setReReason(reReason);
        String bodyInJson = AppUtils2.toJson(info);
        RequestBody body = toJsonBody(bodyInJson);

        return service.createReport(body).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }
    /**
     * OkHttp encodes the string with the charset named in the media type, here UTF-8. The
     * Content-Type header is also set to application/json.
     */
    public static RequestBody toJsonBody(String bodyInJson) {
        MediaType jsonType = MediaType.parse("application/json;charset=UTF-8");
        return RequestBody.create(jsonType, bodyInJson);
    }

    public static Observable<BaseModel> deleteComment(String hcId) {
        return service.deleteComment(hcId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> deleteReply(String rId) {
        return service.deleteReply(rId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }
    public static Observable<BaseModel> dislikeComment(String hcId) {
        return service.dislikeComment(hcId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }
    public static Observable<BaseModel> editComment(AerialAddPointInfo info) {
        // Same body as insertComment plus two extra keys: HcId, which identifies the comment being
        // edited, and DeleteAccessoryIdList, sent as its toString() text.
        HashMap<String, Object> hashMap=new HashMap<>();
        hashMap.put("PId",info.getPId()+"");
        hashMap.put("HId",info.getHId()+"");
        hashMap.put("HcId",info.getHcId()+"");
        hashMap.put("HName",info.getHName()+"");
        hashMap.put("HAddress",info.getHAddress()+"");
        hashMap.put("CommentContent",info.getCommentContent()+"");
        hashMap.put("AreaType",info.getAreaType()+"");
        hashMap.put("TotalScore",info.getTotalScore()+"");
        hashMap.put("Signal",info.getSignal()+"");
        hashMap.put("Scenery",info.getScenery()+"");
        hashMap.put("VisualField",info.getVisualField()+"");
        hashMap.put("NoFlyReason",info.getNoFlyReason()+"");
        hashMap.put("HLon",info.getHLon()+"");
        hashMap.put("HLat",info.getHLat()+"");
        hashMap.put("UploadAccessoryList",info.getUploadAccessoryList()+"");
        hashMap.put("DeleteAccessoryIdList",info.getDeleteAccessoryIdList()+"");
        hashMap.put("UploadVideoPosterList",info.getUploadVideoPosterList());



        Gson gson=new Gson();
        String jsonStr= gson.toJson(hashMap);
        RequestBody body = toJsonBody(jsonStr);

        return service.editComment(body).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> getCommentDetail(String hcId) {
        return service.getCommentDetail(hcId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    /**
     * Requests every comment of one point in one call. getCommentPage fetches the same kind of
     * data one page at a time.
     */
    public static Observable<BaseModel> getAerialCommentList(String hId) {
        return service.getCommentList(hId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    /**
     * Unlike getMyCommentPage, paging values travel as strings here, so the caller formats them.
     * commentQueryCondition is passed through unchanged.
     */
    public static Observable<BaseModel> getCommentPage(String hId,String commentQueryCondition,String pageIndex,String pageSize) {
        return service.getCommentPageById(hId,commentQueryCondition,pageIndex,pageSize).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> getCommentPreSet(String hId) {
        return service.getCommentPreSet(hId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> getAerialPointDetail(String hId) {
        return service.getPointDetail(hId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }
    /**
     * Pages through the replies of one comment, identified by hcId; pageIndex and pageSize are
     * strings.
     */
    public static Observable<BaseModel> getReplyPage(String hcId,String pageIndex,String pageSize) {
        return service.getReplyPage(hcId,pageIndex,pageSize).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }


    /**
     * Double.toString supplies the query text. 116.4 becomes "116.4", but a value of magnitude
     * below 0.001 switches to exponent form, so 0.0001 becomes "1.0E-4".
     */
    public static Observable<BaseModel> getAirInfo(double lng,double lat) {
        return service.getAirInfo(lng+"",lat+"").observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> getAppConfig() {
        return service.getAppConfig().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }
    public static Observable<BaseModel> getPointConfig() {
        return service.getPointConfig().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }
    public static Observable<BaseModel> getMyCommentPage(int pageIndex,int pageSize) {
        return service.getMyCommentPage(pageIndex,pageSize).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

}
