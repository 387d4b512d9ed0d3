/*
 * Shows a dialog that collects the actual start and end times for an aviation plan and reports
 * them through AviationExecuteListener. The constructor stores the listener, mode and plan, then
 * builds every view and handler in initViews. In real-time mode the user picks a start time and
 * can tick a box to pick an end time as well. Otherwise only the end-time row is shown, and the
 * end time is checked against the plan's TakeOffTime. The picker callbacks write realStartTime and
 * realEndTime, and the submit handler reads them to decide whether to send operate type "109" or
 * "108".
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.MAviationPlanInfo;
import com.velrerel.dronecontrolsys.utils.DateUtils;

import java.text.ParseException;

/**
* 执行计划弹框
*/
public class AviationExecutePlanDialog extends Dialog {
    /**
     * Receives the chosen times; while it is null the submit button does nothing at all.
     */
    private AviationExecuteListener listener;
    /**
     * Set once by the caller; it decides which time rows start visible and which validation branch
     * the submit button takes.
     */
    private boolean isRealTimeMode;
    private Context context;
    /**
     * Only TakeOffTime is read from it, and only when submitting outside real-time mode.
     */
    private MAviationPlanInfo planInfo;

    /**
     * Reassigned each time a picker row is clicked, so the hide calls in the callbacks act on the
     * picker built by the latest click.
     */
    private TimePickerDialog timeDialog;
    private TextView tvRealStartTime;
    private TextView tvRealEndTime;
    private CheckBox cbIsShowEndTime;
    private LinearLayout llShowChooseEndTime;
    /**
     * An empty string means "not chosen yet"; the submit checks rely on isEmpty, so these must
     * never be set to null.
     */
    private String realStartTime = "";
    private String realEndTime = "";
    /**
     * Flipped by the checkbox listener on every change, and handed to setChecked when the row is
     * clicked.
     */
    private boolean isShowEndTime = true;

    public AviationExecutePlanDialog(Context context, AviationExecuteListener listener,
                             boolean isRealTimeMode, MAviationPlanInfo planInfo) {
        super(context, R.style.AlarmReportDialogTheme);
        this.listener = listener;
        this.isRealTimeMode = isRealTimeMode;
        this.context = context;
        this.planInfo = planInfo;
        // Must run last, because the click handlers built there read listener, isRealTimeMode and
        // planInfo.
        initViews();
    }

