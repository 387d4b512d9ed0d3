/*
 * Loads the license list with a token-authenticated GET and hands it on as an ArrayList of
 * MLicenseList. The base HttpListener set in the constructor parses ResultExt as a JSON array on
 * success, and routes getFailMsg or the transport error to onLicenseListError. The caller's
 * listener is set through the other overload, and nothing is delivered if it is null when the
 * reply arrives.
 */
package com.velrerel.dronecontrolsys.http;


import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MLicenseList;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

import java.util.ArrayList;

/**
 * @Description: 获取执照列表
 */
public class LicenseListRequest2 extends BaseHttpHelper {
    private LicenseListListener listener;

    public interface LicenseListListener {
        void onSuccess(ArrayList<MLicenseList> licenseList);
        void onLicenseListError(String error);
    }

    public LicenseListRequest2() {
        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel result) {
                if (listener != null) {
                    if(result.isSuccess()){
                        // Each element of the JSON array in ResultExt becomes one MLicenseList
                        // entry.
                        listener.onSuccess(AppUtils2.parseJsonList(MLicenseList.class, result.ResultExt));
                    }else{
                        listener.onLicenseListError(result.getFailMsg());
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
                if (listener != null) listener.onLicenseListError(errMsg);
            }
        });
    }

    public void getLicenseList() {
        // The request carries no query parameters; the token is the only per-user input sent.
        getWithToken("https://api.service.example/api/License/GetLicenseList");
    }

    public void setListener(LicenseListListener listener) {
        this.listener = listener;
    }

}
