/*
 * Requests the list of agents not bound to the current account and delivers the parsed
 * MMeAgentList entries through UnbindAgentListCallback. It parses the same element type as
 * AgentListRequest but calls a different endpoint. It has its own callback methods, so one object
 * can implement both interfaces and still tell the two results apart.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MMeAgentList;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

import java.util.ArrayList;

public class UnbindAgentListRequest extends BaseHttpHelper {
    //region 构造函数
    public UnbindAgentListRequest() {
        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel model) {
                if (callback != null) {
                    if (model.isSuccess()) {
                        // ResultExt is parsed only when a callback is set and the model reports
                        // success.
                        ArrayList<MMeAgentList> agents = AppUtils2.parseJsonList(MMeAgentList.class, model.ResultExt);
                        callback.onUnbindAgentListLoaded(agents);
                    } else {
                        // Rejections and transport errors both arrive as a plain string through
                        // onUnbindAgentListError.
                        callback.onUnbindAgentListError(model.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onUnbindAgentListError(error);
                }
            }
        });
    }
    //endregion

    //region 属性
    private UnbindAgentListCallback callback;
    //endregion

    //region 方法
    public void getUnbindAgentList() {
        String url = "https://api.service.example/api/Device/GetMyAgentUnbindList";
        getWithToken(url);
    }

    public void setCallback(UnbindAgentListCallback callback) {
        this.callback = callback;
    }

    public interface UnbindAgentListCallback {
        void onUnbindAgentListLoaded(ArrayList<MMeAgentList> agent);
        void onUnbindAgentListError(String error);
    }
    //endregion
}
