/*
 * Shows which of two user identities the application's user record is currently using, and lets
 * the user switch to the other one. onCreate binds the views, takes the record from the
 * application singleton, wires the button and draws the texts once. A tap flips the identity on
 * that record, redraws the texts and closes the screen.
 */
package com.velrerel.dronecontrolsys.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.MUserInfo;

public class UserChangeIdentityActivity extends BaseActivity {

    @BindView(R.id.identity_img_view)
    ImageView identityImgView;
    @BindView(R.id.identity_text_view)
    TextView identityTextView;
    @BindView(R.id.identity_change_button)
    TextView identityChangeButton;

    MUserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_change_identity);
        ButterKnife.bind(this);
        initTitleBar("用户身份切换");

        // The click handler below reads this field when tapped, so it must be assigned before any
        // tap can arrive.
        userInfo = UCareApplication.getInstance().getUserInfo();

        identityChangeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                userInfo.changeTypeOnUse(UserChangeIdentityActivity.this);
                updateViews();
                finish();
            }
        });

        // The first draw here replaces the layout's default texts before the user can tap.
        updateViews();
    }

    /**
     * Both the description and the button label come from the same check, so the button always
     * offers the identity that is not in use.
     */
    private void updateViews() {
        if (userInfo.isPersonOnUseType(UserChangeIdentityActivity.this)) {
            identityTextView.setText("您当前的用户身份为个人用户，可以创建个人飞行；切换为企业用户，可以申报飞行计划");
            identityChangeButton.setText("切换为企业用户");
        } else {
            identityTextView.setText("您当前的用户身份为企业用户，可以申报飞行计划；切换为个人用户，可以创建个人飞行");
            identityChangeButton.setText("切换为个人身份");
        }
    }
}
