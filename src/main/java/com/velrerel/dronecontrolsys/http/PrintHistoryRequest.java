/*
 * Loads the QR-code print history from a URL the caller gives and parses it into a
 * QRCodePrintHistoryRoot. The response's ResultExt is wrapped in an object with a single root
 * member so Gson can bind it to the root type. A JSON syntax error becomes an onHttpGetFailure
 * call instead of a result. executeGet starts the request and cancelRequest stops it.
 */
package com.velrerel.dronecontrolsys.http;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.velrerel.dronecontrolsys.base.BaseHttpHelper;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.QRCodePrintHistoryRoot;

public class PrintHistoryRequest extends BaseHttpHelper {
    /**
     * Reused for every response this instance parses.
     */
    Gson gson = new Gson();

    public interface PrintHistoryListener {
        void onPrintHistoryLoaded(QRCodePrintHistoryRoot printHistoryRoot);

        void onHttpGetFailure(String errorMsg);
    }

    private PrintHistoryListener printHistoryListener;

    public PrintHistoryRequest() {

        setListener(new HttpListener() {
            @Override
            public void onFailure(String errorMsg) {
                if (printHistoryListener != null) {
                    printHistoryListener.onHttpGetFailure(errorMsg);
                }
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                if (printHistoryListener != null) {
                    if (baseModel.isSuccess()) {
                        // 将返回内容包装为 {"root": ...} 再解析
                        StringBuffer sb = new StringBuffer(baseModel.ResultExt);
                        // For example, a ResultExt of [{...},{...}] becomes
                        // {"root":[{...},{...}]}, which Gson maps to the field that getRoot
                        // returns.
                        sb.insert(0,"{\"root\":");
                        sb.append("}");
                        Log.i("dev", "json 返回了:  is"+sb.toString());
                        QRCodePrintHistoryRoot printHistoryRoot = null;

                            try {
                                printHistoryRoot = gson.fromJson(sb.toString(), QRCodePrintHistoryRoot.class);
                                Log.i("dev", "printHistoryRoot size is"+printHistoryRoot.getRoot().size());
                            }catch (JsonSyntaxException e){
                                Log.i("dev", "json 解析错误:  is"+e.getMessage());
                                e.printStackTrace();
                                printHistoryListener.onHttpGetFailure("json 解析错误: " + e.getMessage());
                                // Returning here stops onPrintHistoryLoaded from also running with
                                // a null result.
                                return;
                            }

                        printHistoryListener.onPrintHistoryLoaded(printHistoryRoot);
                    } else {
                        // A failed response with an empty message produces no callback.
                        if (!TextUtils.isEmpty(baseModel.getMsg())) {
                            printHistoryListener.onHttpGetFailure(baseModel.getMsg());
                        }
                    }
                }
            }
        });
    }

    /**
     * 取消请求
     */
    public void cancelRequest() {
        // Skipped when no cancelable is held.
        if (getCancelable() != null) {
            getCancelable().cancel();
        }
    }

    public void executeGet(String url) {
        getWithToken(url);
    }


    public void setListener(PrintHistoryListener listener) {
        this.printHistoryListener = listener;
    }

}
