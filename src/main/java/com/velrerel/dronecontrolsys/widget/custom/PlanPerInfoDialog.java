/*
 * Displays one flight plan's details read-only, with playback and close buttons, and hides rows
 * that have nothing to show. The views are bound once in the constructor. setPlanInfo copies
 * MFlyPlanInfo into them, shows or hides the takeoff, landing, contacts, company and apply-name
 * rows, and keeps the plan for the playback button. The contacts and company rows also depend on
 * the logged-in user from UCareApplication. Both buttons dismiss before calling the
 * PlanPerListener.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.MFlyPlanInfo;

public class PlanPerInfoDialog extends Dialog {
    private PlanPerListener listener;
    private TextView airSpaceView, takeoffPointView, landPointView, startTimeView, endTimeView, planNameView, taskTypeView, contactsView,
                     approvalNameView, aircraftIdsView, driverView, phoneView, heightView, companyView, applyNameView;
    private LinearLayout contactsLayout, companyLayout, takeoffLayout, landLayout;
    private MFlyPlanInfo planInfo;

    public PlanPerInfoDialog(Context context) {
        this(context, R.style.Theme_AppCompat_Dialog_Alert);
        // Runs after the theme constructor has built the views, making the window background
        // transparent so the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public PlanPerInfoDialog(Context context, PlanPerListener listener) {
        this(context, R.style.Theme_AppCompat_Dialog_Alert);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.listener = listener;
    }

    public PlanPerInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    private void initViews(Context context) {
        setContentView(R.layout.layout_dialog_plan_per_info);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = AndroidUtils.getScreenWidth(context) * 3 / 4;
        // Three quarters of the width and five sevenths of the height, e.g. 810 by 1371 px on a
        // 1080 by 1920 screen, since 9600 / 7 rounds down to 1371.
        params.height = AndroidUtils.getScreenHeight(context) * 5 / 7;
        airSpaceView = findViewById(R.id.id_space_describe);
        heightView = findViewById(R.id.tv_height);
        takeoffPointView = findViewById(R.id.tv_takeoff_point);
        landPointView = findViewById(R.id.tv_land_point);

        startTimeView = findViewById(R.id.tv_start_time);
        endTimeView = findViewById(R.id.tv_end_time);
        planNameView = findViewById(R.id.tv_planname);
        taskTypeView = findViewById(R.id.tv_tasktype);
        approvalNameView = findViewById(R.id.tv_approval_name);
        aircraftIdsView = findViewById(R.id.tv_device_name);
        driverView = findViewById(R.id.tv_driver);
        phoneView = findViewById(R.id.tv_phone_number);
        contactsView = findViewById(R.id.tv_contacts);
        companyView = findViewById(R.id.tv_company);
        contactsLayout = findViewById(R.id.ll_contacts);
        companyLayout = findViewById(R.id.ll_company);
        takeoffLayout = findViewById(R.id.ll_takeoff_point);
        landLayout = findViewById(R.id.ll_land_point);
        // Bound from the tv_doc id but filled from applyName in setPlanInfo.
        applyNameView = findViewById(R.id.tv_doc);

        findViewById(R.id.btnPlayback).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both handlers dismiss first, so the listener sees a closed dialog. Playback is
                // skipped while no plan has been set.
                dismiss();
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

    public void setListener(PlanPerListener listener) {
        this.listener = listener;
    }

    /**
     * planInfo must be non-null. A field without a row toggle keeps its previous text when empty.
     * The takeoff, landing, contacts, company and apply-name rows are hidden instead, so a reused
     * dialog shows no stale value there.
     */
    public void setPlanInfo(MFlyPlanInfo planInfo) {
        this.planInfo = planInfo;
        if (!TextUtils.isEmpty(planInfo.PlanDetail)) {
            airSpaceView.setText(planInfo.PlanDetail);
        }
        if (!TextUtils.isEmpty(planInfo.MaxHeight)) {
            heightView.setText(planInfo.MaxHeight);
        }
        // An empty value hides the whole row. For example, TakeOffPoint "" hides the takeoff row
        // rather than leaving a blank label.
        if (!TextUtils.isEmpty(planInfo.TakeOffPoint)) {
            takeoffPointView.setText(planInfo.TakeOffPoint);
            takeoffLayout.setVisibility(View.VISIBLE);
        }else {
            takeoffLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(planInfo.LandPoint)) {
            landPointView.setText(planInfo.LandPoint);
            landLayout.setVisibility(View.VISIBLE);
        }else {
            landLayout.setVisibility(View.GONE);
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
        if (!TextUtils.isEmpty(planInfo.ApprovalDeptName)) {
            approvalNameView.setText(planInfo.ApprovalDeptName);
        }
        // AircraftIds goes into the view bound from tv_device_name.
        if (!TextUtils.isEmpty(planInfo.AircraftIds)) {
            aircraftIdsView.setText(planInfo.AircraftIds);
        }
        if (!TextUtils.isEmpty(planInfo.DriverName)) {
            driverView.setText(planInfo.DriverName);
        }
        if (!TextUtils.isEmpty(planInfo.Tel)) {
            phoneView.setText(planInfo.Tel);
        }


        // The row is shown only when Contacts is non-empty and isPersonOnRealType returns false;
        // either failing hides it. The empty check runs first, so the user info is read only when
        // Contacts has text.
        if (!TextUtils.isEmpty(planInfo.Contacts) && !UCareApplication.getInstance().getUserInfo().isPersonOnRealType()) {
            contactsView.setText(planInfo.Contacts);
            contactsLayout.setVisibility(View.VISIBLE);
        }else {
            contactsLayout.setVisibility(View.GONE);
        }
        // Same rule as contacts: a user whose isPersonOnRealType is true never sees the company
        // row, even when CompanyName is set.
        if (!TextUtils.isEmpty(planInfo.CompanyName)
            && !UCareApplication.getInstance().getUserInfo().isPersonOnRealType()) {
            companyView.setText(planInfo.CompanyName);
            companyLayout.setVisibility(View.VISIBLE);
        }else {
            companyLayout.setVisibility(View.GONE);
        }

        // The only toggle that hides the text view itself rather than a surrounding row layout.
        if (TextUtils.isEmpty(planInfo.applyName)) {
            applyNameView.setVisibility(View.GONE);
        }else {
            applyNameView.setVisibility(View.VISIBLE);
            applyNameView.setText(planInfo.applyName);
        }
    }

    /**
     * Both callbacks arrive after dismiss, and onPlayback receives the stored plan object.
     */
    public interface PlanPerListener {
        void onPlayback(MFlyPlanInfo planInfo);
        void onClose();
    }
}
