/*
 * Loads either the province list or the city list of one province, and turns the server's array of
 * Key/Value objects into id/name maps for a RegionListListener. fetchRegions picks the URL from
 * whether an id is given. The constructor's HttpListener adapter parses ResultExt with org.json on
 * an accepted reply and forwards getFailMsg on a rejected one.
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
 * 获取省份、城市列表
 */
public class RegionListApi extends BaseHttpHelper {
    /**
     * Must be set before the reply; if it is null on an accepted reply, the reply is not parsed at
     * all.
     */
    private RegionListListener listener;

    public RegionListApi() {
        setListener(new HttpListener() {
            @Override
            public void onFailure(String error) {
                if (listener != null) {
                    listener.onFailure(error);
                }
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                // isSuccess is checked before the listener, so a rejected reply with no listener
                // is simply ignored.
                if (baseModel.isSuccess() == true) {
                    if (listener != null) {
                        // Built fresh for each reply, so results from one request never mix with
                        // those of another.
                        ArrayList<ArrayMap<String, String>> data = new ArrayList<>();

                        try {
                            // For example, [{"Key":"11","Value":"North"}] becomes one map {id=11,
                            // name=North}.
                            JSONArray array = new JSONArray(baseModel.ResultExt);
                            for (int i = 0; i < array.length(); i++) {
                                ArrayMap<String, String> map = new ArrayMap<>();

                                JSONObject jsonObject = array.getJSONObject(i);
                                // getString throws JSONException when Key or Value is missing,
                                // which abandons the whole list: entries already built are
                                // discarded and onFailure gets the exception message.
                                map.put("id", jsonObject.getString("Key"));
                                map.put("name", jsonObject.getString("Value"));
                                data.add(map);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFailure(e.getMessage());
                            // Returning here keeps onSuccess from also firing for the same reply.
                            return;
                        }

                        // An empty array yields onSuccess with an empty list, not a failure.
                        listener.onSuccess(data);
                    } else {
                        // 未设置监听器，忽略结果
                    }
                } else {
                    if (listener != null) {
                        listener.onFailure(baseModel.getFailMsg());
                    }
                }
            }
        });
    }


    /**
     * 如果传人的id是null则获取省份列表
     *
     * @param id 省份的id
     */
    public void fetchRegions(String id) {
        // Only null selects provinces; an empty string takes the city branch and sends provinceId=
        // with no value.
        if (id == null) {
            getWithToken("https://api.dronecontrol.example/api/SysParam/GetProvinceList");
        } else {
            getWithToken("https://api.dronecontrol.example/api/SysParam/GetCityListByProvince?provinceId=" + id);
        }
    }


    public void setListener(RegionListListener listener) {
        this.listener = listener;
    }

    public interface RegionListListener {
        void onSuccess(ArrayList<ArrayMap<String, String>> regionList);

        void onFailure(String errorMsg);
    }
}
