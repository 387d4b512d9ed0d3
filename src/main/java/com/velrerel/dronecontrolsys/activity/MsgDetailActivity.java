/*
 * Shows one message's details. onCreate inflates the layout, binds the views, sets the title bar
 * and calls showDetail. showDetail parses a Msg from the JSON string extra "entity" and fills in
 * its title, content, time and pushing department. For an unread message it calls
 * MessageApi.deleteAccountMessages with the message's account id. Only when the server reports
 * success is the local Msg marked read and saved through MsgManager under the current user's
 * account name.
 */
package com.velrerel.dronecontrolsys.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.api.MessageApi;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.greendao.control.MsgManager;
import com.velrerel.dronecontrolsys.greendao.entity.Msg;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

import rx.functions.Action1;

/**
 * 消息详情
 *
 */

public class MsgDetailActivity extends BaseActivity {
    private static final String TAG = MsgDetailActivity.class.getSimpleName();

    @BindView(R.id.tvMsgTitle)
    TextView tvMsgTitle;
    @BindView(R.id.tvArea)
    TextView tvArea;
    @BindView(R.id.tvMsgTime)
    TextView tvMsgTime;
    @BindView(R.id.tvMsgContent)
    TextView tvMsgContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detail);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        initTitleBar("消息详情");
        showDetail();
    }

    private void showDetail() {
        String objStr = getIntent().getStringExtra("entity");
        final Msg msg = AppUtils2.parseObject(Msg.class, objStr);
        // If the extra is missing or cannot be parsed, nothing is filled in and no request is
        // sent.
        if (msg != null) {
            tvMsgTitle.setText(msg.getMsgTitle());
            tvMsgContent.setText(msg.getMsgContent());
            tvMsgTime.setText(msg.getShowTimeStr());
            tvArea.setText("by " + msg.getPushDept());
            // Only unread messages make the server call, so reopening a read message sends
            // nothing.
            if (!msg.isRead())
                MessageApi.deleteAccountMessages(msg.getMsgAccountId())
                        .subscribe(new Action1<BaseModel>() {
                            @Override
                            public void call(BaseModel baseModel) {
                                if (baseModel.isSuccess()) {
                                    // 修改为已读
                                    msg.setRead(true);
                                    // The local read flag changes only after a server success; on
                                    // failure or error the message stays unread, and the next
                                    // opening sends the call again.
                                    new MsgManager(MsgDetailActivity.this).insertMsg(UCareApplication.getInstance().getUserInfo().AccountName, msg);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Log.d(TAG, throwable.getMessage());
                            }
                        });
        }
    }
}
