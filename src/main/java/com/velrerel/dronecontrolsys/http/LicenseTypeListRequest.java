/*
 * Fetches the list of license types with a token-authenticated GET and delivers it as an ArrayList
 * of MLicense. The base HttpListener registered in the constructor parses ResultExt on success and
 * sends getFailMsg or the transport error to onError. The caller's listener is stored through the
 * other setListener overload and is checked for null before each callback.
 */
package com.velrerel.dronecontrolsys.http;


import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MLicense;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

import java.util.ArrayList;

/**
 * @Description: 获取执照类型
 */
public class LicenseTypeListRequest extends BaseHttpHelper {
    private LicenseTypeListListener listener;

    public interface LicenseTypeListListener {
        void onSuccess(ArrayList<MLicense> licenseList);
        void onError(String error);
    }

    public LicenseTypeListRequest() {
        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel result) {
                if (listener != null){
                    if(result.isSuccess()){
                        // ResultExt is parsed as a JSON array, one MLicense per element.
                        listener.onSuccess(AppUtils2.parseJsonList(MLicense.class, result.ResultExt));
                    }else{
                        listener.onError(result.getFailMsg());
                    }
                }
            }
            @Override
            public void onFailure(String errMsg) {
                if(listener!=null){
                    listener.onError(errMsg);
                }
            }
        });
    }

    public void getLicenseTypeList(){
        // This is a fixed URL with no parameters, so repeated calls send identical requests.
        getWithToken("https://api.service.example/api/License/GetLicenseTypeList");
    }

    public void setListener(LicenseTypeListListener listener) {
        this.listener = listener;
    }

}
