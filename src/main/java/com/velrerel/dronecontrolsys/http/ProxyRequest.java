/*
 * Exposes four of the inherited request methods publicly under new names, so callers can send any
 * URL or parameter set. This class sets no listener of its own.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.base.BaseRequestParams;

public class ProxyRequest extends BaseHttpHelper {

    public void executeString(String url) {
        get(url);
    }

    public  void  getUrl(String url)
    {
        getWithToken(url);
    }

    public  void  postParams(BaseRequestParams params)
    {
        // postParams maps to postJson, whereas postBody maps to postWithToken.
        postJson(params);
    }
    public  void  postBody(BaseRequestParams params)
    {
        postWithToken(params);
    }


}
