/*
 * A confirmation dialog for applying to open an airspace zone. Callers set the location, the
 * applicant name and the zone name. showZoneInfo then fills in the application count and chooses
 * between an apply state and a waiting state. The positive button closes the dialog and sends the
 * application through FlightPlanApi. A failure shows only as a toast.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.api.FlightPlanApi;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.ZoneCheckBean;

import rx.functions.Action1;

/**
 * 申请开通空域Dialog
 */
public class ApplyZoneDialog extends Dialog {

    @BindView(R.id.apply_count_view)
    TextView applyCountView;
    @BindView(R.id.apply_info_view)
    TextView applyInfoView;
    @BindView(R.id.dialog_negative_view)
    TextView dialogNegativeView;

    /**
     * Only indices 0 and 1 are read, joined in reverse order when the request is sent.
     */
    private double[] location;
    private String applicantName;
    private ZoneCheckBean zoneInfo;
    private String zoneName;

    public ApplyZoneDialog(@NonNull Context context) {
        this(context, R.style.ConfirmDialogStyle);
    }

    public ApplyZoneDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    /**
     * The bind call must come after setContentView so that the bound views exist in the dialog's
     * window.
     */
    private void initView(Context context) {
        setContentView(R.layout.layout_dialog_apply_zone);
        ButterKnife.bind(this, this);
    }

    public void setLocation(double[] location) {
        this.location = location;
    }

    public void setApplicantName(String applicantName) {
        this.applicantName = applicantName;
    }

    /**
     * When the zone can be applied for, the cancel view is shown with the apply text. Otherwise
     * the cancel view is hidden and a waiting message is shown. The positive view stays visible in
     * both cases. The count is shown as plain text, for example 3 becomes "3".
     */
    public void showZoneInfo(ZoneCheckBean zoneInfo) {
        this.zoneInfo = zoneInfo;
        applyCountView.setText("" + zoneInfo.getCount());
        if (zoneInfo.isIsCanApply()) {
            dialogNegativeView.setVisibility(View.VISIBLE);
            applyInfoView.setText("申请开通");
        } else {
            dialogNegativeView.setVisibility(View.GONE);
            applyInfoView.setText("您的申请已提交，请耐心等待");
        }
    }

    /**
     * Only closes the dialog. No request is sent.
     */
    @OnClick(R.id.dialog_negative_view)
    public void onNegativeClicked() {
        dismiss();
    }

    @OnClick(R.id.dialog_positive_view)
    public void onPositiveClicked() {
        // The dialog closes before the request is sent; a refusal or an error shows as a toast.
        // setLocation needs at least two values, sent in reverse order: {30.5, 114.3} becomes
        // "114.3,30.5".
        dismiss();
        //申请权限
        FlightPlanApi.addFlyPlanOpen(applicantName, zoneName, location[1] + "," + location[0])
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        if (!baseModel.isSuccess()) {
                            AndroidUtils.showToast(getContext(), TextUtils.isEmpty(baseModel.getMsg()) ? "空域申请失败" : baseModel.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        AndroidUtils.showToast(getContext(), "空域申请失败");
                    }
                });
    }

    /**
     * Read only when the positive button is clicked, so it must be set before then to reach the
     * request.
     */
    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }
}
