/*
 * Loads a key/value list from the server and turns each entry into a small map holding id and
 * name. queryManufacturers picks one of two endpoints, and the same listener parses either reply.
 * Both replies are therefore read as JSON arrays of objects with Key and Value strings.
 */
package com.velrerel.dronecontrolsys.http;

import android.support.v4.util.ArrayMap;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生产商列表
 */
public class ManufacturerListRequest extends BaseHttpHelper {
    public interface ManufacturerCallback {
        void onManufacturersLoaded(ArrayList<ArrayMap<String, String>> list);
        void onError(String desc);
    }

    public ManufacturerListRequest() {
        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel rst) {
                if (rst.isSuccess()) {
                    if (callback != null) {
                        ArrayList<ArrayMap<String, String>> list = new ArrayList<>();
                        try {
                            // Parsing is all or nothing. Any JSONException, such as ResultExt not
                            // being an array or an item lacking Key, sends the exception message
                            // to onError and returns before onManufacturersLoaded, so no partial
                            // list is delivered. For example, [{"Key":"3","Value":"A"}] becomes
                            // one map {id=3, name=A}.
                            JSONArray array = new JSONArray(rst.ResultExt);
                            for (int i = 0; i < array.length(); i++) {
                                ArrayMap<String, String> obj = new ArrayMap<>();
                                JSONObject item = array.getJSONObject(i);
                                obj.put("id", item.getString("Key"));
                                obj.put("name", item.getString("Value"));
                                list.add(obj);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onError(e.getMessage());
                            return;
                        }
                        callback.onManufacturersLoaded(list);
                    } else {
                        if (callback != null) callback.onError(rst.getMsg());
                    }
                } else {
                    if (callback != null) callback.onError(rst.getMsg());
                }
            }

            @Override
            public void onFailure(String desc) {
                if (callback != null) callback.onError(desc);
            }
        });
    }

    /**
     * A null oguid requests the manufacturer list; any other value, including an empty string,
     * requests the UAV list for that id.
     */
    public void queryManufacturers(String oguid) {
        if (oguid == null) {
            getWithToken("http://api.flightplan.example/api/BindUav/GetManufacturerList");
        } else {
            getWithToken("http://api.flightplan.example/api/BindUav/GetUavListByManufacturer?oguId="+oguid);
        }
    }

    public void setListener(ManufacturerCallback wsCallback) {
        callback = wsCallback;
    }

    //region Private fields
    private ManufacturerCallback callback;
    //endregion
}