    private void initViews() {
        View view = View.inflate(context, R.layout.layout_dialog_execute_plan, null);
        LinearLayout llShowChooseStartTime = view.findViewById(R.id.ll_show_choose_start_time);
        tvRealStartTime = view.findViewById(R.id.tv_real_start_time);
        tvRealEndTime = view.findViewById(R.id.tv_real_end_time);
        cbIsShowEndTime = view.findViewById(R.id.cb_is_show_end_time);
        llShowChooseEndTime = view.findViewById(R.id.ll_show_choose_end_time);

        // These placeholder labels stay until a picker confirms a time, which overwrites them.
        tvRealStartTime.setText("选择开始时间");
        tvRealEndTime.setText("选择结束时间");

        //区分执行任务
        if (isRealTimeMode) {
            // Real-time mode starts with only the start row; the end row appears later through the
            // checkbox.
            llShowChooseStartTime.setVisibility(View.VISIBLE);
            llShowChooseEndTime.setVisibility(View.GONE);
        } else {
            // Outside real-time mode only the end time is asked for, so realStartTime normally
            // stays empty.
            llShowChooseStartTime.setVisibility(View.GONE);
            llShowChooseEndTime.setVisibility(View.VISIBLE);
        }

        // Must come before the dialog-level findViewById calls below, which search the content
        // view set here.
        setContentView(view);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The width is three quarters of the screen width, so a 1080 px wide screen gives 810 px.
        attributes.width = AndroidUtils.getScreenWidth(context) * 3 / 4;


        findViewById(R.id.ll_is_show_end_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace: the flag is true and the box is unchecked, so setChecked(true) fires the
                // listener, which shows the row and flips the flag to false. The next click calls
                // setChecked(false), hides the row and flips the flag back to true.
                cbIsShowEndTime.setChecked(isShowEndTime);
            }
        });

        cbIsShowEndTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (cbIsShowEndTime.isChecked()) {
                    llShowChooseEndTime.setVisibility(View.VISIBLE);
                } else {
                    llShowChooseEndTime.setVisibility(View.GONE);
                }
                // The flip runs on every change, whatever caused it, so the flag stays opposite to
                // the box only while every change passes through this listener.
                isShowEndTime = !isShowEndTime;
            }
        });

        findViewById(R.id.btn_fly_plan_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Non-real-time submit: an end time is required, and it is compared with the
                    // plan's take-off time.
                    if (!isRealTimeMode) {
                        try {
                            if (realEndTime.isEmpty()) {
                                AndroidUtils.showToast(context, "请选择结束时间");
                            } else if (DateUtils.compareDateMinuteNotBefore(
                                    realEndTime, DateUtils.normalizeIsoDate(planInfo.TakeOffTime, "yyyy-MM-dd HH:mm")) == 0) {
                                // Submitting needs the comparison with TakeOffTime (normalized to
                                // "yyyy-MM-dd HH:mm") to return 0. realStartTime is passed as
                                // held.
                                listener.onExecute("109", realStartTime, realEndTime);
                                AviationExecutePlanDialog.this.dismiss();
                            } else {
                                // Any non-zero result from the comparison shows a message saying
                                // the end time must not be earlier than the start time, and the
                                // dialog stays open.
                                AndroidUtils.showToast(context, "实际结束时间不能小于实际开始时间");
                            }
                        } catch (ParseException e) {
                            // A parse failure only prints the stack trace, with no message, and
                            // the dialog stays open.
                            e.printStackTrace();
                        }
                    } else {
                        // Real-time mode with the end-time box ticked: both times are required,
                        // and they are sent with "109".
                        if (cbIsShowEndTime.isChecked()) {
                            if (realStartTime.isEmpty()) {
                                AndroidUtils.showToast(context, "请选择开始时间");
                            } else {
                                if (realEndTime.isEmpty()) {
                                    AndroidUtils.showToast(context, "请选择结束时间");
                                } else {
                                    listener.onExecute("109", realStartTime, realEndTime);
                                    AviationExecutePlanDialog.this.dismiss();
                                }

                            }
                        } else {
                            // With the box unticked only the start time is required, and it is
                            // sent with "108". realEndTime is still passed as held, so an end time
                            // picked earlier goes along with it.
                            if (!realStartTime.isEmpty()) {
                                listener.onExecute("108", realStartTime, realEndTime);
                                AviationExecutePlanDialog.this.dismiss();
                            } else {
                                AndroidUtils.showToast(context, "请选择开始时间");
                            }
                        }

                    }
                }
            }
        });

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without notifying the listener.
                AviationExecutePlanDialog.this.dismiss();
            }
        });


        findViewById(R.id.ll_choose_start_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh picker is built on each click with setPickerType(768, 1). Confirming
                // writes the same string to both the label and realStartTime.
                timeDialog = new TimePickerDialog(context)
                        .setTitle("请选择开始时间")
                        .setPickerType(768, 1)
                        .setOnPickListener(new TimePickerDialog.OnPickListener() {
                            @Override
                            public void onConfirm(String time) {
                                tvRealStartTime.setText(time);
                                realStartTime = time;
                                timeDialog.hide();
                            }

                            @Override
                            public void onCancel() {
                                timeDialog.hide();
                            }
                        }).build();
                timeDialog.show();
            }
        });

        findViewById(R.id.ll_choose_end_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the start picker, but confirming fills tvRealEndTime and realEndTime,
                // which the submit checks read.
                timeDialog = new TimePickerDialog(context)
                        .setTitle("请选择结束时间")
                        .setPickerType(768, 1)
                        .setOnPickListener(new TimePickerDialog.OnPickListener() {
                            @Override
                            public void onConfirm(String time) {
                                tvRealEndTime.setText(time);
                                realEndTime = time;
                                timeDialog.hide();
                            }

                            @Override
                            public void onCancel() {
                                timeDialog.hide();
                            }
                        }).build();
                timeDialog.show();
            }
        });
    }

    public interface AviationExecuteListener {
        /**
         * operateType is "109" or "108", as chosen by the submit handler. Either time may be an
         * empty string when it was never picked.
         */
        void onExecute(String operateType, String realStartTime, String realEndTime);
    }
}
