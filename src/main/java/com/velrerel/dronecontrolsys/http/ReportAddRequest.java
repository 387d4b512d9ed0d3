/*
 * Submits a complaint or suggestion report by posting eight string fields with the user's token.
 * The constructor's base HttpListener turns a null reply into a fixed parse-error message. A
 * successful reply hands ResultExt to onSuccess, and a refusal hands the server message to
 * onError. Transport errors are logged and forwarded unchanged. The caller's ReportAddListener is
 * stored through the other setListener overload.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.base.BaseRequestParams;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.utils.Logger;

/**
 * @描 述: 投诉建议接口
 */
public class ReportAddRequest extends BaseHttpHelper {
    private static final String logTag = "WSReport->";
    private ReportAddListener listener;

    public interface ReportAddListener {
        void onSuccess(String result);
        void onError(String error);
    }

    public ReportAddRequest() {
        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel result) {
                // A null BaseModel is reported as a fixed error instead of being dereferenced.
                if(result == null){
                    if (listener != null) listener.onError("解析数据失败");
                } else {
                    if (listener != null) {
                        if(result.isSuccess()){
                            // Success returns the ResultExt payload rather than the message text.
                            listener.onSuccess(result.ResultExt);
                        }else{
                            listener.onError(result.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
                Logger.debug(logTag, errMsg);
                if (listener != null) listener.onError(errMsg);
            }
        });
    }

    /**
     * All eight parameters are Strings taken by position, so swapping two arguments still compiles
     * but sends values under the wrong keys. The order in which they are put into the params below
     * does not matter.
     */
    public void addReport(String AccountPhone, String ReportAddress, String ReportContent,String Province,String City,String UploadAccessoryList,String Latitude,String Longitude) {
        BaseRequestParams reportParams = new BaseRequestParams("https://api.service.example/api/Report/AddReport");
        reportParams.putParam("AccountPhone", AccountPhone);
        reportParams.putParam("ReportContent", ReportContent);
        reportParams.putParam("ReportAddress", ReportAddress);
        reportParams.putParam("Longitude", Longitude);
        reportParams.putParam("Latitude", Latitude);
        reportParams.putParam("Province", Province);
        reportParams.putParam("City", City);
        // The accessory list travels as one already prepared string, not as a collection.
        reportParams.putParam("UploadAccessoryList", UploadAccessoryList);
        postWithToken(reportParams);
    }

    public void setListener(ReportAddListener listener) {
        this.listener = listener;
    }

}
