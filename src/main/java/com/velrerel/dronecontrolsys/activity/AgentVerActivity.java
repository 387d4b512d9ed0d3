/*
 * Shows the Agent version of one device. onCreate sets the layout and injects the views with
 * xUtils. showVersion then parses a JSON device description from the intent and prints its VerNum.
 * The back arrow is wired through the @Event handler to onBackPressed.
 */
package com.velrerel.dronecontrolsys.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.MMyDeviceInfo;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Agent 版本信息
 */
public class AgentVerActivity extends BaseActivity {
    private static final String TAG = "FirmwareUpdateActivity";
    @ViewInject(R.id.tvTitle)
    private TextView titleView;

    @ViewInject(R.id.tvAction)
    private TextView actionView;
    @ViewInject(R.id.tv_agentversion)
    private TextView versionView;

    private MMyDeviceInfo deviceInfo;

    /**
     * 显示设备的 Agent 版本号
     */
    private void showVersion(){
        // The caller must pass the device as a string extra named deviceInfo. The parsed
        // MMyDeviceInfo is used below without a null check, so that extra must parse into an
        // object.
        String info = getIntent().getStringExtra("deviceInfo");
        titleView.setText("Agent升级");
        actionView.setVisibility(View.GONE);
        deviceInfo = AppUtils2.parseObject(MMyDeviceInfo.class,info);
        if (deviceInfo.VerNum != null) {
            versionView.setText("版本号：" + deviceInfo.VerNum);
        } else {
            // A device without VerNum shows a tilde in place of the number.
            versionView.setText("版本号：~");
        }

    }

    @Event(value = {R.id.iv_back})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_ver);
        x.view().inject(this);
        showVersion();



    }

    @Override
    protected void onResume() {
        super.onResume();

    }


}
