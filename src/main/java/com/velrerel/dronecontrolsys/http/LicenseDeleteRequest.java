/*
 * Deletes one license by its id through a token-authenticated GET and reports the result to a
 * LicenseDeleteListener. The constructor's base HttpListener maps success to the server message
 * and a refusal to getFailMsg. Network failures pass their error text through unchanged.
 */
package com.velrerel.dronecontrolsys.http;


import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;

public class LicenseDeleteRequest extends BaseHttpHelper {
    private LicenseDeleteListener listener;

    public interface LicenseDeleteListener {
        void onSuccess(String result);
        void onError(String error);
    }

    public LicenseDeleteRequest() {
        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel result) {
                if (listener != null) {
                    if(result.isSuccess()){
                        listener.onSuccess(result.getMsg());
                    }else{
                        // The failure text comes from getFailMsg, not getMsg as in the success
                        // branch.
                        listener.onError(result.getFailMsg());
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
                if (listener != null) listener.onError(errMsg);
            }
        });
    }

    /**
     * licenseId goes into the query verbatim, so "7" yields ...DeleteLicense?licenseId=7.
     */
    public void deleteLicense(final String licenseId) {
        StringBuilder builder = new StringBuilder();
        builder.append("https://api.service.example/api/License/DeleteLicense");
        builder.append("?licenseId=");
        builder.append(licenseId);
        getWithToken(builder.toString());
    }

    public void setListener(LicenseDeleteListener listener) {
        this.listener = listener;
    }

}
