/*
 * Loads the track of one sortie and splits the parsed MTrackSortie into its coordinate list and
 * its properties for a FlyDataBySortieListener. fetchFlyData sends the sortie id, and the
 * constructor's adapter parses ResultExt on an accepted reply. It reports failure if the sortie or
 * its geometry is missing, and otherwise calls onSuccess with geometry.coordinates and properties.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MTrackSortie;
import com.velrerel.dronecontrolsys.bean.MTrackSortieParams;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.Logger;

import java.util.ArrayList;

public class FlyDataBySortieApi extends BaseHttpHelper {
    private static final String TAG = "WSGetFlyDataBySortie->";

    private FlyDataBySortieListener listener;

    public FlyDataBySortieApi() {
        setListener(new HttpListener() {
            @Override
            public void onFailure(String error) {
                Logger.debug(TAG, error);
                if (listener != null) {
                    listener.onFailure(error);
                }
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                if (listener != null) {
                    if (baseModel.isSuccess() == true) {
                        MTrackSortie sortie = AppUtils2.parseObject(MTrackSortie.class, baseModel.ResultExt);

                        // Both checks are needed because the next line dereferences geometry;
                        // properties is not checked and may reach onSuccess as null.
                        if (sortie == null || sortie.geometry == null) {
                            listener.onFailure("解析轨迹数据失败");
                        } else {
                            // The listener receives the coordinates list held by the parsed sortie
                            // itself.
                            listener.onSuccess(sortie.geometry.coordinates, sortie.properties);
                        }
                    } else {
                        // Rejections carry getMsg rather than getFailMsg.
                        listener.onFailure(baseModel.getMsg());
                    }
                }
            }
        });
    }


    public void fetchFlyData(String sortieId) {
        StringBuilder sb = new StringBuilder();
        sb.append("https://api.dronecontrol.example/api/FLyData/GetFlyDataBySortie?");
        // The query key is "id", not "sortieId"; sortie "9" gives GetFlyDataBySortie?id=9, with
        // the path's "FLyData" casing as written.
        sb.append("id=").append(sortieId);
        getWithToken(sb.toString());
    }

    public void setListener(FlyDataBySortieListener listener) {
        this.listener = listener;
    }

    public interface FlyDataBySortieListener {
        void onSuccess(ArrayList<double[]> positionList, MTrackSortieParams params);

        void onFailure(String errorMsg);
    }
}
