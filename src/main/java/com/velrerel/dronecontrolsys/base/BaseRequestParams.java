/*
 * Request parameters for the xUtils client. The address is passed through BackendAddress.url, and
 * putParam and putFile overloads route each value type to addBodyParameter or addParameter.
 * getParamsStr renders the headers as JSON for logging.
 */
package com.velrerel.dronecontrolsys.base;

import android.support.v4.util.ArrayMap;

import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.BackendAddress;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;

@SuppressWarnings("unused")
public class BaseRequestParams extends RequestParams {

    /**
     * Filled only by getParamsStr, from headers; putParam values never reach it.
     */
    private ArrayMap<String, Object> paramsMap;

    public BaseRequestParams(String uri) {

        super(BackendAddress.url(uri));
        paramsMap = new ArrayMap<>();
    }

    public String getParamsStr(){

        // Headers are merged into the map on each call, so a header with a key already present
        // overwrites the earlier entry.
        List<Header> headers = getHeaders();
        if(headers != null && headers.size() > 0) {
            for (Header header : headers) {
                paramsMap.put(header.key, header.value);
            }
        }

        return AppUtils2.toJson(paramsMap);
    }

    public void putFile(String key, File file) {

        super.addBodyParameter(key, file);
    }

    public void putParam(String key, String value) {

        // xUtils cannot put a null value into a JSON body (the whole request fails), so an unset field is left out.
        if (value != null) super.addBodyParameter(key, value);
    }

    public void putFile(String key, File file, String contentType) {

        // Passes a null file name with the given content type.
        super.addBodyParameter(key, file, null, contentType);
    }

    /**
     * Ints and booleans are sent in string form, e.g. 5 as "5" and true as "true".
     */
    public void putParam(String key, int value) {

        super.addBodyParameter(key, String.valueOf(value));
    }

    public void putParam(String key, boolean value) {

        super.addBodyParameter(key, String.valueOf(value));
    }

    public void putParam(String key, Map<String, String> params) {

        super.addParameter(key, params);
    }

    public void putParam(String key, String[] numbers) {

        super.addParameter(key, numbers);
    }

    public void putParam(String key, Object value) {

        super.addParameter(key, value);
    }
}
