/*
 * Displays one aviation plan's details read-only in a dialog of four fifths of the screen, with
 * playback and close buttons. The views are bound once in the constructor. setPlanInfo then copies
 * each non-empty text field of MAviationPlanInfo into its view and keeps the object for the
 * playback button. Both buttons dismiss the dialog before calling the PlanNaviListener, and
 * playback is reported only after setPlanInfo has stored a plan.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.MAviationPlanInfo;

public class PlanNaviInfoDialog extends Dialog {
    private PlanNaviListener listener;
    private TextView airSpaceView, takeoffPointView, landPointView, startTimeView, endTimeView, planNameView, taskTypeView, contactsView,
                     approvalNameView, deviceNameView, driverView, phoneNumberView, heightView, companyNameView, sortiesView,
                     naviFramesNumView, isWatersView;
    private MAviationPlanInfo planInfo;

    public PlanNaviInfoDialog(Context context) {
        // The theme constructor runs first and builds the views. Only then is the window
        // background made transparent, so the layout's own background shows.
        this(context, R.style.Theme_AppCompat_Dialog_Alert);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public PlanNaviInfoDialog(Context context, PlanNaviListener listener) {
        this(context, R.style.Theme_AppCompat_Dialog_Alert);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Setting this after initViews works because the click handlers read the field at click
        // time, not at setup.
        this.listener = listener;
    }

    /**
     * Used directly, this constructor keeps the theme's window background and leaves listener null
     * until setListener.
     */
    public PlanNaviInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    private void initViews(Context context) {
        setContentView(R.layout.layout_dialog_plan_navi_info);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // E.g. 864 by 1536 px on a 1080 by 1920 screen, with integer arithmetic rounding down.
        params.width = AndroidUtils.getScreenWidth(context) * 4 / 5;
        params.height = AndroidUtils.getScreenHeight(context) * 4 / 5;
        airSpaceView = findViewById(R.id.id_space_describe);
        heightView = findViewById(R.id.tv_height);
        takeoffPointView = findViewById(R.id.tv_takeoff_point);
        landPointView = findViewById(R.id.tv_land_point);

        startTimeView = findViewById(R.id.tv_start_time);
        endTimeView = findViewById(R.id.tv_end_time);
        planNameView = findViewById(R.id.tv_planname);
        taskTypeView = findViewById(R.id.tv_tasktype);
        approvalNameView = findViewById(R.id.tv_approval_name);
        deviceNameView = findViewById(R.id.tv_device_name);
        driverView = findViewById(R.id.tv_driver);
        phoneNumberView = findViewById(R.id.tv_phone_number);
        sortiesView = findViewById(R.id.sorties);
        naviFramesNumView = findViewById(R.id.navi_frames_num);
        isWatersView = findViewById(R.id.isWaters);
        contactsView = findViewById(R.id.contacts);
        companyNameView = findViewById(R.id.id_company_name);

        findViewById(R.id.btnPlayback).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog always closes on this button, even when no plan or listener is set.
                dismiss();
                // planInfo stays null until setPlanInfo, so pressing playback before that only
                // closes the dialog.
                if (listener != null && planInfo != null) {
                    listener.onPlayback(planInfo);
                }
            }
        });

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    public void setListener(PlanNaviListener listener) {
        this.listener = listener;
    }

    /**
     * planInfo must not be null, since its fields are read without a check. A null or empty string
     * skips its view, which then keeps its earlier text, including a value from a previous plan
     * when the dialog is reused.
     */
    public void setPlanInfo(MAviationPlanInfo planInfo) {
        this.planInfo = planInfo;
        if (!TextUtils.isEmpty(planInfo.AirSpaceEntity)) {
            airSpaceView.setText(planInfo.AirSpaceEntity);
        }
        if (!TextUtils.isEmpty(planInfo.Height)) {
            heightView.setText(planInfo.Height);
        }
        if (!TextUtils.isEmpty(planInfo.TakeoffAirport)) {
            takeoffPointView.setText(planInfo.TakeoffAirport);
        }
        if (!TextUtils.isEmpty(planInfo.LandAirport)) {
            landPointView.setText(planInfo.LandAirport);
        }

        if (!TextUtils.isEmpty(planInfo.StartTime)) {
            startTimeView.setText(planInfo.StartTime);
        }
        if (!TextUtils.isEmpty(planInfo.EndTime)) {
            endTimeView.setText(planInfo.EndTime);
        }
        if (!TextUtils.isEmpty(planInfo.PlanName)) {
            planNameView.setText(planInfo.PlanName);
        }
        if (!TextUtils.isEmpty(planInfo.TaskType)) {
            taskTypeView.setText(planInfo.TaskType);
        }
        if (!TextUtils.isEmpty(planInfo.BulletinZone)) {
            // BulletinZone fills the approval-name view, and AircraftType below fills the
            // device-name view.
            approvalNameView.setText(planInfo.BulletinZone);
        }
        if (!TextUtils.isEmpty(planInfo.AircraftType)) {
            deviceNameView.setText(planInfo.AircraftType);
        }
        if (!TextUtils.isEmpty(planInfo.Driver)) {
            driverView.setText(planInfo.Driver);
        }
        if (!TextUtils.isEmpty(planInfo.ContactPhone)) {
            phoneNumberView.setText(planInfo.ContactPhone);
        }
        if (!TextUtils.isEmpty(planInfo.Sorties)) {
            sortiesView.setText(planInfo.Sorties);
        }
        if (!TextUtils.isEmpty(planInfo.FrameNumber)) {
            naviFramesNumView.setText(planInfo.FrameNumber);
        }
        // The only view always written, because a boolean has no empty case: true shows 是 and
        // false shows 否.
        isWatersView.setText(planInfo.IsHighSeas ?"是":"否");

        if (!TextUtils.isEmpty(planInfo.Contacts)) {
            contactsView.setText(planInfo.Contacts);
        }
        if (!TextUtils.isEmpty(planInfo.OguName)) {
            companyNameView.setText(planInfo.OguName);
        }
    }

    /**
     * Both callbacks run after the dialog has already been dismissed.
     */
    public interface PlanNaviListener {
        void onPlayback(MAviationPlanInfo planInfo);
        void onClose();
    }
}
