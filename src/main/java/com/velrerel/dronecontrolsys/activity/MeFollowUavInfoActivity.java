/*
 * Shows the details of one followed drone, passed in through Intent extras, and lets the user
 * change its remark. onCreate inflates the layout and injects the annotated views through xUtils.
 * bindIntentData then fills the screen and creates the remark request, with this activity as its
 * callback. Tapping the action text sends the edited remark only when it differs from the one
 * received. A successful reply sets RESULT_UPDATED and closes the screen, while a failure just
 * shows the message.
 */
package com.velrerel.dronecontrolsys.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.http.UavRemarkRequest;
import com.velrerel.dronecontrolsys.widget.custom.ImageShowDialog;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MeFollowUavInfoActivity extends BaseActivity implements UavRemarkRequest.UavRemarkCallback {
    /**
     * Result code handed back to the opener after a successful remark update, so it can tell a
     * saved change from a plain back press.
     */
    public static final int RESULT_UPDATED = 40220;
    private SpotsDialog loadingDialog;


    @ViewInject(R.id.tvTitle)
    private TextView titleView;
    @ViewInject(R.id.tvAction)
    private TextView actionView;
    @ViewInject(R.id.tvShowNickName)
    private TextView nicknameView;
    @ViewInject(R.id.tvShowSn)
    private TextView snView;
    @ViewInject(R.id.tvOwner)
    private TextView ownerView;
    @ViewInject(R.id.fl_Manufacturer)
    private FrameLayout manufacturerLayout;
    @ViewInject(R.id.fl_UavModelNumber)
    private FrameLayout modelNumberLayout;
    @ViewInject(R.id.tvManufacturer)
    private TextView manufacturerView;
    @ViewInject(R.id.tvUavModelNumber)
    private TextView modelNumberView;
    @ViewInject(R.id.tvFlyId)
    private TextView flyIdView;
    @ViewInject(R.id.tvRemark)
    private EditText remarkEdit;
    @ViewInject(R.id.iv_QRImage)
    private ImageView qrImageView;

    /**
     * Static, so every instance of this activity shares these two values. Each bindIntentData call
     * overwrites them with the latest Intent's extras, and the save click compares the edited text
     * against the stored remark.
     */
    private static String remark;
    private static String followDeviceId;

    private String imagePath = null;
    private UavRemarkRequest presenter;
    private ImageShowDialog qrDialog;

    private void bindIntentData() {
        imagePath = getIntent().getStringExtra("imagePath");
        String title = getIntent().getStringExtra("title");
        String readOnlyFlag = getIntent().getStringExtra("1");
        String nickName = getIntent().getStringExtra("nickname");
        String sn = getIntent().getStringExtra("FlyId");
        String flyId = getIntent().getStringExtra("tvFlyId");
        String owner = getIntent().getStringExtra("owner");
        remark = getIntent().getStringExtra("remark");
        followDeviceId = getIntent().getStringExtra("followDeviceId");
        String manufacturer = getIntent().getStringExtra("Manufacturer");
        String uavModelNumber = getIntent().getStringExtra("UavModelNumber");

        qrDialog = new ImageShowDialog(this);

        presenter = new UavRemarkRequest();
        presenter.setCallback(this);

        // Read-only mode applies only when the extra stored under key "1" equals "1": the action
        // is hidden and the remark field is disabled. Any other value, or no extra at all, keeps
        // the action visible.
        if(!TextUtils.isEmpty(readOnlyFlag)) {
            if(TextUtils.equals("1", readOnlyFlag)) {
                actionView.setVisibility(View.GONE);
                //eidt text 不可编辑
                remarkEdit.setEnabled(false);
            } else {
                actionView.setVisibility(View.VISIBLE);
            }
        } else {
            actionView.setVisibility(View.VISIBLE);
        }

        // A non-empty title also relabels the action with the save text; without a title the
        // action keeps its existing text.
        if(!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            actionView.setText(getString(R.string.text_save));
        }

        if(!TextUtils.isEmpty(nickName)) {
            nicknameView.setText(nickName);
        }

        if(!TextUtils.isEmpty(owner)) {
            ownerView.setText(owner);
        }

        if(!TextUtils.isEmpty(sn)) {
            snView.setText(sn);
        }

        if(!TextUtils.isEmpty(flyId)) {
            flyIdView.setText(flyId);
        }

        if(!TextUtils.isEmpty(remark)) {
            remarkEdit.setText(remark);
        }

        // The manufacturer and model rows are hidden entirely when their values are empty, whereas
        // the other fields just keep their current text.
        if(TextUtils.isEmpty(manufacturer)) {
            manufacturerLayout.setVisibility(View.GONE);
        } else {
            manufacturerView.setText(manufacturer);
        }

        if(TextUtils.isEmpty(uavModelNumber)) {
            modelNumberLayout.setVisibility(View.GONE);
        } else {
            modelNumberView.setText(uavModelNumber);
        }

        // The QR bitmap is decoded from the file path directly on the UI thread. With no path the
        // image view is hidden, so it cannot be tapped to open the dialog.
        if(!TextUtils.isEmpty(imagePath)) {
            //设置二维码
            qrImageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        } else {
            qrImageView.setVisibility(View.GONE);
        }

    }

    @Event({R.id.iv_back, R.id.tvAction, R.id.iv_QRImage})
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tvAction:
                // Nothing is sent without a follow device id. The comparison uses the trimmed
                // text, so a remark "abc" edited to " abc " sends no request. An empty field with
                // no remark extra does send an empty remark, since null and "" are not equal for
                // TextUtils.equals.
                if(!TextUtils.isEmpty(followDeviceId)) {
                    //判断备注是否改变
                    if(!TextUtils.equals(remark, remarkEdit.getText().toString().trim())) {
                        presenter.updateRemark(followDeviceId, remarkEdit.getText().toString().trim());
                    }
                }
                break;
            case R.id.iv_QRImage:
                //点击二维码
                if(!TextUtils.isEmpty(imagePath)) {
                    qrDialog.showImage(imagePath);
                    qrDialog.show();
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_info);
        x.view().inject(this);

        bindIntentData();

    }


    @Override
    public void onError(String msg) {

        // Dismisses the loading dialog if one was set and toasts the server message; the screen
        // stays open, so the user can try again.
        if(loadingDialog != null)
            loadingDialog.dismiss();

        AndroidUtils.showToast(MeFollowUavInfoActivity.this, msg);
    }

    @Override
    public void onSuccess(String msg) {
        if(loadingDialog != null)
            loadingDialog.dismiss();
        // The result is set before onBackPressed closes the screen, so that it travels back to the
        // opener.
        setResult(RESULT_UPDATED);
        AndroidUtils.showToast(MeFollowUavInfoActivity.this,  msg);

        onBackPressed();
    }
}
