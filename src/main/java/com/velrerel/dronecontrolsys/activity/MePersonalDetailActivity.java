/*
 * Shows the signed-in user's profile from the application-wide MUserInfo, with the name and
 * certificate number partly replaced by asterisks. bindUserInfo runs once from onCreate after the
 * views are injected, so the screen does not follow later changes to the stored info.
 */
package com.velrerel.dronecontrolsys.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.MUserInfo;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MePersonalDetailActivity extends BaseActivity{

    @ViewInject(R.id.tvTitle)
    private TextView titleView;
    @ViewInject(R.id.tvPersonalName)
    private TextView nameView;
    @ViewInject(R.id.tvCertificateType)
    private TextView certTypeView;
    @ViewInject(R.id.tvIdCard)
    private TextView certNumberView;
    @ViewInject(R.id.info_view)
    private TextView certStatusView;

    private void bindUserInfo() {
        titleView.setText(getString(R.string.personal_info));

        // With no user info, the name, type and number fields keep their current text and the
        // certification status line is hidden.
        MUserInfo info = UCareApplication.getInstance().getUserInfo();
        if(info != null) {
            if(!TextUtils.isEmpty(info.AccountRealName)) {
                nameView.setText(maskName(info.AccountRealName));
            }

            // Certificate type "2" shows the officer card label and "1" the passport label. Any
            // other value, including null, falls back to the ID card label.
            if(TextUtils.equals("2", info.CertificatesType)) {
                certTypeView.setText("军官证");
            } else if(TextUtils.equals("1", info.CertificatesType)) {
                certTypeView.setText("护照");
            } else {
                certTypeView.setText("身份证");
            }

            if(!TextUtils.isEmpty(info.CertificatesCode)) {
                certNumberView.setText(maskIdCard(info.CertificatesCode));
            }
        }

        // Status "1" shows the in-progress text and "2" the completed text; anything else hides
        // the line.
        if (info != null && TextUtils.equals("1", info.CertificationStatus)) {
            certStatusView.setVisibility(View.VISIBLE);
            certStatusView.setText("正在实名认证中");
        } else if (info != null && TextUtils.equals("2", info.CertificationStatus)) {
            certStatusView.setVisibility(View.VISIBLE);
            certStatusView.setText("已完成实名认证");
        } else {
            certStatusView.setVisibility(View.GONE);
        }
    }

    /**
     * 姓名脱敏，只保留最后一位明文显示
     */
    private static String maskName(String name) {
        // Every character but the last becomes "*": "abcd" gives "***d", and a one-character name
        // is returned unchanged. An empty string would make substring throw, which is why
        // bindUserInfo checks isEmpty first.
        StringBuilder sb = new StringBuilder();
        if (name.length() > 1) {
            for (int i = 0; i < name.length() - 1; i++) {
                sb.append("*");
            }
        }
        return sb.toString() + name.substring(name.length() - 1, name.length());
    }
    /**
     * 证件号首尾各保留1位明文显示，其余字符以*号显示
     */
    private static String maskIdCard(String idCard) {
        // Keeps the first and last characters and replaces everything between with stars:
        // "A12345Z" gives "A*****Z", and a two-character value is returned as is.
        StringBuilder sb = new StringBuilder();
        if (idCard.length() > 2) {
            for (int i = 0; i < idCard.length() - 2; i++) {
                sb.append("*");
            }
        }
        return idCard.substring(0, 1) + sb.toString() + idCard.substring(idCard.length() - 1, idCard.length());
    }

    @Event(R.id.iv_back)
    private void onViewClick(View v) {
        if(v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_personal_detail);
        x.view().inject(this);

        bindUserInfo();
    }
}
