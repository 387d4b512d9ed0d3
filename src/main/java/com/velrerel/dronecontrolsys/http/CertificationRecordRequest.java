/*
 * Fetches the certification records of a named account and delivers them as a list of MCertifica.
 * The constructor's listener sends transport failures and unsuccessful responses to onError. On
 * success it turns the ResultExt JSON array into the list with AppUtils2.parseJsonList.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MCertifica;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

import java.util.ArrayList;

public class CertificationRecordRequest extends BaseHttpHelper {

    public interface CertificationRecordCallback {
        void onError(String error);

        void onCertificationRecords(ArrayList<MCertifica> certiRecords);
    }

    private CertificationRecordCallback callback;

    public CertificationRecordRequest() {
        setListener(new HttpListener() {
            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }

            }

            @Override
            public void onSuccess(BaseModel model) {

                if (callback != null) {
                    if (model.isSuccess()) {
                        // The list from parseJsonList is passed on with no null or empty check.
                        callback.onCertificationRecords(AppUtils2.parseJsonList(MCertifica.class, model.ResultExt));
                    } else {
                        callback.onError(model.getMsg());
                    }
                }
            }
        });
    }

    public void requestCertificationRecord(String accountName) {
        // accountName is concatenated into the query string as given.
        getWithToken("https://api.dronecontrol.example/api/Account/GetCertificationRecord?accountName=" + accountName);
    }

    /**
     * Sets the result callback; while it is null, both success and failure are dropped.
     */
    public void setListener(CertificationRecordCallback callback) {
        this.callback = callback;
    }
}
