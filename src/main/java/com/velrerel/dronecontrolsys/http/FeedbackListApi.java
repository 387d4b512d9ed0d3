/*
 * Loads the feedback list, parsing ResultExt into MFeedbackInfo entries for a
 * FeedbackListListener. fetchFeedbackList takes no arguments and sends a fixed URL. Replies come
 * back through the adapter set in the constructor.
 */
package com.velrerel.dronecontrolsys.http;

import android.text.TextUtils;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MFeedbackInfo;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

import java.util.ArrayList;

public class FeedbackListApi extends BaseHttpHelper {

    private FeedbackListListener listener;

    public FeedbackListApi() {
        setListener(new HttpListener() {
            @Override
            public void onFailure(String error) {
                if (listener != null) {
                    // Transport errors are forwarded unchanged.
                    listener.onFailure(error);
                }
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                if (listener != null) {
                    if (baseModel.isSuccess() == true) {
                        // The list from parseJsonList is passed on as returned.
                        listener.onSuccess(AppUtils2.parseJsonList(MFeedbackInfo.class, baseModel.ResultExt));
                    } else if(!TextUtils.isEmpty(baseModel.getMsg())){
                        listener.onFailure(baseModel.getMsg());
                    }
                }
            }
        });
    }

    public void fetchFeedbackList() {
        getWithToken("https://api.dronecontrol.example/api/Feedback/GetFeedbackList");
    }

    public void setListener(FeedbackListListener listener) {
        this.listener = listener;
    }

    public interface FeedbackListListener {
        void onSuccess(ArrayList<MFeedbackInfo> feedbackList);

        void onFailure(String errorMsg);
    }
}
