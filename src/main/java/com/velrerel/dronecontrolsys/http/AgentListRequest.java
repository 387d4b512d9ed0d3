/*
 * Requests the current account's agent list from a fixed endpoint. It reports either the parsed
 * MMeAgentList entries or an error string through AgentListCallback. The listener set in the
 * constructor reads the callback field at response time, so setCallback has to be called before
 * getAgentList. With no callback, the response is ignored.
 */
package com.velrerel.dronecontrolsys.http;

import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MMeAgentList;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

import java.util.ArrayList;

public class AgentListRequest extends BaseHttpHelper {
    //region 构造函数
    public AgentListRequest() {
        setListener(new HttpListener() {
            @Override
            public void onSuccess(BaseModel model) {
                // Without a callback, the model is neither checked nor parsed.
                if (callback != null) {
                    if (model.isSuccess()) {
                        ArrayList<MMeAgentList> agents = AppUtils2.parseJsonList(MMeAgentList.class, model.ResultExt);
                        callback.onSuccess(agents);
                    } else {
                        // Server rejections and transport failures both arrive through onError as
                        // plain strings, so the caller cannot tell them apart.
                        callback.onError(model.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }
    //endregion

    //region 属性
    private AgentListCallback callback;
    //endregion

    //region 方法
    public void getAgentList() {
        String url = "https://api.service.example/api/Device/GetMyAgentList";
        getWithToken(url);
    }

    public void setCallback(AgentListCallback callback) {
        this.callback = callback;
    }

    public interface AgentListCallback {
        void onSuccess(ArrayList<MMeAgentList> agents);
        void onError(String error);
    }
    //endregion
}
